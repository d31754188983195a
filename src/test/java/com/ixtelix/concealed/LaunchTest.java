package com.ixtelix.concealed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.activities.arb_apps.ArabAppsAdActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launch job, and the start command: writes target/screens/first-launch.png and
 * later-launch.png and prints the activity in front after each launch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void firstLaunchShowsFeaturesThenLaterLaunchShowsMainScreen() throws Exception {
        Activity first = launch();
        screenshot(first, "first-launch");
        System.out.println("First launch: " + first.getClass().getName());
        assertTrue(first instanceof ArabAppsAdActivity);

        Activity later = launch();
        screenshot(later, "later-launch");
        System.out.println("Later launch: " + later.getClass().getName());
        assertEquals(MainActivity.class, later.getClass());
    }
}
