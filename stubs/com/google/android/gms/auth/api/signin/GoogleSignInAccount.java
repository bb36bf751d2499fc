/*
 * Stand-in for a Google sign-in service type (sign-in services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** This stand-in issues no ID token. */
    public String getIdToken() {
        return null;
    }
}
