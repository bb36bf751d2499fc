/*
 * Exercises ChatActivity with two freshly registered members, and checks ChatDetailAdapter's
 * binding on its own. The first test signs in as the sender and opens the chat with the partner's
 * idx and nick. It then checks the empty-message toast and sends text and then a photo from a
 * faked album pick, waiting after each for the row count to grow. The second test builds two rows
 * that differ only in state and binds both into one holder, checking that the profile image is
 * cleared on rebind.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.adapter.ChatDetailAdapter;
import com.calrodex.yubuscandal.common.Dictionary;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatActivityTest extends AppTest {

    @Test
    public void sendsTextAndAlbumPhoto() throws Exception {
        // The partner is registered without signIn, so the saved fields end up belonging to the
        // sender.
        JSONObject other = member("상대", "여자", "부산", "부산진구");
        signIn(member("대화자", "남자", "부산", "부산진구"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class)
                .putExtra("idx", other.getString("idx")).putExtra("nick", "상대")).setup().get();
        assertEquals("상대", ((TextView) chat.findViewById(R.id.txt_sub_top_title)).getText().toString());
        RecyclerView list = chat.findViewById(R.id.list);
        // Waits for the first load, so the row counts below start from its result of 0 rows for
        // this new pair.
        waitFor(() -> list.getAdapter() != null);

        // A click while the box is empty must only show a toast.
        chat.findViewById(R.id.txt_chat_send).performClick();
        assertEquals("메시지를 입력하세요.", waitForToast());
        EditText message = chat.findViewById(R.id.ed_chat_msg);
        message.setText("반가워요");
        chat.findViewById(R.id.txt_chat_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View mine = row(list, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_chat_my).getVisibility());
        assertEquals("반가워요", ((TextView) mine.findViewById(R.id.txt_chat_my_contents)).getText().toString());
        // The input box is cleared after a send that succeeds.
        assertEquals("", message.getText().toString());

        chat.findViewById(R.id.txt_chat_photo).performClick();
        // The album entry of the photo dialog must start a pick activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_photo_album).performClick();
        waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the bundled ad.png for this URI, so the activity can read
        // the picked bytes.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new FileInputStream("stubs/server/photo/ad.png"));
        // Delivering RESULT_OK with the URI as data is how the picker's choice reaches the
        // activity.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A photo row shows the image view and hides the text view.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.img_chat_my_image).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.txt_chat_my_contents).getVisibility());
    }

    @Test
    public void recycledRowShowsNoPhotoThatIsNotPublic() {
        // The rows' idx 2 differs from the saved idx 1.
        save("idx", "1");
        ArrayList<Dictionary> rows = new ArrayList<>();
        // State "1" first, then "0": the first row's profile may load and the second's must not.
        for (String state : new String[]{"1", "0"}) {
            Dictionary row = new Dictionary();
            String[] values = {"idx", "2", "gender", "여자", "profile", "ad.png", "state", state, "contents", "안녕", "image", "", "regdate", ""};
            for (int i = 0; i < values.length; i += 2) row.addString(values[i], values[i + 1]);
            rows.add(row);
        }
        ChatDetailAdapter adapter = new ChatDetailAdapter(app(), rows);
        // One holder is reused for both binds, as RecyclerView recycling would do; view type 1 is
        // the one with img_chat_user_profile.
        ChatDetailAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), 1);
        ImageView profile = holder.itemView.findViewById(R.id.img_chat_user_profile);
        adapter.bindViewHolder(holder, 0);
        // Glide loads asynchronously, so the test waits for the first drawable before rebinding.
        waitFor(() -> profile.getDrawable() != null);
        adapter.bindViewHolder(holder, 1);
        // Binding the state-0 row must clear the drawable left by the previous row.
        assertNull(profile.getDrawable());
    }
}
