// Stand-in for the maker's native library com.meltatec.omgbase.OmgJniTool: method1 gives the Base64 text the request declares (security_sign: base64).
package com.meltatec.omgbase;

import android.util.Base64;

public class OmgJniTool {

    public static String method1(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
