package com.netease.nimlib.sdk.v2.message;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessageQuickCommentPushConfig;
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption;
import com.netease.nimlib.sdk.v2.message.option.V2NIMCollectionOption;
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption;
import com.netease.nimlib.sdk.v2.message.option.V2NIMThreadMessageListOption;
import com.netease.nimlib.sdk.v2.message.params.V2NIMAddCollectionParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageRevokeParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageSearchParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams;
import com.netease.nimlib.sdk.v2.message.params.V2NIMVoiceToTextParams;
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult;
import com.netease.nimlib.sdk.v2.message.result.V2NIMThreadMessageListResult;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  消息管理模块，提供消息的发送，查询，删除，撤回等管理功能
 */
public interface V2NIMMessageService {

    /**
     * 添加消息监听器
     *
     * @param listener 监听器
     */
    void addMessageListener(V2NIMMessageListener listener);

    /**
     * 删除消息监听器
     *
     * @param listener 监听器
     */
    void removeMessageListener(V2NIMMessageListener listener);

    /**
     * 发送消息
     * <p>
     * 本接口用于发送消息给指定会话
     *
     * @param message             待发送的消息
     * @param conversationId      会话 ID
     * @param params              发送消息参数设置
     * @param closure             消息发送回调
     * @param fail                消息发送失败回调，包含错误码和错误信息
     * @param attachmentProgress  附件上传进度
     */
    void sendMessage(V2NIMMessage message, String conversationId, V2NIMSendMessageParams params,
                     V2NIMSuccessCallback<V2NIMSendMessageResult> closure, V2NIMFailureCallback fail,
                     V2NIMProgressCallback attachmentProgress);

    /**
     * 停止消息附件的上传
     *
     * @param message 待停止上传附件的消息
     */
    void cancelMessageAttachmentUpload(V2NIMMessage message,V2NIMSuccessCallback<Void> success,V2NIMFailureCallback fail);

    /**
     * 回复消息
     *
     * 通过本接口发送消息，可以将消息回复给指定消息
     *
     * @param message           待发送的消息
     * @param replyMessage      被回复的消息体
     * @param params            发送消息参数设置
     * @param success           成功回调，包含发送结果
     * @param fail              失败回调，包含错误码和错误信息
     * @param attachmentProgress 附件上传进度
     */
    void replyMessage(V2NIMMessage message, V2NIMMessage replyMessage, V2NIMSendMessageParams params,
                      V2NIMSuccessCallback<V2NIMSendMessageResult> success, V2NIMFailureCallback fail,
                      V2NIMProgressCallback attachmentProgress);

    /**
     * 保存消息到本地
     *
     * @param message          待保存的消息
     * @param conversationId   所属会话 ID
     * @param senderId         消息发送者
     * @param createTime       时间戳
     * @param success          保存成功回调，包含保存成功的消息实体
     * @param fail             保存失败回调，包含错误码和错误信息
     */
    void insertMessageToLocal(V2NIMMessage message, String conversationId, String senderId, long createTime,
                              V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback fail);

    /**
     * 获取消息历史记录
     *
     * @param option        消息查询参数
     * @param success       查询成功回调，包含符合条件的消息列表
     * @param fail          查询失败回调，包含错误码和错误信息
     */
    void getMessageList(V2NIMMessageListOption option, V2NIMSuccessCallback<List<V2NIMMessage>> success, V2NIMFailureCallback fail);

    /**
     * 根据消息 ClientID 获取消息体
     *
     * @param messageClientIds  消息 ClientID 集合
     * @param success           获取成功回调，包含指定消息 ClientID 的消息实体
     * @param fail              获取失败回调，包含错误码和错误信息
     */
    void getMessageListByIds(List<String> messageClientIds, V2NIMSuccessCallback<List<V2NIMMessage>> success,
                             V2NIMFailureCallback fail);

    /**
     * 根据指定消息获取对应的消息体
     *
     * @param messageRefers  消息 Ref 集合
     * @param success        获取成功回调，包含指定消息 Ref 的消息实体
     * @param fail           获取失败回调，包含错误码和错误信息
     */
    void getMessageListByRefers(List<V2NIMMessageRefer> messageRefers, V2NIMSuccessCallback<List<V2NIMMessage>> success,
                                V2NIMFailureCallback fail);

    /**
     * 更新消息的本地扩展字段
     *
     * @param message            待保存的消息
     * @param localExtension     扩展字段
     * @param success            保存成功回调
     * @param fail               保存失败回调，包含错误码和错误信息
     */
    void updateMessageLocalExtension(V2NIMMessage message, String localExtension,
                                     V2NIMSuccessCallback<V2NIMMessage> success, V2NIMFailureCallback fail);

    /**
     * 撤回消息
     *
     * 通过本接口可以将已发送的消息撤回
     *
     * @param message          需要撤回的消息
     * @param params           撤回参数，参考 {@link V2NIMMessageRevokeParams}
     * @param success          撤回成功回调
     * @param fail             撤回失败回调，包含错误码和错误信息
     */
    void revokeMessage(V2NIMMessage message, V2NIMMessageRevokeParams params, V2NIMSuccessCallback<Void> success,
                       V2NIMFailureCallback fail);

    /**
     * 删除消息
     *
     * @param message          待删除的消息实体
     * @param serverExtension  扩展字段
     * @param onlineSync       是否需要同步发送删除指令
     * @param success          删除成功回调
     * @param fail             删除失败回调，包含错误码和错误信息
     */
    void deleteMessage(V2NIMMessage message, String serverExtension, boolean onlineSync,
                       V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);


    /**
     * 批量删除消息
     *
     * @param messages          待删除的消息实体
     * @param serverExtension    扩展字段
     * @param onlineSync         是否需要同步发送删除指令
     * @param success            删除成功回调
     * @param fail               删除失败回调，包含错误码和错误信息
     */
    void deleteMessages(List<V2NIMMessage> messages, String serverExtension, boolean onlineSync,
                        V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 清空消息记录
     *
     * @param option         清空消息参数
     * @param success        清空成功回调
     * @param fail           清空失败回调，包含错误码和错误信息
     */
    void clearHistoryMessage(V2NIMClearHistoryMessageOption option, V2NIMSuccessCallback<Void> success,
                             V2NIMFailureCallback fail);

    /**
     * 在线消息检索
     *
     * @param params          消息查询参数
     * @param success         查询成功回调，包含符合条件的消息列表
     * @param fail            查询失败回调，包含错误码和错误信息
     */
    void searchCloudMessages(V2NIMMessageSearchParams params, V2NIMSuccessCallback<List<V2NIMMessage>> success,
                             V2NIMFailureCallback fail);

    /**
     * 获取本地 thread 消息列表
     *
     * @param threadRoot    thread 根消息引用
     * @param success       查询成功回调，包含查询结果
     * @param fail          失败回调，包含错误码和错误信息
     */
    void getLocalThreadMessageList(V2NIMMessageRefer threadRoot,V2NIMSuccessCallback<V2NIMThreadMessageListResult> success, V2NIMFailureCallback fail);

    /**
     * 获取 thread 消息列表
     *
     * @param option          消息查询参数
     * @param success          查询成功回调，包含查询结果
     * @param fail             查询失败回调，包含错误码和错误信息
     */
    void getThreadMessageList(V2NIMThreadMessageListOption option, V2NIMSuccessCallback<V2NIMThreadMessageListResult> success, V2NIMFailureCallback fail);

    /**
     * 查询点对点消息已读状态
     *
     * @param accountId  用户的 ID
     * @param success    查询成功回调，包含已读回执
     * @param fail       查询失败回调，包含错误码和错误信息
     */
    void getP2PMessageReceipt(String accountId, V2NIMSuccessCallback<V2NIMP2PMessageReadReceipt> success, V2NIMFailureCallback fail);

    /**
     * 发送点对点消息已读回执
     *
     * @param message    需要发送已读回执的消息实体
     * @param success    发送成功回调
     * @param fail       发送失败回调，包含错误码和错误信息
     */
    void sendP2PMessageReceipt(V2NIMMessage message, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 查询是否对方已读
     *
     * @param message 待查询消息体
     * @return        是否已读，返回true，表示已读，否则未读
     */
    boolean isPeerRead(V2NIMMessage message);

    /**
     * 批量查询群消息已读未读数
     *
     * @param messages 待查询消息实体
     * @param success  查询成功回调，包含已读回执列表
     * @param fail     查询失败回调，包含错误码和错误信息
     */
    void getTeamMessageReceipts(List<V2NIMMessage> messages, V2NIMSuccessCallback<List<V2NIMTeamMessageReadReceipt>> success, V2NIMFailureCallback fail);

    /**
     * 查询群消息已读未读列表
     *
     * @param message            消息体
     * @param members            账号列表
     * @param success            查询成功回调，包含已读回执详情
     * @param fail              查询失败回调，包含错误码和错误信息
     */
    void getTeamMessageReceiptDetail(V2NIMMessage message, Set<String> members,
                                     V2NIMSuccessCallback<V2NIMTeamMessageReadReceiptDetail> success,
                                     V2NIMFailureCallback fail);

    /**
     * 发送群消息已读回执
     *
     * @param messages 需要发送已读回执的消息实体
     * @param success  发送成功回调
     * @param fail     发送失败回调，包含错误码和错误信息
     */
    void sendTeamMessageReceipts(List<V2NIMMessage> messages, V2NIMSuccessCallback<Void> success,
                                 V2NIMFailureCallback fail);

    // 收藏消息相关

    /**
     * 添加收藏
     * <p>
     * 本接口用于添加消息收藏
     * @param addCollectionParams   添加收藏参数
     * @param success               添加收藏成功回调
     * @param fail                  添加收藏失败回调，包含错误码和错误信息
     */
    void addCollection(V2NIMAddCollectionParams addCollectionParams, V2NIMSuccessCallback<V2NIMCollection> success,
                       V2NIMFailureCallback fail);

    /**
     * 删除收藏
     * <p>
     * 本接口用于删除消息收藏
     * @param collections    需要删除的消息收藏对象
     * @param success        删除成功回调
     * @param fail           删除失败回调，包含错误码和错误信息
     */
    void removeCollections(List<V2NIMCollection> collections, V2NIMSuccessCallback<Void> success,
                           V2NIMFailureCallback fail);

    /**
     * 查询收藏列表
     * <p>
     * 本接口用于查询收藏列表
     * @param option               查询收藏参数
     * @param success              查询成功回调，包含查询结果
     * @param fail                 失败回调，包含错误码和错误信息
     */
    void getCollectionListByOption(V2NIMCollectionOption option, V2NIMSuccessCallback<List<V2NIMCollection>> success,
                                   V2NIMFailureCallback fail);

    /**
     * 修改收藏
     * <p>
     * 本接口用于修改收藏的扩展字段
     *
     * @param collection          需要修改的收藏对象
     * @param extension           修改的扩展字段
     * @param success             修改成功回调，包含修改后的实体对象
     * @param fail                失败回调，包含错误码和错误信息
     */
    void updateCollectionExtension(V2NIMCollection collection, String extension,
                                   V2NIMSuccessCallback<V2NIMCollection> success, V2NIMFailureCallback fail);

    // 消息表态相关

    /**
     * 添加消息表态
     *
     * @param message         被添加表态的消息
     * @param index           消息表态的索引标识
     * @param roomId          房间 ID
     * @param pushConfig      消息表态推送配置
     * @param success         添加成功回调
     * @param fail            添加失败回调，包含错误码和错误信息
     */
    void addQuickComment(V2NIMMessage message, long index, String roomId, V2NIMMessageQuickCommentPushConfig pushConfig,
                         V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 删除消息表态
     *
     * @param messageRefer     消息索引
     * @param index            消息表态索引
     * @param roomId           房间 ID
     * @param success          删除成功回调
     * @param fail             删除失败回调，包含错误码和错误信息
     */
    void removeQuickComment(V2NIMMessageRefer messageRefer, long index, String roomId,
                            V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 查询消息表态
     *
     * @param messages         查询的消息列表
     * @param success          查询成功回调，返回消息表态信息
     * @param fail             查询失败回调，包含错误码和错误信息
     */
    void getQuickCommentList(List<V2NIMMessage> messages,
                             V2NIMSuccessCallback<Map<String, List<V2NIMMessageQuickComment>>> success,
                             V2NIMFailureCallback fail);

    // 消息语音转文字
    /**
     * 语音转文字
     *
     * @param params           消息语音转文字参数
     * @param success          转换成功回调，包含转换的文本内容
     * @param fail             转换失败回调，包含错误码和错误信息
     */
    void voiceToText(V2NIMVoiceToTextParams params, V2NIMSuccessCallback<String> success,
                     V2NIMFailureCallback fail);

    /**
     * 获取指定会话下被置顶的消息
     *
     * @param conversation 会话 ID
     * @param success      查询成功回调，包含查询到的置顶实体
     * @param fail         查询失败回调，包含错误码和错误信息
     */
    void getPinnedMessageList(String conversation, V2NIMSuccessCallback<List<V2NIMMessagePin>> success,
                              V2NIMFailureCallback fail);

    /**
     * 消息置顶
     *
     * @param message    待置顶的消息
     * @param ext        置顶附带的扩展字段
     * @param success    置顶成功回调
     * @param fail       置顶失败回调，包含错误码和错误信息
     */
    void pinMessage(V2NIMMessage message, String ext, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 更新消息置顶的扩展字段
     *
     * @param message    已置顶的消息
     * @param ext        置顶附带的扩展字段
     * @param success    更新成功回调
     * @param fail       更新失败回调，包含错误码和错误信息
     */
    void updatePinMessage(V2NIMMessage message, String ext, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);

    /**
     * 取消消息置顶
     *
     * @param messageRefer 消息引用
     * @param ext          取消置顶附带的扩展字段
     * @param success      取消置顶成功回调
     * @param fail         取消置顶失败回调，包含错误码和错误信息
     */
    void unpinMessage(V2NIMMessageRefer messageRefer, String ext, V2NIMSuccessCallback<Void> success, V2NIMFailureCallback fail);
}
