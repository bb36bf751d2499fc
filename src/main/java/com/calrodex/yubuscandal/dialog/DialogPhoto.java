package com.calrodex.yubuscandal.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calrodex.yubuscandal.R;

/**
 * Lets the user pick where a photo comes from. getType() is "camera" or "album" after those
 * choices, and "reset" after the reset choice, which shows only when isReset is true.
 */
public class DialogPhoto extends Dialog {

    private boolean isReset;
    private String type = "";

    public DialogPhoto(Context context, boolean isReset) {
        super(context);
        this.isReset = isReset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_photo);

        choice(R.id.txt_photo_camera, "camera");
        choice(R.id.txt_photo_album, "album");
        choice(R.id.txt_photo_reset, "reset");
        findViewById(R.id.txt_photo_reset).setVisibility(isReset ? View.VISIBLE : View.GONE);
    }

    private void choice(int id, final String choice) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = choice;
                dismiss();
            }
        });
    }

    public String getType() {
        return type;
    }
}
