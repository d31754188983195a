/*
 * Shows the features grid from ArbAppsAdapter and, on continue, replaces itself with MainActivity.
 */
package com.ixtelix.concealed.activities.arb_apps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.activities.arb_apps.adapter.ArbAppsAdapter;

/**
 * First-launch screen: the six features in a 3-column grid, and a button on to MainActivity.
 */
public class ArabAppsAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arab_apps_ad);

        RecyclerView featuresList = findViewById(R.id.featuresList);
        // Three columns, so the six feature cells fill two rows.
        featuresList.setLayoutManager(new GridLayoutManager(this, 3));
        featuresList.setAdapter(new ArbAppsAdapter());

        // Finishing after starting MainActivity takes this screen off the back stack, so back from
        // the main screen does not return here; the fade replaces the default transition.
        findViewById(R.id.continueBtn).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        });
    }
}
