/*
 * Builds a User-Agent value: the WebView default when the flag is set, otherwise the http.agent
 * system property, then extended by UserAgentExtender and escaped for use as a header. intercept
 * passes each request on unchanged.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    public static String getUserAgent(@NonNull Context context) {
        String agent = null;
        // Any exception from the WebView call is swallowed, leaving agent null so the system
        // property is used.
        if (useDefaultWebUserAgent) {
            try {
                agent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
            }
        }
        if (agent == null) agent = System.getProperty("http.agent");
        agent = UserAgentExtender.INSTANCE.extend(context, agent);
        // escape characters outside printable ASCII so the value is a valid header
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = agent.length(); i < length; i++) {
            char c = agent.charAt(i);
            if ((c > '\u001f' && c < '\u007f')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        String userAgent = sb.toString();
        return userAgent;
    }

    // 是否是用原始web ua
    private static final boolean useDefaultWebUserAgent = true;

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
