/*
 * Binds user profiles into lounge rows and opens ProfileActivity with the row's "idx" when a row
 * is tapped. Each row first gets a gender-based default picture, which is replaced by the server
 * photo only for state "1" with a non-empty profile name. Some rows also show a randomly picked
 * entry from the shared Global.adList, and tapping it opens that entry's URL.
 */
package com.calrodex.yubuscandal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.ProfileActivity;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;

import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BestAdapter extends RecyclerView.Adapter<BestAdapter.ViewHolder> {
    private ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
    private Context mContext;

    /**
     * The caller's list is kept by reference, so the caller's later changes to it show up here
     * after a notify call.
     */
    public BestAdapter(Context context, ArrayList<Dictionary> dic ) {
        mContext = context;
        mDic = dic;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lounge, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The default picture is set first, and for state "1" rows with a profile name the Glide
        // load below replaces it.
        if( mDic.get(position).getString("gender").contains("남자") ) holder.imgProfile.setImageResource(R.drawable.lobby_defaultm);
        else  holder.imgProfile.setImageResource(R.drawable.lobby_defaultf);

        if( mDic.get(position).getString("state").equals("1") && !mDic.get(position).getString("profile").isEmpty() ) {
            // The photo URL is Global.SERVER + "/photo/" + the profile file name, drawn with
            // corner radius 40 and no margin.
            Glide.with( mContext ).load( Global.SERVER + "/photo/" + mDic.get(position).getString("profile") ).bitmapTransform(
                    new RoundedCornersTransformation(mContext, 40,0)).into(holder.imgProfile);
        }
        holder.txtLine1.setText( mDic.get(position).getString("nick")+" "+mDic.get(position).getString("age"));
        holder.txtLine2.setText( mDic.get(position).getString("addr1")+" "+mDic.get(position).getString("addr2"));
        holder.txtLine3.setText( mDic.get(position).getString("gender"));
        holder.txtLine4.setText( mDic.get(position).getString("subject"));

        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,ProfileActivity.class).putExtra("idx",mDic.get(position).getString("idx")));
            }
        });

        // Positions 5, 10, 15 and so on get an ad, but position 0 never does, and only when ads
        // are loaded. With 7 ads, nextInt picks an index from 0 to 6.
        if( position != 0 && position % 5 == 0 && Global.adList.size() > 0) {
            Random r = new Random();
            final int random = r.nextInt( Global.adList.size() );
            Glide.with( mContext ).load( Global.SERVER + "/photo/"+Global.adList.get(random).getString("image")).into(holder.imgAd);
            // The click uses the same random index captured above, so the link it opens belongs to
            // the ad that is shown.
            holder.imgAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.adList.get(random).getString("url"))));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mDic.size();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override public int getItemViewType(int position) {

        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRow;
        private ImageView imgProfile, imgAd;
        private TextView txtLine1, txtLine2, txtLine3, txtLine4;

        public ViewHolder(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.ll_lounge_row);
            imgProfile = itemView.findViewById(R.id.img_lounge_profile);
            txtLine1 = itemView.findViewById(R.id.txt_lounge_line_1);
            txtLine2 = itemView.findViewById(R.id.txt_lounge_line_2);
            txtLine3 = itemView.findViewById(R.id.txt_lounge_line_3);
            txtLine4 = itemView.findViewById(R.id.txt_lounge_line_4);
            imgAd = itemView.findViewById(R.id.img_lounge_ad);
        }
    }

}
