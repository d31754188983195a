/*
 * Drives two launches in one process. The first lands on the features screen, whose rows are
 * checked and whose continue button leads to MainActivity. The second goes straight to
 * MainActivity once the app-open ad has had time to load.
 */
package com.ixtelix.concealed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenAd;

import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.activities.arb_apps.ArabAppsAdActivity;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launch (the first launch's screen, then a later launch through the app-open ad), and
 * the start command: writes target/screens/first-launch.png and
 * later-launch.png and prints the activity in front after each launch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsFeaturesThenLaterLaunchOpensMainScreenOnce() throws Exception {
        Activity first = launch();
        screenshot(first, "first-launch");
        System.out.println("First launch: " + first.getClass().getName());
        assertTrue(first instanceof ArabAppsAdActivity);
        RecyclerView features = first.findViewById(R.id.featuresList);
        // All six feature cells are laid out at once, so child views 0 to 5 exist to check.
        assertEquals(6, features.getChildCount());
        for (int i = 0; i < 6; i++) {
            View row = features.getChildAt(i);
            assertNotNull(((ImageView) row.findViewById(R.id.featureIco)).getDrawable());
            assertFalse(((TextView) row.findViewById(R.id.featureTitle)).getText().toString().isEmpty());
            assertFalse(((TextView) row.findViewById(R.id.featureDes)).getText().toString().isEmpty());
        }
        first.findViewById(R.id.continueBtn).performClick();
        // next() follows the startActivity made by the click and moves the features screen to the
        // back.
        assertEquals(MainActivity.class, next().getClass());
        assertTrue(first.isFinishing());

        Activity later = launch();
        // Waiting the ad load time lets the app-open ad load and show, which records a nonzero
        // last-shown time.
        idle(FullScreenAd.LOAD_MILLIS);
        screenshot(later, "later-launch");
        System.out.println("Later launch: " + later.getClass().getName());
        assertEquals(MainActivity.class, later.getClass());
        assertTrue(SharedPrefDataAccess.getLastAppOpenAdShownDate(context) > 0);
        // Three more seconds with no new activity asked for shows that the main screen opens once,
        // not again after the ad.
        idle(3000);
        assertNull(next());
    }
}
