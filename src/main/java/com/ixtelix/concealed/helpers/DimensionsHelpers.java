/*
 * Derives pixel sizes for text, buttons and padding from the screen width and ratios stored as
 * float dimension resources. getMainViewWidth scales the screen width by a resource percentage,
 * and most other sizes build on it or on the screen width with fixed factors. Screen size comes
 * from the system resources, while the ratios come from the given context.
 */
package com.ixtelix.concealed.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.ixtelix.concealed.R;

public class DimensionsHelpers {
    public static int getScreenWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getFloat(Context context, int id) {
        TypedValue outValue = new TypedValue();
        // The true flag resolves resource references, so the float read is the final value.
        context.getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    public static float getTextFieldFontSize(Context context) {
        // Example: a 1000 px main view with a percent of 1.0 gives 1000 * 38 / 360, about 105.6.
        return (float) ((getMainViewWidth(context) * 38.0 / 360.0) * getFloat(context, R.dimen.textFieldFontSizePercent));
    }

    public static float getButtonFontSize(Context context) {
        // Example: a 1080 px screen with a 1:4 height to width button ratio gives 1080 / 4 * 0.28
        // = 75.6.
        return getScreenWidthPx() * getFloat(context, R.dimen.heightRatioBtn) / getFloat(context, R.dimen.widthRatioBtn) * 0.28f;
    }

    public static int getBottomButtonPadding(Context context) {
        return (int) (getScreenWidthPx() * getFloat(context, R.dimen.bottomBtnsWidthPercent) * 0.27f);
    }

    public static double getMainViewWidth(Context context) {
        return (getScreenWidthPx() * getFloat(context, R.dimen.mainViewWidthPercent));
    }

    public static double getTextFieldHeight(Context context) {
        // Keeps a 347:60 width to height ratio, so a 694 px main view gives a 120 px field.
        return (getMainViewWidth(context) * 60.0 / 347.0);
    }

    public static double getTextFieldButtonHeight(Context context) {
        return getTextFieldHeight(context) * getFloat(context, R.dimen.textFieldHeightRatioBtn) / getFloat(context, R.dimen.textFieldWidthRatioBtn);
    }

    public static int getTextFieldButtonPadding(Context context) {
        // The cast truncates: a 100 px button height gives 27 px of padding and a radius of 33.
        return (int) (getTextFieldButtonHeight(context) * 0.27);
    }

    public static int getTextFieldButtonRadius(Context context) {
        return (int) (getTextFieldButtonHeight(context) / 3);
    }

    public static float getResultFontSize(Context context) {
        return (float) (getMainViewWidth(context) * 0.05f);
    }

    public static int convertDpToPx(Context context, int dp) {
        return(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
