/*
 * Registration form. It collects gender, subject, nickname, age, a two-level address, an optional
 * profile and background photo, and a push choice, then sends them through
 * DataController.JoinRequest. onCreate calls addrRequest("") to fill the first address level into
 * Global.addrList1, and that call then loads the second level for the first entry. Each later
 * spAddr1 selection reloads the second level into Global.addrList2. nPhototype records which image
 * was tapped and is read both when the photo dialog closes and in onActivityResult to route the
 * photo. On success the returned member fields go to shared preferences and MainActivity opens.
 */
package com.calrodex.yubuscandal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.dialog.DialogPhoto;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the signed-in e-mail as a member, then opens MainActivity with join "true". It uses
 * EditActivity's ids for the same views.
 */
public class JoinActivity extends AppCompatActivity {

    private ImageView imgProfile, imgBg, imgBack, imgBgPlus;
    private EditText edNick, edAge;
    private TextView txtNickCheck, txtJoin;
    private Spinner spGender, spSubject, spAddr1, spAddr2;
    private CheckBox chPush;
    /**
     * Set just before selectPhoto and read again when the activity result arrives, so it must stay
     * unchanged between the two.
     */
    private int nPhototype = 0;  // 0 : profile   1 : bg photo

    /**
     * An empty string means no photo was chosen. The gender listener and the reset branch depend
     * on this to show the default image, and the value is sent as is in JoinRequest.
     */
    private String profilePath = "";   // 저장할 프로필 이미지 파일 path
    private String bgPath = "";   // 저장할 배경 이미지 파일 path

    // 사진 관련
    private File uploadFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        init();
        // An empty si asks for the first address level.
        addrRequest("");
    }

    public void init(){
        imgBack = findViewById(R.id.img_join_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgProfile = findViewById(R.id.img_join_profile);
        // The male default is shown before the gender spinner reports its first selection.
        imgProfile.setImageResource(R.drawable.join_defaultm);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nPhototype = 0;
                selectPhoto();
            }
        });
        imgBg = findViewById(R.id.img_join_bg);
        imgBgPlus = findViewById(R.id.img_join_bg_plus);
        imgBgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nPhototype = 1;
                selectPhoto();
            }
        });
        edNick = findViewById(R.id.txt_join_name);
        edAge = findViewById(R.id.txt_join_age);
        txtNickCheck = findViewById(R.id.txt_join_nick_check);
        txtNickCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickCheckRequest();
            }
        });
        txtJoin = findViewById(R.id.img_join);
        txtJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinRequest();
            }
        });
        chPush = findViewById(R.id.ch_push);

        spGender = findViewById(R.id.sp_join_gender);
        spSubject = findViewById(R.id.sp_join_subject);
        spAddr1 = findViewById(R.id.sp_join_addr1);
        spAddr2 = findViewById(R.id.sp_join_addr2);
        spGender.setAdapter(spinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.gender))));
        spSubject.setAdapter(spinnerAdapter(Arrays.asList(getResources().getStringArray(R.array.subject))));

        // 프로필 사진이 없으면 선택한 성별의 기본 이미지를 보여준다.
        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The gender default only replaces the image while no photo is chosen. A label
                // containing "남자" selects join_defaultm, and any other label selects
                // join_defaultf.
                if(profilePath.isEmpty()){
                    imgProfile.setImageResource(spGender.getSelectedItem().toString().contains("남자") ? R.drawable.join_defaultm : R.drawable.join_defaultf);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // addr1 선택 시 해당 addr2 목록을 요청한다.
        spAddr1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                addrRequest(spAddr1.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The closed spinner uses spinner_join, while the open list uses the support library's
     * dropdown row.
     */
    private ArrayAdapter<String> spinnerAdapter(List<String> items){
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_join, items);
        adapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * si is final because the callback reads it to decide which level the response holds.
     */
    public void addrRequest(final String si){
        DataController.AddressRequest(getApplicationContext(), si, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // si가 비어 있으면 addr1 목록, 아니면 그 si의 addr2 목록이다.
                    ArrayList<String> list = si.isEmpty() ? Global.addrList1 : Global.addrList2;
                    list.clear();
                    for (int i = 0; i < response.getJSONArray("list").length(); i++) {
                        // First-level entries are read from "si" and second-level entries from
                        // "gu", within each object of "list".
                        list.add(response.getJSONArray("list").getJSONObject(i).getString(si.isEmpty() ? "si" : "gu"));
                    }
                    if(si.isEmpty()){
                        spAddr1.setAdapter(spinnerAdapter(list));
                        // After the first level loads, the second level is requested for its first
                        // entry, matching the spinner's initial position 0.
                        addrRequest(list.get(0));
                    }else{
                        spAddr2.setAdapter(spinnerAdapter(list));
                    }
                } catch (JSONException e) {
                    // A parse failure, like a network error below, closes the screen, so the form
                    // is never left without its address lists.
                    Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void nickCheckRequest(){
        // The nickname check only shows the server's msg; joinRequest does not depend on it having
        // run.
        DataController.NickCheckRequest(getApplicationContext(), edNick.getText().toString(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void joinRequest(){
        // String.valueOf turns a missing address selection into the text "null" instead of
        // throwing, for example when the lists have not arrived.
        DataController.JoinRequest(getApplicationContext(), spGender.getSelectedItem().toString(), spSubject.getSelectedItem().toString(),
                edNick.getText().toString(), edAge.getText().toString(), String.valueOf(spAddr1.getSelectedItem()), String.valueOf(spAddr2.getSelectedItem()),
                profilePath, bgPath, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The server's msg is shown whether or not the join succeeded.
                    Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();

                    if(response.getInt("success") == 0){
                        // IntroActivity가 저장하는 것과 같은 회원 정보를 저장한다.
                        for (String key : new String[]{"idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "bg"}) {
                            // A key missing from the response throws JSONException, which is
                            // swallowed. Keys before it stay saved, and MainActivity is not
                            // opened.
                            Util.saveSharedPreferencesString(getApplicationContext(), key, response.getString(key));
                        }
                        // The push choice comes from the checkbox, not from the server.
                        Util.saveSharedPreferencesString(getApplicationContext(), "push", chPush.isChecked() ? "true" : "false");

                        startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("join", "true"));
                        // finish removes the form, so Back from MainActivity does not return to
                        // it.
                        finish();
                    }
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void selectPhoto(){
        // true shows the reset choice, which brings back the default image.
        final DialogPhoto dialogPhoto = new DialogPhoto(this, true);
        dialogPhoto.show();
        dialogPhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only "camera" and "album" start a picker. Any other type, including "" when the
                // dialog is closed without a choice, resets whichever image nPhototype points at.
                if(dialogPhoto.getType().equals("camera") || dialogPhoto.getType().equals("album")){
                    try {
                        uploadFile = dialogPhoto.startChosen(JoinActivity.this);
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(nPhototype == 0){  // 기본 이미지로 되돌린다
                    profilePath = "";
                    imgProfile.setImageResource(spGender.getSelectedItem().toString().contains("남자") ? R.drawable.join_defaultm : R.drawable.join_defaultf);
                }
                else{
                    bgPath = "";
                    // The background has no default image, so it is simply cleared.
                    imgBg.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result returns null and leaves both paths as they were.
        File photo = DialogPhoto.chosenFile(getApplicationContext(), requestCode, resultCode, data, uploadFile);
        if (photo == null) {
            return;
        }
        if(nPhototype == 0){
            profilePath = photo.toString();
            // Only the profile image is cropped to a circle.
            Glide.with(this).load(profilePath).bitmapTransform(new CropCircleTransformation(this)).into(imgProfile);
        }
        else{
            bgPath = photo.toString();
            Glide.with(this).load(bgPath).into(imgBg);
        }
    }
}
