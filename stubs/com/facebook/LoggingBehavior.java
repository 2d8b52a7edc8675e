// Stand-in for the Facebook SDK's com.facebook.LoggingBehavior (sign-in service).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
