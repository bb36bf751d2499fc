/*
 * Shows notices as a numbered list, one row_notice row per Dictionary, with a 1-based number, its
 * "title" and its "regdate". Tapping a row opens NoticeDetailActivity and passes that notice's
 * title and contents as intent extras.
 */
package com.calrodex.yubuscandal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.NoticeDetailActivity;
import com.calrodex.yubuscandal.common.Dictionary;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private ArrayList<Dictionary> mDic = new ArrayList<>();
    private Context mContext;

    public NoticeAdapter(Context context, ArrayList<Dictionary> dic) {
        mContext = context;
        mDic = dic;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the row it was first
        // bound to.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.llRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDic is read at click time with the captured position. FLAG_ACTIVITY_NEW_TASK
                // lets this start from a non-Activity Context.
                mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class)
                        .putExtra("title", mDic.get(position).getString("title"))
                        .putExtra("contents", mDic.get(position).getString("contents"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // The number shows display order, not an id: position 0 shows "1" and position 4 shows
        // "5". Prepending "" turns the int into text, so setText does not treat it as a resource
        // id.
        holder.txtNo.setText("" + (position + 1));
        holder.txtTitle.setText(mDic.get(position).getString("title"));
        holder.txtDate.setText(mDic.get(position).getString("regdate"));
    }

    @Override
    public int getItemCount() {
        return mDic.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llRow;
        private TextView txtNo, txtTitle, txtDate;

        public ViewHolder(View itemView) {
            super(itemView);

            llRow = itemView.findViewById(R.id.ll_row);
            txtNo = itemView.findViewById(R.id.txt_notice_no);
            txtTitle = itemView.findViewById(R.id.txt_notice_title);
            txtDate = itemView.findViewById(R.id.txt_notice_date);
        }
    }
}
