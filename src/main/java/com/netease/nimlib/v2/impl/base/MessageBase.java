package com.netease.nimlib.v2.impl.base;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.session.TimeConsumingStatistics;

import java.io.Serializable;

/**
 * Common view of a message used by code that handles both the older session model and the V2
 * model. It extends Serializable so that implementations can be copied through object streams,
 * which MessageImpl.deepCopy relies on.
 */
public interface MessageBase extends Serializable {

    String getSessionId();

    /**
     * This is the numeric server id. MessageImpl returns the raw value, and 0 there means no
     * server id has been assigned.
     */
    long getServerIdV1();

    MessageKey getMessageKey();

    /**
     * This is the string form of the server id. In MessageImpl an unassigned id of 0 gives ""
     * rather than "0".
     */
    String getServerIdString();

    boolean isInBlackList();

    void setInBlackList(boolean inBlackList);

    long getMessageId();

    long getQuickCommentUpdateTime();

    /**
     * 消息发送状态<br>
     * @return 消息发送状态
     */
    MsgStatusEnum getStatus();

    /**
     * 消息客户端Id<br>
     * @return 消息Id
     */
    String getMessageClientId();

    /**
     * 消息类型
     * @return {@link com.netease.nimlib.sdk.msg.constant.MsgTypeEnum}
     */
    MsgTypeEnum getMessageTypeV1();

    /**
     * 发送者id<br>
     * @return 消息发送者id
     */
    String getSenderId();

    /**
     * 接收者id。<br>
     * @return 消息接收者id
     */
    String getReceiverId();

    /**
     * 文本。<br>
     * @return 文本内容
     */
    String getText();

    /**
     * 附件的原始文本<br>
     * @return 消息的附件文本
     */
    String getAttachmentText();

    /**
     * 本地扩展字段<br>
     */
    String getLocalExtensionStr();

    /**
     * 获取第三方回调时透传的扩展字段<br>
     * @return 扩展字段
     */
    String getCallbackExtension();

    /**
     * 是否支持推送<br>
     * @return 是否支持推送
     */
    boolean isPushEnabled();

    /**
     * 获取推送文案<br>
     * @return 推送文案
     */
    String getPushContent(String pusher);

    /**
     * 获取第三方回调时透传的扩展字段<br>
     * @param callbackExt 扩展字段
     */
    void setCallbackExtension(String callbackExt);

    /**
     * true等于推送前面带nick<br>
     * @return boolean
     */
    boolean isPushNickEnable();

    /**
     * 是否需要进行消息回执<br>
     * true等于进行消息回执
     * @return boolean
     */
    boolean needMsgAck();

    /**
     * 获取环境<br>
     * @return 环境
     */
    String getEnv();

    /**
     * 消息所属会话类型
     * @return {@link com.netease.nimlib.sdk.msg.constant.SessionTypeEnum}
     */
    SessionTypeEnum getConversationTypeV1();

    /**
     * 消息方向<br>
     * @return {@link MsgDirectionEnum}
     */
    MsgDirectionEnum getDirect();

    /**
     * 是否强制推送
     * @return boolean
     */
    boolean isForcePush();

    /**
     * 设置云端Id<br>
     */
    void setServerId(long serverId);

    /**
     * 设置消息时间<br>
     */
    void setTime(long time);

    /**
     * 设置消息发送状态<br>
     * @param status 消息发送状态
     */
    void setStatus(MsgStatusEnum status);

    long getCreateTime();

    /**
     * 设置易盾反垃圾服务检测结果<br>
     * @param yidunAntiSpamRes 易盾反垃圾服务检测结果<br>
     */
    void setYidunAntiSpamRes(String yidunAntiSpamRes);

    /**
     * MessageImpl answers this from its message config, not from the flag stored in MessageState.
     */
    boolean isEnableUnreadCount();

    TimeConsumingStatistics getTimeConsumingStatistics();

    void setTimeConsumingStatistics(TimeConsumingStatistics statistics);
}
