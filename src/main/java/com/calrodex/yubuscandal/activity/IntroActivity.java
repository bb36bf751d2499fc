/*
 * Runs at app start: it builds a Google sign-in client, creates a notification channel on Android
 * O and later, and stores the FCM instance token. It then requests camera and storage permissions
 * through TedPermission. Once permission is granted, the email of the current Firebase user is
 * used if one exists; otherwise Google sign-in is launched and its result yields the email.
 * memberInfoRequest sends that email to the server and, depending on the success code, opens the
 * join screen, or saves the profile and opens the main screen, or shows the server's message. In
 * each of those cases this screen then finishes.
 */
package com.calrodex.yubuscandal.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Read later in the permission listener to tell an already signed-in user from a new one.
        mAuth = FirebaseAuth.getInstance();

        // Requesting the email scope is what lets handleSignInResult read account.getEmail().
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //오레오 버전 이상
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // FCM Register token id
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token_id = task.getResult().getToken();
                        Util.saveSharedPreferencesString(getApplicationContext(), "token_id", token_id);
                    }
                });

        // permission 받기
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("권한설정을 하지 않으면 사용하실 수 없습니다.")  // 거부 시 안내 메시지
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    // permission 받고나면 이후의 처리들
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // 이미 로그인 한 유저인지 혹은 회원가입 하지 않은 유저인지 구별한다.
            FirebaseUser user = mAuth.getCurrentUser();
            // With a Firebase user, its email is sent straight to the server. Otherwise the Google
            // sign-in screen is launched with request code 9001.
            if(user != null){
                memberInfoRequest(user.getEmail());
            }
            else{
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, 9001);
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Denial closes the app's entry screen; the denied message set above is shown by
            // TedPermission.
            finish();
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-in request code is handled here.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, which shows a
            // toast and closes this screen.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            memberInfoRequest(account.getEmail());
        } catch (ApiException e) {
            Toast.makeText(getApplicationContext(), "구글 인증에 실패 했습니다.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // Exchanges the Google account's ID token for a Firebase credential and signs in with it.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        task.isSuccessful();
                    }
                });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    public void memberInfoRequest(String email){
        try{
            // The email is stored before the request, so it is in preferences even if the request
            // fails.
            Util.saveSharedPreferencesString(getApplicationContext(), "email", email);

            DataController.MemberinfoRequest(getApplicationContext(), email, new SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // A success value of 0 opens registration, 1 stores the returned profile,
                        // and any other value shows the server's message.
                        if (response.getInt("success") == 0) {
                            startActivity(new Intent(getApplicationContext(), JoinActivity.class));
                        }
                        else if (response.getInt("success") == 1) {
                            // shared preference에 데이터 저장해주기
                            Util.saveSharedPreferencesString(getApplicationContext(), "idx", response.getString("idx"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "nick", response.getString("nick"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "age", response.getString("age"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "gender", response.getString("gender"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "subject", response.getString("subject"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "addr1", response.getString("addr1"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "addr2", response.getString("addr2"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "profile", response.getString("profile"));
                            Util.saveSharedPreferencesString(getApplicationContext(), "bg", response.getString("bg"));

                            // Opens the main screen with the extra "join" set to "false".
                            startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("join", "false"));
                        }
                        else{
                            Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                        // Reached for all three success codes, so the back button does not return
                        // to this screen.
                        finish();
                    } catch (JSONException e) {
                    }
                }

            }, new ErrorListener() {
                @Override
                public void onErrorResponse(String msg) {
                    // Network or server errors show a toast and close this screen.
                    Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }catch (NullPointerException e){
        }
    }

}
