/*
 * Exercises the game-center component through the game activity under Robolectric. Each test
 * builds the pak the launcher would leave, starts JNexusInterface and sends "GameCenter" commands
 * through CallExtension. It then checks the answers, the activities started for results with their
 * request codes, the logs and the preferences. gameCenter idles the main looper after each command
 * so work posted there finishes before assertions. Tests that need a signed-in player store an
 * account before start and consume the first resume's sign-in offer, so later reads of started
 * activities see only what the commands launch.
 */
package com.allatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import b.b.a.a.f.c;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleGameCenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds dont_show_login_again, which decides whether a resume offers sign-in.
     */
    private final SharedPreferences gameCenterPrefs = app.getSharedPreferences("google_game_center", Context.MODE_PRIVATE);
    private ActivityController<JNexusInterface> controller;
    private JNexusInterface game;

    /** The pak as the launcher leaves it: a zip at obb_path_main holding the id tables. */
    @Before
    public void writePak() throws IOException {
        // Empties the two static collections the tests read back, so results from one test cannot
        // leak into the next.
        c.scores.clear();
        c.unlocked.clear();
        File pak = new File(app.getFilesDir(), "main.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pak))) {
            zip.putNextEntry(new ZipEntry("leaderboards/leaderboards.xml"));
            // Each table maps a game id to a Play Games id, best_time to CgkBoard and first_win to
            // CgkWin, and the tests check that the mapped ids arrive.
            zip.write("<root><array><node id='best_time' play_games_id='CgkBoard'/></array></root>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("achievements/achievements.xml"));
            zip.write("<root><array><node id='first_win' play_games_id='CgkWin'/></array></root>".getBytes(StandardCharsets.UTF_8));
        }
        // commit writes synchronously, so the path is stored before any test starts the activity.
        app.getSharedPreferences("shared_settings", Context.MODE_PRIVATE).edit()
                .putString("obb_path_main", pak.getPath()).commit();
    }

    private ShadowActivity start() {
        // setup runs create, start, resume and visible, so the first resume's sign-in offer has
        // been made by the time this returns.
        controller = Robolectric.buildActivity(JNexusInterface.class).setup();
        game = controller.get();
        return shadowOf(game);
    }

    private String gameCenter(String args) {
        String answer = game.CallExtension("GameCenter", args);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** What the sign-in screen, which is not rebuilt, stores once a player picks an account. */
    private void signIn() {
        b.a.b.a.a.a_2.b(app, new GoogleSignInAccount("player"));
    }

    /** Signs in, starts the game and takes the sign-in offer of its first resume. */
    private ShadowActivity startSignedIn() {
        signIn();
        ShadowActivity shadow = start();
        // Dropping this entry makes the next started activity a test reads one that its own
        // command caused.
        shadow.getNextStartedActivityForResult();
        return shadow;
    }

    /** SetShowAgain commits on a thread of its own. */
    private boolean doNotShowLoginAgainOnceWritten(boolean expected) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and reads with the opposite of the
        // expected value as default, so a missing key counts as not yet written.
        for (int i = 0; i < 100 && gameCenterPrefs.getBoolean("dont_show_login_again", !expected) != expected; i++) {
            Thread.sleep(50);
        }
        // Returns the last read, so a write that never lands fails the caller's assertEquals
        // instead of hanging.
        return gameCenterPrefs.getBoolean("dont_show_login_again", !expected);
    }

    @Test
    public void signInIsOfferedOnTheFirstResumeAndItsFailuresAreHandled() {
        ShadowActivity shadow = start();
        // 5533 is the request code the sign-in offer is started with.
        assertEquals(5533, shadow.getNextStartedActivityForResult().requestCode);
        // Only the first resume offers sign-in; a later resume starts nothing.
        controller.pause().resume();
        assertNull(shadow.getNextStartedActivityForResult());

        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        // A failed status that carries a resolution is expected to be started as an intent sender
        // for result with request code 99.
        game.onActivityResult(5533, 0, new Intent().putExtra("googleSignInStatus", new Status(4, null, resolution)));
        assertEquals(99, shadow.getLastIntentSenderRequest().requestCode);

        // A status without a resolution logs its message, and an Intent with no status at all logs
        // the unidentified-error line; both lines are checked below.
        game.onActivityResult(5533, 0, new Intent().putExtra("googleSignInStatus", new Status(7, "network down", null)));
        game.onActivityResult(5533, 0, new Intent());
        assertTrue(JNexusInterfaceTest.log("JNexusInterface").contains("GoogleGameCenter: network down"));
        assertTrue(JNexusInterfaceTest.log("JNexusInterface").stream()
                .anyMatch(line -> line.startsWith("GoogleGameCenter: Login Failed with unindentified error code")));

        // Result code -1 is Activity.RESULT_OK; after request 9000 the test expects a fresh
        // sign-in offer.
        game.onActivityResult(9000, -1, null);
        assertEquals(5533, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void logInShowsSignInAgainAndAuthorizes() throws InterruptedException {
        // With the flag set before start, the first resume offers no sign-in.
        gameCenterPrefs.edit().putBoolean("dont_show_login_again", true).commit();
        ShadowActivity shadow = start();
        assertNull(shadow.getNextStartedActivityForResult());

        // These commands answer YES even with no player signed in.
        for (String yes : new String[]{"IsAvailable", "USER_ACTIVATES", "USER_DECLINES", "Authenticate"}) {
            assertEquals(yes, "YES", gameCenter(yes));
        }
        // No component takes the statistics commands, so they fall through to NOTPROCESSED.
        assertEquals("NOTPROCESSED", gameCenter("GetStatisticsInt,wins"));
        assertEquals("NOTPROCESSED", gameCenter("SetStatisticsInt,wins,3"));

        // LogIn with no account starts sign-in and clears the flag on another thread, hence the
        // polling helper.
        gameCenter("LogIn");
        assertEquals(5533, shadow.getNextStartedActivityForResult().requestCode);
        assertEquals(false, doNotShowLoginAgainOnceWritten(false));

        // An account stored after start is not seen until the next LogIn, so IsAuthenticated stays
        // NO until then.
        signIn();
        assertEquals("NO", gameCenter("IsAuthenticated"));
        gameCenter("LogIn");
        assertEquals("YES", gameCenter("IsAuthenticated"));
        // With null stored in place of the account, IsAuthenticated turns back to NO.
        b.a.b.a.a.a_2.b(app, null);
        assertEquals("NO", gameCenter("IsAuthenticated"));
    }

    @Test
    public void scoresAndLeaderboardsUseTheIdsInThePak() {
        ShadowActivity shadow = startSignedIn();

        // Scores are recorded under the Play Games id mapped in the pak, and an unmapped id passes
        // through unchanged: best_time becomes CgkBoard, while unmapped stays as it is.
        assertEquals("YES", gameCenter("SubmitScore,best_time,1200"));
        assertEquals("YES", gameCenter("SubmitScore,unmapped,5"));
        assertEquals(Long.valueOf(1200), c.scores.get("CgkBoard"));
        assertEquals(Long.valueOf(5), c.scores.get("unmapped"));

        assertEquals("YES", gameCenter("ShowLeaderboards,best_time"));
        ShadowActivity.IntentForResult one = shadow.getNextStartedActivityForResult();
        // Leaderboard screens use request code 15, and the chosen board arrives as the
        // leaderboard_id extra.
        assertEquals(15, one.requestCode);
        assertEquals("CgkBoard", one.intent.getStringExtra("leaderboard_id"));
        // Both the literal "(null)" and an empty name open the list of boards with no
        // leaderboard_id extra.
        assertEquals("YES", gameCenter("ShowLeaderboards,(null)"));
        assertNull(shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
        assertEquals("YES", gameCenter("ShowLeaderboards,"));
        assertNull(shadow.getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
        assertEquals("YES", gameCenter("ShowDashboard"));
        assertEquals(15, shadow.getNextStartedActivityForResult().requestCode);

        // GetNexusID is the reverse lookup, from a Play Games id back to the game id, through an
        // XmlReader opened on the same table.
        XmlReader leaderboards = new XmlReader(game);
        leaderboards.OpenFilePak("leaderboards/leaderboards.xml");
        assertEquals("best_time", new GoogleGameCenter().GetNexusID("CgkBoard", leaderboards));

        // With no account stored, score and leaderboard commands answer NO, and a sign-in offer
        // with 5533 follows.
        b.a.b.a.a.a_2.b(app, null);
        assertEquals("NO", gameCenter("SubmitScore,best_time,1300"));
        assertEquals("NO", gameCenter("ShowLeaderboards,best_time"));
        assertEquals(5533, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void achievementsUseTheIdsInThePak() {
        ShadowActivity shadow = startSignedIn();

        // ShowAchievements answers OK rather than YES and starts the achievements screen with
        // request code 14.
        assertEquals("OK", gameCenter("ShowAchievements"));
        assertEquals(14, shadow.getNextStartedActivityForResult().requestCode);
        assertEquals("YES", gameCenter("UnlockAchievement,first_win"));
        // Unlocks are recorded under the mapped id CgkWin, not first_win.
        assertTrue(c.unlocked.contains("CgkWin"));
    }

    @Test
    public void withoutAPakIdsAreUsedAsGiven() {
        // Clearing shared_settings removes obb_path_main, so XmlReader opens nothing and ids are
        // used as given.
        app.getSharedPreferences("shared_settings", Context.MODE_PRIVATE).edit().clear().commit();
        signIn();
        start();

        assertEquals("YES", gameCenter("SubmitScore,best_time,7"));
        assertEquals(Long.valueOf(7), c.scores.get("best_time"));
    }

    @Test
    public void forcedSignOutFromALeaderboardStopsTheOffer() throws InterruptedException {
        ShadowActivity shadow = startSignedIn();
        gameCenter("ShowLeaderboards,best_time");

        // Result code 10001 comes back from the leaderboard screen; afterwards the test expects
        // null from a_2.a and dont_show_login_again written true.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 10001, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(b.a.b.a.a.a_2.a(app));
        assertEquals(true, doNotShowLoginAgainOnceWritten(true));

        // After full teardown a new activity is started, and its first resume must offer nothing
        // now that the flag is true.
        controller.pause().stop().destroy();
        assertNull(start().getNextStartedActivityForResult());
    }
}
