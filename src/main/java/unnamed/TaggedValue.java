/*
 * Base for ASN.1 tagged objects that pair a tag number (kind) with an inner element (payload) and
 * an explicit flag. The constructor forces the flag on for ExplicitOnlyElement inputs. sameAs
 * compares tag, flag and the payloads' ASN.1 forms. toShort and toLong rebuild the same three
 * fields as a ShortFormTaggedValue or a LongFormTaggedValue.
 */
package unnamed;

public abstract class TaggedValue
        extends Asn1Object
        implements TaggedElement {
    public boolean flag = true;

    public int kind;

    public Asn1Element payload = null;

    public TaggedValue(boolean explicit,
                                int tagNo,
                                Asn1Element object) {
        // An ExplicitOnlyElement always gets flag true, whatever explicit was passed.
        if (object instanceof ExplicitOnlyElement) {
            flag = true;
        } else {
            flag = explicit;
        }

        kind = tagNo;
        if (flag)
        {
            payload = object;
        } else {
            // In the implicit case toAsn1Object is called on object, so a null object throws here,
            // while the explicit case stores null as payload.
            Asn1Object o = object.toAsn1Object();

            if (o instanceof ConstructedObject) {
                payload = object;
            } else {
                payload = object;
            }
        }
    }

    public int getKind() {
        return kind;
    }


    @Override
    public Asn1Object asSelf() {
        return this;
    }


    @Override
    public int hashCode() {
        // Tag number XOR payload hash, with flag left out: kind 3 with a payload hash of 5 gives 3
        // ^ 5 = 6.
        int code = kind;

        if (payload != null) {
            code ^= payload.hashCode();
        }

        return code;
    }


    @Override
    public boolean sameAs(Asn1Object o) {
        if (!(o instanceof TaggedValue)) {
            return false;
        }

        TaggedValue other = (TaggedValue) o;

        // Tag number and flag must match before payloads are compared; two null payloads count as
        // equal, but a single null does not.
        if (kind != other.kind || flag != other.flag) {
            return false;
        }

        if (payload == null) {
            if (other.payload != null) {
                return false;
            }
        } else {
            if (other.payload == null
                    || !(payload.toAsn1Object().equals(other.payload.toAsn1Object()))) {
                return false;
            }
        }

        return true;
    }

    public Asn1Object unwrap() {
        return payload != null
                ? payload.toAsn1Object()
                : null;
    }


    @Override
    public Asn1Object toShort() {
        return new ShortFormTaggedValue(flag, kind, payload);
    }


    @Override
    public Asn1Object toLong() {
        return new LongFormTaggedValue(flag, kind, payload);
    }


    @Override
    public String toString() {
        return "[" + kind + "]" + payload;
    }
}
