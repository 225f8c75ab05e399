/*
 * Draws the image normally, then overlays a translucent black when the flag is on and the view is
 * selected. The flag is off by default.
 */
package com.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button image of the live view that, once setCanFresh(true) is called, draws itself darkened
 * while selected (pressed).
 */
public class AutoChangeThemeImageView extends ImageView {
	public boolean isFresh;

	public AutoChangeThemeImageView(Context context) {
		super(context);
	}

	public AutoChangeThemeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanFresh(boolean canFresh) {
		isFresh = canFresh;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isFresh && isSelected()) {
			// Black at alpha 0x40, about a quarter opaque, over the whole canvas. It is painted
			// after super, so it darkens the image that was just drawn.
			canvas.drawColor(0x40000000);
		}
	}
}
