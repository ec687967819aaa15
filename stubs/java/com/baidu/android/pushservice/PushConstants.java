// Stand-in for the Baidu Push SDK's constants (the SDK is not published to a registry).
package com.baidu.android.pushservice;

public class PushConstants {
    /** startWork's login type when the app binds with its API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
