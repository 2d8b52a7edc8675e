package app.tracking;

import android.app.Application;
import android.os.Bundle;

/**
 * track sends a key alone, and trackWithParams attaches a Bundle of extra values.
 */
public interface EventTracker {
    void initialize(Application application, boolean isDebug);

    void track(String key);

    void trackWithParams(String key, Bundle params);

    void setListener(MessageListener listener);
}
