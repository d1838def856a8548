/*
 * Supplies one fixed username and password, but only when the JDK asks for proxy credentials; any
 * other request gets null, meaning no credentials. Both values must be non-null at construction,
 * or it throws NullPointerException.
 */
package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Objects;

final class ProxyAuthenticator extends Authenticator {
    private final String username;
    private final String password;

    ProxyAuthenticator(String user, String password) {
        this.username = Objects.requireNonNull(user, "user is required");
        this.password = Objects.requireNonNull(password, "password is required");
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if (Authenticator.RequestorType.PROXY.equals(getRequestorType())) {
            return new PasswordAuthentication(username, password.toCharArray());
        }
        return null;
    }
}
