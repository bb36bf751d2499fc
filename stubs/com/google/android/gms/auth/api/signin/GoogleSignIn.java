/*
 * Stand-in for a Google sign-in service type (sign-in services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account whose e-mail the sign-in result carries; no e-mail means the sign-in failed. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) return Task.forException(new ApiException("sign-in failed or was cancelled"));
        return Task.forResult(new GoogleSignInAccount(email));
    }
}
