/*
 * Subclasses Robolectric's default environment and changes just one setting, so everything else
 * about the sandbox is built as the runner normally builds it.
 */
package hk.garnonor.td.testing;

import javax.inject.Named;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric 4.18.1 parses the providers of the manifest but only instantiates them when
 * AndroidTestEnvironment#setInstallContentProviders(true) was called (default false).
 * This makes <provider>s of the merged manifest (ProcessLifecycleOwnerInitializer,
 * androidx.startup InitializationProvider -> WorkManager) run before Application#onCreate,
 * like on a device. Selected through META-INF/services (see InstallProvidersTestEnvironmentSpec).
 */
public class InstallProvidersTestEnvironment extends AndroidTestEnvironment {
    public InstallProvidersTestEnvironment(
            @Named("runtimeSdk") Sdk runtimeSdk,
            @Named("compileSdk") Sdk compileSdk,
            ShadowProvider[] shadowProviders,
            TestEnvironmentLifecyclePlugin[] lifecyclePlugins) {
        super(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins);
        // Set in the constructor, ahead of the per-test application setup that Robolectric runs
        // later, where the flag takes effect.
        setInstallContentProviders(true);
    }
}
