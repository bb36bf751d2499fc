/*
 * Renders a chat conversation as a list, one row per message Dictionary, and picks the right-hand
 * or left-hand half of row_chat_detail by comparing the message's "idx" with the "idx" saved in
 * shared preferences. In either half, a message whose "image" string is empty is shown as text
 * from "contents". Otherwise the picture is loaded with Glide from Global.SERVER plus "/photo/"
 * plus the image name, and tapping it opens PhotoActivity with that same URL. Rows from the other
 * party also show a profile picture: a default drawable picked by gender, covered by the
 * circle-cropped uploaded photo only when "state" is "1".
 */
package com.calrodex.yubuscandal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.PhotoActivity;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.common.Util;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {
    /**
     * This initial empty list is replaced in the constructor by the caller's list itself, not a
     * copy, so later changes to that list appear here once the adapter is notified.
     */
    private ArrayList<Dictionary> mDic = new ArrayList<>();
    private Context mContext;

    public ChatDetailAdapter(Context context, ArrayList<Dictionary> dic) {
        mContext = context;
        mDic = dic;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so RecyclerView may reuse any holder at any position.
        // That is why each branch below sets the visibility of both halves and of both the image
        // and text views instead of relying on layout defaults.
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat_detail, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A row counts as the current user's only when the message "idx" string equals the value
        // saved under "idx" in shared preferences.
        if (mDic.get(position).getString("idx").equals(Util.loadSharedPreferences(mContext, "idx"))) {
            //자신의 대화
            holder.llMy.setVisibility(View.VISIBLE);
            holder.llUser.setVisibility(View.GONE);

            // An empty "image" means a text message; a non-empty one is a file name on the server,
            // and the text view is hidden.
            if (mDic.get(position).getString("image").isEmpty()) {
                holder.imgMy.setVisibility(View.GONE);
                holder.txtMyContents.setVisibility(View.VISIBLE);

                holder.txtMyContents.setText(mDic.get(position).getString("contents"));
            } else {
                holder.imgMy.setVisibility(View.VISIBLE);
                holder.txtMyContents.setVisibility(View.GONE);

                Glide.with(mContext).load(Global.SERVER + "/photo/" + mDic.get(position).getString("image"))
                        .into(holder.imgMy);

                holder.imgMy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not
                        // an Activity; the URL is rebuilt from the captured position at click
                        // time.
                        mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                                .putExtra("url", Global.SERVER + "/photo/" + mDic.get(position).getString("image"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            }

            holder.txtMyDate.setText(mDic.get(position).getString("regdate"));
        } else {
            //상대방의 대화
            holder.llMy.setVisibility(View.GONE);
            holder.llUser.setVisibility(View.VISIBLE);

            // Any gender value containing "남자" gets the male default, and every other value,
            // including an empty one, gets the female default. The default goes in as the
            // background, so the photo Glide draws over it replaces only the foreground.
            if (mDic.get(position).getString("gender").contains("남자")) {
                //기본 프로필사진
                holder.imgUserProfile.setBackground(mContext.getResources().getDrawable(R.drawable.lobby_defaultm));
            } else {
                //기본 프로필사진
                holder.imgUserProfile.setBackground(mContext.getResources().getDrawable(R.drawable.lobby_defaultf));
            }

            //공개설정 한사진
            if (mDic.get(position).getString("state").equals("1")) {
                Glide.with(mContext).load(Global.SERVER + "/photo/" + mDic.get(position).getString("profile"))
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(holder.imgUserProfile);
            } else {
                // Clearing cancels any load started for an earlier row on this reused holder and
                // removes its picture, leaving only the default background visible.
                Glide.clear(holder.imgUserProfile);
            }

            // Same text-versus-image rule as for the user's own messages, applied to the left-hand
            // views.
            if (mDic.get(position).getString("image").isEmpty()) {
                holder.imgUser.setVisibility(View.GONE);
                holder.txtUserContents.setVisibility(View.VISIBLE);

                holder.txtUserContents.setText(mDic.get(position).getString("contents"));
            } else {
                holder.imgUser.setVisibility(View.VISIBLE);
                holder.txtUserContents.setVisibility(View.GONE);

                Glide.with(mContext).load(Global.SERVER + "/photo/" + mDic.get(position).getString("image"))
                        .into(holder.imgUser);

                holder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                                .putExtra("url", Global.SERVER + "/photo/" + mDic.get(position).getString("image"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            }

            holder.txtUserDate.setText(mDic.get(position).getString("regdate"));
        }
    }

    @Override
    public int getItemCount() {
        return mDic.size();
    }

    /**
     * Holds the views of both halves of one row; each bind shows one half and hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llMy, llUser;
        private TextView txtMyContents, txtMyDate, txtUserContents, txtUserDate;
        private ImageView imgMy, imgUserProfile, imgUser;

        public ViewHolder(View itemView) {
            super(itemView);

            llMy = itemView.findViewById(R.id.ll_chat_my);
            llUser = itemView.findViewById(R.id.ll_chat_user);
            txtMyContents = itemView.findViewById(R.id.txt_chat_my_contents);
            txtMyDate = itemView.findViewById(R.id.txt_chat_my_date);
            txtUserContents = itemView.findViewById(R.id.txt_chat_user_contents);
            txtUserDate = itemView.findViewById(R.id.txt_chat_user_date);
            imgMy = itemView.findViewById(R.id.img_chat_my_image);
            imgUserProfile = itemView.findViewById(R.id.img_chat_user_profile);
            imgUser = itemView.findViewById(R.id.img_chat_user_image);
        }
    }
}
