package unnamed;

public class Validator {

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }
}
