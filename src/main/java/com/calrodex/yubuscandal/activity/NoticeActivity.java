/*
 * Shows a list of notices fetched from the server. onCreate binds the header and the RecyclerView,
 * then dataSetting requests the list. On success, each entry's title, contents and regdate are
 * copied into arrayList, and listSetting attaches a NoticeAdapter over that list. The adapter is
 * created only after a successful parse, so the list stays empty until then and stays empty on
 * error.
 */
package com.calrodex.yubuscandal.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.NoticeAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity {

    private LinearLayout llTopBack;
    private TextView txtTopTitle;

    private RecyclerView noticeRecyclerview;
    private NoticeAdapter noticeAdapter;
    /**
     * Appended to by the response handler and never cleared, then handed to the adapter in
     * listSetting.
     */
    private ArrayList<Dictionary> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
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
        txtTopTitle.setText("공지사항");
        noticeRecyclerview = findViewById(R.id.list_notice);
        // setHasFixedSize(true) tells RecyclerView that its own size does not change with the
        // adapter's content, so it can skip re-measuring when items change.
        noticeRecyclerview.setHasFixedSize(true);
    }

    public void dataSetting(){
        DataController.NoticeListRequest(getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // If any entry lacks one of the three keys, the JSONException ends the loop
                    // before listSetting runs; no adapter is attached, and the entries already
                    // added stay in arrayList without being shown.
                    for (int i = 0; i< object.getJSONArray("list").length(); i++){
                        Dictionary dic = new Dictionary();
                        dic.addString("title",object.getJSONArray("list").getJSONObject(i).getString("title"));
                        dic.addString("contents",object.getJSONArray("list").getJSONObject(i).getString("contents"));
                        dic.addString("regdate",object.getJSONArray("list").getJSONObject(i).getString("regdate"));
                        arrayList.add(dic);
                    }
                    listSetting();
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                // Errors are only logged under the tag "test"; the screen stays empty.
                Log.e("test", "get msg -->" + msg);
            }
        });
    }

    /**
     * Builds a new adapter over arrayList with the application context and sets it on the
     * RecyclerView.
     */
    public void listSetting(){
        noticeAdapter = new NoticeAdapter(getApplicationContext(),arrayList);
        noticeRecyclerview.setAdapter(noticeAdapter);
    }
}
