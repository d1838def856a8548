/*
 * Decoder setup that binarizes an inverted copy of the luminance data before reading.
 */
package unnamed;

public class TransformerFactory extends DecoderBase {

    public TransformerFactory(BarcodeReader barcodeReader) {
        super(barcodeReader);
    }

    @Override
    protected BinaryImage createTransformer(LuminanceData luminanceSource) {
        return new BinaryImage(new ImageBinarizer(luminanceSource.invert()));
    }

}
