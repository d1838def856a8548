/*
 * Holds a mutable friend record. The account id is fixed at construction, and every other field
 * can be replaced through a setter. The user profile is never set by a constructor and stays null
 * until setUserProfile is called. source, flag, beflag and bits have setters but no getters in
 * this class, so they can be read only through toString.
 */
package com.netease.nimlib.v2.friend;

import com.netease.nimlib.sdk.v2.friend.V2NIMFriend;
import com.netease.nimlib.sdk.v2.user.V2NIMUser;

public class FriendImpl implements V2NIMFriend {

    private final String accountId;
    private String alias;
    private String serverExtension;
    private String customerExtension;

    private long createTime;
    private long updateTime;
    /**
     * Java bytes are signed, so a source value above 127 is stored as a negative number; for
     * example, 200 becomes -56.
     */
    private byte source;
    private int flag;
    private int beflag;
    private long bits;

    private V2NIMUser userProfile;

    /**
     * Equivalent to the full constructor with null text fields and zero for both times, source,
     * flag, beflag and bits.
     */
    public FriendImpl(String accountId) {
        this(accountId, null, null, null, 0L, 0L, (byte) 0, 0, 0, 0L);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    public void setCustomerExtension(String customerExtension) {
        this.customerExtension = customerExtension;
    }

    /**
     * Sets every field except userProfile, which stays null.
     */
    public FriendImpl(String accountId, String alias, String serverExtension, String customerExtension, long createTime, long updateTime, byte source, int flag, int beflag, long bits) {
        this.accountId = accountId;
        this.alias = alias;
        this.serverExtension = serverExtension;
        this.customerExtension = customerExtension;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.source = source;
        this.flag = flag;
        this.beflag = beflag;
        this.bits = bits;
    }


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public void setBeflag(int beflag) {
        this.beflag = beflag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public void setUserProfile(V2NIMUser userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String getAccountId() {
        return accountId;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String getCustomerExtension() {
        return customerExtension;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public V2NIMUser getUserProfile() {
        return userProfile;
    }

    @Override
    public String toString() {
        // source is cast to int so it prints as a number. userProfile is left out of this output.
        return "V2NIMFriendImpl{" +
                "accountId='" + accountId + '\'' +
                ", alias='" + alias + '\'' +
                ", serverExtension='" + serverExtension + '\'' +
                ", customerExtension='" + customerExtension + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", source=" + (int) source +
                ", flag=" + flag +
                ", beflag=" + beflag +
                ", bits=" + bits +
                '}';
    }
}
