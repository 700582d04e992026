/*
 * Starts the app from its launcher intent and checks the start screen: the saved choices, the
 * background animation, the steppers with optional vibration, the start button's flow through the
 * interstitial to the game, the exit dialog, the options screen and the purchase check. launch()
 * keeps the activity controller so the @After method can pause it, which ends the background
 * animation before the next test. Settings are written and read through fresh ApplicationOptions
 * objects, so each check sees what the activities actually saved. Some checks use real sleeps
 * because the background frames arrive in real time; the rest move the main looper by hand.
 */
package com.garbetro.kreszmuszakikviz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The Robolectric runner provides the package manager, looper, vibrator and dialog shadows used
 * below.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by launch(), so stopBackground has nothing to pause in a test that never launched.
     */
    private ActivityController<MainActivity> controller;

    /** Starts the app as the launcher does and lets the ads stand-in and billing answer. */
    private MainActivity launch() {
        // Asking the package manager for the launch intent also checks that the manifest's
        // launcher entry is MainActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Runs the callbacks that ad and billing setup posted to the main looper during creation.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void stopBackground() {
        // The background animation runs until onPause.
        if (controller != null) {
            // Pausing ends the animation, which otherwise would keep changing frames after the
            // test.
            controller.pause();
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private String backgroundName(MainActivity activity) {
        // Idling first applies any frame posted to the main looper before the background is read.
        shadowOf(Looper.getMainLooper()).idle();
        View background = activity.findViewById(R.id.iv_activity_main_background);
        // Turns the drawable's resource id into its name, such as "anim02", so frames are compared
        // by name.
        return app.getResources().getResourceEntryName(
                shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void launcherOpensStartScreenWithSavedChoicesAndAnimatedBackground() throws Exception {
        MainActivity activity = launch();

        // With nothing saved yet, the screen shows 30 seconds and 10 questions.
        assertEquals("30 mp", text(activity, R.id.tv_activity_main_timeleft));
        assertEquals("10", text(activity, R.id.tv_activity_main_question_number));
        assertNotNull(activity.findViewById(R.id.bt_activity_main_test).getAnimation());

        // The first frame comes after a random wait of up to 3 s, then every 180 ms.
        String frame = backgroundName(activity);
        // Polls up to 100 times, 100 ms apart, so about ten seconds of real time, until the
        // background is an "anim" frame other than anim02.
        for (int i = 0; i < 100 && (frame.equals("anim02") || !frame.startsWith("anim")); i++) {
            Thread.sleep(100);
            frame = backgroundName(activity);
        }
        // The pattern accepts the names anim03 through anim50.
        assertTrue(frame, frame.matches("anim(0[3-9]|[1-4][0-9]|50)"));

        // Once paused, the task ends after its current wait (3 s at most).
        controller.pause();
        // 3.5 s is longer than the longest wait, so the task has surely ended; two reads 0.5 s
        // apart must then show the same frame.
        Thread.sleep(3500);
        String stopped = backgroundName(activity);
        Thread.sleep(500);
        assertEquals(stopped, backgroundName(activity));
    }

    @Test
    public void steppersStopAtBothEndsAndVibrateOnlyWhenEnabled() {
        MainActivity activity = launch();
        // The shadow vibrator reports whether a vibration is running in looper time.
        Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);

        // The two increases give 20 questions; reducing three times from 20 leaves 5.
        tap(activity, R.id.ib_activity_main_increase_question_count, 2);
        assertEquals("20", text(activity, R.id.tv_activity_main_question_number));
        tap(activity, R.id.ib_activity_main_reduce_question_count, 3);
        assertEquals("5", text(activity, R.id.tv_activity_main_question_number));
        // Reducing four times from 60 seconds ends at 10 seconds, the lower end that the last tap
        // in this test cannot pass.
        tap(activity, R.id.ib_activity_main_increase_timeleft, 2);
        assertEquals("60 mp", text(activity, R.id.tv_activity_main_timeleft));
        tap(activity, R.id.ib_activity_main_reduce_timeleft, 4);
        assertEquals("10 mp", text(activity, R.id.tv_activity_main_timeleft));
        // Vibration is off by default, so none of these taps made the device buzz.
        assertFalse(shadowOf(vibrator).isVibrating());

        // Vibration is turned on as a user does it: options, the switch, back to this start screen.
        tap(activity, R.id.iv_activity_main_options, 1);
        // Pausing and stopping the start screen mirrors it being covered by the options screen,
        // which is built from the intent the options tap started.
        controller.pause().stop();
        ActivityController<OptionsActivity> options =
                Robolectric.buildActivity(OptionsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        options.get().findViewById(R.id.sw_activity_options_is_vibration).performClick();
        options.get().onBackPressed();
        options.pause();
        // Callbacks run in the order of a real return: options pauses, the start screen restarts
        // and resumes, then options stops and is destroyed. The start screen therefore has to pick
        // up the saved switch on its return for the next tap to buzz.
        controller.restart().resume();
        options.stop().destroy();

        tap(activity, R.id.ib_activity_main_increase_question_count, 1);
        assertTrue(shadowOf(vibrator).isVibrating());
        // One second of looper time ends the buzz, so each buzz is shorter than a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        // A tap past the end changes nothing, not even a buzz.
        tap(activity, R.id.ib_activity_main_reduce_timeleft, 1);
        assertEquals("10 mp", text(activity, R.id.tv_activity_main_timeleft));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void startShowsTheLoadedAdThenStartsTheGameWithTheChosenCount() {
        MainActivity activity = launch();
        // One tap on each stepper changes both values before start is pressed.
        tap(activity, R.id.ib_activity_main_reduce_timeleft, 1);
        tap(activity, R.id.ib_activity_main_increase_question_count, 1);
        tap(activity, R.id.bt_activity_main_test, 1);

        ShadowActivity shadow = shadowOf(activity);
        // Start asks for the VIBRATE permission, and Robolectric records the request as a started
        // REQUEST_PERMISSIONS activity, which is taken off the queue here before looking for the
        // game.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.VIBRATE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ApplicationOptions saved = new ApplicationOptions(app);
        saved.initApplicationOptions();
        // The chosen countdown is saved when start is pressed, before the game begins.
        assertEquals(20, saved.getCountdownTime());

        // The interstitial is on screen: the game waits for its dismissal.
        assertNull(shadow.getNextStartedActivity());
        // Only the dismissal runs; the next ad's load is still pending.
        while (shadow.peekNextStartedActivity() == null) {
            // runOneTask runs main-looper tasks one by one, so the loop stops at the first task
            // that starts an activity and leaves later tasks unrun.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent game = shadow.getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The intent carries the question count as it stands after the tap above.
        assertEquals(20, game.getIntExtra("chosenNumberMuszaki", 0));

        // Back from the game before the next ad has loaded, start does not show the shown ad again.
        controller.pause().stop().restart().resume();
        tap(activity, R.id.bt_activity_main_test, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second start reaches the game after a single idle, with no interstitial in between.
        assertEquals(GameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithAdsOffStartsTheGameAtOnce() {
        MainActivity activity = launch();
        // Ads are switched off after launch and still take effect, because start reads the setting
        // when it is tapped.
        new ApplicationOptions(app).setAdsEnabled(false);
        tap(activity, R.id.bt_activity_main_test, 1);

        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The default 10 questions is passed on unchanged.
        assertEquals(10, game.getIntExtra("chosenNumberMuszaki", 0));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog and leaves the start screen running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsShowAndSaveVibrationAndRateTheApp() {
        // Saved before launch, so the options screen must show the switch already checked.
        new ApplicationOptions(app).setVibrationEnabled(true);
        MainActivity main = launch();
        tap(main, R.id.iv_activity_main_options, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());

        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
        assertNotNull(options.getSupportActionBar());
        Switch vibration = options.findViewById(R.id.sw_activity_options_is_vibration);
        assertTrue(vibration.isChecked());
        // One click on the switch saves the new value at once, as a fresh options object reads
        // false.
        vibration.performClick();
        ApplicationOptions saved = new ApplicationOptions(app);
        saved.initApplicationOptions();
        assertFalse(saved.isVibrationEnabled());

        options.findViewById(R.id.bt_activity_options_rate_app).performClick();
        Intent rate = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market URI that names the app's package.
        assertEquals("market://details?id=com.garbetro.kreszmuszakikviz", rate.getDataString());
    }

    @Test
    public void purchaseCheckRunsAndLeavesAdsOnWithoutPlayBilling() {
        launch();
        // Robolectric has no Play billing service, so the check logs "Billing unavailable" under
        // the tag "TAG" and leaves ads enabled.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.startsWith("Billing unavailable")));
        ApplicationOptions saved = new ApplicationOptions(app);
        saved.initApplicationOptions();
        assertTrue(saved.isAdsEnabled());
    }
}
