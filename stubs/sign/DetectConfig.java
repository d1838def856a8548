// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

public class DetectConfig {
    public int minEyeDist;
    public int maxEyeDist;
    public int colorNumber;
    public int guideTimeout;
    public int roiLeft;
    public int roiTop;
    public int roiRight;
    public int roiBottom;
    public boolean checkMouthOpen;
    public boolean checkMultiFace;
    public boolean checkOcclusion;
    public boolean openActionMutex;
    public boolean openLightLive;
    public boolean lightGuardHook;
    public float liveQualityThresh;
}
