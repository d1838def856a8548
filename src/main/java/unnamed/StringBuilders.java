package unnamed;

public final class StringBuilders {

    public static StringBuilder create(String text) {
        // A null text is appended as the four characters "null".
        return new StringBuilder().append(text);
    }

    /**
     * Appends the substring of {@code self} and then {@code suffix} to {@code builder}.
     *
     * @param self {@link String} to take the substring from
     * @param startIndex starting index of substring
     * @param endIndex ending index of substring (exclusive)
     * @param builder {@link StringBuilder} to append to
     * @param suffix string to append after the substring
     * @return {@code builder}
     */
    public static StringBuilder appendSubstring(String self, int startIndex, int endIndex, StringBuilder builder, String suffix) {
        // substring throws when startIndex < 0, endIndex > length or startIndex > endIndex. In
        // that case builder is left unchanged.
        builder.append(self.substring(startIndex, endIndex));
        builder.append(suffix);
        return builder;
    }
}
