package unnamed;

public final class StringBuilders {

    public static StringBuilder create(String text) {
        // A null text is appended as the four characters "null".
        return new StringBuilder().append(text);
    }
}
