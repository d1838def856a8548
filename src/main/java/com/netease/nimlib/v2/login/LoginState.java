/*
 * Pairs an AuthEvent callback with the LoginInfo it was created from. Both are fixed at
 * construction, and the state counts as logged in only while that LoginInfo is non-null and valid.
 */
package com.netease.nimlib.v2.login;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.v2.auth.AuthEvent;
import com.netease.nimlib.v2.auth.core.callback.RequestCallback;

/**
 * 管理V2的登录状态
 */
public class LoginState {
    private final RequestCallback<AuthEvent> cache;
    private final LoginInfo loginInfo;

    public LoginState(RequestCallback<AuthEvent> cache, LoginInfo loginInfo) {
        this.cache = cache;
        this.loginInfo = loginInfo;
    }

    public RequestCallback<AuthEvent> getCache() {
        return cache;
    }

    public boolean isLoggedIn() {
        return loginInfo != null && loginInfo.valid();
    }
}
