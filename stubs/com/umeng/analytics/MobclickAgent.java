// Stand-in for the Umeng analytics SDK's page tracking (com.umeng.umsdk is not served by Maven Central).
// Only the members the log SDK calls; the manual page events are recorded here (and printed), nothing is sent.
package com.umeng.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode {
        MANUAL
    }

    /** The page events tracked so far, in order: "start PAGE" or "end PAGE". */
    public static final List<String> trackedPages = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onPageStart(String pageName) {
        track("start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        track("end " + pageName);
    }

    private static void track(String event) {
        trackedPages.add(event);
        System.out.println("Umeng analytics: page " + event);
    }
}
