package unnamed;

import sign.SignClient;

public class ConnectionConfig {
    public int port = 8000;

    public SignClient client;


    public int timeout = 1000;

}
