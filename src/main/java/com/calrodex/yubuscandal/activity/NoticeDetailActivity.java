/*
 * Displays one notice's title and contents, passed in as the "title" and "contents" intent extras
 * and written into text views by init, with a back button that finishes the activity.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.yubuscandal.R;

public class NoticeDetailActivity extends AppCompatActivity {

    private Intent getIntent;
    private String title,contents;
    private LinearLayout llTopBack;
    private TextView txtTopTitle,txtTitle,txtContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        getIntent = getIntent();
        title = getIntent.getStringExtra("title");
        // The extras are read before init because init writes them straight into the views; a
        // missing extra gives null, which TextView shows as empty text.
        contents = getIntent.getStringExtra("contents");

        init();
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
        // The header always reads the fixed notice title, whatever notice is shown.
        txtTopTitle.setText("공지사항");
        txtTitle = findViewById(R.id.txt_notice_detail_title);
        txtTitle.setText(title);
        txtContents = findViewById(R.id.txt_notice_detail_contents);
        txtContents.setText(contents);
    }
}
