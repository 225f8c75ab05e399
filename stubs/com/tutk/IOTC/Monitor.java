/*
 * Stand-in for the camera SDK's Monitor: the view that shows a camera's picture. It shows the
 * snapshot it is attached with, then each decoded frame it receives, fitted to the view (filled
 * when horizontal) and zoomed up to the maximum zoom. In multi-channel play it decodes the H.264
 * frames it is given itself.
 */
package com.tutk.IOTC;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.decoder.xiaomi.H264Decoder;
import com.sylato.bean.FrameBuffer;

/**
 * Unlike the SDK's Monitor, a SurfaceView that renders frames on its own thread, this is a plain
 * View. New frames and settings only post an invalidate, and onDraw paints the bitmap on the UI
 * thread.
 */
public class Monitor extends View {
	public boolean mEnableDither = false;
	private Bitmap mSnapshot;
	private Bitmap mFrame;
	private float mMaxZoom = 1f;
	private float mZoom = 1f;
	private boolean mIsHorizontal;
	private Handler mHandler;
	private Activity mActionBar;
	private String mUid;
	private int mChannel;
	private boolean mMultiChannelDecode;
	private H264Decoder mDecoder;
	private final H264Render mRender = new H264Render();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Draws NV21 pictures on the monitor. */
	public class H264Render {
		public void writeSample(byte[] nv21, int width, int height) {
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int uv = width * height + (y / 2) * width + (x & ~1);
					pixels[y * width + x] = H264Decoder.rgb(nv21[y * width + x] & 0xff, (nv21[uv + 1] & 0xff) - 128, (nv21[uv] & 0xff) - 128);
				}
			}
			receiveFrameData(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
		}
	}

	public H264Render getH264Render() {
		return mRender;
	}

	public void attachCamera(Bitmap snapshot) {
		mSnapshot = snapshot;
		postInvalidate();
	}

	public void deattachCamera() {
		mSnapshot = null;
		postInvalidate();
	}

	public void receiveFrameData(Bitmap frame) {
		mFrame = frame;
		postInvalidate();
	}

	public Bitmap getLastPlayingView() {
		Bitmap shown = mFrame != null ? mFrame : mSnapshot;
		return shown == null || shown.isRecycled() ? null : shown.copy(Bitmap.Config.ARGB_8888, false);
	}

	public void recycled() {
		mFrame = null;
		mSnapshot = null;
		if (mDecoder != null) {
			mDecoder.release();
			mDecoder = null;
		}
	}

	public void setMaxZoom(float maxZoom) {
		mMaxZoom = maxZoom;
	}

	/** One zoom step in (true) or out. */
	public void setZoomRatio(boolean in) {
		mZoom = in ? Math.min(mZoom + 0.5f, mMaxZoom) : Math.max(1f, mZoom - 0.5f);
		postInvalidate();
	}

	public void setIsHorizontal(boolean horizontal) {
		mIsHorizontal = horizontal;
		postInvalidate();
	}

	public void setHandle(Handler handler) {
		mHandler = handler;
	}

	public void setmActionBar(Activity activity) {
		mActionBar = activity;
	}

	public void setmUid(String uid) {
		mUid = uid;
	}

	public void setChannel(int channel) {
		mChannel = channel;
	}

	public int getChannel() {
		return mChannel;
	}

	/**
	 * SurfaceView.setZOrderOnTop moves the whole surface above or below the window. Here true only
	 * brings this view to the front of its parent, and false does nothing.
	 */
	public void setZOrderOnTop(boolean onTop) {
		if (onTop) {
			bringToFront();
		}
	}

	public void setMultiChannelDecode(boolean decode) {
		mMultiChannelDecode = decode;
	}

	public void addFrameBuffer(FrameBuffer buffer) {
		if (!mMultiChannelDecode) {
			return;
		}
		if (mDecoder == null) {
			mDecoder = new H264Decoder();
		}
		byte[] data = new byte[buffer.length];
		System.arraycopy(buffer.data, buffer.offset, data, 0, buffer.length);
		if (mDecoder.decode(data, data.length, 0)) {
			Bitmap frame = Bitmap.createBitmap(mDecoder.getWidth(), mDecoder.getHeight(), Bitmap.Config.ARGB_8888);
			mDecoder.toBitmap(frame);
			receiveFrameData(frame);
		}
	}

	public void clearFrameBuffer() {
		if (mDecoder != null) {
			mDecoder.release();
			mDecoder = null;
		}
		mFrame = null;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap shown = mFrame != null ? mFrame : mSnapshot;
		if (shown == null || shown.isRecycled()) {
			return;
		}
		float w = getWidth();
		float h = getHeight();
		float dw = w;
		float dh = h;
		if (!mIsHorizontal) {
			float fit = Math.min(w / shown.getWidth(), h / shown.getHeight());
			dw = shown.getWidth() * fit;
			dh = shown.getHeight() * fit;
		}
		dw *= mZoom;
		dh *= mZoom;
		mPaint.setDither(mEnableDither);
		canvas.drawBitmap(shown, null, new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2), mPaint);
	}
}
