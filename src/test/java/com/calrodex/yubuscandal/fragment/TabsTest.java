/*
 * Tests each of MainActivity's five bottom tabs against the test server. tab launches MainActivity
 * with join "false", waits for the member count, clicks a menu and waits for the fragment's view,
 * and loaded waits for a RecyclerView's adapter. send posts a chat as another member by
 * overwriting the saved idx. The tests cover the lounge's all or my-region filter, profile opening
 * and banner, and best ranking a liked member first. They also cover the chat list's unread count,
 * opening and deleting, the charge offers, and the more tab's pages and leaving.
 */
package com.calrodex.yubuscandal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.activity.ChatActivity;
import com.calrodex.yubuscandal.activity.EditActivity;
import com.calrodex.yubuscandal.activity.MainActivity;
import com.calrodex.yubuscandal.activity.NoticeActivity;
import com.calrodex.yubuscandal.activity.ProfileActivity;
import com.calrodex.yubuscandal.activity.TermsActivity;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Global;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TabsTest extends AppTest {

    /**
     * Set by each tab call, so moreOpensPagesAndLeaves can check that MainActivity finishes after
     * leaving.
     */
    private MainActivity main;

    /** Opens MainActivity as the signed-in member would and shows tab index. */
    private View tab(int index) {
        // With join "false", the main screen opens without the post-join dialogs.
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("join", "false")).setup().get();
        TextView users = main.findViewById(R.id.txt_main_top_user);
        waitFor(() -> users.getText().length() > 0);
        // Index 0 to 4 maps to menus 1 to 5, so tab(3) clicks ll_main_menu_4, the charge tab.
        int[] menus = {R.id.ll_main_menu_1, R.id.ll_main_menu_2, R.id.ll_main_menu_3, R.id.ll_main_menu_4, R.id.ll_main_menu_5};
        main.findViewById(menus[index]).performClick();
        // The fragment swap is not immediate, so the test waits until the new fragment has a view
        // before returning it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView() != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    private static RecyclerView loaded(View tab) {
        RecyclerView list = tab.findViewById(R.id.list);
        // The list is filled from the server, so rows are read only once an adapter is set.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static JSONObject send(JSONObject from, String to, String text) throws Exception {
        // Overwrites the saved idx with the sender's, so the request goes out as that member;
        // callers call signIn afterwards to act as the receiver.
        save("idx", from.getString("idx"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        DataController.ChatSendRequest(app(), to, text, "", answer::set, null);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void loungeListsAllOrMyRegionAndOpensProfiles() throws Exception {
        JSONObject near = member("이웃", "여자", "경기", "성남시");
        member("먼곳", "남자", "부산", "해운대구");
        signIn(member("라운지", "남자", "경기", "성남시"));
        View tab = tab(0);
        RecyclerView list = loaded(tab);
        // Rows read "nick age"; the unfiltered list shows the member in 부산 but never the signed-in
        // member.
        waitFor(() -> find(list, R.id.txt_lounge_line_1, "먼곳 30") >= 0);
        assertEquals(-1, find(list, R.id.txt_lounge_line_1, "라운지 30"));

        // The area toggle narrows the list to the signed-in member's region, 경기 성남시, so the 부산
        // member drops out.
        tab.findViewById(R.id.txt_lounge_area).performClick();
        waitFor(() -> find(list, R.id.txt_lounge_line_1, "먼곳 30") < 0);
        int row = find(list, R.id.txt_lounge_line_1, "이웃 30");
        assertEquals("경기 성남시", ((TextView) row(list, row).findViewById(R.id.txt_lounge_line_2)).getText().toString());
        row(list, row).findViewById(R.id.ll_lounge_row).performClick();
        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(near.getString("idx"), profile.getStringExtra("idx"));

        tab.findViewById(R.id.img_lounge_banner).performClick();
        // The lounge banner opens Global.BANNER_URL.
        assertEquals(Global.BANNER_URL, nextStarted().getDataString());
    }

    @Test
    public void bestRanksLikedMembersFirst() throws Exception {
        member("보통", "남자", "서울", "송파구");
        JSONObject liked = member("인기", "여자", "서울", "송파구");
        signIn(member("베스트", "남자", "서울", "송파구"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // One like is given before the best tab opens, so 인기 must rank above 보통.
        DataController.LikeRequest(app(), liked.getString("idx"), answer::set, null);
        waitFor(() -> answer.get() != null);

        RecyclerView list = loaded(tab(2));
        int row = find(list, R.id.txt_lounge_line_1, "인기 30");
        // row >= 0 proves 인기 is listed, and a lower index means it ranks higher.
        assertTrue(row >= 0 && row < find(list, R.id.txt_lounge_line_1, "보통 30"));
        row(list, row).findViewById(R.id.ll_lounge_row).performClick();
        assertEquals(liked.getString("idx"), nextStarted().getStringExtra("idx"));
    }

    @Test
    public void chatListShowsUnreadOpensAndDeletes() throws Exception {
        JSONObject friend = member("친구", "여자", "서울", "마포구");
        JSONObject me = member("채팅", "남자", "서울", "마포구");
        // Two messages from the friend are sent before signIn, so they are unread for me.
        send(friend, me.getString("idx"), "안녕");
        send(friend, me.getString("idx"), "뭐해");
        signIn(me);
        RecyclerView list = loaded(tab(1));
        View row = row(list, find(list, R.id.txt_chat_nick, "친구"));
        // The unread count 2 matches the two messages sent, and the contents show the latest one,
        // 뭐해.
        assertEquals("2", ((TextView) row.findViewById(R.id.txt_chat_cnt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_chat_cnt).getVisibility());
        assertEquals("뭐해", ((TextView) row.findViewById(R.id.txt_chat_contents)).getText().toString());

        row.findViewById(R.id.ll_chat_row).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getString("idx"), chat.getStringExtra("idx"));
        assertEquals("친구", chat.getStringExtra("nick"));

        // The delete button sits in the same row; deleting the only chat leaves the list empty.
        row.findViewById(R.id.btn_chat_del).performClick();
        assertEquals("삭제되었습니다.", waitForToast());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void chargeOffersOpenTheirUrl() throws Exception {
        signIn(member("충전", "남자", "부산", "수영구"));
        View tab = tab(3);
        RecyclerView list = loaded(tab);
        // The charge list holds exactly two offers, and row 1 is the second, the invitation.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = row(list, 1);
        assertEquals("친구 초대", ((TextView) row.findViewById(R.id.txt_charge_title)).getText().toString());
        row.findViewById(R.id.btn_charge).performClick();
        assertEquals("http://127.0.0.1/offer/invite", nextStarted().getDataString());
    }

    @Test
    public void moreOpensPagesAndLeaves() throws Exception {
        signIn(member("더보기", "여자", "부산", "수영구"));
        View tab = tab(4);
        tab.findViewById(R.id.txt_setting_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
        tab.findViewById(R.id.txt_setting_edit).performClick();
        assertEquals(EditActivity.class.getName(), nextStarted().getComponent().getClassName());
        // terms and types are parallel: each setting entry must open TermsActivity with the type
        // at the same index.
        int[] terms = {R.id.txt_setting_terms1, R.id.txt_setting_terms2, R.id.txt_setting_playing};
        String[] types = {"terms1", "terms2", "playing"};
        for (int i = 0; i < terms.length; i++) {
            tab.findViewById(terms[i]).performClick();
            Intent page = nextStarted();
            assertEquals(TermsActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(types[i], page.getStringExtra("type"));
        }

        // Leaving shows a toast, finishes MainActivity and clears the saved idx and nick.
        tab.findViewById(R.id.txt_setting_leave).performClick();
        assertEquals("탈퇴되었습니다.", waitForToast());
        assertTrue(main.isFinishing());
        assertNull(saved("idx"));
        assertNull(saved("nick"));
    }
}
