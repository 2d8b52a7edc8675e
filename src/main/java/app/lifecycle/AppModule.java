/*
 * Contract for a module set up once with the application and a debug flag.
 */
package app.lifecycle;

import android.app.Application;

public interface AppModule {
    void initialize(Application application, boolean isDebug);
}
