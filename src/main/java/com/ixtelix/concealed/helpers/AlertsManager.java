/*
 * Shows AlertDialogs built from string resource IDs, so that at most one alert from this manager
 * is on screen at a time. Each preset supplies a title, a message and an OK button to showAlert.
 * showAlert closes any alert still tracked before it builds and shows the new one. The dismiss
 * listener then clears the tracked alert once that alert closes.
 */
package com.ixtelix.concealed.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.ixtelix.concealed.R;

/**
 * Lazily created single instance that tracks the one alert it presented while it is open.
 */
public class AlertsManager {

    // MARK: - Properties

    private static AlertsManager single_instance = null;
    /**
     * The alert last shown through showAlert, or null before the first one and after it has been
     * dismissed.
     */
    AlertDialog currentPresentedAlert;

    // MARK: - Initializer

    private AlertsManager() {
    }

    public static AlertsManager getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (single_instance == null) {
            single_instance = new AlertsManager();
        }
        return single_instance;
    }

    // MARK: - Controls

    public void dismissCurrentPresentedAlert () {
        // Dismissing fires the listener set in showAlert, which clears the field, so no reset is
        // needed here.
        if (currentPresentedAlert != null)
            currentPresentedAlert.dismiss();
    }

    // MARK: - Presets

    public void showUnknownErrorAlert(Activity activity, DialogInterface.OnClickListener action) {
        // A negative title of 0 means no second button is added, so the null negative action is
        // never used.
        showAlert(activity, R.string.errorTitle, R.string.unknownErrorDes, R.string.ok, 0, action, null);
    }

    public void showEmptyCoverMsgAlert(Activity activity, DialogInterface.OnClickListener action) {
        showAlert(activity, R.string.emptyMsgTitle, R.string.emptyCoverMsgDes, R.string.ok, 0, action, null);
    }

    public void showTooShortCoverMsgAlert(Activity activity, DialogInterface.OnClickListener action) {
        showAlert(activity, R.string.shortMsgTitle, R.string.shortCoverMsgDes, R.string.ok, 0, action, null);
    }

    public void showEmptyHiddenMsgAlert(Activity activity, DialogInterface.OnClickListener action) {
        showAlert(activity, R.string.emptyMsgTitle, R.string.emptyHiddenMsgDes, R.string.ok, 0, action, null);
    }

    public void showNoMsgCopiedAlert(Activity activity, DialogInterface.OnClickListener action) {
        showAlert(activity, R.string.noMsg, R.string.noMsgDes, R.string.ok, 0, action, null);
    }

    // MARK: - Helpers

    private void showAlert(Activity activity, int title, int message, int positiveButtonTitle, int negativeButtonTitle, DialogInterface.OnClickListener positiveAction, DialogInterface.OnClickListener negativeAction) {

        // The older alert is closed and the field cleared before the new dialog is built, so only
        // the newest alert stays visible.
        if (currentPresentedAlert != null) {
            currentPresentedAlert.dismiss();
            currentPresentedAlert = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // A 0 ID stands for "none", because valid resource IDs are nonzero, so each part with a 0
        // ID is skipped.
        if (title != 0)
            builder.setTitle(activity.getString(title));

        if (message != 0)
            builder.setMessage(activity.getString(message));

        if (positiveButtonTitle != 0)
            builder.setPositiveButton(activity.getString(positiveButtonTitle), positiveAction);

        if (negativeButtonTitle != 0)
            builder.setNegativeButton(activity.getString(negativeButtonTitle),  negativeAction);

        // Once closed, the alert is let go, unless a newer one has taken its place.
        builder.setOnDismissListener(dialog -> {
            if (currentPresentedAlert == dialog) currentPresentedAlert = null;
        });

        // builder.show() creates and displays the dialog and returns it, so the field holds the
        // alert now on screen.
        currentPresentedAlert = builder.show();
    }
}
