// Stand-in for Facebook SDK 3.x com.facebook.Response. The app never reads it, so it carries nothing.
package com.facebook;

public class Response {

    Response() {
    }
}
