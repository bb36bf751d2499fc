/*
 * Stand-in for a Google sign-in service type (sign-in services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    /** The account picker's Intent; it answers with the chosen e-mail in the extra "email". */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
