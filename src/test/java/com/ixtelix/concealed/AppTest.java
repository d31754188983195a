package com.ixtelix.concealed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.FullScreenAd;
import com.ixtelix.concealed.activities.MainActivity;
import com.ixtelix.concealed.helpers.AlertsManager;
import com.ixtelix.concealed.others.ads_manager.AdsManager;
import com.ixtelix.concealed.others.ads_manager.AppOpenManager;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;
import com.ixtelix.concealed.others.encoding_decoding.DecodingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part: each test is one process of the app, started as Android would start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Context context = RuntimeEnvironment.getApplication();

    /** lifecycle-process's content provider, which Robolectric does not create. */
    @Before
    public void startProcess() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** The next process starts with fresh statics, as a real one would. */
    @After
    public void endProcess() throws Exception {
        setStatic(AdsManager.class, "instance", null);
        setStatic(AppOpenManager.class, "instance", null);
        setStatic(AppOpenManager.class, "isShowingAd", false);
        setStatic(DecodingManager.class, "ourInstance", null);
        setStatic(AlertsManager.class, "single_instance", null);
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        set(owner, "mRegistry", new LifecycleRegistry(ProcessLifecycleOwner.get()));
    }

    /** The activity in front. */
    protected ActivityController<? extends Activity> front;

    /** Starts the launcher's activity from its MAIN/LAUNCHER intent, then follows it (see next). */
    protected Activity launch() {
        bringToFront(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return next();
    }

    /**
     * Runs the main looper a task at a time, for up to the splash's 3 s wait, until the activity in
     * front asks for another. Then, as the system would, moves it to the back and brings the new one
     * to the front. Returns that one, or null if none was asked for.
     */
    protected Activity next() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 3000;
        while (application.peekNextStartedActivity() == null) {
            Duration task = looper.getNextScheduledTaskTime();
            if (task.isZero() || task.toMillis() > end) break;
            looper.runOneTask();
        }
        Intent intent = application.getNextStartedActivity();
        if (intent == null) return null;
        front.pause().stop();
        if (front.get().isFinishing()) front.destroy();
        bringToFront(intent);
        return front.get();
    }

    @SuppressWarnings("unchecked")
    private void bringToFront(Intent intent) {
        try {
            front = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A later launch: the main screen, once the app-open ad and the first interstitial have loaded. */
    protected MainActivity openMainScreen() {
        SharedPrefDataAccess.incrementLaunchCount(context);
        MainActivity main = (MainActivity) launch();
        idle(FullScreenAd.LOAD_MILLIS);
        return main;
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The text of the alert on screen, or null if none is. */
    protected static String latestAlertMessage() {
        AlertDialog dialog = latestAlert();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void dismissLatestAlert() {
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
    }

    protected static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
