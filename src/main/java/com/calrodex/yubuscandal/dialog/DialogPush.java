/*
 * Push-consent popup. Both buttons go through answer, which writes the preference through Util and
 * closes the dialog. Closing it any other way saves nothing, so "push" keeps its earlier value or
 * stays unset.
 */
package com.calrodex.yubuscandal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Util;

/**
 * Asks whether the user wants push messages and saves the answer as "push" ("true" or "false").
 */
public class DialogPush extends Dialog {

    public DialogPush(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_push);

        findViewById(R.id.txt_push_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("true");
            }
        });
        findViewById(R.id.txt_push_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("false");
            }
        });
    }

    private void answer(String push) {
        // Saved in the same preference file that Util.loadSharedPreferences reads; apply writes it
        // in the background.
        Util.saveSharedPreferencesString(getContext(), "push", push);
        dismiss();
    }
}
