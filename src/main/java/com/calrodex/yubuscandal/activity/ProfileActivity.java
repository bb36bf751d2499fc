/*
 * Shows another member's profile, chosen by the "idx" extra, and offers like, chat and report
 * actions for that member. init binds views and click handlers, and dataSetting fetches the
 * profile and fills them in. Like and chat each send a request keyed by idx, and report opens
 * DialogSingo with idx. chatRequest reads the nick back from txtNick, so it depends on dataSetting
 * having filled that view.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.dialog.DialogSingo;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {


    private Intent getIntent;
    /**
     * idx keys every request. mProfile and mBg are photo file names from the response, appended to
     * Global.SERVER + "/photo/" both when loading the images and when opening PhotoActivity.
     */
    private String idx,mProfile,mBg;

    private LinearLayout llTopBack, llLike,llChat,llSingo;
    private TextView txtTopTitle,txtSubject,txtNick,txtAge,txtAddr;
    private ImageView imgProfile,imgBackGround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getIntent = getIntent();
        idx = getIntent.getStringExtra("idx");

        init();
        dataSetting();

    }
    public void init(){
        llTopBack =findViewById(R.id.ll_sub_top_back);
        llTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTopTitle = findViewById(R.id.txt_sub_top_title);

        imgProfile = findViewById(R.id.img_profile);
        // Taps do nothing until dataSetting replaces this listener, which happens only when the
        // profile state is 1.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgBackGround = findViewById(R.id.img_profile_bg);
        txtSubject = findViewById(R.id.txt_profile_subject);
        txtNick = findViewById(R.id.txt_profile_nick);
        txtAge = findViewById(R.id.txt_profile_age);
        txtAddr = findViewById(R.id.txt_profile_addr);

        llLike = findViewById(R.id.ll_profile_like);
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeRequest();
            }
        });
        llChat = findViewById(R.id.ll_profile_chat);
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatRequest();
            }
        });
        llSingo = findViewById(R.id.ll_profile_singo);
        llSingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSingo singo = new DialogSingo(ProfileActivity.this,idx);
                singo.show();
            }
        });
    }

    public void dataSetting(){
        DataController.ProfileRequest(getApplicationContext(), idx, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {

                try {
                    // Only success 0 updates the screen; any other value leaves the views as the
                    // layout set them.
                    if(object.getInt("success") == 0){
                        // A gender string containing "남자" picks the male default drawable and any
                        // other value the female one; it is set as the background, so a photo
                        // loaded later draws over it.
                        if(object.getString("gender").contains("남자")){
                            imgProfile.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.join_defaultm));
                        }else{
                            imgProfile.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.join_defaultf));
                        }
                        // Only state 1 loads the photos and makes both images open PhotoActivity;
                        // for other states the default drawable stays and taps on either image
                        // have no effect.
                        if(object.getInt("state") == 1){
                            mProfile = object.getString("profile");
                            mBg = object.getString("bg");
                            // CropCircleTransformation crops the profile photo to a circle, while
                            // the background is loaded uncropped.
                            Glide.with(ProfileActivity.this).load(Global.SERVER + "/photo/"+mProfile)
                                    .bitmapTransform(new CropCircleTransformation(ProfileActivity.this))
                                    .into(imgProfile);
                            Glide.with(ProfileActivity.this).load(Global.SERVER + "/photo/"+mBg).into(imgBackGround);
                            imgProfile.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The URL passed to PhotoActivity is the same one loaded into
                                    // the view above.
                                    startActivity(new Intent(getApplicationContext(),PhotoActivity.class)
                                            .putExtra("url",Global.SERVER + "/photo/"+mProfile)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                            imgBackGround.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getApplicationContext(),PhotoActivity.class)
                                            .putExtra("url",Global.SERVER + "/photo/"+mBg)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            });
                        }
                        // The nick fills both the header and txtNick, which chatRequest later
                        // reads back.
                        txtTopTitle.setText(object.getString("nick"));
                        txtSubject.setText(object.getString("subject"));
                        txtNick.setText(object.getString("nick"));
                        txtAge.setText("["+object.getString("age")+"]");
                        // For example, addr1 "A", addr2 "B" and gender "여자" give "A B/여자".
                        txtAddr.setText(object.getString("addr1")+" "+object.getString("addr2")+"/"+object.getString("gender"));
                    }
                } catch (JSONException e) {

                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                // Any error from the profile request closes the screen.
                finish();
            }
        });
    }

    /**
     * Shows the server's "msg" as a toast; request errors and a missing "msg" show nothing.
     */
    public void likeRequest(){
        DataController.LikeRequest(getApplicationContext(), idx, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {

            }
        });
    }

    /**
     * On success 0, opens ChatActivity with this idx and the displayed nick, then finishes this
     * screen so that back skips the profile; any other value shows the server's "msg" as a toast.
     */
    public void chatRequest(){
        DataController.ChatRequest(getApplicationContext(), idx, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    if(object.getInt("success") == 0){
                        startActivity(new Intent(getApplicationContext(),ChatActivity.class)
                                .putExtra("idx",idx)
                                .putExtra("nick",txtNick.getText().toString()));
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {

            }
        });
    }
}
