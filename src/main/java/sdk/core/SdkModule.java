/*
 * Module contract: one-time setup, plus a lookup of a channel string for a context.
 */
package sdk.core;

import android.app.Application;
import android.content.Context;

public interface SdkModule {
    void init(Application application, boolean isDebug);

    String getChannel(Context context);
}
