package sdk.listener;

import model.user.UserInfo;

/**
 * Login callback; each call carries the reqCode string the login was started with.
 */
public interface LoginListener {
    void onFailure(String reqCode, UserInfo extra);

    void onSuccess2(String reqCode);
}
