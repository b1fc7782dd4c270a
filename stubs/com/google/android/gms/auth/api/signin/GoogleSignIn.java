// Stand-in for Google Sign-In (play-services-auth): no Google account service here, so a sign-in
// ends as cancelled by the user, unless a test's own call handed an account (handOver), which the
// next sign-in result gives once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static GoogleSignInAccount handedOver;

    private GoogleSignIn() {}

    /** For tests only: the account the user picks in the next sign-in. */
    public static void handOver(GoogleSignInAccount account) {
        handedOver = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = handedOver;
        handedOver = null;
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        return Tasks.forResult(account);
    }
}
