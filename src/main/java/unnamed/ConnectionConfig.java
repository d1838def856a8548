/*
 * Mutable connection settings, with a default port of 8000 and a default timeout of 1000.
 */
package unnamed;

import sign.ActionType;

public class ConnectionConfig {
    public int port = 8000;

    public ActionType client;


    public int timeout = 1000;

}
