/*
 * List of ranked members. onCreateView inflates the shared list layout, keeps its RecyclerView and
 * starts dataSetting, whose response turns the server's "list" into rows of nine member fields and
 * sets a BestAdapter on them. Errors are ignored and leave the list empty.
 */
package com.calrodex.yubuscandal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.BestAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Best tab: the members the server ranks first.
 */
public class BestFragment extends Fragment {

    private RecyclerView bestRecyclerview;
    private ArrayList<Dictionary> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        bestRecyclerview = view.findViewById(R.id.list);
        dataSetting();
        return view;
    }

    public void dataSetting(){
        // getActivity must be non-null here; it is called from onCreateView, while the fragment is
        // attached.
        DataController.BestListRequest(getActivity().getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Each row must carry all nine keys, or JSONException is swallowed and no
                    // adapter is set.
                    arrayList.addAll(Dictionary.listOf(object, "idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "state"));
                    // The reply can arrive after the fragment has been detached, when getActivity
                    // returns null, so the adapter is only set while it is still attached.
                    if(getActivity() != null){
                        bestRecyclerview.setAdapter(new BestAdapter(getActivity(), arrayList));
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
