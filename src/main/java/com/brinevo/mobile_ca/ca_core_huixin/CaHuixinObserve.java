package com.brinevo.mobile_ca.ca_core_huixin;

import java.util.Map;

/**
 * Maps arrive already converted to HashMap by CaHuixinManager.
 */
public interface CaHuixinObserve {

    /**
     * 接收消息
     */
    void receiveCaMessage(Map<String, Object> msg);

    /**
     * 接收事件
     */
    void receiveActionEvent(Map<String, Object> event);
}
