/*
 * Keeps MessageCallback objects keyed by message client id, so that a callback registered through
 * cacheCallback can later be claimed by takeCallback. The map is synchronized, so puts and removes
 * from different threads do not interleave inside it.
 */
package com.netease.nimlib.v2.impl;

import com.netease.nimlib.sdk.v2.message.V2NIMMessage;
import com.netease.nimlib.v2.impl.model.callback.MessageCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 按消息 clientId 临时缓存回调
 */
public class PendingMessageCache {
    private static volatile PendingMessageCache instance;

    /**
     * Registering a second callback for the same client id replaces the first.
     */
    private final Map<String, MessageCallback> cache = Collections.synchronizedMap(new HashMap<>());
    private PendingMessageCache() {}

    public static PendingMessageCache getInstance() {
        if (instance ==  null) {
            synchronized (PendingMessageCache.class) {
                if (instance == null) {
                    instance = new PendingMessageCache();
                }
            }
        }
        return instance;
    }

    /**
     * A null message or a null callback is ignored, and nothing is stored.
     */
    public void cacheCallback(V2NIMMessage messageImpl, MessageCallback callback) {
        if (messageImpl == null || callback == null) {
            return;
        }
        cache.put(messageImpl.getMessageClientId(), callback);
    }

    /**
     * remove returns the callback and forgets it, so a second take for the same id, or a take for
     * an unknown id, returns null.
     */
    public MessageCallback takeCallback(String messageClientId) {
        return cache.remove(messageClientId);
    }
}
