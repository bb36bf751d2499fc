/*
 * Exercises ProfileActivity opened with a member's idx. open waits until the nickname text is
 * filled, since the profile arrives from the server. One test checks the header fields and a like
 * sent twice, where the second is refused. It also covers a report dialog that stays open without
 * a reason and closes once sent, chat starting ChatActivity with idx and nick and finishing, and a
 * refusal to chat with one's own profile. The other checks that tapping the photo starts
 * PhotoActivity only for a member registered with a picture.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.dialog.DialogSingo;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfileActivityTest extends AppTest {

    private ProfileActivity open(String idx) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app(), ProfileActivity.class).putExtra("idx", idx)).setup().get();
        TextView nick = profile.findViewById(R.id.txt_profile_nick);
        // The nickname is the signal that the profile data has arrived; the other fields are read
        // after it.
        waitFor(() -> nick.getText().length() > 0);
        return profile;
    }

    @Test
    public void likeChatAndReport() throws Exception {
        JSONObject other = member("프로필", "여자", "경기", "고양시");
        signIn(member("방문자", "남자", "경기", "고양시"));
        ProfileActivity profile = open(other.getString("idx"));
        assertEquals("프로필", ((TextView) profile.findViewById(R.id.txt_sub_top_title)).getText().toString());
        // Age is shown in square brackets; the member registered above is expected to be 30.
        assertEquals("[30]", ((TextView) profile.findViewById(R.id.txt_profile_age)).getText().toString());
        // Address and gender are joined as "addr1 addr2/gender".
        assertEquals("경기 고양시/여자", ((TextView) profile.findViewById(R.id.txt_profile_addr)).getText().toString());

        profile.findViewById(R.id.ll_profile_like).performClick();
        assertEquals("좋아요를 보냈습니다.", waitForToast());
        // A second like to the same member is refused with a different message.
        profile.findViewById(R.id.ll_profile_like).performClick();
        assertEquals("이미 좋아요를 보냈습니다.", waitForToast());

        profile.findViewById(R.id.ll_profile_singo).performClick();
        Dialog singo = ShadowDialog.getLatestDialog();
        assertTrue(singo instanceof DialogSingo);
        // With an empty reason, sending only shows a toast, and the dialog stays showing.
        singo.findViewById(R.id.txt_singo_send).performClick();
        assertEquals("신고 사유를 입력하세요.", waitForToast());
        assertTrue(singo.isShowing());
        ((EditText) singo.findViewById(R.id.ed_singo)).setText("욕설");
        singo.findViewById(R.id.txt_singo_send).performClick();
        assertEquals("신고가 접수되었습니다.", waitForToast());
        assertFalse(singo.isShowing());

        profile.findViewById(R.id.ll_profile_chat).performClick();
        // The profile finishes after the chat click, not within it, so the test waits before
        // taking the started Intent.
        waitFor(profile::isFinishing);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.getString("idx"), chat.getStringExtra("idx"));
        assertEquals("프로필", chat.getStringExtra("nick"));

        // saved("idx") is the signed-in member's own idx, so this opens their own profile.
        ProfileActivity mine = open(saved("idx"));
        mine.findViewById(R.id.ll_profile_chat).performClick();
        assertEquals("자신과는 대화할 수 없습니다.", waitForToast());
    }

    @Test
    public void photoOpensOnlyWhenShown() throws Exception {
        JSONObject plain = member("사진없음", "남자", "서울", "종로구");
        ProfileActivity profile = open(plain.getString("idx"));
        profile.findViewById(R.id.img_profile).performClick();
        // No started Intent means tapping the photo of a member without one does nothing.
        assertNull(nextStarted());

        // A fresh e-mail makes this JoinRequest register a new member rather than clash with one
        // made earlier.
        save("email", "photo" + System.nanoTime() + "@example.com");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The picture path is read from the working directory and uploaded with the join fields;
        // answer is set by the success listener.
        DataController.JoinRequest(app(), "여자", "친구", "사진있음", "27", "서울", "종로구",
                "stubs/server/photo/notice.png", "", answer::set, null);
        waitFor(() -> answer.get() != null);
        profile = open(answer.get().getString("idx"));
        profile.findViewById(R.id.img_profile).performClick();
        Intent photo = nextStarted();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // The expected URL joins Global.SERVER, "/photo/" and the "profile" name returned by the
        // join.
        assertEquals(Global.SERVER + "/photo/" + answer.get().getString("profile"), photo.getStringExtra("url"));
    }
}
