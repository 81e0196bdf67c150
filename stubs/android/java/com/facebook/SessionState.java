// Stand-in for Facebook SDK 3.x com.facebook.SessionState (the states the stand-in Session uses).
package com.facebook;

public enum SessionState {
    OPENING,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
