/*
 * Response payload holding a list of account entries, each a plain bean of getters and setters.
 * Both classes are marked to be kept by code shrinking, so their field names survive for the
 * name-based JSON mapping used to fill them.
 */
package cn.gov.brinevo.gpcclient.data.domain.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ZcyAccountResult {

    /**
     * Null until set or filled from a response, so callers must handle null as well as an empty
     * list.
     */
    private List<ZcyAccsEntity> zcyAccs;

    public List<ZcyAccsEntity> getZcyAccs() {
        return zcyAccs;
    }

    public void setZcyAccs(List<ZcyAccsEntity> zcyAccs) {
        this.zcyAccs = zcyAccs;
    }

    /**
     * Marked separately because a keep rule on the outer class does not cover its nested class.
     */
    @Keep
    public static class ZcyAccsEntity {
        /**
         * institutionName : 机构名称
         * shopLogo : logo地址
         * isCustomer : 是否是客户
         * nickName : 昵称
         */

        private String institutionName;
        /**
         * Primitive fields fall back to 0 or false when a value is absent, so a missing value
         * cannot be told apart from a real zero or false.
         */
        private long operatorId;
        private String shopLogo;
        private boolean isCustomer;
        private String nickName;
        private int status;
        private String accId;

        private String userType;

        public String getAccId() {
            return accId;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public String getNickName() {
            return nickName;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public int getStatus() {
            return status;
        }

        public String getUserType() {
            return userType;
        }

        /**
         * The accessor pair for isCustomer is named isIsCustomer and setIsCustomer, and callers
         * must use these exact names.
         */
        public boolean isIsCustomer() {
            return isCustomer;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public void setIsCustomer(boolean isCustomer) {
            this.isCustomer = isCustomer;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
