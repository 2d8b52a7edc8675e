/*
 * Login outcome callback; both methods receive the request code that started the login.
 */
package sdk.listener;

import model.user.UserInfo;

public interface LoginListener {
    void authSuccess(String reqCode, UserInfo info);

    void authFailed(String reqCode);
}
