/*
 * Shows the settings screen: it loads the stored options, shows the vibration switch in its saved
 * state, writes every toggle straight back, and sends the rate button to this app's store listing.
 */
package com.garbetro.kreszmuszakikviz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.options.ApplicationOptions;

public class OptionsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Switch swIsVibration,swIsSound;
    private RadioGroup rgGroup;
    private Button btRateApp;
    private View separator;

    private ApplicationOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_options);

        toolbar = findViewById(R.id.tb_activity_options);
        setSupportActionBar(toolbar);

        options = new ApplicationOptions(this);
        options.initApplicationOptions();

        initButtons();
    }

    private void initButtons(){
        swIsVibration = findViewById(R.id.sw_activity_options_is_vibration);
        // The switch state is set before its listener is attached, so showing the stored value
        // does not write it back again.
        swIsVibration.setChecked(options.isVibrationEnabled());

        swIsVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                options.setVibrationEnabled(isChecked);
            }
        });

        btRateApp = findViewById(R.id.bt_activity_options_rate_app);
        btRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market scheme asks a store app to open this package's details page.
                i.setData(Uri.parse("market://details?id=com.garbetro.kreszmuszakikviz"));
                startActivity(i);
            }
        });
    }
}
