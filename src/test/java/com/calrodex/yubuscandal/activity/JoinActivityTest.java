/*
 * Drives JoinActivity's sign-up form under Robolectric against the test server. open stores a
 * fresh e-mail, builds the activity, waits for the second address spinner to fill, then types the
 * nickname and an age of 33. One test checks the nickname, submits, and expects MainActivity to
 * start while the chosen profile is stored. The other registers a member with the same nickname
 * first, then expects both the check and the submit to be refused while the activity stays open.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JoinActivityTest extends AppTest {

    private JoinActivity open(String nick) {
        // System.nanoTime() makes the e-mail differ on each call, so each open signs up under an
        // address no earlier test used.
        save("email", "join" + System.nanoTime() + "@example.com");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        Spinner addr2 = join.findViewById(R.id.sp_join_addr2);
        // The later check that 강남구 is saved as addr2 relies on this spinner holding entries before
        // the form is submitted.
        waitFor(() -> addr2.getAdapter() != null && addr2.getAdapter().getCount() > 0);
        ((EditText) join.findViewById(R.id.txt_join_name)).setText(nick);
        ((EditText) join.findViewById(R.id.txt_join_age)).setText("33");
        return join;
    }

    @Test
    public void registersThenOpensMainWithJoin() {
        JoinActivity join = open("가입자");
        join.findViewById(R.id.txt_join_nick_check).performClick();
        assertEquals("사용 가능한 닉네임입니다.", waitForToast());
        ((Spinner) join.findViewById(R.id.sp_join_gender)).setSelection(1);
        ((Spinner) join.findViewById(R.id.sp_join_subject)).setSelection(2);

        join.findViewById(R.id.img_join).performClick();
        assertEquals("가입되었습니다.", waitForToast());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The join flag travels as the string "true", not as a boolean extra.
        assertEquals("true", main.getStringExtra("join"));
        assertTrue(join.isFinishing());
        assertEquals("가입자", saved("nick"));
        // Gender position 1 and subject position 2, set above, are expected to be stored as 여자 and
        // 만남.
        assertEquals("여자", saved("gender"));
        assertEquals("만남", saved("subject"));
        // addr1 and addr2 were never changed, so these are the spinners' default selections.
        assertEquals("서울", saved("addr1"));
        assertEquals("강남구", saved("addr2"));
        assertEquals("false", saved("push"));
    }

    @Test
    public void takenNickIsRefusedWithTheServersMessage() {
        // Registers the nickname first, so the check below must fail.
        member("중복닉", "남자", "서울", "종로구");
        JoinActivity join = open("중복닉");
        join.findViewById(R.id.txt_join_nick_check).performClick();
        assertEquals("이미 사용중인 닉네임입니다.", waitForToast());
        // Submitting after a failed check must repeat the refusal and keep the form open.
        join.findViewById(R.id.img_join).performClick();
        assertEquals("이미 사용중인 닉네임입니다.", waitForToast());
        assertFalse(join.isFinishing());
    }
}
