/*
 * Adapts an Asn1Source to Asn1ObjectProvider by wrapping its readContent result in a
 * DecodedAsn1Object. execute passes an IOException on to the caller. executeUnchecked rethrows it
 * as an IllegalStateException that keeps only the message.
 */
package unnamed;

import java.io.IOException;

public class SourceWrapper implements Asn1ObjectProvider {
    public Asn1Source source;

    public SourceWrapper(Asn1Source source) {
        this.source = source;
    }

    @Override
    public Asn1Object execute() throws IOException {
        return new DecodedAsn1Object(this.source.readContent());
    }

    @Override
    public Asn1Object executeUnchecked() {
        try {
            return new DecodedAsn1Object(this.source.readContent());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
