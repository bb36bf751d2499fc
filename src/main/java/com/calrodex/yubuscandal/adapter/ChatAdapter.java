/*
 * Binds chat entries into rows showing a picture, nickname, contents, date and a count badge. Taps
 * go to a ClickListener with two actions, one for the row and one for the delete icon. Pictures
 * follow the same rule as the lounge list: a gender default, replaced by the server photo when
 * state is "1" and a profile name exists.
 */
package com.calrodex.yubuscandal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private ClickListener clickListener;
    private ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
    private Context mContext;

    /**
     * onItemClick fires for a tap on the row and onDelClick for the delete icon, and both receive
     * the position bound to that row.
     */
    public interface ClickListener {
        public void onItemClick(int position);
        public void onDelClick(int position);
    }

    public ChatAdapter(Context context, ArrayList<Dictionary> dic, ClickListener listener) {
        mContext = context;
        mDic = dic;
        clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The gender default goes in first, so rows without an eligible photo still show a
        // picture.
        if( mDic.get(position).getString("gender").contains("남자") ) holder.imgProfile.setImageResource(R.drawable.lobby_defaultm);
        else  holder.imgProfile.setImageResource(R.drawable.lobby_defaultf);

        if( mDic.get(position).getString("state").equals("1") && !mDic.get(position).getString("profile").isEmpty() ) {
            // The photo comes from Global.SERVER + "/photo/" with corner radius 40, like the
            // lounge rows.
            Glide.with( mContext ).load( Global.SERVER + "/photo/" + mDic.get(position).getString("profile") ).bitmapTransform(
                    new RoundedCornersTransformation(mContext, 40,0)).into(holder.imgProfile);
        }

        // The badge appears only for a positive count. With 0 it is GONE and takes no space in the
        // row, and with 3 it shows "3".
        if( mDic.get(position).getInt("cnt") > 0 ) {
            holder.txtCnt.setVisibility(View.VISIBLE);
            holder.txtCnt.setText( mDic.get(position).getString("cnt") );
        }else holder.txtCnt.setVisibility(View.GONE);

        holder.txtNick.setText( mDic.get(position).getString("nick") );
        holder.txtCnt.setText( mDic.get(position).getString("cnt") );
        holder.txtContents.setText(  mDic.get(position).getString("contents") );
        holder.txtDate.setText( mDic.get(position).getString("regdate") );


        // The delete icon has its own listener, so a tap on it reports onDelClick instead of
        // onItemClick.
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onDelClick(position);
            }
        });

        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                clickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDic.size();
    }

    /**
     * Position as the view type gives each row its own type, so a holder is reused only for the
     * same position.
     */
    @Override public int getItemViewType(int position) {

        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRow;
        private ImageView imgProfile, btnDel;
        private TextView txtNick, txtCnt, txtContents, txtDate;

        public ViewHolder(View itemView) {
            super(itemView);
            llRow = itemView.findViewById(R.id.ll_chat_row);
            imgProfile = itemView.findViewById(R.id.img_chat_profile);
            btnDel = itemView.findViewById(R.id.btn_chat_del);

            txtNick = itemView.findViewById(R.id.txt_chat_nick);
            txtCnt = itemView.findViewById(R.id.txt_chat_cnt);
            txtContents = itemView.findViewById(R.id.txt_chat_contents);
            txtDate = itemView.findViewById(R.id.txt_chat_date);

        }
    }

}
