/*
 * Carries the filter for a tag-based chatroom message query and checks it before use. Getters fill
 * gaps when a setter was never called or got null: begin and end time read as 0, direction as
 * descending and limit as 100. isValid reads the time and limit through those getters, so its
 * checks see the defaulted values rather than raw nulls.
 */
package com.netease.nimlib.sdk.v2.chatroom.option;

import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.io.Serializable;
import java.util.List;

public class V2NIMChatroomTagMessageOption implements Serializable {

    private Long beginTime;

    private Long endTime;

    private V2NIMMessageQueryDirection direction;

    private Integer limit;

    private List<V2NIMMessageType> messageTypes;

    private List<String> tags;

    public long getBeginTime() {
        return beginTime == null ? 0 : beginTime;
    }

    public V2NIMMessageQueryDirection getDirection() {
        return direction == null ? V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC : direction;
    }

    public long getEndTime() {
        return endTime == null ? 0 : endTime;
    }

    public Integer getLimit() {
        return limit == null ? 100 : limit;
    }

    /**
     * Rejects empty tags, a limit of 0 or less, and a null entry inside messageTypes; a null
     * messageTypes list passes. The time check runs only when end time is above 0: begin 500 with
     * end 300 fails, while begin 500 with end 0 passes.
     */
    public boolean isValid() {
        if (CollectionUtil.isEmpty(tags)) {
            return false;
        } else if (getLimit() <= 0) {
            return false;
        } else if (getEndTime() > 0 && getBeginTime() > getEndTime()) {
            return false;
        } else if (messageTypes != null && messageTypes.contains(null)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the time, direction and limit getters, this one and getTags return the stored list
     * with no default, so they can be null.
     */
    public List<V2NIMMessageType> getMessageTypes() {
        return messageTypes;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setDirection(V2NIMMessageQueryDirection direction) {
        this.direction = direction;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setMessageTypes(List<V2NIMMessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
