/*
 * Decides when to ask the user to rate the app and shows that prompt. shouldShowRateAlert reads
 * the done flag, the launch count and the first-launch time from shared preferences, and saves the
 * current time as the first launch when none is stored. The dialog's buttons write back to the
 * same preferences, so the user's choice governs every later check.
 */
package com.ixtelix.concealed.others;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.helpers.MainHelpers;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 2;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 2;//Min number of launches

    public static boolean shouldShowRateAlert(Context context) {
        if (SharedPrefDataAccess.getRateAlertDone(context))
            return false;

        int launchCount = SharedPrefDataAccess.getLaunchCount(context);
        long timestampFirstLaunch = SharedPrefDataAccess.getTimestampFirstLaunch(context);

        // A stored 0 means no first launch is recorded yet; saving the current time starts the
        // two-day wait from this call, so this first check returns false.
        if (timestampFirstLaunch == 0) {
            timestampFirstLaunch = System.currentTimeMillis();
            SharedPrefDataAccess.setTimestampFirstLaunch(context,System.currentTimeMillis());
        }

        // Both conditions must hold: with at least 2 launches and a first launch at T, the prompt
        // is due from T + 172,800,000 ms.
        return launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= (timestampFirstLaunch + ((DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)));
    }

    public static void showRateDialog(Context context){

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.rateTitle))
                .setMessage(context.getString(R.string.rateDes))
                .setPositiveButton(context.getString(R.string.rate), (dialog, which) -> {
                    // The done flag makes every later shouldShowRateAlert call return false at
                    // once.
                    SharedPrefDataAccess.setRateAlertDone(context,true);
                    MainHelpers.openMarket(context , context.getPackageName());
                })
                .setNeutralButton(context.getString(R.string.remindLater), (dialog, which) -> {
                    // Remind later restarts the two-day wait by overwriting the first-launch time,
                    // while the launch count stays as it is.
                    SharedPrefDataAccess.setTimestampFirstLaunch(context,System.currentTimeMillis());
                })
                .setNegativeButton(context.getString(R.string.noThanks), (dialog, which) -> {
                    SharedPrefDataAccess.setRateAlertDone(context,true);
                    dialog.dismiss();
                })
                .show();

    }
}
