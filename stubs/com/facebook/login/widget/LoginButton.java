// Stand-in for the Facebook SDK's login button (Facebook Login): no Facebook account service here,
// so a click ends as cancelled by the user, unless a test's own call handed an account (handOver):
// then that account becomes the current token and profile and the sign-in succeeds, once.
package com.facebook.login.widget;

import android.content.Context;
import android.widget.Button;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private static AccessToken handedToken;
    private static Profile handedProfile;

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(view -> logIn());
    }

    /** For tests only: the account the user signs in with at the next click. */
    public static void handOver(AccessToken accessToken, Profile profile) {
        handedToken = accessToken;
        handedProfile = profile;
    }

    public void setPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        this.callback = null;
    }

    private void logIn() {
        AccessToken accessToken = handedToken;
        handedToken = null;
        if (callback == null) {
            return;
        }
        if (accessToken == null) {
            callback.onCancel();
            return;
        }
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(handedProfile);
        handedProfile = null;
        callback.onSuccess(new LoginResult(accessToken));
    }
}
