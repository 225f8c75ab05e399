/*
 * A plain View that draws the latest received camera Bitmap with Canvas, scaled and rotated.
 * Frames arrive through receiveFrameData or receivePayingBitmap, and postInvalidate schedules
 * onDraw, so frames may come from any thread. onDraw draws one picture or two halves, each through
 * drawPicture, which reads the shared angle, install mode and fit-mode fields. getLastPlayingView
 * hands out a copy of the last non-null frame for snapshots.
 */
package com.sylato.vr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.sylato.MyCamera;
import com.sylato.bean.DeviceInfo;

/**
 * Live view of a fisheye (VR) camera. It shows the picture turned by the viewing angle, upside
 * down for a camera mounted facing down (install mode 2), either whole or split into two halves
 * that look in opposite directions.
 */
public class GLView extends View {
	private final Renderer mRenderer = new Renderer();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private MyCamera mCamera;
	private DeviceInfo mDeviceInfo;
	/**
	 * The frame to draw now. While it is null or recycled, onDraw draws nothing.
	 */
	private Bitmap mFrame;
	/**
	 * The last non-null frame, kept for snapshots even after mFrame is set to null.
	 */
	private Bitmap mLastFrame;
	/**
	 * Install mode. The value 2 turns the picture a further 180 degrees in drawPicture.
	 */
	private int mPutModel;
	/**
	 * Viewing angle in degrees, kept between 0 and 359 by refreshPointF.
	 */
	private float mAngle;
	private boolean mSplit;
	/**
	 * When true, each area is filled and the picture cropped; when false, the whole picture fits
	 * inside the area.
	 */
	private boolean mIsHorizontal;
	private Handler mHandler;

	public GLView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class Renderer {
		/**
		 * Only stored here. receiveFrameData(Bitmap) reuses the last value given.
		 */
		private boolean mHardDecodeMode;

		public void setHardDecodeMode(boolean hardDecode) {
			mHardDecodeMode = hardDecode;
		}
	}

	public Renderer getRenderer() {
		return mRenderer;
	}

	public void attachCamera(MyCamera camera, int putModel, DeviceInfo deviceInfo) {
		mCamera = camera;
		mPutModel = putModel;
		mDeviceInfo = deviceInfo;
	}

	public void deattachCamera() {
		mCamera = null;
	}

	public void setCameraPutModel(int putModel) {
		mPutModel = putModel;
		postInvalidate();
	}

	public void setIsHorizontal(boolean horizontal) {
		mIsHorizontal = horizontal;
		postInvalidate();
	}

	public void setHandle(Handler handler) {
		mHandler = handler;
	}

	public void receiveFrameData(Bitmap frame) {
		receiveFrameData(frame, mRenderer.mHardDecodeMode);
	}

	public void receiveFrameData(Bitmap frame, boolean hardDecode) {
		mRenderer.setHardDecodeMode(hardDecode);
		receivePayingBitmap(frame);
	}

	public void receivePayingBitmap(Bitmap frame) {
		// The Bitmap is kept by reference, not copied, so the sender must not recycle it before it
		// is drawn. onDraw skips a recycled one.
		mFrame = frame;
		if (frame != null) {
			mLastFrame = frame;
		}
		postInvalidate();
	}

	public Bitmap getLastPlayingView() {
		// Returns a new immutable ARGB_8888 copy that the caller owns. Returns null when no frame
		// has come yet or the last one was recycled.
		return mLastFrame == null || mLastFrame.isRecycled() ? null : mLastFrame.copy(Bitmap.Config.ARGB_8888, false);
	}

	public Bitmap getRenderLastPlayView() {
		return getLastPlayingView();
	}

	/** Switches between the whole picture and the two opposite halves. */
	public void changeSurfaceMode() {
		mSplit = !mSplit;
		postInvalidate();
	}

	/** Turns the view one degree further, for the automatic tour. */
	public void refreshPointF() {
		// Wraps from 359 back to 0: (359 + 1) % 360 = 0.
		mAngle = (mAngle + 1) % 360;
		postInvalidate();
	}

	public void recycled() {
		mFrame = null;
		mLastFrame = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Read once into a local, so a frame set from another thread during drawing cannot change
		// which bitmap is drawn.
		Bitmap shown = mFrame;
		if (shown == null || shown.isRecycled()) {
			return;
		}
		float w = getWidth();
		float h = getHeight();
		if (mSplit) {
			drawPicture(canvas, shown, new RectF(0, 0, w / 2, h), mAngle);
			// The right half looks the other way: the same picture turned 180 degrees further. For
			// example, angle 30 gives 30 on the left and 210 on the right.
			drawPicture(canvas, shown, new RectF(w / 2, 0, w, h), mAngle + 180);
		} else {
			drawPicture(canvas, shown, new RectF(0, 0, w, h), mAngle);
		}
	}

	private void drawPicture(Canvas canvas, Bitmap picture, RectF area, float angle) {
		// Scale factor: max covers the area, min fits inside it. Example: a 1000x1000 picture in a
		// 540x960 half gives 0.96 when filling (the excess is cut by clipRect) and 0.54 when
		// fitting.
		float fit = mIsHorizontal ? Math.max(area.width() / picture.getWidth(), area.height() / picture.getHeight())
				: Math.min(area.width() / picture.getWidth(), area.height() / picture.getHeight());
		float dw = picture.getWidth() * fit;
		float dh = picture.getHeight() * fit;
		// save and restore bracket the clip and the rotation, so they apply to this area only and
		// the second half draws unaffected.
		canvas.save();
		canvas.clipRect(area);
		// Rotates about the area's centre, so the picture turns in place. Install mode 2 adds 180
		// degrees on top of the viewing angle.
		canvas.rotate(mPutModel == 2 ? angle + 180 : angle, area.centerX(), area.centerY());
		canvas.drawBitmap(picture, null, new RectF(area.centerX() - dw / 2, area.centerY() - dh / 2,
				area.centerX() + dw / 2, area.centerY() + dh / 2), mPaint);
		canvas.restore();
	}
}
