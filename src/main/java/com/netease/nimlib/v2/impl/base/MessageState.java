/*
 * Holds the per-message state that MessageImpl inherits: session id, direction, a server
 * extension, an unread flag, send status, attachment transfer status, quick-comment time, version,
 * deleted flag and blacklist flag. Each field has a plain setter and getter. Only the attachment
 * status getter substitutes a value when the field is unset. The anti-spam setter stores nothing.
 */
package com.netease.nimlib.v2.impl.base;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.Serializable;

public class MessageState implements Serializable {

    /**
     * MessageImpl.getConversationId pairs this with the conversation type to build the
     * conversation id.
     */
    private String sessionId;

    /**
     * 消息的方向 （{@link MsgDirectionEnum}）
     */
    private MsgDirectionEnum direct;

    /**
     * Kept apart from MessageImpl's own serverExtension2 field. setServerExtension2 writes here
     * and MessageImpl.getExtension reads here, while MessageImpl.getServerExtension reads the
     * other field.
     */
    private String serverExtension;

    /**
     * Read only through isEnableUnreadCount2. MessageImpl.isEnableUnreadCount ignores this field
     * and asks the message config instead.
     */
    private boolean enableUnreadCount;
    /**
     * MessageImpl.getSendingState checks this first; a success value ends its lookup there.
     */
    private MsgStatusEnum status;
    private AttachStatusEnum attachStatus;
    private long quickCommentUpdateTime;

    /**
     * Starts at 1 for a new object and changes only through setVersion.
     */
    private int version = 1;

    private boolean deleted = false;

    private boolean inBlackList;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setServerExtension2(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    public void setDirect(MsgDirectionEnum direction) {
        this.direct = direction;
    }

    public String getServerExtension2() {
        return serverExtension;
    }

    public int getVersion() {
        return version;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setEnableUnreadCount(boolean enableUnreadCount) {
        this.enableUnreadCount = enableUnreadCount;
    }

    public void setAttachStatus(AttachStatusEnum fileStatus) {
        this.attachStatus = fileStatus;
    }

    public void setQuickCommentUpdateTime(long updateTime) {
        this.quickCommentUpdateTime = updateTime;
    }

    public boolean isEnableUnreadCount2() {
        return enableUnreadCount;
    }

    public AttachStatusEnum getAttachStatus() {
        // A null field maps to AttachStatusEnum.def, so callers such as
        // MessageImpl.getAttachmentUploadState never get null from here.
        return attachStatus == null ? AttachStatusEnum.def : attachStatus;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public long getQuickCommentUpdateTime() {
        return quickCommentUpdateTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public void setYidunAntiSpamRes(String yis) {
        // 此处不保存检测结果
    }
}
