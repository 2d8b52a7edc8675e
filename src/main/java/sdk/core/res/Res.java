/*
 * Exposes the two raw resource ids as constants; sdk_config is the file OMSdkConfigBean is read
 * from.
 */
package sdk.core.res;

import hk.garnonor.td.R;

/** Raw resource ids (res/raw): each equals the field of the same name in the generated R. */
public final class Res {
    public static final int sdk_config = R.raw.sdk_config;
    public static final int omgsdk_event = R.raw.omgsdk_event;
}
