/*
 * Shows a clickable banner and a member list that switches between two queries. The isSearch flag
 * picks the query. The all label clears it and the area label sets it, and each then calls
 * dataSetting. dataSetting recolours both labels, sends LoungeListRequest with the flag, and on
 * answer replaces arrayList and lets listSetting load the banner image and set a new
 * LoungeAdapter. onCreateView must run init before dataSetting, because dataSetting uses the
 * labels that init finds.
 */
package com.calrodex.yubuscandal.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.LoungeAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lounge tab: the banner and the members, all of them or only those of my region.
 */
public class LoungeFragment extends Fragment {

    private ImageView imgBanner;
    private TextView txtAll, txtArea;
    private RecyclerView loungeRecyclerview;
    private ArrayList<Dictionary> arrayList = new ArrayList<>();
    /**
     * Passed to LoungeListRequest as is. It starts false, so the first load is the all list, and
     * the area label sets it to true.
     */
    private boolean isSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lounge, container, false);
        init(view);
        dataSetting();
        return view;
    }

    public void init(View view){
        imgBanner = view.findViewById(R.id.img_lounge_banner);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Global.BANNER_URL is read at click time, so a value set after init is still
                // used.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.BANNER_URL)));
            }
        });
        txtAll = view.findViewById(R.id.txt_lounge_all);
        txtAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = false;
                dataSetting();
            }
        });
        txtArea = view.findViewById(R.id.txt_lounge_area);
        txtArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSearch = true;
                dataSetting();
            }
        });
        loungeRecyclerview = view.findViewById(R.id.list);
    }

    public void dataSetting(){
        // Exactly one label gets main_menu_text_sel: txtAll when isSearch is false, txtArea when
        // it is true.
        txtAll.setTextColor(getResources().getColor(isSearch ? R.color.main_menu_text : R.color.main_menu_text_sel));
        txtArea.setTextColor(getResources().getColor(isSearch ? R.color.main_menu_text_sel : R.color.main_menu_text));
        // The labels change colour at once, but the list changes only when the answer arrives.
        DataController.LoungeListRequest(getActivity().getApplicationContext(), isSearch, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Cleared on answer, so switching filters replaces the rows instead of
                    // appending to them.
                    arrayList.clear();
                    arrayList.addAll(Dictionary.listOf(object, "idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "state"));
                    listSetting();
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
            }
        });
    }

    public void listSetting(){
        if(getActivity() == null){
            return;
        }
        // The app settings that hold the banner are asked for at the same time as this list.
        if(!Global.BANNER_IMG.isEmpty()){
            // With an empty BANNER_IMG the banner keeps what the layout gives it, and the check
            // runs again on every reload.
            Glide.with(this).load(Global.SERVER + "/photo/" + Global.BANNER_IMG).into(imgBanner);
        }
        // No click handler is passed for these rows.
        loungeRecyclerview.setAdapter(new LoungeAdapter(getActivity(), arrayList));
    }
}
