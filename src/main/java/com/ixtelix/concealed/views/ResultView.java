/*
 * Shows a result text in a scrollable label inside an inflated layout that also has a copy button.
 * updateData sets both the displayed text and the string kept for copying. Pressing the button
 * vibrates and copies whatever that string holds at the moment of the press.
 */
package com.ixtelix.concealed.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.helpers.DimensionsHelpers;
import com.ixtelix.concealed.helpers.MainHelpers;
import com.ixtelix.concealed.helpers.VibratorHelper;

public class ResultView extends ConstraintLayout {
	TextView resultLabel;
	/**
	 * The field starts empty, so pressing copy before any updateData call copies an empty string.
	 */
	String msgToCopy = "";

	public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ResultView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.result_layout, this);
		resultLabel = findViewById(R.id.resultText);

		// This lets the label scroll its text when the content is taller than the label.
		resultLabel.setMovementMethod(new ScrollingMovementMethod());
		resultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionsHelpers.getResultFontSize(getContext()));

		findViewById(R.id.copyBtn).setOnClickListener(view -> {
			VibratorHelper.vibrate(getContext(), VibratorHelper.SUCCESS);
			MainHelpers.copyToClipboard(getContext(), msgToCopy);
		});
	}

	public void updateData(String mainText, String msgToCopySuffix) {
		resultLabel.setText(mainText);
		// Only the main text is shown, but the copied text has the suffix appended: "ab" with
		// suffix "cd" displays "ab" and copies "abcd".
		msgToCopy = mainText + msgToCopySuffix;
	}

	public void updateData(String mainAndCopy) {
		resultLabel.setText(mainAndCopy);
		msgToCopy = mainAndCopy;
	}
}
