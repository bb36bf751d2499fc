/*
 * Tests how IntroActivity routes after Google sign-in. The signIn helper builds the activity,
 * takes the sign-in intent it started, feeds back a result and waits until the activity finishes.
 * An unknown email leads to JoinActivity. A registered email leads to MainActivity with the
 * member's fields saved. A cancelled sign-in or a denied camera permission closes the screen with
 * a toast.
 */
package com.calrodex.yubuscandal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calrodex.yubuscandal.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroActivityTest extends AppTest {

    private IntroActivity signIn(int result, Intent answer) {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent signIn = nextStarted();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(intro).receiveResult(signIn, result, answer);
        waitFor(intro::isFinishing);
        return intro;
    }

    @Test
    public void newEmailJoinsAndMemberGoesToMain() throws Exception {
        // Permissions are granted first, because without them the activity finishes during setup
        // before it starts sign-in.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(Activity.RESULT_OK, new Intent().putExtra("email", "new" + System.nanoTime() + "@example.com"));
        assertEquals(JoinActivity.class.getName(), nextStarted().getComponent().getClassName());

        JSONObject member = member("인트로", "여자", "부산", "수영구");
        String email = saved("email");
        // The email saved by member() is removed, so the sign-in must save it again from its
        // result.
        save("email", null);
        signIn(Activity.RESULT_OK, new Intent().putExtra("email", email));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // On this path the join extra is the string "false".
        assertEquals("false", main.getStringExtra("join"));
        assertEquals(member.getString("idx"), saved("idx"));
        assertEquals("인트로", saved("nick"));
        assertEquals("수영구", saved("addr2"));
        assertEquals(email, saved("email"));
    }

    @Test
    public void failedSignInOrDeniedPermissionCloses() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(Activity.RESULT_CANCELED, null);
        assertEquals("구글 인증에 실패 했습니다.", waitForToast());

        // Only CAMERA is denied. The activity finishes during setup, with no sign-in result
        // delivered.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals("권한설정을 하지 않으면 사용하실 수 없습니다.", waitForToast());
    }
}
