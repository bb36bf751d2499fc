/*
 * Report dialog. The send button passes idx and the typed reason to DataController.SingoRequest.
 * The reply's msg is always shown, and the dialog stays open unless the server accepts the report.
 */
package com.calrodex.yubuscandal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the member idx with a reason; the server's msg is shown, and a report it accepts
 * closes the dialog.
 */
public class DialogSingo extends Dialog {

    /**
     * The activity supplies the application context used for the request and the toasts.
     */
    private Activity mActivity;
    private String idx;
    private EditText edSingo;

    public DialogSingo(Activity activity, String idx) {
        super(activity);
        mActivity = activity;
        this.idx = idx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_singo);

        edSingo = findViewById(R.id.ed_singo);
        findViewById(R.id.txt_singo_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singoRequest();
            }
        });
    }

    public void singoRequest(){
        // The reason is sent exactly as typed, even when empty, and the server decides whether to
        // accept it.
        DataController.SingoRequest(mActivity.getApplicationContext(), idx, edSingo.getText().toString(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    // msg is shown before success is checked, so a rejection also shows the
                    // server's reason.
                    Toast.makeText(mActivity.getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Any code other than 0 keeps the dialog open so the reason can be edited and
                    // sent again.
                    if(object.getInt("success") == 0){
                        dismiss();
                    }
                } catch (JSONException e) {
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {
                // A network error also keeps the dialog open for another try.
                Toast.makeText(mActivity.getApplicationContext(), "서버가 원활하지 않습니다.\n다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
