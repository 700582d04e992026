/*
 * Drives GameActivity through whole games under Robolectric and checks what a player sees and what
 * reaches the results screen. Each game starts from an intent that carries the question count. The
 * test answers each question with a simulated click and then advances the main looper's clock with
 * idle(), so the countdown and the delayed move to the next question run without real waiting.
 * Expected answers come from the database file the game copied: current() maps the question text
 * on screen back to its row, whose answerA is the right answer. play() is shared with ResultsTest
 * and returns the intent the game starts once the last question is answered.
 */
package com.garbetro.kreszmuszakikviz.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.database.DatabaseHelper;
import com.garbetro.kreszmuszakikviz.database.entities.Question;
import com.garbetro.kreszmuszakikviz.game.GameData;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Robolectric runner gives the activities a simulated Android environment whose main looper
 * stays paused until a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The filters the game is expected to put on a button marked right; assertEquals compares them
     * with the button background's filter.
     */
    static final PorterDuffColorFilter GREEN = new PorterDuffColorFilter(0xFF00FF00, PorterDuff.Mode.MULTIPLY);
    /**
     * The filter expected on a wrongly chosen button.
     */
    static final PorterDuffColorFilter RED = new PorterDuffColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
    /**
     * All three answer buttons in screen order; button() and the answer-set check walk them in
     * this order.
     */
    static final int[] ANSWER_BUTTONS = {R.id.bt_activity_game_answerA, R.id.bt_activity_game_answerB,
            R.id.bt_activity_game_answerC};

    /**
     * The application context that options are written through before a game starts and that
     * records the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts a game the way the start button does. */
    static ActivityController<GameActivity> startGame(int questionCount) {
        // The question count travels in the "chosenNumberMuszaki" extra, the same key
        // StartScreenTest reads from the intent the start button sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("chosenNumberMuszaki", questionCount);
        // setup() runs create, start and resume, so the first question and the running timer are
        // already on screen when this returns.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    static void idle(int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due
        // within the span, including countdown ticks and delayed steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The questions of the copied database by their text. */
    static Map<String, Question> questions(GameActivity game) {
        // The path is given without ".db", as the game passes it; the first test checks that the
        // copied file itself ends in ".db".
        List<Question> all = new DatabaseHelper(game, game.getDatabasePath("kreszmuszakikviz").getAbsolutePath())
                .getAllQuestions();
        // Keyed by question text, so two rows with the same text would keep only the last one; the
        // 25-entry size check relies on the texts being distinct.
        Map<String, Question> byText = new HashMap<>();
        for (Question question : all) {
            byText.put(question.getQuestion(), question);
        }
        return byText;
    }

    /** The visible answer button that shows the given text, or one that does not when right is false. */
    static Button button(GameActivity game, String answer, boolean right) {
        for (int id : ANSWER_BUTTONS) {
            Button button = game.findViewById(id);
            // Comparing equals(answer) with right picks either a button that shows the answer or,
            // when right is false, the first visible one that does not. Checking visibility skips
            // an invisible C button on a two-answer question, so a wrong click never lands on a
            // hidden button.
            if (button.getVisibility() == View.VISIBLE && button.getText().toString().equals(answer) == right) {
                return button;
            }
        }
        // Reached when no visible button fits, for example when the right answer is not on screen
        // at all.
        throw new AssertionError("no such button for " + answer);
    }

    static Question current(GameActivity game) {
        // Looks up the row by the exact text shown, so null comes back if the screen text differs
        // from the stored question.
        return questions(game).get(text(game, R.id.tv_activity_game_question));
    }

    /** Plays a game, answering right where the flag says so, and returns the results screen's intent. */
    static Intent play(boolean... right) {
        // The number of flags is the question count, so every question of the game gets exactly
        // one click.
        GameActivity game = startGame(right.length).get();
        for (boolean r : right) {
            button(game, current(game).getAnswerA(), r).performClick();
            // Seven seconds passes the step that answersAreMarked... observes between five and
            // seven seconds after a click, so the next question, or after the last one the results
            // screen, is up before the next round.
            idle(7);
        }
        // Returns null if the game has not started another activity by then.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void playsDistinctQuestionsFromTheCopiedDatabase() {
        // 25 is every bundled question (DatabaseHelperTest counts 25), so a full game has to use
        // each row once.
        GameActivity game = startGame(25).get();
        assertTrue(new File(game.getDatabasePath("kreszmuszakikviz").getAbsolutePath() + ".db").isFile());
        Map<String, Question> questions = questions(game);
        assertEquals(25, questions.size());
        // The first tick comes as the timer starts and may already read a second less.
        assertTrue(text(game, R.id.tv_activity_game_time).matches("30|29"));
        assertEquals("0", text(game, R.id.tv_activity_game_correct_answer_count));
        assertEquals("0", text(game, R.id.tv_activity_game_wrong_answer_count));

        Set<String> seen = new HashSet<>();
        Set<Integer> cVisibility = new HashSet<>();
        // Question numbers run from "1 / 25" to "25 / 25", with each right click followed by the
        // same seven-second wait as in play().
        for (int k = 1; k <= 25; k++) {
            assertEquals(k + " / 25", text(game, R.id.tv_activity_game_questionNumber));
            Question question = questions.get(text(game, R.id.tv_activity_game_question));
            seen.add(question.getQuestion());
            // "-" in answerC marks a question with two answers.
            boolean twoAnswers = question.getAnswerC().equals("-");
            Button c = game.findViewById(R.id.bt_activity_game_answerC);
            // C is hidden with INVISIBLE rather than GONE, so it keeps its place in the layout.
            assertEquals(twoAnswers ? View.INVISIBLE : View.VISIBLE, c.getVisibility());
            cVisibility.add(c.getVisibility());
            Set<String> shown = new HashSet<>();
            for (int id : ANSWER_BUTTONS) {
                if (game.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown.add(text(game, id));
                }
            }
            Set<String> expected = new HashSet<>(Arrays.asList(question.getAnswerA(), question.getAnswerB()));
            if (!twoAnswers) {
                expected.add(question.getAnswerC());
            }
            // Compared as sets, so the buttons may hold the answers in any order, but no answer
            // may be missing or extra.
            assertEquals(expected, shown);
            button(game, question.getAnswerA(), true).performClick();
            idle(7);
        }
        // 25 distinct texts over 25 rounds means no question came twice.
        assertEquals(25, seen.size());
        // Both visibilities must occur, so the bank contains two-answer and three-answer questions
        // and both branches above were exercised.
        assertEquals(2, cVisibility.size());
        // Every right answer counts, also one with brackets in its text.
        GameData data = (GameData) shadowOf(game).getNextStartedActivity().getSerializableExtra("gameDataMuszaki");
        assertEquals(25, data.getCorrectAnswers());
    }

    @Test
    public void answersAreMarkedCountedRecordedAndTheGameGoesOn() {
        GameActivity game = startGame(2).get();
        Question first = current(game);
        Button right = button(game, first.getAnswerA(), true);
        // The right answer turns green at once, before any time passes.
        right.performClick();
        assertEquals(GREEN, right.getBackground().getColorFilter());
        // After five seconds the first question is still shown; by seven seconds the game has
        // moved on, the counters are updated and the filter is cleared.
        idle(5);
        assertEquals("1 / 2", text(game, R.id.tv_activity_game_questionNumber));
        idle(2);
        assertEquals("2 / 2", text(game, R.id.tv_activity_game_questionNumber));
        assertEquals("1", text(game, R.id.tv_activity_game_correct_answer_count));
        assertEquals("0", text(game, R.id.tv_activity_game_wrong_answer_count));
        assertNull(right.getBackground().getColorFilter());

        Question second = current(game);
        Button wrong = button(game, second.getAnswerA(), false);
        String wrongText = wrong.getText().toString();
        // A wrong click turns the clicked button red and also marks the right one green.
        wrong.performClick();
        assertEquals(RED, wrong.getBackground().getColorFilter());
        assertEquals(GREEN, button(game, second.getAnswerA(), true).getBackground().getColorFilter());
        idle(7);

        // After the last question the game starts FinishActivity and finishes itself.
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(game.isFinishing());
        GameData data = (GameData) results.getSerializableExtra("gameDataMuszaki");
        assertEquals(1, data.getCorrectAnswers());
        assertEquals(1, data.getWrongAnswers());
        // answerOrders holds one flag per question in order, and getAnswer() holds the text that
        // was actually clicked for each question.
        assertArrayEquals(new boolean[]{true, false}, data.getAnswerOrders());
        assertEquals(first.getAnswerA(), data.getAnswer()[0]);
        assertEquals(wrongText, data.getAnswer()[1]);
    }

    @Test
    public void runningOutOfTimeShowsTheRightAnswerAndCountsItWrong() {
        // The countdown is saved in the options before the game starts, so the game reads a
        // ten-second limit.
        new ApplicationOptions(app).setCountdownTime(10);
        GameActivity game = startGame(1).get();
        Button right = button(game, current(game).getAnswerA(), true);
        // At nine seconds nothing is marked yet; at ten the right answer turns green without any
        // click.
        idle(9);
        assertNull(right.getBackground().getColorFilter());
        idle(1);
        assertEquals(GREEN, right.getBackground().getColorFilter());
        idle(7);

        GameData data = (GameData) shadowOf(game).getNextStartedActivity().getSerializableExtra("gameDataMuszaki");
        // A timed-out question is stored with "-" as its given answer and counted as wrong.
        assertEquals("-", data.getAnswer()[0]);
        assertEquals(1, data.getWrongAnswers());
        assertArrayEquals(new boolean[]{false}, data.getAnswerOrders());
    }

    @Test
    public void leavingAndReturningPausesUntilContinue() {
        ActivityController<GameActivity> controller = startGame(5);
        GameActivity game = controller.get();
        // Lets three ticks pass and keeps the time shown, to compare after the pause.
        idle(3);
        String left = text(game, R.id.tv_activity_game_time);
        // Leaving for 20 s while stopped must not use up any time.
        controller.pause().stop();
        idle(20);
        controller.restart().start().resume();
        // Returning shows the pause popup, and while it is up a further 20 s still leave the timer
        // and question number frozen.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle(20);
        assertEquals(left, text(game, R.id.tv_activity_game_time));
        assertEquals("1 / 5", text(game, R.id.tv_activity_game_questionNumber));

        popup.getContentView().findViewById(R.id.pause_layout_continue_button).performClick();
        assertFalse(popup.isShowing());
        idle(2);
        // After continue, the countdown resumes from the frozen value: two idle seconds take it
        // from left to left minus 2.
        assertEquals(String.valueOf(Integer.parseInt(left) - 2), text(game, R.id.tv_activity_game_time));
    }

    @Test
    public void backPausesOnceAndExitClosesTheGame() {
        GameActivity game = startGame(5).get();
        // A second back while paused must not open a new popup, so the same window is still the
        // latest one.
        game.onBackPressed();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        game.onBackPressed();
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
        // Exit closes the popup and finishes the game without starting the results screen.
        popup.getContentView().findViewById(R.id.pause_layout_exit_button).performClick();
        assertFalse(popup.isShowing());
        assertTrue(game.isFinishing());
    }
}
