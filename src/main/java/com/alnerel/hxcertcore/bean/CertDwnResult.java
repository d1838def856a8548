/*
 * Plain data holder for a certificate download result. It carries identifier and company strings,
 * an encryption certificate with its serial number, an encrypted private key and two hex strings.
 * Nested beans hold signing-certificate details and an SM2 enveloped key. Apart from getOldCertSn,
 * every accessor reads or writes its field unchanged, and nothing here validates, parses or
 * decodes the stored strings.
 */
package com.alnerel.hxcertcore.bean;

/**
 * 证书结果
 */
public class CertDwnResult {

    // 证书类型
    private String certType;
    /**
     * These identifier fields are stored as received. Null and empty strings stay distinct because
     * none of their accessors normalizes them.
     */
    private String certId;
    private String corpid;
    private String caName;
    private String conName;
    // 公司名称
    private String entName;
    /**
     * uniscid also serves as the value returned by getOldCertSn when oldCertSn is null.
     */
    private String uniscid;
    // 证书序列号
    private String encCertSn;
    // 订单号
    private String orderNo;
    private String encCert;
    /**
     * Kept exactly as the string it arrived as; this class never decrypts or decodes it.
     */
    private String encryptedPrivateKey;
    /**
     * xHexadecimal and yHexadecimal each have two accessor pairs that differ only in the case of
     * the letter after get or set. Both pairs share one field, so a write through either pair is
     * seen by the other.
     */
    private String xHexadecimal;
    private String yHexadecimal;
    // 签名信息
    private SignCertInfo signCertInfo;
    /**
     * Null when the source provides no enveloped key; callers must check before reading its nested
     * parts.
     */
    private Sm2EnvelopedKeyBean sm2EnvelopedKey;
    private String oldCertSn;
    // pinKey
    private String pinKey;
    /**
     * Stored and returned unchanged, with no check that it matches encCert or signCertInfo.
     */
    private String certContent;

    public String getCaName() {
        return caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public String getCertContent() {
        return certContent;
    }

    public void setCertContent(String certContent) {
        this.certContent = certContent;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getEncCertSn() {
        return encCertSn;
    }

    public void setEncCertSn(String encCertSn) {
        this.encCertSn = encCertSn;
    }

    public String getEncryptedPrivateKey() {
        return encryptedPrivateKey;
    }

    public void setEncryptedPrivateKey(String encryptedPrivateKey) {
        this.encryptedPrivateKey = encryptedPrivateKey;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    /**
     * Only null triggers the fallback: with oldCertSn null and uniscid "A1" the getter returns
     * "A1", while an oldCertSn of "" is returned as "".
     */
    public String getOldCertSn() {
        return oldCertSn == null ? uniscid : oldCertSn;
    }

    public void setOldCertSn(String oldCertSn) {
        this.oldCertSn = oldCertSn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public SignCertInfo getSignCertInfo() {
        return signCertInfo;
    }

    public void setSignCertInfo(SignCertInfo signCertInfo) {
        this.signCertInfo = signCertInfo;
    }

    public Sm2EnvelopedKeyBean getSm2EnvelopedKey() {
        return sm2EnvelopedKey;
    }

    public void setSm2EnvelopedKey(Sm2EnvelopedKeyBean sm2EnvelopedKey) {
        this.sm2EnvelopedKey = sm2EnvelopedKey;
    }

    public String getUniscid() {
        return uniscid;
    }

    public void setUniscid(String uniscid) {
        this.uniscid = uniscid;
    }

    public String getXHexadecimal() {
        return xHexadecimal;
    }

    public void setXHexadecimal(String xHexadecimal) {
        this.xHexadecimal = xHexadecimal;
    }

    public String getYHexadecimal() {
        return yHexadecimal;
    }

    public void setYHexadecimal(String yHexadecimal) {
        this.yHexadecimal = yHexadecimal;
    }

    /**
     * Reads the same field as getXHexadecimal, so renaming or retyping xHexadecimal means changing
     * both pairs together; the same holds for the y pairs below.
     */
    public String getxHexadecimal() {
        return xHexadecimal;
    }

    public void setxHexadecimal(String xHexadecimal) {
        this.xHexadecimal = xHexadecimal;
    }

    public String getyHexadecimal() {
        return yHexadecimal;
    }

    public void setyHexadecimal(String yHexadecimal) {
        this.yHexadecimal = yHexadecimal;
    }

    /**
     * Signing-certificate subject DN, serial number and validity dates, all as strings. The dates
     * are neither parsed nor compared here, so their format is whatever the source supplies.
     */
    public static class SignCertInfo {

        private String subjectDN;
        private String serialNumber;
        private String startDate;
        private String finalDate;

        public String getFinalDate() {
            return finalDate;
        }

        public void setFinalDate(String finalDate) {
            this.finalDate = finalDate;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getSubjectDN() {
            return subjectDN;
        }

        public void setSubjectDN(String subjectDN) {
            this.subjectDN = subjectDN;
        }
    }

    /**
     * Groups a public key string, a symmetric algorithm bean, an encrypted symmetric key bean and
     * an encrypted private key string. Each part may be null when the source omits it.
     */
    public static class Sm2EnvelopedKeyBean {

        private String sm2PublicKey;
        private SymAlgIDBean symAlgID;
        private SymEncryptedKeyBean symEncryptedKey;
        private String sm2EncryptedPrivateKey;

        public String getSm2EncryptedPrivateKey() {
            return sm2EncryptedPrivateKey;
        }

        public void setSm2EncryptedPrivateKey(String sm2EncryptedPrivateKey) {
            this.sm2EncryptedPrivateKey = sm2EncryptedPrivateKey;
        }

        public String getSm2PublicKey() {
            return sm2PublicKey;
        }

        public void setSm2PublicKey(String sm2PublicKey) {
            this.sm2PublicKey = sm2PublicKey;
        }

        public SymAlgIDBean getSymAlgID() {
            return symAlgID;
        }

        public void setSymAlgID(SymAlgIDBean symAlgID) {
            this.symAlgID = symAlgID;
        }

        public SymEncryptedKeyBean getSymEncryptedKey() {
            return symEncryptedKey;
        }

        public void setSymEncryptedKey(SymEncryptedKeyBean symEncryptedKey) {
            this.symEncryptedKey = symEncryptedKey;
        }

        /**
         * Its field is also named symAlgID, so the full path reads
         * sm2EnvelopedKey.symAlgID.symAlgID.
         */
        public static class SymAlgIDBean {

            private String symAlgID;
            /**
             * Typed as Object, so no shape is imposed; callers must check its runtime type before
             * using it.
             */
            private Object encoded;

            public Object getEncoded() {
                return encoded;
            }

            public void setEncoded(Object encoded) {
                this.encoded = encoded;
            }

            public String getSymAlgID() {
                return symAlgID;
            }

            public void setSymAlgID(String symAlgID) {
                this.symAlgID = symAlgID;
            }
        }

        /**
         * Holds an encrypted symmetric key as four strings plus an untyped encoded value. Nothing
         * here checks that these parts belong together.
         */
        public static class SymEncryptedKeyBean {

            private String xCoordinate;
            private String yCoordinate;
            private String hash;
            private String cipherText;
            private Object encoded;

            public String getCipherText() {
                return cipherText;
            }

            public void setCipherText(String cipherText) {
                this.cipherText = cipherText;
            }

            public Object getEncoded() {
                return encoded;
            }

            public void setEncoded(Object encoded) {
                this.encoded = encoded;
            }

            public String getHash() {
                return hash;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            /**
             * Only this single capitalized pair exists for xCoordinate and yCoordinate, unlike the
             * two pairs per hex field in the outer class.
             */
            public String getXCoordinate() {
                return xCoordinate;
            }

            public void setXCoordinate(String xCoordinate) {
                this.xCoordinate = xCoordinate;
            }

            public String getYCoordinate() {
                return yCoordinate;
            }

            public void setYCoordinate(String yCoordinate) {
                this.yCoordinate = yCoordinate;
            }
        }
    }
}
