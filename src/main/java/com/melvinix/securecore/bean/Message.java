/*
 * Models the request as two nested beans whose public field names double as the message keys, so
 * the capitalised, underscored names must stay as they are. Header carries four fields and Content
 * thirteen, all strings. Each getter returns its field, and each setter assigns it with no
 * validation.
 */
package com.melvinix.securecore.bean;

/**
 * 发往协作端的请求消息，字段名即报文键名：{message_header, message_content}
 */
public class Message {
    /**
     * Both parts are created along with the message, so getHeader and getContent return non-null
     * objects unless a caller replaces these public fields.
     */
    public Header message_header = new Header();//Json 格式消息头
    public Content message_content = new Content();//Json 格式消息内容

    public Header getHeader() {
        return message_header;
    }

    public Content getContent() {
        return message_content;
    }

    /**
     * 消息头
     */
    public static class Header {
        /**
         * Renaming any of these fields changes the key it is sent under, so the names are kept as
         * they stand.
         */
        public String Buss_id;
        public String Version;
        public String Auth_Code;
        public String App_id;

        public String getBuss_id() {
            return Buss_id;
        }

        /**
         * The parameter is lowercase while the field is capitalised, so the bare assignment
         * reaches the field without this.
         */
        public void setBuss_id(String buss_id) {
            Buss_id = buss_id;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            Version = version;
        }

        public String getAuth_Code() {
            return Auth_Code;
        }

        public void setAuth_Code(String auth_code) {
            Auth_Code = auth_code;
        }

        public String getApp_id() {
            return App_id;
        }

        public void setApp_id(String app_id) {
            App_id = app_id;
        }
    }

    /**
     * 消息内容
     */
    public static class Content {
        /**
         * Every field starts null and changes only through its setter or direct assignment, so a
         * field that is never set is still null when the message is built.
         */
        public String AdminPIN;
        public String UserPIN;
        public String PhoneCode;
        public String PIN_ID;
        public String PinType;
        public String NewPIN;
        public String OldPIN;
        public String PIN;
        public String ID;
        public String IndataData;
        public String AsyAlgo;
        public String P1;
        public String Q1;

        public String getAdminPIN() {
            return AdminPIN;
        }

        public void setAdminPIN(String adminpin) {
            AdminPIN = adminpin;
        }

        public String getUserPIN() {
            return UserPIN;
        }

        public void setUserPIN(String userpin) {
            UserPIN = userpin;
        }

        public String getPhoneCode() {
            return PhoneCode;
        }

        public void setPhoneCode(String phonecode) {
            PhoneCode = phonecode;
        }

        public String getPIN_ID() {
            return PIN_ID;
        }

        public void setPIN_ID(String pin_id) {
            PIN_ID = pin_id;
        }

        public String getPinType() {
            return PinType;
        }

        public void setPinType(String pintype) {
            PinType = pintype;
        }

        public String getNewPIN() {
            return NewPIN;
        }

        public void setNewPIN(String newpin) {
            NewPIN = newpin;
        }

        public String getOldPIN() {
            return OldPIN;
        }

        public void setOldPIN(String oldpin) {
            OldPIN = oldpin;
        }

        public String getPIN() {
            return PIN;
        }

        public void setPIN(String pin) {
            PIN = pin;
        }

        public String getID() {
            return ID;
        }

        public void setID(String id) {
            ID = id;
        }

        public String getIndataData() {
            return IndataData;
        }

        public void setIndataData(String indatadata) {
            IndataData = indatadata;
        }

        public String getAsyAlgo() {
            return AsyAlgo;
        }

        public void setAsyAlgo(String asyalgo) {
            AsyAlgo = asyalgo;
        }

        public String getP1() {
            return P1;
        }

        public void setP1(String p1) {
            P1 = p1;
        }

        public String getQ1() {
            return Q1;
        }

        public void setQ1(String q1) {
            Q1 = q1;
        }
    }
}
