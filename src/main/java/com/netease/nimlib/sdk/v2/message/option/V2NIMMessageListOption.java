/*
 * Holds immutable query settings for fetching one conversation's message history, and the nested
 * builder creates them. The builder starts from the class defaults: limit 50, begin and end time
 * 0, no anchor, no type filter and strict mode off. Each with-call overwrites one value, and
 * build() hands them all to the private constructor, which stores them in final fields. Direction
 * is the only value that gets normalized: a null direction becomes descending in the constructor
 * and again in getDirection.
 */
package com.netease.nimlib.sdk.v2.message.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.io.Serializable;
import java.util.List;

/**
 * 查询消息历史记录参数
 */
public class V2NIMMessageListOption implements Serializable {

    private static final long DEFAULT_BEGIN_TIME = 0;
    private static final long DEFAULT_END_TIME = 0;
    /**
     * Default page size, used both by the builder's field initializer and by the private no-arg
     * constructor; withLimit stores any int exactly as given.
     */
    private static final int DEFAULT_LIMIT = 50;
    private static final V2NIMMessageQueryDirection DEFAULT_DIRECTION = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC;

    private final V2NIMMessage anchorMessage;
    private final String conversationId;
    private final long beginTime;
    private final long endTime;
    private final int limit;
    private final V2NIMMessageQueryDirection direction;
    private final boolean strictMode;
    private final List<V2NIMMessageType> messageTypes;

    public V2NIMMessageQueryDirection getDirection() {
        // Falls back to DEFAULT_DIRECTION when the field is null. The constructor already applies
        // the same fallback, so a built option reports descending unless withDirection set another
        // value.
        return direction == null ? DEFAULT_DIRECTION : direction;
    }

    private V2NIMMessageListOption() {
        // Builds an option with an empty conversation id, every default, and no anchor or type
        // filter; because it is private, it is reachable only inside this class.
        this("", null, DEFAULT_BEGIN_TIME, DEFAULT_END_TIME, DEFAULT_LIMIT, null, DEFAULT_DIRECTION, false);
    }

    private V2NIMMessageListOption(@NonNull String conversationId, @Nullable List<V2NIMMessageType> messageTypes, long beginTime,
            long endTime, int limit, @Nullable V2NIMMessage anchorMessage, @Nullable V2NIMMessageQueryDirection direction,
            boolean strictMode) {
        this.conversationId = conversationId;
        // Stores the caller's list reference as it is, so later changes to that list show through
        // getMessageTypes; null means no type list was given.
        this.messageTypes = messageTypes;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.limit = limit;
        this.anchorMessage = anchorMessage;
        // This null mapping is the path every builder takes when withDirection is never called,
        // because the builder's direction field starts as null.
        this.direction = direction == null ? DEFAULT_DIRECTION : direction;
        this.strictMode = strictMode;
    }

    public V2NIMMessage getAnchorMessage() {
        return anchorMessage;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getLimit() {
        return limit;
    }

    public List<V2NIMMessageType> getMessageTypes() {
        return messageTypes;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public static final class V2NIMMessageListOptionBuilder {
        /**
         * Final and set only through builder(conversationId), so each builder targets exactly one
         * conversation; the id reaches the option without any check.
         */
        private final String conversationId;
        private List<V2NIMMessageType> messageTypes;
        private long beginTime = DEFAULT_BEGIN_TIME;
        private long endTime = DEFAULT_END_TIME;
        private int limit = DEFAULT_LIMIT;
        private V2NIMMessage anchorMessage;
        /**
         * Starts as null rather than DEFAULT_DIRECTION, and the option's constructor turns that
         * null into descending.
         */
        private V2NIMMessageQueryDirection direction;
        private boolean strictMode;

        private V2NIMMessageListOptionBuilder(String conversationId) {
            this.conversationId = conversationId;
        }

        /**
         * 创建 {@link V2NIMMessageListOption} 的构造器
         *
         * @param conversationId 会话 ID
         * @return V2NIMMessageListOptionBuilder
         */
        public static V2NIMMessageListOptionBuilder builder(String conversationId) {
            return new V2NIMMessageListOptionBuilder(conversationId);
        }

        /**
         * @return  创建{@link V2NIMMessageListOption}
         */
        public V2NIMMessageListOption build() {
            // Each call creates a new option from the builder's current values, so one builder can
            // produce several options. For example, calling withLimit(20) and then build() again
            // gives a second option that differs only in its limit.
            return new V2NIMMessageListOption(conversationId, messageTypes, beginTime, endTime, limit, anchorMessage, direction, strictMode);
        }

        /**
         * 设置anchorMessage
         *
         * @param anchorMessage  anchorMessage
         */
        public V2NIMMessageListOptionBuilder withAnchorMessage(V2NIMMessage anchorMessage) {
            this.anchorMessage = anchorMessage;
            return this;
        }

        /**
         * 设置开始时间
         *
         * @param beginTime 开始时间
         */
        public V2NIMMessageListOptionBuilder withBeginTime(long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        /**
         * 查询方向
         *
         * @param direction 查询方向
         */
        public V2NIMMessageListOptionBuilder withDirection(V2NIMMessageQueryDirection direction) {
            this.direction = direction;
            return this;
        }

        /**
         * 设置结束时间
         *
         * @param endTime 结束时间
         */
        public V2NIMMessageListOptionBuilder withEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * 查询条数
         *
         * @param limit 条数
         */
        public V2NIMMessageListOptionBuilder withLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * 设置 messageTypes
         *
         * @param messageTypes 消息类型列表
         */
        public V2NIMMessageListOptionBuilder withMessageTypes(List<V2NIMMessageType> messageTypes) {
            this.messageTypes = messageTypes;
            return this;
        }

        /**
         * 设置是否是严格模式
         *
         * @param strictMode 是否是严格模式
         */
        public V2NIMMessageListOptionBuilder withStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }
    }
}
