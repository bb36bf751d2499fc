/*
 * Shows a chat thread with one member and sends text or photo messages to them. onCreate reads the
 * extras, wires the views in init, then dataSetting loads the thread through DataController and
 * rebuilds the RecyclerView adapter. A text send goes straight to chatSendRequest. A photo send
 * takes longer: selectPhoto opens DialogPhoto, its dismiss starts the camera or album and keeps
 * any camera file in uploadFile, and onActivityResult passes that file to DialogPhoto.chosenFile,
 * then sends the resized file's path as the image. A success code of 0 clears the input box and
 * reloads the whole thread.
 */
package com.calrodex.yubuscandal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.ChatDetailAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.dialog.DialogPhoto;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room with the member given by the "idx" extra, titled with the "nick" extra. A text or a
 * photo is sent, and the messages reload after each send.
 */
public class ChatActivity extends AppCompatActivity {

    private Intent getIntent;
    /**
     * idx goes into both chat requests, while nick is only used as the screen title; either is
     * null if the launching intent lacks that extra.
     */
    private String idx, nick;

    private LinearLayout llTopBack;
    private TextView txtTopTitle, txtPhoto, txtSend;
    private EditText edMsg;
    private RecyclerView chatRecyclerview;
    /**
     * Rows shown by the adapter; each reload clears and refills this list, so a send does not
     * leave earlier copies of the thread in it.
     */
    private ArrayList<Dictionary> arrayList = new ArrayList<>();

    // 사진 관련
    private File uploadFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getIntent = getIntent();
        idx = getIntent.getStringExtra("idx");
        nick = getIntent.getStringExtra("nick");
        // init must run first, because the dataSetting callback writes to chatRecyclerview.
        init();
        dataSetting();
    }

    public void init(){
        llTopBack = findViewById(R.id.ll_sub_top_back);
        llTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTopTitle = findViewById(R.id.txt_sub_top_title);
        txtTopTitle.setText(nick);
        chatRecyclerview = findViewById(R.id.list);
        edMsg = findViewById(R.id.ed_chat_msg);
        txtSend = findViewById(R.id.txt_chat_send);
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed with an empty image, and nothing checks it here; the
                // server's answer decides whether an empty message is accepted.
                chatSendRequest(edMsg.getText().toString(), "");
            }
        });
        txtPhoto = findViewById(R.id.txt_chat_photo);
        txtPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
    }

    public void dataSetting(){
        DataController.ChatDetailRequest(getApplicationContext(), idx, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Clearing before addAll makes a reload replace the thread rather than append
                    // to it.
                    arrayList.clear();
                    // Every row must hold all seven keys; a missing one throws JSONException,
                    // which is swallowed, leaving the list cleared and the adapter not rebuilt.
                    arrayList.addAll(Dictionary.listOf(object, "idx", "gender", "profile", "state", "contents", "image", "regdate"));
                    // A new adapter is set on each reload instead of notifying the old one.
                    chatRecyclerview.setAdapter(new ChatDetailAdapter(ChatActivity.this, arrayList));
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
            }
        });
    }

    public void chatSendRequest(String msg, String image){
        DataController.ChatSendRequest(getApplicationContext(), idx, msg, image, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // 0 means the message was stored, and any other value shows the server's msg.
                    // The input is cleared on success even for a photo send, whose text was
                    // already empty.
                    if(object.getInt("success") == 0){
                        edMsg.setText("");
                        dataSetting();
                    }else{
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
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
        // false hides the reset choice, so getType is "camera", "album", or "" when the dialog is
        // closed without a choice.
        final DialogPhoto dialogPhoto = new DialogPhoto(this, false);
        dialogPhoto.show();
        dialogPhoto.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Only the camera returns a file, which the camera app writes into later. The
                    // album or no choice returns null, which overwrites any earlier file. It is
                    // kept in a field because the result only arrives in onActivityResult.
                    uploadFile = dialogPhoto.startChosen(ChatActivity.this);
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), "이미지 처리 오류! 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // chosenFile returns null for a cancelled result or an unknown request code, so those
        // results send nothing.
        File photo = DialogPhoto.chosenFile(getApplicationContext(), requestCode, resultCode, data, uploadFile);
        if (photo != null) {
            // A photo goes out with an empty text and the resized file's path as image.
            chatSendRequest("", photo.toString());
        }
    }
}
