/*
 * Drives EditActivity through a full edit: presets from saved fields, a camera shot for the
 * profile, an album pick for the background, a region change and a save, then a second screen that
 * resets the profile. choosePhoto opens a photo dialog and returns the intent it started. The
 * reset choice starts nothing, so for it choosePhoto returns null. Saved preferences are read back
 * to confirm what the save wrote.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.calrodex.yubuscandal.AppTest;
import com.calrodex.yubuscandal.R;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class EditActivityTest extends AppTest {

    private Intent choosePhoto(EditActivity edit, int view, int choice) {
        edit.findViewById(view).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // For the reset choice the wait ends at once, because no activity is started.
        waitFor(() -> choice == R.id.txt_photo_reset || shadowOf(edit).peekNextStartedActivityForResult() != null);
        return choice == R.id.txt_photo_reset ? null : shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void presetsChangesPhotosAndSaves() throws Exception {
        signIn(member("수정자", "여자", "서울", "마포구"));
        save("subject", "대화");
        save("push", "true");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        Spinner addr1 = edit.findViewById(R.id.sp_join_addr1);
        Spinner addr2 = edit.findViewById(R.id.sp_join_addr2);
        // addr2's entries load asynchronously, so waiting on its selection also shows that the
        // presets have been applied.
        waitFor(() -> "마포구".equals(String.valueOf(addr2.getSelectedItem())));
        assertEquals("서울", addr1.getSelectedItem());
        assertEquals("여자", ((Spinner) edit.findViewById(R.id.sp_join_gender)).getSelectedItem());
        assertEquals("대화", ((Spinner) edit.findViewById(R.id.sp_join_subject)).getSelectedItem());
        assertTrue(((CheckBox) edit.findViewById(R.id.ch_push)).isChecked());

        Intent camera = choosePhoto(edit, R.id.img_join_profile, R.id.txt_photo_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes an image to the output URI named in the camera intent, as a camera app
        // would, and then reports RESULT_OK with no data.
        try (OutputStream out = app().getContentResolver().openOutputStream(shot)) {
            out.write(Files.readAllBytes(Paths.get("stubs/server/photo/notice.png")));
        }
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

        Intent album = choosePhoto(edit, R.id.img_join_bg_plus, R.id.txt_photo_album);
        Uri picked = Uri.parse("content://media/external/images/media/9");
        // Robolectric's content resolver is told which stream to return for this URI.
        shadowOf(app().getContentResolver()).registerInputStream(picked, Files.newInputStream(Paths.get("stubs/server/photo/ad.png")));
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

        ((CheckBox) edit.findViewById(R.id.ch_push)).setChecked(false);
        // addr2's answers may come more than once and each selects nAddr2 again: save what it shows
        addr1.setSelection(1);
        waitFor(() -> "해운대구".equals(addr2.getItemAtPosition(0)));
        // The selection is captured after the new list arrives and later compared with the saved
        // addr2.
        String shown = String.valueOf(addr2.getSelectedItem());
        edit.findViewById(R.id.img_join).performClick();
        // Saving shows this toast and finishes the activity.
        assertEquals("수정되었습니다.", waitForToast());
        assertTrue(edit.isFinishing());
        assertEquals("부산", saved("addr1"));
        assertEquals(shown, saved("addr2"));
        assertEquals("false", saved("push"));
        // Both photo results must leave non-empty values under profile and bg.
        assertNotEquals("", saved("profile"));
        assertNotEquals("", saved("bg"));

        EditActivity again = Robolectric.buildActivity(EditActivity.class).setup().get();
        // A new screen, so the reset runs from a freshly created dialog.
        choosePhoto(again, R.id.img_join_profile, R.id.txt_photo_reset);
        assertEquals("", saved("profile"));
        // After the reset, the profile view shows the join_defaultf drawable.
        assertEquals(R.drawable.join_defaultf, shadowOf(((android.widget.ImageView) again.findViewById(R.id.img_join_profile))
                .getDrawable()).getCreatedFromResId());
    }
}
