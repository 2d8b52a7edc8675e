package sdk.facebook;

import d.e.h_2;
import d.e.l0.x;

/**
 * Login result callback created by FacebookSdk.login; keeps that instance to report back to.
 */
public class LoginResultCallback implements h_2<x> {
    public final FacebookSdk facebookSdk;

    public LoginResultCallback(FacebookSdk sdk){
        this.facebookSdk = sdk;
    }


}
