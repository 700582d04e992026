/*
 * Shows one quiz question after the game: its text, the stored correct answer and, if it differs,
 * the answer the player gave. The question id and the player's answer come from the intent that
 * FinishActivity builds. The question is read from the database before initElements runs, because
 * initElements uses it.
 */
package com.garbetro.kreszmuszakikviz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.database.DatabaseHelper;
import com.garbetro.kreszmuszakikviz.database.entities.Question;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;
import com.garbetro.kreszmuszakikviz.preferences.PreferenceNames;
import com.garbetro.kreszmuszakikviz.util.PropertieHandlerUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FinishOpenActivity extends AppCompatActivity {

    private int questionId;
    private String myAnswer;
    private DatabaseHelper dbHelper;
    private Question question;
    private TextView tvQuestion;
    private TextView tvWrongAnswer;
    private TextView tvCorrectAnswer;
    private ApplicationOptions options;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_open);
        options = new ApplicationOptions(this);
        options.initApplicationOptions();
        //Banner hirdetés
        adView = findViewById(R.id.adview_activity_finish_open);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner shows and loads an ad only when the options enable ads.
        if (!options.isAdsEnabled()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
        // The database file name is read from a property and resolved to the app's database path.
        dbHelper = new DatabaseHelper(this, getDatabasePath(PropertieHandlerUtil.getProperty("DATABASE_NAME", this)).getAbsolutePath());
        // If the intent lacks the id extra, the lookup uses 0.
        questionId = getIntent().getIntExtra(PreferenceNames.INTENT_SHOW_ID, 0);
        myAnswer = getIntent().getStringExtra(PreferenceNames.INTENT_SHOW_ANSWER);
        question = dbHelper.getQuestion(questionId);
        initElements();
    }

    private void initElements() {
        tvQuestion = findViewById(R.id.tv_activity_finish_open_question);
        tvWrongAnswer = findViewById(R.id.tv_activity_finish_open_wrong_answer);
        tvCorrectAnswer = findViewById(R.id.tv_activity_finish_open_correct_answer);
        tvQuestion.setText(question.getQuestion());
        // The text of answer A is shown as the correct answer.
        tvCorrectAnswer.setText(question.getAnswerA());
        // The player's answer is shown only when the database says it is wrong; otherwise its view
        // is removed from the layout.
        if (!dbHelper.isCorrectAnswer(questionId, myAnswer)) {
            tvWrongAnswer.setText(myAnswer);
        } else {
            tvWrongAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a drawable name of "a" plus the id padded to three digits: 7 becomes "a007", 42
     * becomes "a042" and 123 stays "a123". getIdentifier returns 0 when no such drawable exists.
     */
    private int getImageResourceId(int id) {
        String imageName = "a";
        imageName += (id >= 10 && id < 100) ? "0" : (id < 10) ? "00" : "";
        return getApplicationContext().getResources().getIdentifier(imageName + id, "drawable", getApplicationContext().getPackageName());
    }
}
