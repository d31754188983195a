/*
 * Builds the about screen by inflating one row layout per AboutItem into a vertical list. Each
 * row's icon, title and description are filled from the item's resource ids.
 */
package com.ixtelix.concealed.activities.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.models.AboutItem;

/**
 * Tells how the app is used: hiding a message, revealing one, and the password.
 */
public class AboutActivity extends AppCompatActivity {

    /**
     * Array order is the on-screen row order: hiding first, revealing second, password last.
     */
    private final AboutItem[] items = {
            new AboutItem(R.drawable.about_hide, R.string.aboutHideTitle, R.string.aboutHideDes),
            new AboutItem(R.drawable.about_reveal, R.string.aboutRevealTitle, R.string.aboutRevealDes),
            new AboutItem(R.drawable.ic_lock, R.string.aboutPasswordTitle, R.string.aboutPasswordDes)
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        LinearLayout aboutList = findViewById(R.id.aboutList);
        for (AboutItem item : items) {
            // attachToRoot is false, so the row gets aboutList's layout params without being added
            // yet; addView below adds it once.
            View row = getLayoutInflater().inflate(R.layout.arbapps_layout, aboutList, false);
            ((ImageView) row.findViewById(R.id.featureIco)).setImageResource(item.getThumb());
            ((TextView) row.findViewById(R.id.featureTitle)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.featureDes)).setText(item.getDes());
            aboutList.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity, replacing the default exit animation with a
        // fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
