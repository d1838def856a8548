/*
 * Holds OID constants for the OIW arc as interface fields. Each field is built by a static factory
 * that first checks a series of dotted strings with ObjectIdentifier.isValidIdentifier. The fields
 * initialize in textual order when the interface initializes, so idSHA1 is created before
 * elGamalAlgorithm. A failed check throws IllegalArgumentException during that initialization.
 */
package unnamed;

import com.bouncycastle.math.StringConcat;

/**
 * OID values for the OIW security algorithms.
 */
public interface OiwObjectIdentifiers {

  /** SHA-1, 1.3.14.3.2.26. */
  ObjectIdentifier idSHA1 = createIdSHA1();

  // Validates the other identifiers of the arc before creating the SHA-1 identifier.
  static ObjectIdentifier createIdSHA1() {
    // Every check follows one pattern: an invalid string stops creation with a message built from
    // "string ", that identifier and " not an OID". Later checks and the constructor run only if
    // every earlier check passed.
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.2")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.2", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.3")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.3", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.4")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.4", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.6")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.6", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.7")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.7", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.8")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.8", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.9")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.9", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.17")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.17", " not an OID"));
    }
    // Reached only after all eight strings validate; the checked strings themselves are not kept.
    return new ObjectIdentifier("1.3.14.3.2.26");
  }

  /** ElGamal, 1.3.14.7.2.1.1. */
  ObjectIdentifier elGamalAlgorithm = createElGamalAlgorithm();

  // Validates the other identifiers of the arc before creating the ElGamal identifier.
  static ObjectIdentifier createElGamalAlgorithm() {
    // Runs after createIdSHA1 during interface initialization, because its field is declared
    // later.
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.27")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.27", " not an OID"));
    }
    if (!ObjectIdentifier.isValidIdentifier("1.3.14.3.2.29")) {
      throw new IllegalArgumentException(StringConcat.concat("string ", "1.3.14.3.2.29", " not an OID"));
    }
    return new ObjectIdentifier("1.3.14.7.2.1.1");
  }

}
