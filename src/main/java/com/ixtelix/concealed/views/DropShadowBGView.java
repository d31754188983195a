/*
 * Draws a filled rounded rectangle with a blurred shadow behind it. The constructor reads the
 * styled attributes and then configures both paints, so the colours and the opacity are fixed once
 * the view is built. onSizeChanged recomputes the corner radii and both rectangles from the new
 * size. onDraw rebuilds both paths from those values on every frame and paints the shadow first,
 * so the fill covers all of it except the offset edge.
 */
package com.ixtelix.concealed.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.helpers.DimensionsHelpers;

public class DropShadowBGView extends View {

	Paint mainPaint, shadowPaint;
	Path mainPath, shadowPath;

	int fillColor;
	int shadowColor;
	// 0-255, scaled from the 0-1 opacity attribute
	int shadowOpacity;
	int divideFactor;

	// corner radii: the view height (or width) divided by divideFactor
	float[] radii;
	RectF bgRect;
	RectF bgRect2;

	// 1dp offset of the shadow behind the background
	float onePoint;

	// stores the width of the view's background
	float bgWidth;
	// stores the height of the view's background
	float bgHeight;

	// read from the attributes; the height is used unless useWidthCorner is set
	boolean useHeightCorner;
	// should we use the width of the view to calculate the corners
	boolean useWidthCorner;

	public DropShadowBGView(Context context, AttributeSet attrs) {
		super(context, attrs);

		radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		bgRect = new RectF(0, 0, 0, 0);
		bgRect2 = new RectF(0, 0, 0, 0);

		mainPaint = new Paint();
		shadowPaint = new Paint();
		mainPath = new Path();
		shadowPath = new Path();

		onePoint = DimensionsHelpers.convertDpToPx(getContext(), 1);

		bgWidth = 0;
		bgHeight = 0;

		getAttributes(context, attrs);
		setupPaints();
	}

	void getAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DropShadowBGView, 0, 0);
		try {
			useHeightCorner = typedArray.getBoolean(R.styleable.DropShadowBGView_useHeightCorner, false);
			useWidthCorner = typedArray.getBoolean(R.styleable.DropShadowBGView_useWidthCorner, false);
			divideFactor = typedArray.getInteger(R.styleable.DropShadowBGView_divideFactor, 4);
			fillColor = typedArray.getColor(R.styleable.DropShadowBGView_fillColor, Color.WHITE);
			shadowColor = typedArray.getColor(R.styleable.DropShadowBGView_shadowColor, Color.BLACK);
			// The int cast truncates the value, so the default 0.13 gives 0.13 * 255 = 33.15,
			// which becomes 33.
			shadowOpacity = (int) (typedArray.getFloat(R.styleable.DropShadowBGView_shadowOpacity, 0.13f) * 255f);
		} finally {
			typedArray.recycle();
		}
	}

	void setupPaints() {
		// blurred shadow paint
		BlurMaskFilter shadowBlurFilter = new BlurMaskFilter(DimensionsHelpers.convertDpToPx(getContext(), 7), BlurMaskFilter.Blur.NORMAL);
		shadowPaint.setMaskFilter(shadowBlurFilter);
		shadowPaint.setColor(shadowColor);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setAlpha(shadowOpacity);

		mainPaint.setColor(fillColor);
		mainPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// the background covers the whole view
		bgWidth = w;
		bgHeight = h;

		float roundingSample = bgHeight;
		if (useWidthCorner) {
			roundingSample = bgWidth;
		}

		// For example, a height of 120px with the default divideFactor of 4 gives a 30px radius.
		// Float division by a divideFactor of 0 gives an infinite radius.
		float roundness = roundingSample / divideFactor;
		// The eight entries are the x and y radii of the four corners, so every corner gets the
		// same circular rounding.
		radii[0] = roundness;
		radii[1] = roundness;
		radii[2] = roundness;
		radii[3] = roundness;
		radii[4] = roundness;
		radii[5] = roundness;
		radii[6] = roundness;
		radii[7] = roundness;

		// The shadow rectangle is the same size as the view but is shifted 1dp right and down, so
		// the shadow shows past the fill on those two sides.
		bgRect.left = onePoint;
		bgRect.top = onePoint;
		bgRect.right = bgRect.left + bgWidth;
		bgRect.bottom = bgRect.top + bgHeight;

		// The fill rectangle matches the view bounds exactly.
		bgRect2.left = 0;
		bgRect2.top = 0;
		bgRect2.right = bgWidth;
		bgRect2.bottom = bgHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Paths accumulate their contours, so without the reset each draw would add another
		// rectangle to the path.
		shadowPath.reset();
		shadowPath.addRoundRect(bgRect, radii, Path.Direction.CW);
		canvas.drawPath(shadowPath, shadowPaint);

		mainPath.reset();
		mainPath.addRoundRect(bgRect2, radii, Path.Direction.CW);
		canvas.drawPath(mainPath, mainPaint);
	}
}
