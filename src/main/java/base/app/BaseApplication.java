/*
 * Empty Application subclass; it adds nothing to Application's behaviour.
 */
package base.app;

import android.app.Application;

public class BaseApplication extends Application {
}
