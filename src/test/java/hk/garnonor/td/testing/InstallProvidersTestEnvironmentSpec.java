/*
 * Only passes the environment class to Robolectric's spec; the runner builds that class with its
 * own constructor arguments.
 */
package hk.garnonor.td.testing;

import org.robolectric.internal.AndroidSandbox;

/** Robolectric plugin (META-INF/services) choosing InstallProvidersTestEnvironment. */
public class InstallProvidersTestEnvironmentSpec extends AndroidSandbox.TestEnvironmentSpec {
    public InstallProvidersTestEnvironmentSpec() {
        super(InstallProvidersTestEnvironment.class);
    }
}
