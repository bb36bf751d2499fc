/*
 * Lists chats and keeps the list current. Each onResume requests it again, clears arrayList,
 * refills it from the answer and sets a fresh ChatAdapter. A row click starts ChatActivity with
 * the partner's idx and nick. A delete click sends that idx to ChatDelRequest, whose answer is
 * shown as a toast and followed by a full reload through dataSetting. onCreateView only finds the
 * list, so the first load comes from the first onResume.
 */
package com.calrodex.yubuscandal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.ChatActivity;
import com.calrodex.yubuscandal.adapter.ChatAdapter;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message tab: my chats with their unread counts. A row opens the chat; delete removes it.
 */
public class ChatFragment extends Fragment {

    private RecyclerView chatRecyclerview;
    /**
     * One list is reused across reloads; clearing it before addAll keeps a reload from doubling
     * the rows.
     */
    private ArrayList<Dictionary> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        chatRecyclerview = view.findViewById(R.id.list);
        return view;
    }

    // The list reloads each time the tab shows again, so that the unread counts are current.
    @Override
    public void onResume() {
        super.onResume();
        dataSetting();
    }

    public void dataSetting(){
        DataController.ChatListRequest(getActivity().getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // Cleared only once an answer arrives, so an error response leaves the
                    // previous rows in place.
                    arrayList.clear();
                    arrayList.addAll(Dictionary.listOf(object, "idx", "nick", "gender", "profile", "state", "cnt", "contents", "regdate"));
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
        // A new adapter is set on each load, with the same click handling.
        chatRecyclerview.setAdapter(new ChatAdapter(getActivity(), arrayList, new ChatAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chat is opened with the row's idx and nick, passed as string extras under
                // the same keys.
                startActivity(new Intent(getActivity(), ChatActivity.class)
                        .putExtra("idx", arrayList.get(position).getString("idx"))
                        .putExtra("nick", arrayList.get(position).getString("nick")));
            }

            @Override
            public void onDelClick(int position) {
                // Only the idx goes to the server; the row stays in the list until the reload that
                // follows the answer.
                chatDelRequest(arrayList.get(position).getString("idx"));
            }
        }));
    }

    /**
     * uidx is the chat row's idx. The server's msg field is toasted and the list is fetched again
     * for every success answer, whatever that message says.
     */
    public void chatDelRequest(String uidx){
        DataController.ChatDelRequest(getActivity().getApplicationContext(), uidx, new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    Toast.makeText(getActivity().getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    dataSetting();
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
