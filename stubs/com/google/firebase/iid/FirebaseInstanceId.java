/*
 * Stand-in for a Firebase type (sign-in and messaging services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** Gives this process one random push token. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(() -> token);
    }
}
