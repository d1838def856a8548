/*
 * Decodes a Base64 certificate blob into an X509Certificate and reduces it to a CertificateInfo of
 * strings. parseCertificate decodes the data, reads the certificate through a stream wrapper and
 * hands it to parseCertificateInfo. That method takes the issuer and subject names, validity dates
 * and serial number. splitToMap turns each name into key-value pairs so the CN entries can be
 * looked up.
 */
package com.alnerel.hxcertcore.utils.certHelper;

import android.text.TextUtils;
import android.util.Base64;

import com.bouncycastle.util.encoders.Hex;
import com.alnerel.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.LimitedInputStream;
import unnamed.VarintUtil;

public class ParseCertificateUtils {

    /**
     * 解析证书信息；
     * 根据签名证书信息，获取证书各项信息。
     *
     * @param certificateData：签名证书的base64编码
     */
    public static CertificateInfo parseCertificate(String certificateData) {
        // Invalid Base64 throws IllegalArgumentException here, outside the try, so it reaches the
        // caller instead of yielding null.
        byte[] newByte = Base64.decode(certificateData, Base64.DEFAULT);
        Map<String, Object> cacheMap = new HashMap<>();
        // Security.addProvider returns -1 without adding anything when a provider of that name is
        // already installed, so repeated calls do not stack copies.
        Security.addProvider(new BouncyCastleProvider());
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(newByte);
            // The factory does not read the decoded bytes directly. An int is first read from the
            // stream, and the certificate is read through the wrapper built from that int.
            int tag = VarintUtil.readLimit(inputStream);
            LimitedInputStream tagStream = new LimitedInputStream(inputStream, tag,false);
            X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(tagStream);
            return ParseCertificateUtils.parseCertificateInfo(x509Certificate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析证书
     */
    public static CertificateInfo parseCertificateInfo(X509Certificate x509Certificate) throws Exception {
        String issuerDN = x509Certificate.getIssuerDN().getName(); // 取得证书颁发者使用者名称
        String subjectDN = x509Certificate.getSubjectDN().getName(); // 取得证书持有者使用者名称
        x509Certificate.getSubjectUniqueID();
        Date date = x509Certificate.getNotBefore();
        String whDate_1 = "";
        if (date != null) {
            try {
                // Dates are formatted in the default time zone; a null or unformattable date
                // leaves the field as an empty string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                whDate_1 = sdf.format(date);
            } catch (Exception e) {
                // 格式化失败时保持为空字符串
            }
        }
        Date date_2 = x509Certificate.getNotAfter();
        String whDate_2 = "";
        if (date_2 != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                whDate_2 = sdf.format(date_2);
            } catch (Exception e) {
                // 格式化失败时保持为空字符串
            }
        }
        Map<String, String> issueUserMap = splitToMap(issuerDN, ",", "=");
        // The map is null only for an empty issuer name, which is fatal here; an empty subject
        // name just yields an empty CN.
        if (issueUserMap == null) throw new Exception("issuer 解析失败！无法判断证书颁发者信息！");
            String CertificateManager = issueUserMap.get("CN") == null ? null : issueUserMap.get("CN").toString();
            if (CertificateManager == null) CertificateManager = "";
        CertificateInfo certificateInfo = new CertificateInfo();
        // BigInteger hex drops leading zeros, so a serial of 255 gives "FF" and a serial of 10
        // gives "A".
        certificateInfo.serialNumber = x509Certificate.getSerialNumber().toString(16).toUpperCase();
        certificateInfo.issuerDN = issuerDN;
        Map<String, String> subjectMap = splitToMap(subjectDN, ",", "=");
        String CN = null;
        if (subjectMap != null && subjectMap.get("CN") != null) CN = subjectMap.get("CN").toString();
        if (CN == null) {
            CN = "";
        }
        certificateInfo.cn = CN;
        certificateInfo.subjectDN = subjectDN;
        certificateInfo.startDate = whDate_1;
        certificateInfo.finalDate = whDate_2;
        certificateInfo.issuerCn = CertificateManager;
        MessageDigest SHA1 = MessageDigest.getInstance("SHA1");
        SHA1.update(x509Certificate.getEncoded());
        byte[] thumbprintByte = SHA1.digest();
        Hex.toHexString(thumbprintByte);
        return certificateInfo;
    }
    /**
     * 将字符串根据分隔符和键值分隔符转成Map
     */
    public static Map<String, String> splitToMap(String src, String split,
                                                 String link) {
        // An empty src returns null, and empty separators fall back to "," and "=".
        // TextUtils.split and String.split both treat the separators as regular expressions.
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(src))
            return null;
        if (TextUtils.isEmpty(split))
            split = ",";
        if (TextUtils.isEmpty(link))
            link = "=";
        String[] keySplit = TextUtils.split(src, split);
        // Keys are not trimmed: "CN=A, O=B" maps "CN" to "A" and " O" to "B". "X=" maps X to null,
        // while "NOEQ" and "A=B=C" are skipped. A repeated key keeps its last value.
        for (String s : keySplit) {
            String[] strArr = s.split(link);
            if (strArr.length == 2)
                map.put(strArr[0], strArr[1]);
            else if (strArr.length == 1 && s.length() == s.indexOf(link) + 1 && s.contains(link))
                map.put(strArr[0], null);
        }
        return map;
    }

}
