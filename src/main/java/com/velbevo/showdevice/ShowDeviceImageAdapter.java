/*
 * Builds one ImageView per drawable id up front and serves those same views to a Gallery.
 * loadImages must run before the adapter is shown. It picks a name array by the app's version-name
 * suffix and decodes each image. It then draws onto a copy a flipped lower half and a centred
 * label, sizes each view from the screen metrics, and tags it with its index for GalleryFlow.
 * getView ignores convertView and returns the stored view.
 */
package com.velbevo.showdevice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.findcam.findcam.R;
import com.sylato.UbiaApplication;

public class ShowDeviceImageAdapter extends BaseAdapter {
	private Context context;
	private String[] deviceNames;
	private ImageView[] imageViews;
	private int[] imageIds;
	private int screenWidth;
	private int screenHeight;
	
	public ShowDeviceImageAdapter(Context c, int[] imgIds){
		context = c;
		imageIds=imgIds;
		// Sized now but filled only by loadImages; until then every slot is null.
		imageViews=new ImageView[imgIds.length];
	}
	
	public void loadImages(){
		String ye= UbiaApplication.getInstance().getVersionNameSub();
		// Suffixes 12 and 14 and any unmatched value use the default name list; 13, 15, 23 and 29
		// each select their own array.
		if ("12".equals(ye)) {
			deviceNames=context.getResources().getStringArray(R.array.show_device_name);
		} else if ("13".equals(ye)) {
			deviceNames=context.getResources().getStringArray(R.array.show_device_name_keeper);
		} else if ("14".equals(ye)) {
			deviceNames=context.getResources().getStringArray(R.array.show_device_name);
		} else if ("15".equals(ye)) {
			deviceNames=context.getResources().getStringArray(R.array.yes_show_device_name);
		}else if ("23".equals(ye)||UbiaApplication.versionNameSub.equals("29")) {
			deviceNames=context.getResources().getStringArray(R.array.show_device_name_haich);
		}else{
			deviceNames=context.getResources().getStringArray(R.array.show_device_name);
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		Paint paint;
		textPaint.setTextSize(36.0f);
		// One 36 px black text paint is shared by all labels.
		textPaint.setColor(Color.rgb(0, 0, 0));
	
		for (int i = 0; i < imageIds.length; i++) {
			int imgid=imageIds[i];
			Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), imgid);
			int pic_width = bitmap.getWidth();
			int pic_height = bitmap.getHeight();

			Matrix matrix = new Matrix();
			matrix.setScale(1, -1);
			// The lower half of the source, flipped vertically by the -1 y scale, becomes the
			// reflection bitmap.
			Bitmap refBitmap = Bitmap.createBitmap(bitmap, 0, pic_height / 2, pic_width, pic_height/2, matrix, false);
			Bitmap bitmap2 = Bitmap.createBitmap(pic_width, pic_height,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap2);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawRect(0, pic_height, pic_width, pic_height+15, new Paint());
			canvas.drawBitmap(refBitmap, 0, pic_height+15, null);
			
			paint = new Paint();
			PorterDuffXfermode pdm = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
			paint.setXfermode(pdm);
			Shader mShader = new LinearGradient(0, pic_height, 0, bitmap2.getHeight(),0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(mShader);
			canvas.drawRect(0, pic_height, pic_width ,bitmap2.getHeight(), paint);
			
			// Needs at least as many names as image ids, indexed in the same order.
			String label=deviceNames[i];
			Rect boundsText=new Rect();
			textPaint.getTextBounds(label, 0, label.length(), boundsText);
			// Integer arithmetic, so an odd width rounds down before conversion to float.
			float textX=pic_width/2-boundsText.width()/2;
			// The baseline sits half the text height plus about 7.5% of the image height from the
			// top; e.g. pic_height 400 and text height 30 give 15 + 29.85 = 44.85.
			float textY=boundsText.height()/2.0f+pic_height*(0.14925374f)/2;
			canvas.drawText(label, textX, textY, textPaint);

			BitmapDrawable drawable =new BitmapDrawable(bitmap2);
			drawable.setAntiAlias(true);
			
			ImageView imageView=new ImageView(context);
			imageView.setImageDrawable(drawable);
			// Width is 54% of the screen width plus 130 px and height is 34.875% of the screen
			// height; the added height term is always 0. E.g. a 1080x1920 screen gives 583.2+130 →
			// 713 by 669.6 → 669.
			Gallery.LayoutParams params1 = new Gallery.LayoutParams((int) ((double) screenWidth * 0.540f + 130.0), (int) ((double) screenHeight * 0.34875f)+(int)(screenHeight * 0.0 / 5.0));

			imageView.setLayoutParams(params1);	
			// GalleryFlow reads this index back to find the selected child.
			imageView.setTag(i);
			imageViews[i]=imageView;
		}
	}
	@Override
	public int getCount() {
		return imageViews.length;
	}

	@Override
	public Object getItem(int position) {
		return imageViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Always returns the prebuilt view for the position, never a recycled one, so every view
		// stays held in the array.
		return imageViews[position];
	}

}
