/*
 * Displays purchasable items as rows of image, title and description. When a row's button is
 * tapped, it reports that row's position to the ClickListener the caller supplied. The adapter
 * keeps no selection state and only forwards the position it bound.
 */
package com.calrodex.yubuscandal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ViewHolder> {

    private ClickListener clickListener;
    private ArrayList<Dictionary> mDic = new ArrayList<Dictionary>();
    private Context mContext;

    /**
     * Called with the bound position when that row's button is tapped.
     */
    public interface ClickListener {
        public void onItemClick(int position);
    }

    public ChargeAdapter(Context context, ArrayList<Dictionary> dic, ClickListener listener ) {
        mContext = context;
        mDic = dic;
        clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_charge, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The image URL is Global.SERVER + "/photo/" + the item's image name, with corners
            // rounded to radius 30.
            Glide.with( mContext ).load( Global.SERVER + "/photo/" + mDic.get(position).getString("image") ).bitmapTransform(
                    new RoundedCornersTransformation(mContext, 30,0)).into(holder.imgCharge);

        holder.btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time rather than reading it again from the
                // holder.
                clickListener.onItemClick(position);
            }
        });

        holder.txtTitle.setText( mDic.get(position).getString("title") );
        holder.txtContents.setText( mDic.get(position).getString("contents") );
    }

    @Override
    public int getItemCount() {
        return mDic.size();
    }

    /**
     * Using the position as the view type gives each row its own type, so holders are never shared
     * between positions.
     */
    @Override public int getItemViewType(int position) {

        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgCharge, btnCharge;
        private TextView txtTitle, txtContents;

        public ViewHolder(View itemView) {
            super(itemView);
            imgCharge  = itemView.findViewById(R.id.img_charge);
            btnCharge = itemView.findViewById(R.id.btn_charge);
            txtTitle = itemView.findViewById(R.id.txt_charge_title);
            txtContents = itemView.findViewById(R.id.txt_charge_contents);
        }
    }
}
