/*
 * Checks FinishActivity, the grid detail screen and the banners in all three game-flow activities,
 * using results produced by games that GameTest.play() really played. The results intent goes into
 * results(), which builds FinishActivity and then lets two seconds of looper time pass. The flags
 * passed to play() decide which answers were right, so each expected score, percent and cell
 * follows from them. The detail screen is reached by clicking grid cells, and its expected texts
 * are read from the same database file the game used.
 */
package com.garbetro.kreszmuszakikviz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.database.DatabaseHelper;
import com.garbetro.kreszmuszakikviz.database.entities.Question;
import com.garbetro.kreszmuszakikviz.game.GameData;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Two seconds of looper time let any work FinishActivity posts with a short delay run before
     * the checks.
     */
    private static FinishActivity results(Intent intent) {
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, intent).setup().get();
        GameTest.idle(2);
        return finish;
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void resultsShowScorePercentAndAGridOfRightAndWrong() {
        // Three of five right gives "3 / 5" and 60 %, a value between the two colour steps the
        // next test probes.
        boolean[] right = {true, false, true, true, false};
        FinishActivity finish = results(GameTest.play(right));

        assertEquals("3 / 5", view(finish, R.id.tv_activity_finish_list_result).getText().toString());
        TextView percent = view(finish, R.id.tv_activity_finish_list_percent);
        // Built with String.format in the default locale: 60 becomes the number with one decimal
        // place, followed by a percent sign.
        assertEquals(String.format("%.1f", 60f) + "%", percent.getText().toString());
        assertEquals(Color.parseColor("#FCC12D"), percent.getCurrentTextColor());

        GridView grid = finish.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < right.length; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView number = cell.findViewById(R.id.tv_activity_finish_gridview);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            // getCreatedFromResId reports the drawable resource a background was inflated from, so
            // cells are told apart by resource rather than by pixels.
            int background = shadowOf(cell.getBackground()).getCreatedFromResId();
            assertEquals(right[i] ? R.drawable.activity_finish_row_background_correct
                    : R.drawable.activity_finish_row_background, background);
        }
    }

    @Test
    public void percentColourStepsAt80AndStaysBelow50() {
        // Four of five is 80 %, right at the upper step; one of five is 20 %, under 50.
        TextView high = view(results(GameTest.play(true, true, true, true, false)), R.id.tv_activity_finish_list_percent);
        assertEquals(Color.parseColor("#00FF00"), high.getCurrentTextColor());
        TextView low = view(results(GameTest.play(true, false, false, false, false)), R.id.tv_activity_finish_list_percent);
        assertEquals(Color.parseColor("#C62828"), low.getCurrentTextColor());
    }

    @Test
    public void gridCellOpensTheAnswerShowingTheGivenOneOnlyWhenWrong() {
        // The first question is answered wrong and the second right, so the two cells show both
        // detail layouts.
        Intent intent = GameTest.play(false, true);
        GameData data = (GameData) intent.getSerializableExtra("gameDataMuszaki");
        FinishActivity finish = results(intent);
        GridView grid = finish.findViewById(R.id.gridview);
        DatabaseHelper db = new DatabaseHelper(finish, finish.getDatabasePath("kreszmuszakikviz").getAbsolutePath());

        for (int i = 0; i < 2; i++) {
            // performItemClick acts as a tap on cell i; the grid's listener starts
            // FinishOpenActivity, and its intent is taken and built here.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
            Intent open = shadowOf(finish).getNextStartedActivity();
            assertEquals(FinishOpenActivity.class.getName(), open.getComponent().getClassName());
            FinishOpenActivity detail = Robolectric.buildActivity(FinishOpenActivity.class, open).setup().get();

            // Position i in the grid matches index i of the question ids, so the same index picks
            // the expected question and given answer.
            Question question = db.getQuestion(data.getQuestionIds()[i]);
            assertEquals(question.getQuestion(), view(detail, R.id.tv_activity_finish_open_question).getText().toString());
            assertEquals(question.getAnswerA(), view(detail, R.id.tv_activity_finish_open_correct_answer).getText().toString());
            TextView given = view(detail, R.id.tv_activity_finish_open_wrong_answer);
            // The given answer is visible only for the wrongly answered cell; for the right one it
            // is GONE.
            if (i == 0) {
                assertEquals(data.getAnswer()[0], given.getText().toString());
                assertEquals(View.VISIBLE, given.getVisibility());
            } else {
                assertEquals(View.GONE, given.getVisibility());
            }
        }
    }

    @Test
    public void bannersShowAndLoadWithAdsOnAndAreGoneWithAdsOff() {
        Intent resultsIntent = GameTest.play(false);
        GameData data = (GameData) resultsIntent.getSerializableExtra("gameDataMuszaki");
        // The detail intent is built by hand with the extras a grid click sends, so the detail
        // screen can be started under each ads setting without replaying the grid.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), FinishOpenActivity.class)
                .putExtra("finishShowIdMuszaki", data.getQuestionIds()[0])
                .putExtra("finishShowAnswerMuszaki", data.getAnswer()[0]);

        for (boolean adsOn : new boolean[]{true, false}) {
            // The setting is saved before each screen is built, so all three read the same value.
            new ApplicationOptions(RuntimeEnvironment.getApplication()).setAdsEnabled(adsOn);
            AdView[] banners = {
                    GameTest.startGame(1).get().findViewById(R.id.adview_activity_game),
                    results(resultsIntent).findViewById(R.id.adview_activity_finish),
                    Robolectric.buildActivity(FinishOpenActivity.class, detailIntent).setup().get()
                            .findViewById(R.id.adview_activity_finish_open)};
            for (AdView banner : banners) {
                assertEquals(adsOn ? View.VISIBLE : View.GONE, banner.getVisibility());
                // With ads on each banner is visible and holds one child view; with ads off it is
                // gone and empty.
                assertEquals(adsOn ? 1 : 0, banner.getChildCount());
            }
        }
    }
}
