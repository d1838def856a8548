/*
 * Turns a certificate download result into a new CertInfo record. It copies the identifiers,
 * contents and dates, and starts the record with zero failed verifications, an unlocked PIN and
 * the current time as the verify date.
 */
package com.alnerel.hxcertcore.utils.certHelper;

import com.alnerel.hxcertcore.bean.CertDwnResult;
import com.alnerel.hxcertcore.dao.CertInfo;
import com.alnerel.hxcertcore.utils.TimeUtils;

public class CertManagerUtil {
    public static CertInfo toCertInfo(CertDwnResult certDwnResult) {
        CertInfo certInfo = new CertInfo();
        // The download result must carry sign certificate info with a non-null subject DN, or this
        // line throws.
        String subjectDN = certDwnResult.getSignCertInfo().getSubjectDN();
        if (subjectDN.contains("@")) {
            // When the subject contains @ and splits into at least three parts, the second part
            // becomes the CN. "x@name@y" gives "name", while "x@name" and "x@name@" stay whole,
            // because split drops trailing empty parts.
            String[] subjectDNSplit = subjectDN.split("@");
            if (subjectDNSplit.length >= 3) {
                subjectDN = subjectDNSplit[1];
            }
        }
        certInfo.setCN(subjectDN);
        certInfo.setSerialNum(certDwnResult.getSignCertInfo().getSerialNumber());

        certInfo.setExpiryDate(certDwnResult.getSignCertInfo().getFinalDate());
        certInfo.setCertType(certDwnResult.getCertType());
        certInfo.setSignCertContent(certDwnResult.getCertContent());
        certInfo.setCertId(certDwnResult.getCertId());
        certInfo.setEffectiveDate(certDwnResult.getSignCertInfo().getStartDate());
        certInfo.setOldCertSn(certDwnResult.getOldCertSn());
        certInfo.setCaName(certDwnResult.getCaName());
        certInfo.setEntName(certDwnResult.getEntName());
        certInfo.setEncSerialNum(certDwnResult.getEncCertSn());
        certInfo.setEncCertContent(certDwnResult.getEncCert());
        certInfo.setUniscid(certDwnResult.getUniscid());
        certInfo.setConName(certDwnResult.getConName());
        certInfo.setPinKey(certDwnResult.getPinKey());
        certInfo.setCorpid(certDwnResult.getCorpid());
        certInfo.setOrderNo(certDwnResult.getOrderNo());
        //错误次数设置0
        certInfo.setErrVerifyCount("0");

        //获取当前时间
        certInfo.setVerifyDate(TimeUtils.getCurrentTime());
        //PIN未锁定
        certInfo.setIsLockPIN("0");


        return certInfo;
    }


}
