/*
 * Holds a server address as an IP string and a port number; setters let an instance be filled
 * after the no-argument constructor.
 */
package com.melvinix.securecore.bean;

public class ServerInfo {

    private String mIP;
    private int mPort;

    public ServerInfo(String mIP, int mPort) {
        this.mIP = mIP;
        this.mPort = mPort;
    }

    public ServerInfo() {
        // Starts empty with port zero until the setters fill it.
        mIP = "";
        mPort = 0;
    }

    final public String getIP() {
        return mIP;
    }

    final public int getPort() {
        return mPort;
    }

    final public void setIP(String IP) {
        mIP = IP;
    }

    final public void setPort(int port) {
        mPort = port;
    }
}
