package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
    private final String username;
    private final String password;

    ProxyAuthenticator(String user, String password) {
        this.username = Validation.requireNonNull(user, "user is required");
        this.password = Validation.requireNonNull(password, "password is required");
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        if (Authenticator.RequestorType.PROXY.equals(getRequestorType())) {
            return new PasswordAuthentication(username, password.toCharArray());
        }
        return null;
    }
}
