package unnamed;

/**
 * Settings of the log SDK for its upload services. LogHelper.init fills them from its init params.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private String deviceId;
    private String userId;
    private String districtCode;
    private String serverUrl;
    private String appId;
    private String appKey;
    private String appVersion;
    private String token;
    private String channel;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /** The log server (init param "log_server_url"), for single uploads. */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Base URL of the batch upload. It is on the same log server as the single upload, and init
     * sets only the server URL, so that one is answered.
     */
    public String getBaseUrl() {
        return serverUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }
}
