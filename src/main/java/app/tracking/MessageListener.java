package app.tracking;

/**
 * Receives the push token. Instances are registered through EventTracker.setListener.
 */
public interface MessageListener {
    void notify(final String token);
}
