/*
 * Builds a SessionHandler that gets a new QChatHandlerRegistry per instance, along with the given
 * executor and config.
 */
package com.netease.nimlib.qchat.dispatch;

import com.netease.nimlib.biz.c.SessionHandler;
import com.netease.nimlib.biz.c.h_2;
import com.netease.nimlib.c.b.ThreadTaskExecutor;

/**
 * 使用 QChatHandlerRegistry 中注册的响应处理器
 */
public class QChatSessionHandler extends SessionHandler {

    public QChatSessionHandler(ThreadTaskExecutor executor, h_2 config) {
        super(new QChatHandlerRegistry(), executor, config);
    }

}
