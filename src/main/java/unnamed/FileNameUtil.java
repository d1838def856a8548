package unnamed;

public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The text after the name's last dot ("" without one). */
    public static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        return dot > slash ? name.substring(dot + 1) : "";
    }
}
