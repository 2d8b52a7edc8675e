/*
 * Turns Facebook login outcomes into LoginListener calls, using the request code and listener that
 * FacebookSdk stored when login began.
 */
package sdk.facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import model.user.UserInfo;
import sdk.log.Logger;

public class LoginResultCallback implements FacebookCallback<LoginResult> {
    public final FacebookSdk facebookSdk;

    public LoginResultCallback(FacebookSdk sdk){
        this.facebookSdk = sdk;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The access token becomes the open_id the backend exchanges for a user.
        AccessToken token = result.getAccessToken();
        // The listener and tag are read when the callback runs, so a reset before the result
        // arrives suppresses the notification.
        if (facebookSdk.listener != null) {
            // Only the token string and the user id are filled in; the last two fields stay null.
            facebookSdk.listener.authSuccess(facebookSdk.tag, new UserInfo(token.getToken(), token.getUserId(), null, null));
        }
    }

    @Override
    public void onCancel() {
        Logger.info("facebook login cancel");
        if (facebookSdk.listener != null) {
            // Cancel and error both report authFailed with the same request code.
            facebookSdk.listener.authFailed(facebookSdk.tag);
        }
    }

    @Override
    public void onError(FacebookException error) {
        Logger.error("facebook login error:" + error.getMessage());
        if (facebookSdk.listener != null) {
            facebookSdk.listener.authFailed(facebookSdk.tag);
        }
    }
}
