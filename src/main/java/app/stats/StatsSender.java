/*
 * Contract for reporting stats either as category, action, label and value or as a name with
 * values.
 */
package app.stats;

import android.app.Application;

public interface StatsSender {
    void initialize(Application application, boolean isDebug);

    void report(final String eventCategory,
            final String eventAction,
            final String eventLabel,
            final String eventValue);

    void report(final String name, final String values);
}
