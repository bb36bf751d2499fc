/*
 * Gates the app behind a one-time phone check. On first launch it shows a form and asks the server
 * to text a code to the entered mobile number. It then compares the code the user types with the
 * value the server returned. Once they match, the check button saves "smsauth" as "true", which
 * onCreate reads, so later launches skip the form. The send step must succeed before the check can
 * pass, because nAuth holds the expected code only after a successful response.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsAuthActivity extends AppCompatActivity {

    private EditText edName, edBirth, edPhone, edAuth;
    private ImageView btnCancel, btnSms, btnAuth;
    /**
     * Expected code from the last successful send. It starts empty, and the check button rejects
     * empty input first, so nothing can match until a code has arrived.
     */
    private String nAuth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "true" means an earlier run already matched a code, so the layout is never
        // inflated and control passes straight on.
        if( "true".equals(Util.loadSharedPreferences(getApplicationContext(),"smsauth")) ) {
            startActivity( new Intent(getApplicationContext(), IntroActivity.class) );
            finish();
        }else {
            setContentView(R.layout.activity_sms);
            init();
        }
    }

    public void init(){
        edName = findViewById(R.id.ed_sms_name);
        edBirth = findViewById(R.id.ed_sms_birth);
        edPhone = findViewById(R.id.ed_sms_phone);
        edAuth = findViewById(R.id.ed_sms_auth);

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSms = findViewById(R.id.btn_sms_send);
        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, empty field first and then the regex, and only input that
                // passes both reaches the server.
                if( edPhone.getText().length() == 0 ) Toast.makeText( getApplicationContext(),"휴대폰번호를 입력하세요.",Toast.LENGTH_SHORT).show();
                else if( !isValidCellPhoneNumber(edPhone.getText().toString())) Toast.makeText( getApplicationContext(),"올바르지 못한 휴대폰번호 입니다.",Toast.LENGTH_SHORT).show();
                else {
                    SmsAuthRequest();
                }
            }
        });

        btnAuth = findViewById(R.id.btn_sms_check);
        btnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( edAuth.getText().length() == 0 ) Toast.makeText( getApplicationContext(),"인증번호를 입력해주세요.",Toast.LENGTH_SHORT).show();
                else if( nAuth.equals(edAuth.getText().toString()) ) { //인증성공
                    // Name and birth are stored as typed, next to the flag that onCreate checks on
                    // every later launch.
                    Util.saveSharedPreferencesString(getApplicationContext(), "name", edName.getText().toString());
                    Util.saveSharedPreferencesString(getApplicationContext(), "birth", edBirth.getText().toString());
                    Util.saveSharedPreferencesString(getApplicationContext(), "smsauth", "true");
                    startActivity( new Intent(getApplicationContext(), IntroActivity.class) );
                    finish();

                }else { //인증실패
                    Toast.makeText( getApplicationContext(),"인증번호가 일치하지 않습니다.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A "success" of 0 means the code was sent, and "msg" then carries the code the check button
     * compares against. Any other value shows "msg" to the user instead.
     */
    public void SmsAuthRequest() {

        try {
            DataController.SmsAuthRequest(getApplicationContext(), edPhone.getText().toString(), new SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getInt("success") == 0) {
                            nAuth = response.getString("msg");
                            Util.saveSharedPreferencesString(getApplicationContext(),"phonenum",edPhone.getText().toString());
                            Toast.makeText( getApplicationContext(),"인증번호를 발송했습니다.",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText( getApplicationContext(),response.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException E) {

                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(String response) {
                    Toast.makeText( getApplicationContext(),"서버가 원활하지 않습니다.\n다시 시도해주세요.",Toast.LENGTH_SHORT).show();
                    // A failed request closes the form rather than leaving it open for another
                    // try.
                    finish();
                }
            });
        } catch ( NullPointerException e ) {

        }
    }

    /**
     * Needs a prefix from 010 to 019, optional dashes, spaces or a closing parenthesis, three or
     * four digits, optional dashes or spaces, then four digits. For example, "010-1234-5678" and
     * "01112345678" match, but "02-123-4567" fails on the prefix and "010-12-5678" fails on a
     * two-digit middle group.
     */
    public static boolean isValidCellPhoneNumber(String cellphoneNumber)
    {
        boolean returnValue = false;
        String regex = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(cellphoneNumber);
        if(m.matches())
        {
            returnValue = true;
        }
        return returnValue;
    }

}
