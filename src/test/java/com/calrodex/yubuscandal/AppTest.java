/*
 * Base class for Robolectric tests that run the app against a local Python server process. Before
 * each test, startServer launches the script once per JVM with argument 0, waits for its first log
 * line and publishes the address that line reports in a system property. The other helpers run the
 * main looper until asynchronous answers land, read toasts and started intents, rebuild list rows
 * off screen, and prepare members and saved preferences through the app's own DataController and
 * Util.
 */
package com.calrodex.yubuscandal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the server stand-in (stubs/server/server.py), which is
 * started once for the test JVM and named by the "yubuscandal.server" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        // The log-path property doubles as a started flag: once it is set, later tests in the same
        // JVM reuse the running process.
        if (System.getProperty("yubuscandal.server.log") != null) return;
        File log = File.createTempFile("stub-server", ".log");
        // stdout and stderr go together into the temp file, whose first line is read as the
        // address.
        final Process server = new ProcessBuilder("python3", "stubs/server/server.py", "0")
                .redirectErrorStream(true).redirectOutput(log).start();
        // The process outlives single tests and is destroyed only when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 200 × 25 ms = 5 s for the first bytes. On timeout, the check below fails the
        // test with whatever line was read.
        for (int i = 0; i < 200 && log.length() == 0; i++) Thread.sleep(25);
        System.setProperty("yubuscandal.server.log", log.getPath());
        // An empty log gives "", so the prefix check fails instead of get(0) throwing.
        String first = serverLog().isEmpty() ? "" : serverLog().get(0);
        if (!first.startsWith("listening on ")) fail("stand-in did not start: " + first);
        // The rest of the first line after the "listening on " prefix becomes the server address
        // the app uses.
        System.setProperty("yubuscandal.server", first.substring("listening on ".length()));
    }

    protected static List<String> serverLog() throws Exception {
        // Rereads the whole file on each call, so it returns every line logged so far.
        return Files.readAllLines(new File(System.getProperty("yubuscandal.server.log")).toPath(), StandardCharsets.UTF_8);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where the answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of 20 ms looper time plus a 20 ms real sleep, which lets background
        // work progress; that is about 10 s of wall time before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static String waitForToast() {
        // Resetting after reading means the next call waits for a new toast instead of returning
        // this one again.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    protected static Intent nextStarted() {
        // Takes the next queued intent from the application's started-activity list, or null when
        // none is queued.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void save(String key, String value) {
        Util.saveSharedPreferencesString(app(), key, value);
    }

    protected static String saved(String key) {
        return Util.loadSharedPreferences(app(), key);
    }

    /** A list row as the list binds it, whether or not it is on screen. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder directly, without layout, so rows outside the visible area
        // can be read; the view is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The position of the row whose view id shows text, or -1. */
    protected static int find(RecyclerView list, int id, String text) {
        // A null adapter counts as no rows. Each row is rebound for the check, and the text must
        // match exactly.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i).findViewById(id)).getText().toString().equals(text)) return i;
        }
        return -1;
    }

    /** Registers a member through the app's JoinRequest and returns the server's answer. */
    protected static JSONObject member(String nick, String gender, String addr1, String addr2) {
        // A fresh email, made unique with nanoTime, is saved under "email" before the join, so
        // each call registers a new member; it stays saved afterwards.
        save("email", nick + System.nanoTime() + "@example.com");
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        // answer::set is the success callback and no error callback is given, so only a success
        // answer ends the wait.
        DataController.JoinRequest(app(), gender, "친구", nick, "30", addr1, addr2, "", "", answer::set, null);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Saves a member's fields as IntroActivity does after its sign-in. */
    protected static JSONObject signIn(JSONObject member) throws Exception {
        // Each key must be present in member, because getString throws JSONException otherwise.
        for (String key : new String[]{"idx", "nick", "age", "gender", "subject", "addr1", "addr2", "profile", "bg"}) {
            save(key, member.getString(key));
        }
        save("push", "false");
        return member;
    }
}
