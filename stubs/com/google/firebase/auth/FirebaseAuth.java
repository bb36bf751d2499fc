/*
 * Stand-in for a Firebase type (sign-in and messaging services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/** Keeps no session: there is never a current user, and a credential sign-in fails. */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Task.forException(new Exception("Firebase sign-in is not available in this stand-in"));
    }
}
