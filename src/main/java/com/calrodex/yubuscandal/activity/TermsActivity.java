/*
 * Shows one legal or help text. The caller passes a "type" extra, which picks the header title and
 * is sent to the server, and the "contents" field of the reply fills the body.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsActivity extends AppCompatActivity {
    private Intent getIntent;
    private LinearLayout llTopBack;
    private TextView txtTopTitle, txtContents;
    private String type ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        getIntent = getIntent();
        type = getIntent.getStringExtra("type");
        // init must run first, because the response callback in dataSetting writes into
        // txtContents, which init looks up.
        init();
        dataSetting();
    }

    public void init() {
        llTopBack = findViewById(R.id.ll_sub_top_back);
        llTopBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        txtTopTitle = findViewById(R.id.txt_sub_top_title);
        txtContents = findViewById(R.id.txt_terms);
        // Only "terms1", "terms2" and "playing" set a title, so any other type leaves the header
        // as the layout defines it.
        if( type.equals("terms1")) txtTopTitle.setText("이용약관");
        else if( type.equals("terms2")) txtTopTitle.setText("개인정보취급방침");
        else if( type.equals("playing")) txtTopTitle.setText("이용안내");
    }

    /**
     * Fetches the text for the current type. A reply without "contents", or a failed request,
     * leaves the body as it was.
     */
    public void dataSetting() {
        DataController.TermsRequest(getApplicationContext(), type, new SuccessListener<JSONObject>() {
            @Override public void onResponse(JSONObject response) {
                try {
                    txtContents.setText(response.getString("contents"));
                }catch (JSONException e) {

                }
            }
        }, new ErrorListener() {
            @Override public void onErrorResponse(String response) {}
        });
    }

}
