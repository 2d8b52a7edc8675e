// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): GoogleSignIn; sign-in ends cancelled unless a test sets the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount nextAccount;

    /** Test hook: the account the next sign-in ends with. */
    public static synchronized void setNextAccount(String id, String idToken, String displayName, String email) {
        nextAccount = new GoogleSignInAccount(id, idToken, displayName, email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        if (options == null) {
            throw new NullPointerException("null reference");
        }
        return new GoogleSignInClient(activity, options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // data is ignored, unlike the library, which reads the account from the result intent;
        // each hook account serves one sign-in only.
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(12501, "Sign in cancelled")));
        }
        return Tasks.forResult(account);
    }
}
