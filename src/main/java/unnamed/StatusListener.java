/*
 * Callback set that receives separate pieces of a response: headers, auth token, user info,
 * duration, region, URL and name.
 */
package unnamed;

import java.util.Map;

public interface StatusListener {
    void onHeaders(Map<String, String> headers);

    void onAuthToken(String authToken);

    void onUserInfo(ResponseData userInfo);

    void onDuration(Double duration);

    void onRegion(String region);

    void onUrl(String url);

    void onName(String name);
}
