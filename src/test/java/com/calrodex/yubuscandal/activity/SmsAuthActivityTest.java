/*
 * Walks SmsAuthActivity from an empty and a malformed phone number to a sent code, then a wrong
 * code, then the right one read back from the server log. The right code starts IntroActivity and
 * finishes the activity. A second launch goes straight to IntroActivity, so the verified phone is
 * remembered.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmsAuthActivityTest extends AppTest {

    @Test
    public void phoneIsCheckedByCodeAndRemembered() throws Exception {
        SmsAuthActivity activity = Robolectric.buildActivity(SmsAuthActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.ed_sms_phone);
        EditText code = activity.findViewById(R.id.ed_sms_auth);

        activity.findViewById(R.id.btn_sms_send).performClick();
        assertEquals("휴대폰번호를 입력하세요.", waitForToast());
        // A number starting 02 is refused, while the 010 number below is accepted.
        phone.setText("02-123-4567");
        activity.findViewById(R.id.btn_sms_send).performClick();
        assertEquals("올바르지 못한 휴대폰번호 입니다.", waitForToast());

        phone.setText("010-1234-5678");
        activity.findViewById(R.id.btn_sms_send).performClick();
        assertEquals("인증번호를 발송했습니다.", waitForToast());
        List<String> log = serverLog();
        // The last log line is the SMS just sent.
        String sms = log.get(log.size() - 1);
        assertTrue(sms, sms.startsWith("SMS to 010-1234-5678: [Yubuscandal] 인증번호 "));

        code.setText("x");
        activity.findViewById(R.id.btn_sms_check).performClick();
        assertEquals("인증번호가 일치하지 않습니다.", waitForToast());
        assertNull(nextStarted());

        // The code is the text after the last space, so "... 인증번호 123456" gives 123456.
        code.setText(sms.substring(sms.lastIndexOf(' ') + 1));
        activity.findViewById(R.id.btn_sms_check).performClick();
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Already verified, so this launch forwards at once and finishes.
        SmsAuthActivity again = Robolectric.buildActivity(SmsAuthActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
