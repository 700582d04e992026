/*
 * Runs one quiz round. It draws the chosen number of question ids and shows each question with its
 * answers shuffled across up to three buttons. A single CountDownTimer times both the answering
 * phase and a six-second pause after it. countDownTimeLeft, isBreak and currentQuestion are the
 * shared state: setTimer starts a timer from countDownTimeLeft, and its onFinish either scores a
 * timed-out question and enters the pause through breakTime, or leaves the pause through
 * newQuestion. A click and a timeout both end in breakTime, which advances currentQuestion, so the
 * next question is loaded only when the pause ends; after the last pause the GameData goes to
 * FinishActivity.
 */
package com.garbetro.kreszmuszakikviz.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.database.DatabaseHelper;
import com.garbetro.kreszmuszakikviz.database.entities.Question;
import com.garbetro.kreszmuszakikviz.game.GameData;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;
import com.garbetro.kreszmuszakikviz.preferences.PreferenceNames;
import com.garbetro.kreszmuszakikviz.util.PropertieHandlerUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class GameActivity extends AppCompatActivity {

    private static final String TAG = "GameActivity";
    private static final int SECOND_TO_MILLIS = 1_000;
    /**
     * Answering time in seconds, filled from the options in onCreate before initElements and
     * newQuestion turn it into milliseconds.
     */
    private static int MAX_COUNTDOWN_TIME;
    /**
     * Length of the pause between questions, in seconds.
     */
    private static final int MAX_BREAK_TIME = 6;

    private TextView tvTimeLeft;
    private TextView tvQuestionNumber;
    private TextView tvWrongAnswerCount;
    private TextView tvCorrectAnswerCount;
    private TextView tvQuestion;
    private Button btAnswerA;
    private Button btAnswerB;
    private Button btAnswerC;
    private RelativeLayout rlMainLayout;
    private AlertDialog dialog;
    private DatabaseHelper dbHelper;

    private GameData gameData;
    /**
     * Milliseconds left in the current phase; onTick keeps it current, so resuming from the pause
     * popup or adding seconds restarts from the last tick instead of from the full time.
     */
    private long countDownTimeLeft;
    /**
     * Index into gameData.getQuestionIds(); breakTime advances it at the start of the pause, so
     * during the pause it already points at the next question.
     */
    private int currentQuestion;
    private int imageWidth;
    private int imageHeight;
    /**
     * True while the timer runs the pause between questions rather than the answering time;
     * onFinish branches on it.
     */
    private boolean isBreak;
    private Vibrator vibrator;
    private Context context;
    private PopupWindow pausePopupWindow;
    private CountDownTimer timeCountDownTimer;
    private ApplicationOptions options;
    private AdView adView;
    private boolean isAdsEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        context = this;

        String databaseName = PropertieHandlerUtil.getProperty("DATABASE_NAME", GameActivity.this);
        dbHelper = new DatabaseHelper(GameActivity.this, getDatabasePath(databaseName).getAbsolutePath());

        // A failure is only logged, and the game goes on with whatever database is present.
        try {
            dbHelper.prepareDatabase();
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        options = new ApplicationOptions(getApplicationContext());
        options.initApplicationOptions();

        // Must be set before initElements, which converts it into the first countdown.
        MAX_COUNTDOWN_TIME = options.getCountdownTime();

        // The question count comes from the intent, defaulting to 10 when absent, and is passed
        // along with the total number of questions in the database.
        gameData = new GameData(getIntent().getIntExtra(PreferenceNames.INTENT_CHOSEN_NUMBER, 10), dbHelper.getNumberOfQuestions());
        gameData.generateQuestions();
        currentQuestion = 0;

        adView = findViewById(R.id.adview_activity_game);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested only when ads are enabled; otherwise the view is set to GONE and
        // takes no space.
        if (!options.isAdsEnabled()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }

        initElements();
        setTimer();
        setCurrentData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the stopped state opens the pause popup instead of resuming, since
        // onPause cancelled the timer; play continues only through the popup's continue button.
        onBackPressed();
    }

    /**
     * Tippek levonása árán plusz másodperceket ad a visszaszámláláshoz, animálva.
     *
     * @param option a levonandó tippek száma
     * @param secondsToAdd a hozzáadandó másodpercek
     */
    private void addPlusSeconds(int option, int secondsToAdd) {
        vibrate();
        timeCountDownTimer.cancel();
        setButtonsClickable(false);

        // Options are reloaded so the hint count checked below is the currently stored one.
        options = new ApplicationOptions(getApplicationContext());
        options.initApplicationOptions();

        if (options.getHintsCount() >= option) {
            options.setHintsCount(options.getHintsCount() - option);
            timeCountDownTimer.cancel();
            // The array is evaluated left to right, so the first element is the whole seconds
            // before the increase and the second the whole seconds after it, while
            // countDownTimeLeft itself grows; for example 7400 ms plus 5 seconds gives {7, 12} and
            // leaves 12400 ms.
            int[] elapsedTime = new int[]{(int) (countDownTimeLeft / SECOND_TO_MILLIS),
                    (int) ((countDownTimeLeft += secondsToAdd * SECOND_TO_MILLIS) / SECOND_TO_MILLIS)};

            // The original text colour is kept so it can be restored after the green highlight.
            final ColorStateList color = tvTimeLeft.getTextColors();
            ValueAnimator animator = ValueAnimator.ofInt(elapsedTime);
            animator.setDuration(2 * SECOND_TO_MILLIS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tvTimeLeft.setText(animation.getAnimatedValue().toString());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tvTimeLeft.setScaleX(1.0f);
                    tvTimeLeft.setScaleY(1.0f);
                    tvTimeLeft.setTextColor(color);

                    // Only when the two-second animation ends is a new timer started from the
                    // increased countDownTimeLeft, and the answers are unlocked with it.
                    setTimer();
                    setButtonsClickable(true);
                }
            });
            tvTimeLeft.setScaleX(1.15f);
            tvTimeLeft.setScaleY(1.15f);
            tvTimeLeft.setTextColor(Color.GREEN);

            animator.start();
        }
    }

    private void newQuestion() {
        // Starts the answering phase with the full time again; setCurrentData then shows the
        // question at the already advanced index.
        countDownTimeLeft = MAX_COUNTDOWN_TIME * SECOND_TO_MILLIS;
        isBreak = false;
        setCurrentData();
        setTimer();
    }

    private void vibrate() {
        if (!options.isVibrationEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One 105 ms buzz; VibrationEffect exists from API 26, and older devices use the
            // millisecond overload.
            vibrator.vibrate(VibrationEffect.createOneShot(105, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(105);
        }
    }

    private void initElements() {
        // Seconds from the options become the first countdown in milliseconds, for example 20 s
        // gives 20000.
        countDownTimeLeft = MAX_COUNTDOWN_TIME * SECOND_TO_MILLIS;
        rlMainLayout = findViewById(R.id.activity_game_main_layout);
        tvTimeLeft = findViewById(R.id.tv_activity_game_time);
        tvQuestionNumber = findViewById(R.id.tv_activity_game_questionNumber);
        tvCorrectAnswerCount = findViewById(R.id.tv_activity_game_correct_answer_count);
        tvWrongAnswerCount = findViewById(R.id.tv_activity_game_wrong_answer_count);
        tvQuestion = findViewById(R.id.tv_activity_game_question);
        btAnswerA = findViewById(R.id.bt_activity_game_answerA);
        btAnswerB = findViewById(R.id.bt_activity_game_answerB);
        btAnswerC = findViewById(R.id.bt_activity_game_answerC);

        btAnswerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // Locking the buttons at once stops a second tap from scoring the same question
                // twice.
                setButtonsClickable(false);
                // The text of the pressed button is compared with the stored correct answer,
                // because the answers are shuffled across the buttons and a button's position says
                // nothing about correctness.
                if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerA.getText().toString())) {
                    btAnswerA.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    gameData.correctAnswer();
                } else {
                    btAnswerA.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                    // On a wrong choice, the correct answer is looked up among the other two
                    // buttons and tinted green so the player sees it.
                    gameData.wrongAnswer();
                    if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerB.getText().toString()))
                        btAnswerB.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    else if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerC.getText().toString()))
                        btAnswerC.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                }
                // The pressed button's text is stored as the answer for this index before
                // breakTime moves the index on.
                gameData.setAnswer(currentQuestion, btAnswerA.getText().toString());
                breakTime();
            }
        });

        // Same flow as answer A, with B as the pressed button and A then C checked for the correct
        // answer.
        btAnswerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                setButtonsClickable(false);
                if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerB.getText().toString())) {
                    btAnswerB.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    gameData.correctAnswer();
                } else {
                    btAnswerB.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                    gameData.wrongAnswer();
                    if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerA.getText().toString()))
                        btAnswerA.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    else if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerC.getText().toString()))
                        btAnswerC.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                }
                gameData.setAnswer(currentQuestion, btAnswerB.getText().toString());
                breakTime();
            }
        });

        // Same flow as answer A, with C as the pressed button and A then B checked for the correct
        // answer.
        btAnswerC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                setButtonsClickable(false);
                if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerC.getText().toString())) {
                    btAnswerC.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    gameData.correctAnswer();
                } else {
                    btAnswerC.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                    gameData.wrongAnswer();
                    if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerA.getText().toString()))
                        btAnswerA.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                    else if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerB.getText().toString()))
                        btAnswerB.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                }
                gameData.setAnswer(currentQuestion, btAnswerC.getText().toString());
                breakTime();
            }
        });
    }

    private void breakTime() {
        // The answering timer must be stopped before setTimer overwrites the field, or the old
        // timer would go on firing onFinish with no reference left to cancel it.
        timeCountDownTimer.cancel();
        isBreak = true;
        countDownTimeLeft = MAX_BREAK_TIME * SECOND_TO_MILLIS;
        // The index moves on now, while the old question stays on screen for the pause. Example:
        // with 10 questions, answering index 9 sets it to 10, so the pause ends in FinishActivity.
        currentQuestion++;
        setTimer();
    }

    private void setCurrentData() {
        // Shows the full answering time in whole seconds until the new timer's ticks overwrite it.
        tvTimeLeft.setText("" + MAX_COUNTDOWN_TIME);
        // Shown one-based, so index 0 of 10 reads "1 / 10".
        tvQuestionNumber.setText(((currentQuestion + 1) + " / " + gameData.getQuestionCount()));
        tvCorrectAnswerCount.setText("" + gameData.getCorrectAnswers());
        tvWrongAnswerCount.setText("" + gameData.getWrongAnswers());

        // DB lekérés
        Question question = dbHelper.getQuestion(gameData.getQuestionIds()[currentQuestion]);

        tvQuestion.setText(question.getQuestion());

        // Tints from the previous answer are cleared and the buttons are unlocked for the new
        // question.
        resetButtonColorFilters();
        setButtonsClickable(true);

        // Kérdéstipus: 2- vagy 3 válaszlehetőséges
        int questionType = question.getAnswerC().matches("-") ? 2 : 3;

        // Random számsor generálása a válaszlehetőségekhez: ide annyi elem kerül, amennyi a válasz
        ArrayList<Integer> randomNumbers = new ArrayList<>();
        Random rand = new Random();
        // Rejection sampling builds a random order of 1..questionType without repeats. With three
        // answers it may give [3, 1, 2], putting answer C on button A, answer A on button B and
        // answer B on button C.
        while (randomNumbers.size() < (questionType)) {
            int newRand = rand.nextInt(questionType) + 1;
            if (!(randomNumbers.contains(newRand)))
                randomNumbers.add(newRand);
        }

        // Kép erőforrás-azonosítójának lekérése
        String image = "";
        // The id is zero-padded to three digits behind an "a" prefix, so id 7 looks up "a007", 42
        // looks up "a042" and 123 looks up "a123".
        if (question.getId() < 10)
            image += "00";
        if (question.getId() >= 10 && question.getId() < 100)
            image += "0";
        int drawableResourceId = getApplicationContext().getResources().getIdentifier("a" + image + question.getId(), "drawable", getApplicationContext().getPackageName());

        switch (randomNumbers.get(0)) {
            case 1:
                btAnswerA.setText(question.getAnswerA());
                break;
            case 2:
                btAnswerA.setText(question.getAnswerB());
                break;
            case 3:
                btAnswerA.setText(question.getAnswerC());
                break;
        }
        switch (randomNumbers.get(1)) {
            case 1:
                btAnswerB.setText(question.getAnswerA());
                break;
            case 2:
                btAnswerB.setText(question.getAnswerB());
                break;
            case 3:
                btAnswerB.setText(question.getAnswerC());
                break;
        }
        // Answer C appears only for three-answer questions; otherwise the button is INVISIBLE,
        // which keeps its place in the layout.
        if (questionType == 3) {
            btAnswerC.setVisibility(View.VISIBLE);
            switch (randomNumbers.get(2)) {
                case 1:
                    btAnswerC.setText(question.getAnswerA());
                    break;
                case 2:
                    btAnswerC.setText(question.getAnswerB());
                    break;
                case 3:
                    btAnswerC.setText(question.getAnswerC());
                    break;
            }
        } else {
            btAnswerC.setVisibility(View.INVISIBLE);
        }
    }

    private void resetButtonColorFilters() {
        btAnswerA.getBackground().clearColorFilter();
        btAnswerB.getBackground().clearColorFilter();
        btAnswerC.getBackground().clearColorFilter();
    }

    private void setButtonsClickable(boolean clickable) {
        btAnswerA.setClickable(clickable);
        btAnswerB.setClickable(clickable);
        btAnswerC.setClickable(clickable);
    }

    private void setTimer() {
        // Ticks once per second from countDownTimeLeft; each call makes a new timer, so callers
        // cancel the previous one first.
        timeCountDownTimer = new CountDownTimer(countDownTimeLeft, SECOND_TO_MILLIS) {
            @Override
            public void onTick(long l) {
                // Whole seconds, truncated: 14600 ms shows 14.
                tvTimeLeft.setText("" + (l / SECOND_TO_MILLIS));
                countDownTimeLeft = l;
            }

            @Override
            public void onFinish() {
                timeCountDownTimer.cancel();
                tvTimeLeft.setText("0");

                // When the answering time runs out, the button holding the correct answer is
                // tinted green and scored through wrongAnswer, and "-" is stored as the given
                // answer.
                if (!isBreak) {
                    vibrate();
                    setButtonsClickable(false);
                    if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerA.getText().toString())) {
                        btAnswerA.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                        gameData.wrongAnswer();
                    } else if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerB.getText().toString())) {
                        btAnswerB.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                        gameData.wrongAnswer();
                    } else if (dbHelper.isCorrectAnswer(gameData.getQuestionIds()[currentQuestion], btAnswerC.getText().toString())) {
                        btAnswerC.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                        gameData.wrongAnswer();
                    }
                    gameData.setAnswer(currentQuestion, "-");
                    breakTime();
                } else {
                    // After the pause, currentQuestion already points past the answered question,
                    // so reaching the question count means the round is over.
                    if (currentQuestion < gameData.getQuestionCount()) {
                        newQuestion();
                    } else {
                        startActivity(FinishActivity.class);
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer stops whenever the screen leaves the foreground; the popup's continue button
        // later starts a new one from countDownTimeLeft.
        timeCountDownTimer.cancel();
        // The popup is closed so the guard in onBackPressed, which onRestart calls, does not
        // return early while an old popup still shows.
        if (pausePopupWindow != null)
            pausePopupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks that would otherwise touch views or start FinishActivity after the
        // activity is gone.
        timeCountDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // A second back press while the popup shows is ignored, so no second popup is stacked.
        if (pausePopupWindow != null && pausePopupWindow.isShowing()) {
            return;
        }
        timeCountDownTimer.cancel();
        vibrate();
        View layout = getLayoutInflater().inflate(R.layout.game_popup_window, null);
        Button continueGame = layout.findViewById(R.id.pause_layout_continue_button);
        Button exitGame = layout.findViewById(R.id.pause_layout_exit_button);
        pausePopupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        pausePopupWindow.showAtLocation(rlMainLayout, Gravity.CENTER, 0, 0);
        continueGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resumes the same phase, answering time or pause, because isBreak and
                // countDownTimeLeft are left unchanged while paused.
                setTimer();
                pausePopupWindow.dismiss();
            }
        });
        exitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pausePopupWindow.dismiss();
                // Exit ends the round without opening the finish screen.
                GameActivity.this.finish();
            }
        });
    }

    private void startActivity(Class activity) {
        Intent intent = new Intent(GameActivity.this, activity);
        // The GameData, with its counters and stored answers, travels to the next screen as an
        // intent extra; finishing afterwards keeps back from returning to the ended round.
        intent.putExtra(PreferenceNames.INTENT_GAME_DATA, gameData);
        startActivity(intent);
        GameActivity.this.finish();
    }

}
