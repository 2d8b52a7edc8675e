package app.tracking;

import android.app.Application;
import android.os.Bundle;

/**
 * track sends an event name alone, and trackWithParams attaches a Bundle of extra values.
 */
public interface EventTracker {
    void initialize(Application application, boolean isDebug);

    void track(String event);

    void trackWithParams(String event, Bundle params);

    void setListener(MessageListener listener);
}
