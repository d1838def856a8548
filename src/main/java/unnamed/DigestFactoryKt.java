/*
 * Wraps a java.security.MessageDigest for the named algorithm in a DigestFunction: update feeds
 * byte ranges into it and digest finishes the hash.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.security.MessageDigest;

public final class DigestFactoryKt {
   public static final DigestFunction createDigest(String algorithm) {
      try {
         return new DigestFunction() {
            // This field initializer runs while the anonymous object is built inside the try, so
            // an unknown algorithm fails createDigest itself. Each call gets its own
            // MessageDigest.
            private final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

            @Override
            public void update(byte[] input, int offset, int length) {
               Intrinsics.checkNotNullParameter(input, "input");
               this.messageDigest.update(input, offset, length);
            }

            @Override
            public byte[] digest() {
               // MessageDigest.digest resets the digest afterwards, so the same object can hash a
               // new input.
               return this.messageDigest.digest();
            }
         };
      } catch (Throwable throwable) {
         // Written as a throw so the compiler sees this branch end; sneakyThrow throws itself and
         // never returns a value.
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows any throwable, checked or not, without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
