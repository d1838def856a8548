/*
 * Matches a path against a regular expression compiled once in the constructor; the data argument
 * is ignored.
 */
package unnamed;

import java.io.IOException;
import java.util.regex.Pattern;

public class RegexMatcher extends PathMatcher {
    private Pattern pattern;

    public RegexMatcher(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean matches(String path, Object data) throws IOException {

        // matches() needs the whole path to match, e.g. "a.*" accepts "abc" but "b" does not
        // accept "abc".
        return pattern.matcher(path).matches();
    }
}
