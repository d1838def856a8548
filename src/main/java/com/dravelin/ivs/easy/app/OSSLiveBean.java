package com.dravelin.ivs.easy.app;

/**
 * One OSS upload: type "livePhoto" (image64 holds the Base64 photo), "liveVideo" or an action name (path holds
 * the file), to the pre-signed url.
 */
public class OSSLiveBean {
    public String type;
    public String url;
    public String path;
    public String image64;
}
