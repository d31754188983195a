/*
 * Drives the main screen's about, rate and share buttons and the rate dialog through real taps. It
 * also checks AppRater's show rules directly against the first-launch time, launch count and done
 * flag stored through SharedPrefDataAccess. Every test but the rules one starts from
 * openMainScreen, so each runs on a later launch.
 */
package com.ixtelix.concealed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.activities.about.AboutActivity;
import com.ixtelix.concealed.others.AppRater;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

import org.junit.Test;

/** About, rating and sharing from the main screen, and AppRater's rules. */
public class ScreensTest extends AppTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The data string of the store intent that rating is expected to open.
     */
    private static final String MARKET = "market://details?id=com.ixtelix.concealed";

    @Test
    public void aboutButtonOpensAboutItemsAndBackLeaves() {
        openMainScreen().findViewById(R.id.aboutBtn).performClick();
        Activity about = next();

        assertTrue(about instanceof AboutActivity);
        LinearLayout items = about.findViewById(R.id.aboutList);
        assertEquals(3, items.getChildCount());
        assertEquals(context.getString(R.string.aboutHideTitle), ((TextView) items.getChildAt(0).findViewById(R.id.featureTitle)).getText().toString());
        assertEquals(context.getString(R.string.aboutPasswordDes), ((TextView) items.getChildAt(2).findViewById(R.id.featureDes)).getText().toString());
        assertNotNull(((ImageView) items.getChildAt(1).findViewById(R.id.featureIco)).getDrawable());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rateButtonOpensStorePageOrElseWebPage() {
        MainActivity main = openMainScreen();
        main.findViewById(R.id.rateBtn).performClick();
        // With activity checks off, the market intent is recorded as started even though nothing
        // resolves it.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtelix.concealed"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page resolves now; with checkActivities on, starting the market intent
        // throws ActivityNotFoundException, so the second tap has to fall back to the web page.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.rateBtn).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void rateDialogShowsAfterTwoLaunchesAndTwoDaysAndItsButtons() {
        // A first launch three days back clears the two-day wait, so opening the main screen shows
        // the rate dialog.
        SharedPrefDataAccess.setTimestampFirstLaunch(context, System.currentTimeMillis() - 3 * DAY);
        MainActivity main = openMainScreen();
        assertEquals(context.getString(R.string.rateDes), latestAlertMessage());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs whatever the click posted to the main looper before the checks.
        idle(0);
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(AppRater.shouldShowRateAlert(context));

        // Clearing the done flag lets the dialog be shown again for the neutral button.
        SharedPrefDataAccess.setRateAlertDone(context, false);
        AppRater.showRateDialog(main);
        latestAlert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(0);
        // The neutral button moved the first-launch time to about now, so the two-day wait starts
        // over.
        assertTrue(SharedPrefDataAccess.getTimestampFirstLaunch(context) > System.currentTimeMillis() - DAY);
        assertFalse(AppRater.shouldShowRateAlert(context));

        SharedPrefDataAccess.setTimestampFirstLaunch(context, System.currentTimeMillis() - 3 * DAY);
        AppRater.showRateDialog(main);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The negative button ends it for good by setting the done flag, even with the time
        // rewound three days.
        assertFalse(AppRater.shouldShowRateAlert(context));
        assertTrue(SharedPrefDataAccess.getRateAlertDone(context));
    }

    @Test
    public void appRaterRules() {
        // The first call stores the first-launch time and starts the 2-day wait.
        assertFalse(AppRater.shouldShowRateAlert(context));
        assertTrue(SharedPrefDataAccess.getTimestampFirstLaunch(context) > 0);

        // Three days back passes the time rule, but a single launch does not pass the count rule.
        SharedPrefDataAccess.setTimestampFirstLaunch(context, System.currentTimeMillis() - 3 * DAY);
        SharedPrefDataAccess.incrementLaunchCount(context);
        assertFalse("one launch is too few", AppRater.shouldShowRateAlert(context));

        SharedPrefDataAccess.incrementLaunchCount(context);
        // A second launch makes both rules hold.
        assertTrue(AppRater.shouldShowRateAlert(context));

        // One day back fails the two-day rule even with two launches.
        SharedPrefDataAccess.setTimestampFirstLaunch(context, System.currentTimeMillis() - DAY);
        assertFalse("one day is too few", AppRater.shouldShowRateAlert(context));

        SharedPrefDataAccess.setTimestampFirstLaunch(context, System.currentTimeMillis() - 3 * DAY);
        // Once done, neither time nor count brings the dialog back.
        SharedPrefDataAccess.setRateAlertDone(context, true);
        assertFalse("rated or declined", AppRater.shouldShowRateAlert(context));
    }

    @Test
    public void shareButtonOpensChooserWithAppDescription() {
        MainActivity main = openMainScreen();
        main.findViewById(R.id.shareBtn).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("مشاركة التطبيق", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(context.getString(R.string.shareAppDes), share.getStringExtra(Intent.EXTRA_TEXT));
        // The share tap opens no alert, such as the rate dialog.
        assertNull(latestAlert());
    }
}
