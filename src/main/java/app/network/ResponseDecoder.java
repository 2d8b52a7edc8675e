/*
 * Single static helper: the text is Base64-decoded in DEFAULT mode, then the bytes are read as
 * UTF-8. Malformed Base64 makes decode throw.
 */
package app.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes a body sent with security_sign "base64": Base64 text to the UTF-8 text it holds.
 */
public class ResponseDecoder {

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
