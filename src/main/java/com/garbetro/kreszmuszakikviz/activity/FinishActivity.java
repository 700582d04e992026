/*
 * Shows the result of a finished quiz from the GameData passed in the intent: a "correct / total"
 * line, a percentage that counts up from zero, and a grid with one cell per question. The
 * percentage animation recolours its text as it passes fixed thresholds. Tapping a grid cell opens
 * FinishOpenActivity with that question's id and the answer given to it at the same position.
 */
package com.garbetro.kreszmuszakikviz.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.adapter.GridViewAdapter;
import com.garbetro.kreszmuszakikviz.database.DatabaseHelper;
import com.garbetro.kreszmuszakikviz.game.GameData;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;
import com.garbetro.kreszmuszakikviz.preferences.PreferenceNames;
import com.garbetro.kreszmuszakikviz.util.PropertieHandlerUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FinishActivity extends AppCompatActivity {

    private TextView tvResult;
    private TextView tvPercent;
    private GridView gridView;

    private GridViewAdapter adapter;
    private GameData gameData;
    private DatabaseHelper dbHelper;

    private ApplicationOptions options;

    private AdView adView;
    private boolean isAdsEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_list);
        options = new ApplicationOptions(getApplicationContext());
        options.initApplicationOptions();
        //Banner hirdetés
        adView = findViewById(R.id.adview_activity_finish);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is hidden and no ad is requested when the options turn ads off; otherwise it
        // is shown and loaded.
        if (!options.isAdsEnabled()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }

        dbHelper = new DatabaseHelper(FinishActivity.this, getDatabasePath(PropertieHandlerUtil.getProperty("DATABASE_NAME", FinishActivity.this)).getAbsolutePath());
        // The starting intent must carry this extra, because the lines below dereference it
        // without a null check.
        gameData = (GameData) getIntent().getSerializableExtra(PreferenceNames.INTENT_GAME_DATA);
        tvResult = findViewById(R.id.tv_activity_finish_list_result);
        tvPercent = findViewById(R.id.tv_activity_finish_list_percent);
        tvResult.setText(gameData.getCorrectAnswers() + " / " + gameData.getQuestionCount());
        // Counts from 0 to the score as a percentage, for example 8 correct of 10 animates up to
        // 80.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (((float) gameData.getCorrectAnswers() / gameData.getQuestionCount()) * 100));
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Thresholds apply to the current animated value, so the colour moves to amber at
                // 50 and to green at 80 as the count rises. Below 50 the layout's own colour
                // stays.
                if (Float.parseFloat(animation.getAnimatedValue().toString()) >= 80f) {
                    tvPercent.setTextColor(Color.parseColor("#00FF00"));
                } else if (Float.parseFloat(animation.getAnimatedValue().toString()) >= 50f) {
                    tvPercent.setTextColor(Color.parseColor("#FCC12D"));
                }
                // The value is formatted to one decimal with the default locale, so 62.5 may show
                // with a comma on some devices.
                tvPercent.setText(String.format("%.1f", animation.getAnimatedValue()) + "%");
            }
        });
        valueAnimator.start();
        adapter = new GridViewAdapter(getApplicationContext(), gameData.getAnswerOrders(), gameData.getQuestionIds());
        gridView = findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FinishActivity.this, FinishOpenActivity.class);
                // The id comes from the adapter and the answer from the answer array at the same
                // position, so both must follow grid order.
                intent.putExtra(PreferenceNames.INTENT_SHOW_ID, adapter.getId(position));
                intent.putExtra(PreferenceNames.INTENT_SHOW_ANSWER, gameData.getAnswer()[position]);
                startActivity(intent);
            }
        });
    }
}
