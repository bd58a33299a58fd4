/*
 * Wraps one boolean login flag, set in the constructor and publicly writable.
 */
package com.up72.ihaodriver.event;

public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
