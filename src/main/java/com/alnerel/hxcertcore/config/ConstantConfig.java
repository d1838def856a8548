package com.alnerel.hxcertcore.config;

/**
 * Settings that ship with the certificate SDK: the addresses of its pages and of the co-signing server, all on this
 * machine, and the payload-cipher key of ApiUtils.
 */
public class ConstantConfig {
    /** Certificate management page (HXOptionApi.certManager). */
    public static String certManageUrl = "http://localhost:8090/hxcert/certManage.html";
    /** Use-certificate page (HXOptionApi.processDataWithCert). */
    public static String useCertUrl = "http://localhost:8090/hxcert/useCert.html";
    /** Use-certificate page for business types "1" and "2". */
    public static String directUseCertUrl = "http://localhost:8090/hxcert/directUseCert.html";
    /** Liveness agreement page (AgreementActivity). */
    public static String faceAgreementUrl = "http://localhost:8090/app/sdk/faceAgreement.html";

    /** Co-signing server of the secure core (UnionKeyService). */
    public static String coServerScheme = "http://";
    public static String coServerIp = "127.0.0.1";
    public static int coServerPort = 8091;

    /** ApiUtils' 3DES key and IV: placeholders for the values the CA issues to the app. */
    public static String appId = "YOUR_APP_ID";
    public static String numberPrefix = "YOUR_IV_";
}
