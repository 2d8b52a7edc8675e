// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (sign-in service): the debug switches the code sets; nothing reads them here.
package com.facebook;

public final class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
