// Stand-in for the Adjust SDK's com.adjust.sdk.LogLevel (not served).
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only two of the real SDK's log levels exist here.
     */
    VERBOSE, SUPRESS
}
