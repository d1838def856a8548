package com.dravelin.ivs.easy.api;

import java.io.Serializable;

/**
 * Offline session settings: actionList is a JSON array of action names, actionTimeout and waitTimeout are in
 * seconds.
 */
public class OfflineLiveConfig implements Serializable {
    public boolean openLightLive;
    public boolean useEnglish;
    public String signKey;
    public String videoPath;
    public String actionList;
    public int lightCount;
    public int actionTimeout;
    public int waitTimeout;
}
