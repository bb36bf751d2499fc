/*
 * Notice popup. image is a file name appended to Global.SERVER + "/photo/" and loaded with Glide,
 * and a tap passes url to an ACTION_VIEW intent and closes the dialog.
 */
package com.calrodex.yubuscandal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Global;

/**
 * Shows an image from the server's photo folder; a tap on it opens url.
 */
public class DialogNotice extends Dialog {

    /**
     * The activity is kept because both Glide and startActivity are called on it.
     */
    private Activity mActivity;
    private String image, url;

    public DialogNotice(Activity activity, String image, String url) {
        super(activity);
        mActivity = activity;
        this.image = image;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);

        ImageView imgNotice = findViewById(R.id.img_notice);
        Glide.with(mActivity).load(Global.SERVER + "/photo/" + image).into(imgNotice);
        imgNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url is parsed as given, and whichever app handles ACTION_VIEW for it opens it.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                dismiss();
            }
        });
    }
}
