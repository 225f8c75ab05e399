/*
 * Gallery that turns on static child transformations so getChildStaticTransformation is consulted
 * for each child and returns a matrix transformation. The child whose Integer tag equals the
 * selected position is pushed back 100 units along z and rotated by 0 degrees about its centre
 * through the shared Camera. mCenter is refreshed on each size change from the padded width.
 */
package com.velbevo.showdevice;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryFlow extends Gallery {
	private Camera mCamera = new Camera();
	/** 最大旋转角度 */
	private int mMaxRotationAngle = 0;
	private int mMaxZoom = -250;
	/** 中心点位置*/
	private int mCenter;

	public GalleryFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}


	private void applyTransformation(ImageView child, Transformation t, int rotationAngle) {
		
		// Camera state is saved and restored around the transform so each call starts from the
		// same camera.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		int absRotationAngle = Math.abs(rotationAngle);
		
		final int imageWidth=child.getWidth();
		final int imageHeight=child.getHeight();
		
		mCamera.translate(0.0f, 0.0f, -100.0f);
		mCamera.rotateY(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// preTranslate moves the view's centre to the origin before the camera matrix and
		// postTranslate moves it back, so the transform pivots on the centre; e.g. a 200x100 view
		// is shifted by (-100,-50), then by (+100,+50).
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		
		mCamera.restore();
		
		 
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation transformation) {
		// Each child must carry an Integer tag holding its adapter position, as
		// ShowDeviceImageAdapter sets; an untagged child makes this unboxing throw.
		int ids = (Integer) child.getTag();
		final int width = child.getLayoutParams().width;
        final int height = child.getLayoutParams().height;
        int idss=this.getSelectedItemPosition();
        // Clearing resets the matrix to identity before any transform is applied; returning true
        // makes the Gallery draw the child with it.
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        Log.d("","..........中心位置......:"+ids+"   width:"+width+"  height:"+height+"   ids:"+idss); 
        
        if (ids == idss) {
        	applyTransformation((ImageView)child, transformation, 0);
        	Log.d("","..........中心位置......"); 
		}else {
			Log.d("","..........不是中心位置中心位置......"); 
			int rotationAngle = (int) (((float) (mCenter - ids) / width) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
		}
		return true;
	}

	public int getCurrentOfGallery() {
		int start = getPaddingLeft();
		int end = getWidth() - getPaddingRight();
        // Horizontal midpoint inside the padding; e.g. width 1080 with left padding 20 and right
        // padding 40 gives (1040-20)/2+20 = 530.
        int center = (end - start) / 2 + start;
        return center;
    }


	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Recomputed on every size change so mCenter follows the current width.
		this.mCenter = getCurrentOfGallery();
        
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
