/*
 * Returns true only when the computed hex digest equals the declared one; every error path returns
 * false.
 */
package ext.platform.android.app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

import app.res.StringIds;

/**
 * App-signature check before login: the SHA-256 of the installed package's signing certificate must equal the
 * digest the app declares in string resource m_app_signature_sha256 (hex, colons allowed).
 */
public class SignatureChecker {

    public static boolean isSignatureValid(Context context) {
        try {
            // Colons are stripped and the comparison ignores case, so both the colon-separated
            // uppercase form and the plain lowercase form of the digest match.
            String expected = context.getString(StringIds.m_app_signature_sha256).replace(":", "").trim();
            PackageManager pm = context.getPackageManager();
            // From API 28 the signers come from signingInfo; older versions use the signatures
            // array.
            Signature[] signatures = Build.VERSION.SDK_INT >= 28
                    ? pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners()
                    : pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signer is hashed and compared.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the 32 SHA-256 bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }
            // An empty expected value always fails, so an unset resource never passes.
            return !expected.isEmpty() && hex.toString().equalsIgnoreCase(expected);
        } catch (Exception e) {
            // Any exception, such as a missing resource or no signers, counts as invalid.
            return false;
        }
    }
}
