/*
 * Mutable settings for listing the messages of a thread: the root message reference, the time
 * range, the page size, the direction and an excluded server id. Callers fill the object through
 * setters and check isValid() before use. That check tests only the reference, the limit and the
 * order of the time bounds.
 */
package com.netease.nimlib.sdk.v2.message.option;

import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMQueryDirection;
import com.netease.nimlib.v2.impl.model.MessageDeletedHelper;

import java.io.Serializable;

public class V2NIMThreadMessageListOption implements Serializable {
    /**
     * 消息引用
     */
    private V2NIMMessageRefer messageRefer;

    /**
     * 开始时间
     */
    private long                  beginTime               = 0L;

    /**
     * 结束时间
     */

    private long                  endTime                 = 0L;

    /**
     * 消息结束边界
     */

    private String                excludeMessageServerId  = null;
    /**
     * 查询条数
     */
    private Integer      limit                   = 50;
    /**
     * 查询方向
     */
    private V2NIMQueryDirection direction = V2NIMQueryDirection.V2NIM_QUERY_DIRECTION_DESC;

    /**
     * Direction and excludeMessageServerId are not examined, so a null direction still counts as
     * valid.
     */
    public boolean isValid() {
        if (!MessageDeletedHelper.isValidRefer(this.messageRefer)) {
            return false;
        }


        // Because limit is an Integer, setLimit(null) is possible; it is rejected here together
        // with zero and negative values, while the default of 50 passes.
        if (limit == null || limit <= 0) {
            return false;
        }

        // The order check runs only when both bounds are non-zero. For example, begin 200 with end
        // 100 is rejected, while begin 200 with end 0 passes.
        if(beginTime !=0 && endTime !=0 && beginTime > endTime) {
            return false;
        }

        return true;
    }

    /**
     * 获取开始时间
     *
     * @return beginTime
     */
    public long getBeginTime() {
        return beginTime;
    }

    /**
     * 获取查询方向
     *
     * @return direction
     */
    public V2NIMQueryDirection getDirection() {
        return direction;
    }

    /**
     * 获取结束时间
     *
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 获取消息结束边界
     *
     * @return excludeMessageServerId
     */
    public String getExcludeMessageServerId() {
        return excludeMessageServerId;
    }

    /**
     * 获取查询条数
     *
     * @return limit
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * 获取消息引用
     *
     * @return messageRefer
     */
    public V2NIMMessageRefer getMessageRefer() {
        return messageRefer;
    }

    /**
     * @param beginTime 设置开始时间
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * @param direction 设置查询方向
     */
    public void setDirection(V2NIMQueryDirection direction) {
        this.direction = direction;
    }

    /**
     * @param endTime 设置查询结束时间
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @param excludeMessageServerId 设置消息结束边界
     */
    public void setExcludeMessageServerId(String excludeMessageServerId) {
        this.excludeMessageServerId = excludeMessageServerId;
    }

    /**
     * @param limit 设置查询条数
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * @param messageRefer 设置消息引用
     */
    public void setMessageRefer(V2NIMMessageRefer messageRefer) {
        this.messageRefer = messageRefer;
    }

}
