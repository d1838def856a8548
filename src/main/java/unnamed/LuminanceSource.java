/*
 * Abstract base for a grayscale image of fixed width and height. Subclasses provide rows, the full
 * matrix and cropping. Rotation is off by default: isRotateSupported returns false and
 * rotateCounterClockwise throws. invert wraps the source in InvertedLuminanceSource, and toString
 * renders the image as text.
 */
package unnamed;

public abstract class LuminanceSource {

    private final int width;
    private final int height;

    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * toString passes the previous return value back in as row, so an implementation may fill and
     * return that array instead of allocating a new one.
     */
    public abstract byte[] getRow(int y, byte[] row);

    public abstract byte[] getMatrix();

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public boolean isRotateSupported() {
        return false;
    }

    public abstract LuminanceSource crop(int left, int top, int width, int height);

    public LuminanceSource rotateCounterClockwise() {
        throw new UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.");
    }

    public LuminanceSource invert() {
        return new InvertedLuminanceSource(this);
    }

    @Override
    public final String toString() {
        byte[] row = new byte[width];
        StringBuilder result = new StringBuilder(height * (width + 1));
        for (int y = 0; y < height; y++) {
            row = getRow(y, row);
            for (int x = 0; x < width; x++) {
                // Masking makes the byte unsigned: a stored -56 becomes 200, which falls in the
                // last band and prints a space. Values 0–63 print '#', 64–127 print '+', and
                // 128–191 print '.'.
                int luminance = row[x] & 0xFF;
                char c;
                if (luminance < 0x40) {
                    c = '#';
                } else if (luminance < 0x80) {
                    c = '+';
                } else if (luminance < 0xC0) {
                    c = '.';
                } else {
                    c = ' ';
                }
                result.append(c);
            }
            result.append('\n');
        }
        return result.toString();
    }
}
