// Stand-in for MobTech ShareSDK's Dingding platform (see cn.sharesdk.framework.Platform here).
package cn.sharesdk.dingding.friends;

import cn.sharesdk.framework.Platform;

public class Dingding extends Platform {
    public static final String NAME = "Dingding";

    public Dingding() {
        super(NAME);
    }
}
