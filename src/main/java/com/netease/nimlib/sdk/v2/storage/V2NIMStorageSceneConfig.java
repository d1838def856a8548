package com.netease.nimlib.sdk.v2.storage;

import com.netease.nimlib.v2.o.b_2;

/**
 * Storage scenario configuration
 */
public class V2NIMStorageSceneConfig {

    /**
     * SDK default scenario for profile pictures.
    **/
    public static final V2NIMStorageScene DEFAULT_PROFILE = new b_2("nim_default_profile_icon", 0L);

    /**
     * SDK default scenario for IM messages.
    **/
    public static final V2NIMStorageScene DEFAULT_IM = new b_2("nim_default_im", 0L);

    /**
     * SDK default system scenario.
     **/
    public static final V2NIMStorageScene DEFAULT_SYSTEM = new b_2("nim_system_nos_scene", 0L);

    /**
     * SDK default scenario for security links.
      **/
    public static final V2NIMStorageScene SECURITY_LINK = new b_2("nim_security", 0L);


}
