/*
 * The pager builds one ImageView per uri and rebuilds all pages on each change. Delete removes the
 * current uri from the list, deletes its file and records the deletion in static fields of
 * ShowIPCPhotoActivity or PhotoForSingleDeviceActivity. When the list becomes empty, this screen
 * closes.
 */
package com.sylato;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;
import com.sylato.widget.PictureViewPager;
import com.velbevo.PhotoForSingleDeviceActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen snapshots of one device: pages through the "list" of image uris from "position".
 * Delete removes the shown file and reports it, through their static fields, to the album
 * screen it was opened from.
 */
public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
	private PictureViewPager mViewPager;
	private ArrayList<String> mUris;
	private DeviceInfo mDeviceInfo;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_photo_view);
		Bundle bundle = getIntent().getExtras();
		// This is an unchecked cast, so the extra must be an ArrayList of strings.
		mUris = (ArrayList<String>) bundle.get("list");
		mDeviceInfo = (DeviceInfo) bundle.getSerializable("deviceInfo");
		((TextView) findViewById(R.id.title)).setText(bundle.getString("deviceName"));
		findViewById(R.id.left_ll).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		mViewPager = (PictureViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUris.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(PhotoViewActivity.this);
				// Each page loads its image through the shared ImageLoader, which must already be
				// initialized.
				ImageLoader.getInstance().displayImage(mUris.get(position), imageView);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a deleted
				// image's page disappears instead of going stale.
				return POSITION_NONE;
			}
		});
		mViewPager.setCurrentItem(bundle.getInt("position"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.delete:
			String path = mUris.remove(mViewPager.getCurrentItem()).substring("file://".length());
			new File(path).delete();
			// The grid marks the screens of NVR channels as NVR hosts.
			if (mDeviceInfo.isNvrHost) {
				ShowIPCPhotoActivity.isDetailDel = true;
				ShowIPCPhotoActivity.detailDelPath = path;
				// The album screen's count drops by one for each deleted picture.
				ShowIPCPhotoActivity.countSize--;
			} else {
				PhotoForSingleDeviceActivity.hasPendingRemoval = true;
				PhotoForSingleDeviceActivity.pendingRemovePath = path;
				PhotoForSingleDeviceActivity.photoCount--;
			}
			if (mUris.isEmpty()) {
				finish();
			} else {
				// Rebuilds the pages from the shortened list.
				mViewPager.getAdapter().notifyDataSetChanged();
			}
			break;
		}
	}
}
