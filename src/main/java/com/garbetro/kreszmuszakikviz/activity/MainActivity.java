/*
 * Runs the quiz's start screen, where the user steps through preset question counts and time
 * limits and then launches the game. The choice lists come from properties in onCreate, so they
 * must exist before initButtons wires the buttons. The chosen positions live in questionCountIndex
 * and timeleftIndex, which every button listener shares. The start button saves the time limit and
 * either goes straight to GameActivity or shows an interstitial ad first; the game then starts
 * when the ad is dismissed. The interstitialAd field is filled asynchronously by the ad-load
 * callback, and an animated background task is restarted on every resume and stopped on pause.
 */
package com.garbetro.kreszmuszakikviz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.animation.DrawMainBackground;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;
import com.garbetro.kreszmuszakikviz.preferences.PreferenceNames;
import com.garbetro.kreszmuszakikviz.util.PropertieHandlerUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class MainActivity extends Activity {
    //layout
    private ImageView ivBackground;
    private ImageButton ivOptions;
    private TextView tvQuestionCount;
    private TextView tvTimeleft;
    private Button btTest;
    private RelativeLayout rlMainLayout;

    private ImageButton ibReduceQuestionCount;
    private ImageButton ibIncreaseQuestionCount;
    private ImageButton ibReduceTimeleft;
    private ImageButton ibIncreaseTimeleft;

    private DrawMainBackground dmb;
    private Vibrator vibrator;

    /**
     * Position in AVAIBLE_QUESTION_COUNT; the reduce and increase listeners keep it within 0 and
     * length - 1.
     */
    private int questionCountIndex;
    /**
     * Position shared by AVAIBLE_TIMELEFT and AVAIBLE_TIMELEFT_INT.
     */
    private int timeleftIndex;

    private int[] AVAIBLE_QUESTION_COUNT;
    /**
     * Labels and their numeric values are read with the same timeleftIndex, so both arrays must
     * have the same length and order; the increase guard uses the label array's length, while the
     * start button reads the int array.
     */
    private String[] AVAIBLE_TIMELEFT;
    private int[] AVAIBLE_TIMELEFT_INT;

    private ApplicationOptions options;

    private boolean hasJustStartedOnResume;

    private BillingClient billingClient;
    /**
     * Stays null until a load succeeds and goes back to null on a failed load or once the ad is
     * dismissed; showAdOrStartGame treats null as "start the game directly".
     */
    private InterstitialAd interstitialAd;

    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_ALL = 1;
    /**
     * All entries are checked and requested together as one batch.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.VIBRATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    private boolean startLoadingVideoAdWithInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        hasJustStartedOnResume = false;

        // The overload with a fourth argument is assigned to int arrays and the three-argument one
        // to a String array; values are split on ";".
        AVAIBLE_QUESTION_COUNT = PropertieHandlerUtil.getProperty("AVAIBLE_QUESTION_COUNT", this, ";", null);
        AVAIBLE_TIMELEFT = PropertieHandlerUtil.getProperty("AVAIBLE_TIMELEFT", this, ";");
        AVAIBLE_TIMELEFT_INT = PropertieHandlerUtil.getProperty("AVAIBLE_TIMELEFT_INT", this, ";", null);

        checkPurchases();

        startLoadingVideoAdWithInternet = false;

        // The first ad load waits until the ads SDK reports that initialization is done.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                initInterstitialAd();
            }
        });

        options = new ApplicationOptions(this);
        options.initApplicationOptions();

        // Default question-count position; the time-limit position set next is replaced by
        // initButtons from the saved countdown.
        questionCountIndex = 1;
        timeleftIndex = 1;

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Must run after the arrays and options are loaded, because initButtons reads both.
        initButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the options again, so a setting changed on the options screen is seen on return.
        options.initApplicationOptions();

        // Replays the start button's animation each time the screen comes back to the front.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.main_start_kresz_animation);
        btTest.startAnimation(animation);

        // Ends any earlier background task before a fresh instance starts, so only one runs at a
        // time.
        if (dmb!=null){
            dmb.finish();
        }
        dmb = new DrawMainBackground(this, ivBackground);
        dmb.execute();
    }

    private void initInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so a fast tap on start can find interstitialAd still null and
        // skip the ad.
        InterstitialAd.load(this,getResources().getString(R.string.admob_interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        });
    }

    /**
     * Gives a 100 ms buzz only when vibration is enabled in the options.
     */
    private void vibrate(){
        if (!options.isVibrationEnabled()){
            return;
        }

        // VibrationEffect exists from API 26; older devices use the plain duration overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100,VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }

    private void checkPermission(){
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Returns false at the first permission that is not granted; a null context or array counts as
     * all granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ALL: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

       // Pairs with onResume so the background task does not run while the screen is hidden.
       dmb.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initButtons() {
        ivBackground = findViewById(R.id.iv_activity_main_background);
        tvQuestionCount = findViewById(R.id.tv_activity_main_question_number);
        tvTimeleft = findViewById(R.id.tv_activity_main_timeleft);

        // If no entry matches the saved countdown, the first entry is used. Example: values {10,
        // 20, 30} with 20 saved end the loop at index 1, so label AVAIBLE_TIMELEFT[1] is shown.
        timeleftIndex = 0;

        for (int i = 0; i < AVAIBLE_TIMELEFT_INT.length; i++) {
            if (AVAIBLE_TIMELEFT_INT[i] == options.getCountdownTime()) {
                timeleftIndex = i;
            }
        }
        tvTimeleft.setText(AVAIBLE_TIMELEFT[timeleftIndex]);

        ibReduceQuestionCount = findViewById(R.id.ib_activity_main_reduce_question_count);
        ibIncreaseQuestionCount = findViewById(R.id.ib_activity_main_increase_question_count);
        ibReduceTimeleft = findViewById(R.id.ib_activity_main_reduce_timeleft);
        ibIncreaseTimeleft = findViewById(R.id.ib_activity_main_increase_timeleft);

        ibReduceQuestionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vibrates and updates the text only when a step is possible; at index 0 the tap
                // does nothing.
                if (questionCountIndex > 0) {
                    vibrate();
                    questionCountIndex--;
                    tvQuestionCount.setText("" + AVAIBLE_QUESTION_COUNT[questionCountIndex]);
                }
            }
        });

        ibIncreaseQuestionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound keeps the index below the array length, so the last entry is the
                // maximum.
                if (questionCountIndex < AVAIBLE_QUESTION_COUNT.length - 1) {
                    vibrate();
                    questionCountIndex++;
                    tvQuestionCount.setText("" + AVAIBLE_QUESTION_COUNT[questionCountIndex]);
                }
            }
        });

        ibReduceTimeleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeleftIndex > 0) {
                    vibrate();
                    timeleftIndex--;
                    tvTimeleft.setText(AVAIBLE_TIMELEFT[timeleftIndex]);
                }
            }
        });

        ibIncreaseTimeleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeleftIndex < AVAIBLE_TIMELEFT.length - 1) {
                    vibrate();
                    timeleftIndex++;
                    tvTimeleft.setText(AVAIBLE_TIMELEFT[timeleftIndex]);
                }
            }
        });

        btTest = findViewById(R.id.bt_activity_main_test);

        btTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // Saves the numeric time limit for the chosen label before the game starts.
                options.setCountdownTime(AVAIBLE_TIMELEFT_INT[timeleftIndex]);
                // The request does not wait for the user's answer; the ad or game starts right
                // away either way.
                checkPermission();

                showAdOrStartGame();
            }
        });

        ivOptions = findViewById(R.id.iv_activity_main_options);
        ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                startActivity(OptionsActivity.class);
                // Stops the background task when leaving for the options screen.
                dmb.cancel(true);
            }
        });
    }

    private void showAdOrStartGame() {
        // Reloads the options so an ads setting changed elsewhere is seen before deciding.
        options.initApplicationOptions();
        if (interstitialAd != null && options.isAdsEnabled()) {

            // Each ad object gets its callback only once. On dismissal the callback starts the
            // game with the current question count, drops the shown ad and loads the next one.
            if (interstitialAd.getFullScreenContentCallback() == null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        startActivity(GameActivity.class, AVAIBLE_QUESTION_COUNT[questionCountIndex]);
                        interstitialAd = null;
                        initInterstitialAd();
                    }
                });
            } else {
                // The ad already has a callback, which will start the game on dismissal; a new
                // load begins at once to replace it.
                initInterstitialAd();
            }
            interstitialAd.show(MainActivity.this);
        } else {
            // Reached when no ad is loaded or ads are disabled; the game starts without an ad.
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            startActivity(GameActivity.class, AVAIBLE_QUESTION_COUNT[questionCountIndex]);
        }
    }

    /**
     * Back asks for confirmation first: the positive button finishes the activity, and the
     * negative one only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Biztosan ki szeretnél lépni?");

        alertDialogBuilder.setPositiveButton("Igen",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("Nem", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void startActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * GameActivity reads the question count from the INTENT_CHOSEN_NUMBER extra.
     */
    private void startActivity(Class activityClass, int chosenNumber) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(PreferenceNames.INTENT_CHOSEN_NUMBER, chosenNumber);
        startActivity(intent);
    }

    /**
     * True only if an active network exists and is connected or connecting; no active network
     * gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isConnectedOrConnecting();
    }

    /**
     * Asks Google Play for the in-app purchases once the billing client is connected; owning the
     * one that removes ads turns ads off. Without the Play billing service the setup reports it
     * unavailable and ads stay on.
     */
    private void checkPurchases() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
                        removeAdsIfPurchased(billingResult, purchases);
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.d("TAG", "Billing unavailable: " + billingResult.getDebugMessage());
                    return;
                }
                billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        removeAdsIfPurchased(billingResult, purchases);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void removeAdsIfPurchased(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(PreferenceNames.IAP_REMOVE_ADS)) {
                // The options field is assigned after checkPurchases in onCreate, so a fresh
                // instance writes the setting; showAdOrStartGame reloads it before each game.
                new ApplicationOptions(this).setAdsEnabled(false);
            }
        }
    }

}
