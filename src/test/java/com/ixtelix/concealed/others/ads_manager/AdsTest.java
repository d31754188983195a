/*
 * Checks AdsManager's interstitial rules by calling checkAndShowAd the way a tap does and watching
 * which Date object holds the last-shown time. It also covers banners, removing ads, and the
 * app-open ad on return to the foreground. Every test but the remote-config one starts from
 * openMainScreen, so the first interstitial has already loaded.
 */
package com.ixtelix.concealed.others.ads_manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenAd;
import com.ixtelix.concealed.AppTest;
import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.DecodingActivity;
import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.others.data_access.RemoteConfigDataAccess;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** Ads and remote config through their stand-ins, and AdsManager's counter and time rules. */
public class AdsTest extends AppTest {

    @Test
    public void remoteConfigAnswersTheDefaultsFile() {
        // getAd1 and getAd2 return 4 and 5 here without any fetch.
        assertEquals(4, RemoteConfigDataAccess.getAd1());
        assertEquals(5, RemoteConfigDataAccess.getAd2());
    }

    @Test
    public void tapsRunTheirActionAndTheSecondShowsAnInterstitial() throws Exception {
        MainActivity main = openMainScreen();
        EditText password = main.findViewById(R.id.passwordTextField);

        // The first tap toggles visibility without an ad; the second toggles it back and shows an
        // interstitial, so the action runs whether or not an ad appears.
        main.findViewById(R.id.showPasswordBtn).performClick();
        assertNull(password.getTransformationMethod());
        assertNull(lastShown(main));
        main.findViewById(R.id.showPasswordBtn).performClick();
        assertNotNull(password.getTransformationMethod());
        assertNotNull(lastShown(main));
    }

    @Test
    public void counterAndTimeRules() throws Exception {
        MainActivity main = openMainScreen();
        AdsManager ads = AdsManager.shared(main);
        AtomicInteger actions = new AtomicInteger();

        // Seven taps, each five seconds after the last ad: the second, fifth and seventh show one.
        boolean[] shown = new boolean[7];
        for (int i = 0; i < shown.length; i++) shown[i] = tap(main, actions, 5);
        assertArrayEquals("shows at 1 and 4, wraps after 5",
                new boolean[]{false, true, false, false, true, false, true}, shown);
        // Every tap ran its action once, shown or not.
        assertEquals(7, actions.get());

        tap(main, actions, 5);
        tap(main, actions, 5);
        // After nine taps the counter stands at 4.
        assertEquals(4, get(ads, "adCounter"));
        assertTrue("within 1 s of a dismissal nothing shows", !tap(main, actions, 0));
        assertEquals("the counter waits on its show value", 4, get(ads, "adCounter"));
        // Five seconds after the ad, the same counter value now shows one, and the counter moves
        // to 5.
        assertTrue(tap(main, actions, 5));

        assertEquals(5, get(ads, "adCounter"));
        // 121 seconds is past the two-minute limit, so an ad shows off-count and the counter drops
        // to 2.
        assertTrue("2 minutes after the last ad one shows off-count", tap(main, actions, 121));
        assertEquals(2, get(ads, "adCounter"));
        // Twelve taps in all: 7 + 2 + 1 + 1 + 1.
        assertEquals(12, actions.get());
    }

    @Test
    public void aChanceBeforeTheReloadArrivesRunsItsActionAndWaits() throws Exception {
        MainActivity main = openMainScreen();
        AdsManager ads = AdsManager.shared(main);
        AtomicInteger actions = new AtomicInteger();
        for (int i = 0; i < 4; i++) tap(main, actions, 5);
        // Called back to back with no idle, so the ad the first call shows is not yet replaced by
        // a freshly loaded one.
        ads.checkAndShowAd(main, actions::incrementAndGet);
        ads.checkAndShowAd(main, actions::incrementAndGet);
        assertEquals(1, get(ads, "adCounter"));

        set(ads, "interstitialAdLastShownDate", new Date(System.currentTimeMillis() - 2000));
        // Backdated two seconds, the time rule passes; with no new ad loaded, the action runs,
        // nothing shows and the counter stays at 1.
        ads.checkAndShowAd(main, actions::incrementAndGet);
        assertEquals("the shown ad is not shown again", 7, actions.get());
        assertEquals(1, get(ads, "adCounter"));
        // Once the load time passes, the reloaded ad shows on the next tap.
        idle(FullScreenAd.LOAD_MILLIS);
        assertTrue(tap(main, actions, 5));
    }

    @Test
    public void bannersShowOnceLoaded() {
        MainActivity main = openMainScreen();
        View mainBanner = ((FrameLayout) main.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertTrue(mainBanner instanceof AdView);
        assertEquals(View.VISIBLE, mainBanner.getVisibility());

        // Built directly with a decoded string, so the screen opens without going through reveal;
        // its banner starts hidden until the ad loads.
        DecodingActivity decoding = Robolectric.buildActivity(DecodingActivity.class,
                new Intent(context, DecodingActivity.class).putExtra("decodedString", "m")).setup().get();
        View banner = ((FrameLayout) decoding.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        idle(FullScreenAd.LOAD_MILLIS);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void removingAdsTakesBannerAndInterstitialAwayUntilEnabled() throws Exception {
        MainActivity main = openMainScreen();
        AtomicInteger actions = new AtomicInteger();
        tap(main, actions, 5);

        AdsManager.shared(main).removeAdsFromApp();
        // Removing ads empties the banner container at once.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.adViewContainer)).getChildCount());
        assertTrue("no interstitial to show", !tap(main, actions, 5));
        // Both taps ran their action.
        assertEquals(2, actions.get());

        AdsManager.shared(main).enableAdsFromApp();
        // After enabling, a load time must pass before the next tap can show one.
        idle(FullScreenAd.LOAD_MILLIS);
        assertTrue(tap(main, actions, 5));
    }

    @Test
    public void appOpenAdShowsWhenAppComesBackAfterAMinute() {
        openMainScreen();
        long splashAd = SharedPrefDataAccess.getLastAppOpenAdShownDate(context);
        assertTrue(splashAd > 0);

        toBackgroundAndBack();
        // The splash's ad was under 60 s ago, so coming back shows none and the time is unchanged.
        assertEquals("under 60 s since the last one", splashAd, SharedPrefDataAccess.getLastAppOpenAdShownDate(context));

        long minuteAgo = System.currentTimeMillis() - 61_000;
        // Writes the preference key directly, backdating the last app-open ad by 61 s; commit
        // writes synchronously, so the next read sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastAppOpenAdShownDate", minuteAgo).commit();
        toBackgroundAndBack();
        assertTrue(SharedPrefDataAccess.getLastAppOpenAdShownDate(context) > minuteAgo);
    }

    private void toBackgroundAndBack() {
        front.pause().stop();
        // ProcessLifecycleOwner sends the process stop 700 ms after the last activity stops, so
        // 1000 ms lets it through and the restart counts as a return to the foreground.
        idle(1000);
        front.restart().resume();
        idle(0);
    }

    /** Calls checkAndShowAd as a tap does, the last ad dismissed so many seconds ago; true if one showed. */
    private static boolean tap(MainActivity main, AtomicInteger actions, int secondsSinceLastAd) throws Exception {
        AdsManager ads = AdsManager.shared(main);
        // Backdates only once an ad has shown, since before that there is no date to move.
        if (lastShown(main) != null) set(ads, "interstitialAdLastShownDate", new Date(System.currentTimeMillis() - secondsSinceLastAd * 1000L));
        Object before = lastShown(main);
        ads.checkAndShowAd(main, actions::incrementAndGet);
        idle(FullScreenAd.LOAD_MILLIS);
        // Compared by reference: a show replaces the Date object, so this catches a show even when
        // the times match.
        return lastShown(main) != before;
    }

    private static Date lastShown(MainActivity main) throws Exception {
        return (Date) get(AdsManager.shared(main), "interstitialAdLastShownDate");
    }
}
