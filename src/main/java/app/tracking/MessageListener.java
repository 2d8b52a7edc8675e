package app.tracking;

/**
 * Receives a key string. Instances are registered through EventTracker.setListener.
 */
public interface MessageListener {
    void notify(final String key);
}
