/*
 * Checks MainActivity's screen right after a join. With push cleared and join "true", a
 * push-consent dialog is shown first, and its OK stores push "true". The member count in the top
 * bar is compared with the count from the server's info_app.php, and the notice dialog's image
 * opens its link. Tab 3 opens no dialog, while tab 4 switches the title, selection and text colour
 * and shows the charge ad. A second launch with join "false" shows no dialog.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.dialog.DialogNotice;
import com.calrodex.yubuscandal.dialog.DialogPush;
import com.calrodex.yubuscandal.fragment.ChargeFragment;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsCountPushNoticeAndAds() throws Exception {
        signIn(member("메인", "남자", "서울", "강남구"));
        // Push starts cleared so that the dialog's OK can be seen setting it to "true".
        save("push", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("join", "true")).setup().get();

        TextView users = main.findViewById(R.id.txt_main_top_user);
        waitFor(() -> users.getText().length() > 0);
        // The push dialog is expected to be the first dialog shown on this launch.
        Dialog push = ShadowDialog.getShownDialogs().get(0);
        assertTrue(push instanceof DialogPush);
        push.findViewById(R.id.txt_push_ok).performClick();
        assertEquals("true", saved("push"));
        // Keeps only digits and minus signs, so a label such as "회원 1,234명" gives 1234.
        int shown = Integer.parseInt(users.getText().toString().replaceAll("[^-0-9]", ""));
        // With \A as the delimiter, Scanner.next returns the whole response as one token, which is
        // then parsed as JSON.
        int members = new JSONObject(new Scanner(new URL(Global.SERVER + "/mobile/info_app.php").openStream(), "UTF-8")
                .useDelimiter("\\A").next()).getInt("user");
        // The check passes when the two counts differ by less than 30: shown 1020 against 1000
        // passes, 1030 fails, and the message names both numbers.
        assertTrue(shown + " for " + members, Math.abs(shown - members) < 30);

        // After the push dialog, the latest dialog is expected to be the notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DialogNotice);
        notice.findViewById(R.id.img_notice).performClick();
        assertEquals("http://127.0.0.1/notice", nextStarted().getDataString());

        // Clears the recorded dialogs so that only those opened by the tab clicks below count.
        ShadowDialog.reset();
        main.findViewById(R.id.ll_main_menu_3).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        main.findViewById(R.id.ll_main_menu_4).performClick();
        assertEquals("무료충전", ((TextView) main.findViewById(R.id.txt_main_top_title)).getText().toString());
        assertTrue(main.findViewById(R.id.img_main_menu_4).isSelected());
        assertFalse(main.findViewById(R.id.img_main_menu_3).isSelected());
        assertEquals(main.getResources().getColor(R.color.main_menu_text_sel),
                ((TextView) main.findViewById(R.id.txt_main_menu_4)).getCurrentTextColor());
        // The charge fragment may attach after the click, so its ad dialog is read only once the
        // fragment is in place.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof ChargeFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_notice).performClick();
        assertEquals("http://127.0.0.1/ad/charge", nextStarted().getDataString());

        ShadowDialog.reset();
        // After the reset above, this launch with join "false" must show no dialog at all.
        MainActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("join", "false")).setup().get();
        TextView againUsers = again.findViewById(R.id.txt_main_top_user);
        waitFor(() -> againUsers.getText().length() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
