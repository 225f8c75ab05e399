/*
 * Draws a round pan-tilt control pad and turns drags on it into one of four direction codes. Sizes
 * come from drawing: drawBg shrinks radius_bg and radius_circle to fit the view, and onTouch then
 * uses those same fields to decide how far the ball may travel. onTouch moves the ball with the
 * finger and records the press point in localX/localY. It reports directions to the
 * TouchMoveListener while the drag is past the inner ring and once more on release, then calls
 * invalidate() to redraw. releaseView frees the bitmaps and drops both listeners.
 */
package com.sylato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;

import java.lang.ref.WeakReference;

public class PTZCtlView extends View implements View.OnTouchListener {
	//默认圆背景半径
    int radius_bg = 260;
    //默认球半径
    int radius_circle = 80;
    //圆球颜色
    int ballColor;
    //画笔
    Paint paint;
    //圆背景颜色
    int backColor;
    //是否横屏播放
    private boolean isLandscapePlay = false;
    //中心点位置
    int localX  = 0;
    /**
     * localX/localY are set in onTouch to the shifted press point, not the view center; drawBg,
     * isOut, isOutHalfRadius and onDraw declare locals of the same name that hold the view center
     * instead.
     */
    int localY = 0;
    /**
     * Decoded in init; for the three listed company codes onDraw replaces bitmapBg with a scaled
     * copy.
     */
    private Bitmap  bitmapup,bitmapdown,bitmapleft,bitmapright,bitmapBg;
    private OnSizeChangeListener mOnSizeChangeListener;
    /**
     * Read once in the constructor; three specific values switch to a transparent disc, no arrow
     * inset and the scaled background image.
     */
    private String companyCode;
    
    private WeakReference<Context> mContext;
    /**
     * Direction codes passed to TouchMoveListener.backActivon; actionMove uses -1 for none.
     */
    public final static int LEFT_ACTION = 2;//向左
    public final static int RIGHT_ACTION = 3;//向右
    public final static int DOWN_ACTION = 1;//向下
    public final static int UP_ACTION = 0;//向上

    public PTZCtlView(Context context) {
        this(context, null);
        mContext = new WeakReference<Context>(context);
    }

    public PTZCtlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = new WeakReference<Context>(context);
    }

    public PTZCtlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
        mContext = new WeakReference<Context>(context);

        companyCode = UbiaApplication.getInstance().getVersionNameSub();
        // Index 0 is read as the background color and index 1 as the ball color, defaulting to
        // bt_bg and red.
        TypedArray typedArray = mContext.get().obtainStyledAttributes(attrs,R.styleable.GameView);//取出自定义属性的值
        // For these codes the disc itself is transparent, and onDraw paints the scaled background
        // image over it when not in landscape.
        if("12".equals(companyCode)||"31".equals(companyCode)||"30".equals(companyCode)){
            backColor = getResources().getColor(R.color.transparent);
        }else{
            backColor = typedArray.getColor(0, mContext.get().getResources().getColor(R.color.bt_bg));//如果不写，取默认颜色
        }
        ballColor = typedArray.getColor(1, Color.RED);
        
        typedArray.recycle();//一定要回收
        init();
    }

    //初始化工具
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmapup = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_up);
        bitmapdown = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_down);
        bitmapleft = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_left);
        bitmapright = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_right);
        // isLandscapePlay is still false when the constructor calls this, and setLandscapePlay
        // does not call init, so the portrait background is the one decoded here.
        if(isLandscapePlay){
        	if(bitmapBg!=null){
        		bitmapBg.recycle();
        		bitmapBg = null;
        	}
        	bitmapBg = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.live_control_bg01);
        }else{
        	if(bitmapBg!=null){
        		bitmapBg.recycle();
        		bitmapBg = null;
        	}
        	bitmapBg = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_control_bg01);
        }
        
    }

    /**
     * Xdown/Ydown are the ball center being drawn; Xup/Yup are the raw touch point used to pick a
     * direction.
     */
    int Xdown,Ydown,Xup,Yup;
    //画圆球
    private void drawCircle(Canvas canvas) {
        paint.setColor(ballColor);
        // (0,0) counts as not yet placed, so before the first touch the ball sits at the view
        // center, e.g. (200,150) in a 400x300 view.
        if (Xdown == 0 && Ydown == 0) {
            Xdown = getWidth() / 2;
            Ydown = getHeight()/2;
        }
        canvas.drawCircle(Xdown, Ydown, radius_circle, paint);
    }

    //画圆背景
    private void drawBg(Canvas canvas) {
        paint.setColor(backColor);
        int localX = getWidth()/2;
        int localY = getHeight()/2;
        
        
        // Fit the disc to the shorter side less 10px, only when it is too big: a 600x400 view with
        // 260 gives 520 > 400, so radius_bg = 200 - 10 = 190 and radius_circle = (int)(190*0.31) =
        // 58; later draws keep them since 380 fits.
        if ((getWidth() > getHeight() || getWidth() == getHeight()) && radius_bg * 2 > getHeight()) {
        	radius_bg = localY-10 ;
        	radius_circle = (int)(radius_bg*0.31);
			
		} else if ((getHeight() > getWidth() || getWidth() == getHeight())&& radius_bg * 2 > getWidth()) {
			radius_bg = localX-10;
			radius_circle = (int)(radius_bg*0.31);
		}
        canvas.drawCircle(localX,localY, radius_bg, paint);
    }


    //是否移出圆背景
    private boolean isOut(){
        // Distance is measured from the view center, not the press point, and compared with the
        // full disc radius.
        int localX = getWidth()/2;
    	int localY = getHeight()/2;
    	int dx = Math.abs(localX-Xdown);
    	int dy = Math.abs(localY-Ydown);
    	double distance = Math.sqrt(dx*dx+dy*dy);
    	return radius_bg<distance ? true :false;
    }

    //是否超出背景半径减去球半径的范围
    private boolean isOutHalfRadius(){
        // The result compares squared values: with radius_bg 190 and radius_circle 58 the limit is
        // 132² = 17424, and a ball offset of (100,100) gives 20000, which counts as out.
        int localX = getWidth()/2;
    	int localY = getHeight()/2;
        int dx = Math.abs(localX-Xdown);
    	int dy = Math.abs(localY-Ydown);
    	long distanceSquared = (dx*dx+dy*dy);
    	long distance = (long) Math.sqrt(distanceSquared);
        long limitSquared = (long) Math.pow(radius_bg-radius_circle,2);
    	return distanceSquared>limitSquared ? true :false;
    	
    }
    
    /**
     * Clamps the ball inside the square bounding the disc around the press point, reporting each
     * edge crossed; checks run up, down, left, right, so a corner overshoot reports two
     * directions.
     */
    private void moveAction(){
    	if(Ydown-radius_circle<localY-radius_bg){
    		if(listener!=null)listener.backActivon(UP_ACTION);
    		Ydown=localY-radius_bg+radius_circle;
    	}
    	if(Ydown+radius_circle>localY+radius_bg){
    		if(listener!=null)listener.backActivon(DOWN_ACTION);
    		Ydown=localY+radius_bg-radius_circle;
    	}
    	if(Xdown-radius_circle<localX-radius_bg){
    		if(listener!=null)listener.backActivon(LEFT_ACTION);
    		Xdown=localX-radius_bg+radius_circle;
    	}
    	if(Xdown+radius_circle>localX+radius_bg){
    		if(listener!=null)listener.backActivon(RIGHT_ACTION);
    		Xdown=localX+radius_bg-radius_circle;
    	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBg(canvas);
        // xPadding insets the arrow images from the disc edge; it is 0 for the three codes that
        // draw the background image.
        int xPadding = 20;
        int localX = getWidth()/2;
        int localY = getHeight()/2;
        if("12".equals(companyCode)||"31".equals(companyCode)||"30".equals(companyCode)){
        	xPadding = 0;
        	if(!isLandscapePlay){
        		 //按背景圆大小缩放背景图
        		float a = radius_bg*2.0f/bitmapBg.getWidth();
        		float b = radius_bg*2.0f/bitmapBg.getHeight();
        		Matrix   matrix   =   new   Matrix();    
        		matrix.postScale(a, b);
	    	      bitmapBg = Bitmap.createBitmap( bitmapBg,0,0, bitmapBg.getWidth(), bitmapBg.getHeight(), matrix, true);
	    	      canvas.drawBitmap(bitmapBg, localX-radius_bg+xPadding, localY-radius_bg, null);
        	}
        	if(mOnSizeChangeListener!=null){
        		// Both arguments receive the diameter, on every draw for these codes.
        		mOnSizeChangeListener.onSizeChangeChanged(radius_bg*2, radius_bg*2);
        	}
        }
        
        
        
        // Arrows sit at the top, bottom, left and right edges of the disc, and the ball is drawn
        // last so it lies over them.
        canvas.drawBitmap(bitmapup, localX-bitmapup.getWidth()/2, localY-radius_bg+xPadding, null);
        canvas.drawBitmap(bitmapdown, localX-bitmapup.getWidth()/2, localY+radius_bg-bitmapup.getHeight()-xPadding, null);
        canvas.drawBitmap(bitmapleft, localX-radius_bg+xPadding, localY-bitmapup.getHeight()/2, null);
        canvas.drawBitmap(bitmapright, localX+radius_bg-bitmapright.getWidth()-xPadding, localY-bitmapup.getHeight()/2, null);
        drawCircle(canvas);
        
        
    }

    /**
     * Returns the radius as last fitted by drawBg, or 260 before the first draw.
     */
    public int getRadius_bg() {
		return radius_bg;
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        // For a wrap-content (AT_MOST) side keep the size super.onMeasure just stored; otherwise
        // take the spec size as given.
        if (wMode == MeasureSpec.AT_MOST & hMode == MeasureSpec.AT_MOST) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        } else if (wMode == MeasureSpec.AT_MOST) {
            width = getMeasuredWidth();
            height = hSize;
        } else if (hMode == MeasureSpec.AT_MOST) {
            height = getMeasuredHeight();
            width = wSize;
        } else {
            width = wSize;
            height = hSize;
        }
        setMeasuredDimension(width, height);
    }
    TouchMoveListener listener;
    public void setOnTouchMoveListener(TouchMoveListener listener){
    	this.listener=listener;
    }
    
    
    public void setSizeChangeListener(OnSizeChangeListener listener) {
    	mOnSizeChangeListener = listener;
	}
    
    /**
     * onDraw passes the disc diameter as both arguments.
     */
    public interface OnSizeChangeListener {
    	public void onSizeChangeChanged(int isLandscape, int w);
	}
    
    /**
     * Receives one of the four direction constants, or -1 from a drag past the inner ring that has
     * not yet left the dead zone.
     */
    public interface TouchMoveListener{
    	public void backActivon(int actionMove);
    	
    }

    //当前识别出的方向，-1 表示无
    int actionMove = -1;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int motionEvent = event.getAction();
        // Every event first moves the ball to the touch point shifted up-left by half the ball
        // radius: a touch at (200,150) with radius_circle 58 gives (171,121).
        Xdown = (int) event.getX()-radius_circle/2;
        Ydown = (int) event.getY()-radius_circle/2;
        switch (motionEvent) {
            case MotionEvent.ACTION_UP://手指离开屏幕
                Xup = (int) (event.getX());
                Yup = (int) (event.getY());
                // The axis with the larger offset from the press point wins and ties go vertical,
                // so release always yields a direction, even for a tap; from an origin of
                // (171,121), releasing at (260,140) gives dx 89 against dy 19, so RIGHT_ACTION.
                if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
					LogHelper.i("main", "actionMove=====横向运动");
					if(Xup-localX>0){
						actionMove = RIGHT_ACTION;
					}else{
						actionMove = LEFT_ACTION;
					}
				}else{
					LogHelper.i("main", "actionMove=====竖向运动");
					if(Yup-localY>0){
						actionMove = DOWN_ACTION;
					}else{
						actionMove = UP_ACTION;
					}
				}
                if(isOutHalfRadius()){
                	Xdown = getWidth()/2;
                    Ydown =  getHeight()/2;
                }
                // After the report the ball returns to the center and actionMove is cleared for
                // the next gesture.
                if(listener!=null)listener.backActivon(actionMove);
                Xdown = getWidth()/2;
                Ydown =  getHeight()/2;
                invalidate();
                actionMove = -1;
                break;
            default:
                // Other actions such as cancel recenter the ball and then run the press logic;
                // with the ball at the center isOutHalfRadius is false, so the press origin
                // becomes the view center.
                Xdown = getWidth()/2;
                Ydown =  getHeight()/2;
                invalidate();
                //继续按手指按下处理
            case MotionEvent.ACTION_DOWN://手指按下屏幕
                // A press beyond the inner ring is rejected: returning false leaves the down event
                // unconsumed, so unless onTouchEvent takes it, the rest of that gesture is not
                // delivered here.
                if(isOutHalfRadius()){
                    Xdown = getWidth()/2;
                    Ydown =  getHeight()/2;
                    invalidate();
                    return false;
                }else{
                	// Later moves and the release are measured from this press point.
                	localX = Xdown;
                	localY = Ydown;
                	actionMove = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE://手指在屏幕上滑动 
                // Inside the inner ring the ball follows the finger and actionMove is only
                // updated, not reported.
                if(!isOutHalfRadius()){
                	Xup = (int) (event.getX());
                    Yup = (int) (event.getY());
                    if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
						if(Xup-localX>0){
							// An axis offset of at most radius_circle is a dead zone that leaves
							// actionMove unchanged; from (171,121) with radius 58, a finger at
							// (240,130) gives 69 > 58, so RIGHT_ACTION.
							if(Math.abs(Xup-localX)>radius_circle)actionMove = RIGHT_ACTION;
						}else{
							if(Math.abs(Xup-localX)>radius_circle)actionMove = LEFT_ACTION;
						}
					}else{
						if(Yup-localY>0){
							if(Math.abs(Yup-localY)>radius_circle)actionMove = DOWN_ACTION;
						}else{
							if(Math.abs(Yup-localY)>radius_circle)actionMove = UP_ACTION;
						}
					}
                }else{
                	Xup = (int) (event.getX());
                    Yup = (int) (event.getY());
                    if(Math.abs(Xup-localX)>Math.abs(Yup-localY)){
						if(Xup-localX>0){
							if(Math.abs(Xup-localX)>radius_circle)actionMove = RIGHT_ACTION;
						}else{
							if(Math.abs(Xup-localX)>radius_circle)actionMove = LEFT_ACTION;
						}
					}else{
						if(Yup-localY>0){
							if(Math.abs(Yup-localY)>radius_circle)actionMove = DOWN_ACTION;
						}else{
							if(Math.abs(Yup-localY)>radius_circle)actionMove = UP_ACTION;
						}
					}
                    // Pins the ball on the chosen axis at radius_bg - radius_circle from the press
                    // point, not from the view center.
                    switch (actionMove) {
                    case UP_ACTION:
                    	Xdown = localX;
                        Ydown = localY-radius_bg+radius_circle;
						break;
                    case DOWN_ACTION:
                    	Xdown = localX;
                        Ydown = localY+radius_bg-radius_circle;
						break;
                    case LEFT_ACTION:
                    	Xdown = localX-radius_bg+radius_circle;
                        Ydown = localY;
						break;
                    case RIGHT_ACTION:
                    	Xdown = localX+radius_bg-radius_circle;
                        Ydown = localY;
						break;

					default:
						break;
					}
                	
                	// Reported on every move event out here, so the listener gets repeated codes
                	// while the finger stays outside, or -1 if the dead zone was never passed.
                	if(listener!=null)listener.backActivon(actionMove);
                }
                invalidate();
                break;
        }
        return true;
    }


    /**
     * Call only once the view will not be drawn again, since onDraw reads these bitmaps without
     * null checks.
     */
    public void releaseView(){
        if(bitmapup != null) {
            bitmapup.recycle();
            bitmapup = null;
        }
        if(bitmapdown != null) {
            bitmapdown.recycle();
            bitmapdown = null;
        }
        if(bitmapleft != null) {
            bitmapleft.recycle();
            bitmapleft = null;
        }
        if(bitmapright != null) {
            bitmapright.recycle();
            bitmapright = null;
        }
        if(bitmapright != null) {
            bitmapright.recycle();
            bitmapright = null;
        }
        if(bitmapBg != null) {
            bitmapBg.recycle();
            bitmapBg = null;
        }

        mOnSizeChangeListener = null;
        listener = null;
    }

    /**
     * Only stores the flag; onDraw reads it on the next draw to skip the scaled background image.
     */
    public void setLandscapePlay(boolean isLandscapePlay){
        this.isLandscapePlay = isLandscapePlay;
    }
}
