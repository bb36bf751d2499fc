/*
 * Stand-in for a Google sign-in service type (sign-in services are not rebuilt here): a plain
 * stand-in with only the members that IntroActivity calls.
 */
package com.google.android.gms.common.api;

import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }
}
