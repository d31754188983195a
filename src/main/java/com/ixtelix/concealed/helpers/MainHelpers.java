/*
 * Standalone static utilities with no shared state. They open an app's store page, round a double
 * to a set number of decimals, and set visibility on every view of a Group. They also write and
 * read plain text on the system clipboard and count the seconds elapsed since a time.
 */
package com.ixtelix.concealed.helpers;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.constraintlayout.widget.Group;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MainHelpers {
    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The store page opens in a new, separate task that is kept out of history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When nothing handles market links, the web page is tried instead; if that also finds
            // no activity, ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static double round(double value, int places) {
        // Going through Double.toString uses the shortest decimal form, so 2.675 at two places
        // rounds half-up to 2.68 instead of following its slightly smaller binary value.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        bigDecimal = bigDecimal.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static void setVisibility(Group group, int visibility) {
        for (int identifier : group.getReferencedIds())
            group.getRootView().findViewById(identifier).setVisibility(visibility);
    }

    public static void copyToClipboard(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard before.
        ClipData clip = ClipData.newPlainText("مخفي", msg);
        cm.setPrimaryClip(clip);
    }

    public static String getCopiedText(Context context) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipDescription clipDescription = clipboard.getPrimaryClipDescription();
            // Only plain-text clips are read, and from those only the first item: its text, or
            // else its URI as a string.
            if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData clipData = clipboard.getPrimaryClip();

                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (text != null) return text.toString();
                Uri uri = item.getUri();
                if (uri != null) return uri.toString();
            }
        }

        // An empty result covers an empty clipboard, non-text content and an item with neither
        // text nor URI, and cannot be told apart from copied empty text.
        return "";
    }

    public static long timeIntervalSince(Date date) {
        if (date == null)
            return 0;
        // Whole seconds, truncated toward zero: 1999 ms gives 1, and a future time gives a
        // negative count.
        return TimeUnit.MILLISECONDS.toSeconds((new Date()).getTime() - date.getTime());
    }

    public static long timeIntervalSince(long time) {
        return TimeUnit.MILLISECONDS.toSeconds((new Date()).getTime() - time);
    }
}
