/*
 * Lets a signed-in user view and change their stored profile, then sends the changes to the
 * server. init fills the views and the gender and subject spinners from SharedPreferences, then
 * calls addrRequest("") to load the first-level address list. That response chains a second
 * request for the matching second-level list, and any later change on spAddr1 repeats it. For
 * photos, a click sets nPhototype and calls selectPhoto. The dialog's choice either launches the
 * camera or the gallery, or resets the image. onActivityResult then calls photoSetting, which
 * resizes uploadFile and records it as profilePath or bgPath. joinRequest submits every field and
 * both paths. On success it copies the server's values back into preferences and closes the
 * screen.
 */
package com.calrodex.yubuscandal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.common.ImageResizeUtils;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.dialog.DialogPhoto;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends AppCompatActivity {

    private ImageView imgProfile, imgBg;
    private ImageView imgBack, imgBgPlus;
    private TextView txtNick, txtAge, txtJoin; // 닉네임, 나이

    private Spinner spGender, spSubject, spAddr1, spAddr2;
    private String[] strGender, strSubject;
    /**
     * Chooses which image a photo action applies to. The click listeners set it before calling
     * selectPhoto, and both the dialog's reset branch and photoSetting read it later. A result
     * therefore always goes to the image that was clicked last.
     */
    private int nPhototype = 0;  // 0 : profile   1 : bg photo
    /**
     * Indexes of the saved address values within the lists loaded by addrRequest. When no entry
     * matches, the index keeps its current value, which starts at 0, so the first entry is
     * selected.
     */
    private int nAddr1 = 0, nAddr2 = 0;  // addr spinner 선택위치 초기화

    private CheckBox chPush;

    /**
     * An empty value means no new image was chosen or the image was reset. joinRequest sends the
     * value as it stands.
     */
    private String profilePath = "";   // 저장할 프로필 이미지 파일 path
    private String bgPath = "";   // 저장할 배경 이미지 파일 path

    // 사진 관련
    File uploadFile = null;
    /**
     * Static, so the value is shared by every instance of this activity. It holds the Uri of the
     * last gallery result, which is resolved into uploadFile.
     */
    private static Uri mImageCaptureUri;      // 앨범에서 선택한 이미지 Uri
    /**
     * Passed to ImageResizeUtils.resizeFile. It is true only when the photo came from the camera
     * branch.
     */
    private boolean isCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        init();
    }

    public void init(){

        imgBack = findViewById(R.id.img_join_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 닫기
                finish();
            }
        });

        imgProfile = findViewById(R.id.img_join_profile);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 사진선택(카메라, 갤러리 혹은 초기화)
                nPhototype = 0;
                selectPhoto();
            }
        });
        imgBg = findViewById(R.id.img_join_bg);
        imgBgPlus = findViewById(R.id.img_join_bg_plus);
        imgBgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 배경사진선택(카메라, 갤러리 혹은 초기화)
                nPhototype = 1;
                selectPhoto();
            }
        });
        txtNick = findViewById(R.id.txt_join_name);
        txtAge = findViewById(R.id.txt_join_age);
        txtJoin = findViewById(R.id.img_join);
        txtJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 정보 등록하기
                joinRequest();
            }
        });
        chPush = findViewById(R.id.ch_push);
        // The box is checked only when the saved value is exactly "true". Any other stored text
        // leaves the checkbox in its layout state.
        if(Util.loadSharedPreferences(getApplicationContext(), "push").equals("true")){
            chPush.setChecked(true);  // push 동의 여부
        }

        spGender = findViewById(R.id.sp_join_gender);
        spSubject = findViewById(R.id.sp_join_subject);
        spAddr1 = findViewById(R.id.sp_join_addr1);
        spAddr2 = findViewById(R.id.sp_join_addr2);

        strGender = getResources().getStringArray(R.array.gender);
        strSubject = getResources().getStringArray(R.array.subject);

        // Both adapters wrap the same arrays that are later searched by index, so a position found
        // in strGender or strSubject is a valid spinner position.
        ArrayAdapter spGenderAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_join, strGender);
        ArrayAdapter spSubjectAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_join, strSubject);
        spGenderAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        spSubjectAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        spGender.setAdapter(spGenderAdapter);
        spSubject.setAdapter(spSubjectAdapter);

        spGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // addr1 선택 시 해당 addr2 목록을 요청한다.
        spAddr1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selections made from code in addrRequest also reach this listener, so the
                // second-level list can be requested again for the same value.
                addrRequest(spAddr1.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // 프로필이 없는 경우 기본 이미지를 세팅한다
        if(Util.loadSharedPreferences(getApplicationContext(), "profile").isEmpty()) {
            // When no profile file name is stored, a default image is shown. Only a stored gender
            // containing the male text gets the male default; any other value, including an empty
            // one, gets the female default.
            if(Util.loadSharedPreferences(getApplicationContext(), "gender").contains("남자")){
                imgProfile.setImageResource(R.drawable.join_defaultm);  // 기본 이미지(남자)
            }
            else{
                imgProfile.setImageResource(R.drawable.join_defaultf);   // 기본 이미지(여자)
            }
        }
        else{
            // The stored profile value is a file name, appended to the server's /photo/ path and
            // shown cropped to a circle.
            Glide.with(this).load(Global.SERVER + "/photo/" + Util.loadSharedPreferences(getApplicationContext(), "profile")).bitmapTransform(new CropCircleTransformation(this)).into(imgProfile);
        }

        // The background is loaded even when nothing is stored, in which case the URL ends at
        // /photo/.
        Glide.with(this).load(Global.SERVER + "/photo/" + Util.loadSharedPreferences(getApplicationContext(), "bg")).into(imgBg);
        txtNick.setText(Util.loadSharedPreferences(getApplicationContext(), "nick"));
        txtAge.setText(Util.loadSharedPreferences(getApplicationContext(), "age"));

        // spinner에 현재 값 세팅
        for(int i=0; i<strGender.length; i++){
            if(Util.loadSharedPreferences(getApplicationContext(), "gender").equals(strGender[i])){
                spGender.setSelection(i);
            }
        }
        for(int i=0; i<strSubject.length; i++){
            if(Util.loadSharedPreferences(getApplicationContext(), "subject").equals(strSubject[i])){
                spSubject.setSelection(i);
            }
        }

        // An empty argument asks for the first-level list. The address spinners are filled
        // asynchronously after init returns.
        addrRequest("");
    }

    public void selectPhoto(){
        // The user's choice is read through getType only once the dialog is dismissed, so the
        // listener decides everything after the dialog closes.
        final DialogPhoto dialogPhoto = new DialogPhoto(this, true);
        dialogPhoto.show();
        dialogPhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(dialogPhoto.getType().equals("camera")){
                    isCamera = true;

                    try {
                        // If creating the target file fails, a toast is shown and the whole
                        // activity closes.
                        uploadFile = Util.createImageFile();
                    } catch (IOException e) {
                        Toast.makeText(getApplicationContext(), "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                        finish();
                        e.printStackTrace();
                    }

                    if (uploadFile != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.calrodex.yubuscandal.provider", uploadFile);
                            // The camera writes straight into uploadFile, so the 2222 branch of
                            // onActivityResult does not read the returned intent.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI), 2222);
                        }
                        else{
                            Uri photoURI = Uri.fromFile(uploadFile);
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI), 2222);
                        }
                    }
                }
                else if(dialogPhoto.getType().equals("album")){
                    isCamera = false;

                    // Gallery pick; the result arrives in onActivityResult under 1111 with the
                    // chosen image's Uri in the intent data.
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType(MediaStore.Images.Media.CONTENT_TYPE), 1111);
                }
                else{  // delete button 클릭 시 초기 이미지로 등록 대기
                    // The reset clears the path and also overwrites the stored preference at once.
                    // The saved profile or background name is therefore emptied even if
                    // joinRequest is never sent.
                    if(nPhototype == 0){
                        profilePath = "";
                        Util.saveSharedPreferencesString(getApplicationContext(), "profile", profilePath);

                        if(Util.loadSharedPreferences(getApplicationContext(), "gender").contains("남자")){
                            imgProfile.setImageResource(R.drawable.join_defaultm);  // 기본 이미지(남자)
                        }
                        else{
                            imgProfile.setImageResource(R.drawable.join_defaultf);   // 기본 이미지(여자)
                        }
                    }
                    else{
                        bgPath = "";
                        Util.saveSharedPreferencesString(getApplicationContext(), "bg", bgPath);
                        // Cancels any pending Glide load for the background view and clears what
                        // it shows.
                        Glide.clear(imgBg);
                    }
                }
            }
        });
    }

    /**
     * An empty si fetches first-level entries read from "si". A non-empty si fetches the
     * second-level entries for that value, read from "gu". Both responses carry a "list" array.
     */
    public void addrRequest(final String si){
        DataController.AddressRequest(getApplicationContext(), si, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if(si.isEmpty()){  // spAddr1에 대한 정보 리스트 다 가져옴
                        // Global.addrList1 is shared static state. It is cleared and refilled, and
                        // the new adapter wraps the same list.
                        Global.addrList1.clear();

                        for (int i = 0; i < response.getJSONArray("list").length(); i++) {
                            Global.addrList1.add(response.getJSONArray("list").getJSONObject(i).getString("si"));

                            // 기존 값으로 설정된 addr1이 있으면 해당 값으로 지정해준다.
                            if((response.getJSONArray("list").getJSONObject(i).getString("si")).equals(Util.loadSharedPreferences(getApplicationContext(), "addr1"))){
                                nAddr1 = i;
                            }
                        }

                        ArrayAdapter spinnerAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.spinner_join, Global.addrList1);
                        spinnerAdapter1.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                        spAddr1.setAdapter(spinnerAdapter1);
                        spAddr1.setSelection(nAddr1);   // 초기 position 정해주기

                        // The second-level list is requested directly with the item at nAddr1,
                        // rather than waiting for the spinner listener.
                        addrRequest(spAddr1.getItemAtPosition(nAddr1).toString());
                    }
                    else{  // spAddr1이 변경됨으로 인해서 addr2 설정
                        Global.addrList2.clear();
                        // Reset on each load so an index from a different first-level value is not
                        // reused. If the saved addr2 is absent from the new list, the first entry
                        // is selected.
                        nAddr2 = 0;

                        for (int i = 0; i < response.getJSONArray("list").length(); i++) {
                            Global.addrList2.add(response.getJSONArray("list").getJSONObject(i).getString("gu"));

                            if((response.getJSONArray("list").getJSONObject(i).getString("gu")).equals(Util.loadSharedPreferences(getApplicationContext(), "addr2"))){
                                nAddr2 = i;
                            }
                        }

                        ArrayAdapter spinnerAdapter2 = new ArrayAdapter(getApplicationContext(), R.layout.spinner_join, Global.addrList2);
                        spinnerAdapter2.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
                        spAddr2.setAdapter(spinnerAdapter2);
                        spAddr2.setSelection(nAddr2);
                    }
                } catch (JSONException e) {
                    // A malformed response or a network error closes the screen, since the address
                    // spinners stay empty without it.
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

    private void joinRequest(){
        // Reads the displayed item at each spinner's selected position, the two text fields and
        // both image paths, and sends them in one request.
        DataController.JoinRequest(getApplicationContext(), spGender.getItemAtPosition(spGender.getSelectedItemPosition()).toString(), spSubject.getItemAtPosition(spSubject.getSelectedItemPosition()).toString(), txtNick.getText().toString(), txtAge.getText().toString(), spAddr1.getItemAtPosition(spAddr1.getSelectedItemPosition()).toString(), spAddr2.getItemAtPosition(spAddr2.getSelectedItemPosition()).toString(), profilePath, bgPath, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();

                    // The response message is always shown. Only a success value of 0 stores the
                    // data and closes the screen; any other value leaves the form open for another
                    // try.
                    if(response.getInt("success") == 0){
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

                        // The push choice is saved only after a successful save, so a change to
                        // the checkbox is lost if the request fails.
                        if(chPush.isChecked()){
                            Util.saveSharedPreferencesString(getApplicationContext(), "push", "true");
                        }
                        else{
                            Util.saveSharedPreferencesString(getApplicationContext(), "push", "false");
                        }

                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                }
            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                Toast.makeText(getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick or capture changes nothing, and the previous image and path
        // stay in place.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1111:
                if(data != null){
                    // The gallery Uri is turned into a File by Util.getImageFile. A null intent
                    // skips the update entirely.
                    mImageCaptureUri = data.getData();
                    uploadFile = Util.getImageFile(getApplicationContext(), mImageCaptureUri);

                    photoSetting();
                }
                break;

            case 2222:
                // Depends on uploadFile having been set in selectPhoto before the camera was
                // launched.
                photoSetting();

                break;
        }
    }

    public void photoSetting(){
        // Source and destination are the same file, so the resized image replaces the original in
        // place. The call passes 1280 and the camera flag.
        ImageResizeUtils.resizeFile(uploadFile, uploadFile, 1280, isCamera);

        if(nPhototype == 0){
            // Stores the local file path, which joinRequest uploads. Glide shows the local file
            // directly.
            profilePath = uploadFile.toString();
            Glide.with(this).load(profilePath).bitmapTransform(new CropCircleTransformation(this)).into(imgProfile);
        }
        else{
            bgPath = uploadFile.toString();

            Glide.with(this).load(bgPath).into(imgBg);
        }
    }
}
