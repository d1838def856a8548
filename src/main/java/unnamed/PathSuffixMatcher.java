/*
 * Matches paths whose text after a final dot equals a fixed suffix. Case is compared as ignoreCase
 * dictates, and ignoreCase defaults to false.
 */
package unnamed;

import java.io.IOException;

public class PathSuffixMatcher extends PathMatcher {
    private String suffix;
    private boolean ignoreCase;

    public PathSuffixMatcher(String suffix) {
        this.suffix = suffix;
    }

    // True when the path ends with '.' followed by the suffix.
    @Override
    public boolean matches(String path, Object state) throws IOException {
        int pathLen = path.length();
        int suffixLen = suffix.length();
        // There must be room for the dot plus the suffix. For suffix "txt", "a.txt" checks index 1
        // for the '.' and then compares from index 2.
        if (pathLen >= suffixLen + 1 && path.charAt(pathLen - suffixLen - 1) == '.') {
            return path.regionMatches(ignoreCase, pathLen - suffixLen, suffix, 0, suffixLen);
        } else {
            return false;
        }
    }
}
