package unnamed;

import com.brinevo.gov.log.network.LogAPI;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the log SDK's Retrofit service against the URL its caller gives (the log server or the
 * config server from LogHelper's init params). String replies go through the scalars converter,
 * JSON bodies and LogConfigResponse through Gson.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Service for the upload endpoints. The callers also hand over app id, key or version, token
     * and channel; no request of LogAPI carries them.
     */
    public static LogAPI create(String baseUrl, String appId, String appKeyOrVersion, String tokenOrChannel) {
        return build(baseUrl);
    }

    /**
     * Service for the config endpoint. User, device and district are handed over by LogHelper; no
     * request of LogAPI carries them.
     */
    public static LogAPI getService(String userId, String deviceId, String districtCode, String baseUrl) {
        return build(baseUrl);
    }

    private static LogAPI build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogAPI.class);
    }
}
