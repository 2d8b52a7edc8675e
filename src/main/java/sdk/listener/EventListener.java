/*
 * Contract for logging a single-parameter event and for setting guest-aware user properties.
 */
package sdk.listener;

public interface EventListener {
    void logEvent(String eventName, String paramName, String paramValue, String channel, String token);

    void setUserProperty(String fbToken, String fbId, boolean isGuest);
}
