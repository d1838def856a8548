/*
 * Holds a parsed certificate's fields as public strings.
 * ParseCertificateUtils.parseCertificateInfo fills serialNumber with uppercase hex and the two
 * dates with yyyy-MM-dd text or empty text. It gives both CN fields empty text rather than null
 * when the name has no CN entry.
 */
package com.alnerel.hxcertcore.utils.certHelper;

/**
 *
 * 证书信息
 *
 */
public class CertificateInfo {
    /**
     *  证书序列号
     */
    public String serialNumber;
    /**
     * 颁发者信息
     */
    public String issuerDN;
    /**
     * 使用者通用名称
     */
    public String cn;
    /**
     * 颁发者通用名称
     */
    public String issuerCn;
    /**
     * 使用者信息
     */
    public String subjectDN;
    /**
     * 有效期起始日期
     */
    public String startDate;
    /**
     * 有效期终止日期
     */
    public String finalDate;

    @Override
    public String toString() {
        // Any field that is still null is printed as the text null.
        return "CertificateInfo{" +
                "serialNumber='" + serialNumber + '\'' +
                ", issuerDN='" + issuerDN + '\'' +
                ", CN='" + cn + '\'' +
                ", issuerCn='" + issuerCn + '\'' +
                ", subjectDN='" + subjectDN + '\'' +
                ", startDate='" + startDate + '\'' +
                ", finalDate='" + finalDate + '\'' +
                ", givenName='" + (String) null + '\'' +
                ", commonName='" + (String) null + '\'' +
                ", uniscid='" + (String) null + '\'' +
                ", zch='" + (String) null + '\'' +
                ", zzjgdm='" + (String) null + '\'' +
                ", corpid='" + (String) null + '\'' +
                '}';
    }

}
