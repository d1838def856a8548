package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Decodes a barcode from an image.
 */
public interface BarcodeReader {

    /**
     * Decodes a barcode from the image, using the given decode hints.
     */
    Result decodeWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException;

    /**
     * Decodes a barcode from the image.
     */
    Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;

    /**
     * Resets any internal state after a decode.
     */
    void reset();

}
