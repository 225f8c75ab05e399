/*
 * Measures itself as a square whose side is its width. It first records its default size from both
 * specs, then measures again with an exact spec equal to that width for both sides, so a
 * 300px-wide, 500px-tall slot yields a 300x300 layout with children laid out in that square.
 */
package com.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

	public class SquareLayout extends RelativeLayout {
		
		    public SquareLayout(Context context) {
			        super(context);
			    }
		
		    public SquareLayout(Context context, AttributeSet attrs ) {
			        super(context, attrs);
			    }
		
		    public SquareLayout(Context context, AttributeSet attrs ,int defStyle) {
			        super(context, attrs, defStyle);
			    }

		    @Override
		    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
			
			        int childWidthSize = getMeasuredWidth();
			        int childHeightSize = getMeasuredHeight();
			        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
					                MeasureSpec.EXACTLY);
			
			        heightMeasureSpec = widthMeasureSpec;
			
			        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			    }
		

	}
