/*
 * Builds the settings screen. Five labels each start an intent prepared up front; three of them
 * start TermsActivity with a type extra of terms1, terms2 or playing. The leave label calls
 * delMemberRequest, whose answer message is toasted. When that answer's success field is 0, the
 * saved member fields are set to null and the hosting activity finishes.
 */
package com.calrodex.yubuscandal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.EditActivity;
import com.calrodex.yubuscandal.activity.NoticeActivity;
import com.calrodex.yubuscandal.activity.TermsActivity;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * More tab: notices, edit profile, the terms pages and leaving the service.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Each intent is built once here, with getActivity() as its context, and reused for every
        // click.
        open(view, R.id.txt_setting_notice, new Intent(getActivity(), NoticeActivity.class));
        open(view, R.id.txt_setting_edit, new Intent(getActivity(), EditActivity.class));
        open(view, R.id.txt_setting_terms1, new Intent(getActivity(), TermsActivity.class).putExtra("type", "terms1"));
        open(view, R.id.txt_setting_terms2, new Intent(getActivity(), TermsActivity.class).putExtra("type", "terms2"));
        open(view, R.id.txt_setting_playing, new Intent(getActivity(), TermsActivity.class).putExtra("type", "playing"));
        view.findViewById(R.id.txt_setting_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delMemberRequest();
            }
        });
        return view;
    }

    /**
     * intent is final so that the listener can capture it; each click starts that same Intent
     * object.
     */
    private void open(View view, int id, final Intent intent){
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    public void delMemberRequest(){
        DataController.DelMemberRequest(getActivity().getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    Toast.makeText(getActivity().getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only success 0 clears the saved fields. Any other value just shows the
                    // message and leaves the saved fields as they are.
                    if(object.getInt("success") == 0){
                        // The member's saved fields go, and the app closes.
                        for (String key : new String[]{"idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "bg"}) {
                            // The nine keys are the ones AppTest.signIn saves, and each is saved
                            // with null; email and push are not in the list, so they stay.
                            Util.saveSharedPreferencesString(getActivity().getApplicationContext(), key, null);
                        }
                        // Finishes the activity that hosts this tab.
                        getActivity().finish();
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
