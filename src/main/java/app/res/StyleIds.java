/*
 * Holds MDialog's style id, copied from R.style, so other code reads it here.
 */
package app.res;

import hk.garnonor.td.R;

/** Style ids: each equals the field of the same name in the generated R. */
public final class StyleIds {
    public static final int MDialog = R.style.MDialog;
}
