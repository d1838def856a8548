/*
 * A ZXing luminance source built from packed RGB ints. The constructor converts the whole image to
 * grey bytes once. crop returns a new source that shares the same array, with its own offset and
 * visible size.
 */
package unnamed;

import com.google.zxing.LuminanceSource;

public final class RgbLuminanceSource extends LuminanceSource {

    private final byte[] luminances;
    /**
     * Full dimensions of the luminances array; getWidth and getHeight give the visible, possibly
     * cropped, area.
     */
    private final int width2;
    private final int height2;

    private final int left;
    private final int top;

    public RgbLuminanceSource(int width, int height, int[] pixels) {
        super(width, height);

        width2 = width;
        height2 = height;
        left = 0;
        top = 0;

        // Convert the entire image to a greyscale array up front.
        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[offset + x];
                int r = (pixel >> 16) & 0xff;
                // Shifting by 7 instead of 8 leaves green doubled in bits 1 to 8; for example,
                // green 0x80 becomes 0x100, or 256.
                int g2 = (pixel >> 7) & 0x1fe; // 2g
                int b = pixel & 0xff;
                // Calculate green-favouring average cheaply
                luminances[offset + x] = (byte) ((r + g2 + b) / 4);
            }
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * width2 + left;

        // When the visible width equals the full width, rows are contiguous and one copy covers
        // them all.
        if (width == width2) {
            // If the caller asked for the entire underlying image, give them the original data.
            if (width == width2 && height == height2) {
                // Returns the internal array itself, so a caller that writes to it changes this
                // source and every crop sharing it.
                return luminances;
            }
            System.arraycopy(luminances, inputOffset, matrix, 0, area);
            return matrix;
        }

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(luminances, inputOffset, matrix, outputOffset, width);
            // Steps by the full width to reach the next row of the crop.
            inputOffset += width2;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Maps the row within the crop to its position in the full array.
        int offset = (y + top) * width2 + left;
        System.arraycopy(luminances, offset, row, 0, width);
        return row;
    }

    private RgbLuminanceSource(byte[] rgbSource, int dataWidth, int dataHeight, int left, int top,
        int width, int height) {
        super(width, height);
        // Rejects crops whose right or bottom edge goes past the full data.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.luminances = rgbSource;
        this.width2 = dataWidth;
        this.height2 = dataHeight;
        this.left = left;
        this.top = top;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        // Offsets add to this source's own, so a crop at (10, 5) of a crop at (20, 0) starts at
        // (30, 5).
        return new RgbLuminanceSource(luminances, width2, height2, this.left + left, this.top + top,
            width, height);
    }
}
