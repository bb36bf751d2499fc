/*
 * Shows a header image loaded with Glide from the server's photo path and, below it, a list of
 * offers requested once when the view is created. onCreateView finds the views and starts
 * dataSetting. Its answer is appended to arrayList, and then listSetting sets a ChargeAdapter over
 * that same list. A row click reported by the adapter opens that row's url with an ACTION_VIEW
 * intent, so the app that handles the URI takes over.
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

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.ChargeAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free-charge tab: the charge image and the offers; a row's button opens its offer.
 */
public class ChargeFragment extends Fragment {

    private ImageView imgCharge;
    private RecyclerView chargeRecyclerview;
    /**
     * Filled by dataSetting and read by the adapter and the click handler; the positions the
     * adapter reports index into this list.
     */
    private ArrayList<Dictionary> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, container, false);
        imgCharge = view.findViewById(R.id.img_charge_top);
        // The image URL is built as SERVER + "/photo/" + CHARGE_IMG, and it loads apart from the
        // list request.
        Glide.with(this).load(Global.SERVER + "/photo/" + Global.CHARGE_IMG).into(imgCharge);
        chargeRecyclerview = view.findViewById(R.id.list);
        dataSetting();
        return view;
    }

    public void dataSetting(){
        DataController.ChargeListRequest(getActivity().getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Rows are appended to what the list already holds, not swapped in.
                    arrayList.addAll(Dictionary.listOf(object, "image", "title", "contents", "url"));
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
        // The answer can arrive after the fragment has left its activity. getActivity() is then
        // null, and building the adapter or starting an activity with it would fail, so nothing is
        // shown.
        if(getActivity() == null){
            return;
        }
        chargeRecyclerview.setAdapter(new ChargeAdapter(getActivity(), arrayList, new ChargeAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the url key of the clicked row from arrayList at the position the adapter
                // gives.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList.get(position).getString("url"))));
            }
        }));
    }
}
