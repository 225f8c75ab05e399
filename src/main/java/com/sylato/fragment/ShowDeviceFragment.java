/*
 * Home tab fragment that shows demonstration images in a horizontal GalleryFlow, with a row of
 * tiles that navigate elsewhere. onCreateView chooses the image set and banner from
 * UbiaApplication's version sub-string and builds the adapter. It then loads the images on a
 * background AsyncTask and attaches the adapter on the UI thread, with a progress bar covering the
 * wait. Tile clicks either swap the content of the hosting MainActivity through switchFragment or
 * start the guide activity. Variants "23" and "29" also get an auto-cycling banner and an
 * alarm-log tile, while "13" swaps some tiles, a label and an icon.
 */
package com.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.findcam.findcam.R;
import com.image.loader.AppInitializer;
import com.sylato.MainActivity;
import com.sylato.UbiaApplication;
import com.sylato.base.BaseFragment;
import com.sylato.bean.DeviceInfo;
import com.sylato.util.ToastUtils;
import com.sylato.widget.ImageCycleView;
import com.sylato.widget.MyProgressBar;
import com.velbevo.IneyeGuideActitity;
import com.velbevo.showdevice.GalleryFlow;
import com.velbevo.showdevice.ShowDeviceImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowDeviceFragment extends BaseFragment implements View.OnClickListener {
    private GalleryFlow gallery_flow;// 横向滑动图片
    private LinearLayout my_device, my_album, my_demonstration_point, help_ll, scenario_ll;
    private ImageView banner_iv;
    /**
     * Created on the first alarm-log click and reused for later clicks.
     */
    HaichLogDeviceFragment mHaichLogDeviceFragment;

    /**
     * Drawable ids for the gallery. setAppimageIdsInfo fills them before the adapter is built from
     * them.
     */
    private int[] imageIds;
    private ImageView back;
    private MyProgressBar mProgressBar;
    private TextView title;
    private MainCameraFragment newContent;
    private PhotoManageFragment newphotofragment;
    /**
     * Shared instance handed out by getInstance. A fragment created directly with the constructor
     * is not stored here.
     */
    public static ShowDeviceFragment mShowDeviceFragment;
    ShowDeviceImageAdapter adapter;
    private LinearLayout my_haichlogo_point;
    private ImageCycleView mImageCycleView;

    /**
     * 根据版本显示不同标题图
     */
    private void changeTitleImg() {
        // Sets the static banner for each version. "12" and "14" share one image, "13" chooses by
        // isChinaSetting, and "15" has its own image. "23" and "29" make it INVISIBLE, which keeps
        // its layout space, and initView shows the cycling banner for those same versions. Any
        // other version keeps the layout's image. Exceptions are printed and swallowed.
        try {
            String versionNameSub = UbiaApplication.getInstance().getVersionNameSub();

            if ("12".equals(versionNameSub)) {
                banner_iv.setImageResource(R.drawable.home_demonstration_point_banner01);
            } else if ("13".equals(versionNameSub)) {
                if (UbiaApplication.getInstance().isChinaSetting()) {
                    banner_iv.setImageResource(R.drawable.home_demonstration_point_banner_keeper);
                } else {
                    banner_iv.setImageResource(R.drawable.home_demonstration_point_banner_keeper_english);
                }
            } else if ("14".equals(versionNameSub)) {
                banner_iv.setImageResource(R.drawable.home_demonstration_point_banner01);
            } else if ("15".equals(versionNameSub)) {
                banner_iv.setImageResource(R.drawable.yes_home_demonstration_point_banner_keeper);
            } else if ("15".equals(versionNameSub)) {
                banner_iv.setImageResource(R.drawable.yes_home_demonstration_point_banner_keeper);
            } else if ("23".equals(versionNameSub) || UbiaApplication.versionNameSub.equals("29")) {
                banner_iv.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShowDeviceFragment() {

    }

    /**
     * Creates the single static instance on first call and returns that same instance on every
     * later call.
     */
    public static ShowDeviceFragment getInstance() {
        if (mShowDeviceFragment == null) {
            mShowDeviceFragment = new ShowDeviceFragment();
        }
        return mShowDeviceFragment;

    }

    private void initView(View convertView) {
        back = (ImageView) convertView.findViewById(R.id.back);
        title = (TextView) convertView.findViewById(R.id.title);


        // Only these two variants get the cycling banner; the title text is set for every variant.
        if ("23".equals(UbiaApplication.getInstance().getVersionNameSub()) || UbiaApplication.versionNameSub.equals("29")) {
            initbanner(convertView);
        }

        title.setText(getResources().getString(R.string.show_device));
        back.setImageResource(R.drawable.selector_back_img);
        // The back arrow is given an image but then hidden.
        back.setVisibility(View.GONE);
    }

    private void initbanner(View convertView) {

        mImageCycleView = (ImageCycleView) convertView.findViewById(R.id.icv_topView);
        mImageCycleView.setAutoCycle(true);
        // The banner advances every 4000 ms.
        mImageCycleView.setCycleDelayed(4000L);
        mImageCycleView.setVisibility(View.VISIBLE);

        if (UbiaApplication.isHD) {
            android.view.ViewGroup.LayoutParams getlay = mImageCycleView.getLayoutParams();

            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            // Sets the banner height to a 16:9 ratio of the screen width. For example, 1080 px
            // wide gives 1080 × 0.5625 = 607.5, truncated to 607 px.
            getlay.height = (int) ((float) windowManager.getDefaultDisplay().getWidth() * 0.5625f);
            mImageCycleView.setLayoutParams(getlay);
        }

        List<ImageCycleView.ImageInfo> infoList = new ArrayList<ImageCycleView.ImageInfo>();

        AppInitializer appInitializer = new AppInitializer(getActivity());

        // The initializer runs before any banner image is loaded.
        appInitializer.initialize();

        String versionNameSub = UbiaApplication.getInstance().getVersionNameSub();

        // Each ImageInfo carries a drawable id, boxed as an Integer, in its image field.
        // loadAndDisplay turns it back into an int through toString and parseInt, so image must
        // stay an integer resource id.
        infoList.add(new ImageCycleView.ImageInfo(Integer.valueOf(R.drawable.home_demonstration_point_banner01_haich), "111111111111", ""));
        infoList.add(new ImageCycleView.ImageInfo(Integer.valueOf(R.drawable.home_demonstration_point_banner02_haich), "222222222222222", ""));

        mImageCycleView.loadData(infoList, new ImageCycleView.LoadImageCallBack() {

            @Override
            public ImageView loadAndDisplay(ImageCycleView.ImageInfo info) {
                ImageView icv = new ImageView(getActivity());
                icv.setImageResource(Integer.parseInt(info.image.toString()));
                return icv;
            }
        });
    }

    private void switchFragment(Fragment targetFragment, String tag) {
        // Does nothing when the fragment is detached or its host is anything other than
        // MainActivity, so such clicks are ignored.
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity fca = (MainActivity) getActivity();
            fca.switchContent(targetFragment, tag);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scenario_ll:
                ToastUtils.show(getActivity(), getString(R.string.no_use), Toast.LENGTH_SHORT);

                break;
            case R.id.my_device:
                // Reuses the shared MainCameraFragment instance rather than creating a new one.
                newContent = MainCameraFragment.getInstance();
                switchFragment(newContent, "MainCameraFragment");

                break;

            case R.id.help_ll:
                // Uses this fragment's own activity as the context.
                Intent inetnt = new Intent(getActivity(), IneyeGuideActitity.class);
                startActivity(inetnt);
                break;
            case R.id.my_album:
                // A fresh PhotoManageFragment is built on each click, with "key" set to -1 in its
                // arguments.
                newphotofragment = new PhotoManageFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("key", -1);
                newphotofragment.setArguments(bundle);
                switchFragment(newphotofragment, "photo");
                break;
            // This tile only gets a listener for the "23" and "29" variants, so only those
            // variants reach this case.
            case R.id.my_haichlogo_point:
                if (mHaichLogDeviceFragment == null) {
                    mHaichLogDeviceFragment = HaichLogDeviceFragment.getInstance();
                }
                switchFragment(mHaichLogDeviceFragment, "ShowDevice");

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = View.inflate(getActivity(), R.layout.fragment_showdevice, null);
        // Must run before the adapter is built, because the adapter is constructed from imageIds.
        setAppimageIdsInfo();
        gallery_flow = (GalleryFlow) convertView.findViewById(R.id.gallery_flow);
        banner_iv = (ImageView) convertView.findViewById(R.id.banner_iv);
        if (UbiaApplication.isHD) {
            // Uses the same 16:9 sizing as the cycling banner, applied here to the static banner.
            android.view.ViewGroup.LayoutParams getlay = banner_iv.getLayoutParams();
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            getlay.height = (int) ((float) windowManager.getDefaultDisplay().getWidth() * 0.5625f);
            banner_iv.setLayoutParams(getlay);
        }
        // banner_iv must already be found, because changeTitleImg sets its image or visibility.
        changeTitleImg();
        adapter = new ShowDeviceImageAdapter(getActivity(), imageIds);
        mProgressBar = new MyProgressBar(getActivity());
        // The progress bar stays up until MyPictureTask's onPostExecute hides it. The empty
        // DeviceInfo array only satisfies the varargs parameter; doInBackground never reads it.
        mProgressBar.show();
        new MyPictureTask().execute(new DeviceInfo[0]);

        initView(convertView);
        my_device = (LinearLayout) convertView.findViewById(R.id.my_device);
        my_album = (LinearLayout) convertView.findViewById(R.id.my_album);
        help_ll = (LinearLayout) convertView.findViewById(R.id.help_ll);
        scenario_ll = (LinearLayout) convertView.findViewById(R.id.scenario_ll);
        scenario_ll.setOnClickListener(this);
        help_ll.setOnClickListener(this);
        // Variant "13" shows the scenario tile in place of the help and album tiles.
        if ("13".equals(UbiaApplication.getInstance().getVersionNameSub())) {
            scenario_ll.setVisibility(View.VISIBLE);
            help_ll.setVisibility(View.GONE);
            my_album.setVisibility(View.GONE);
        }
        my_demonstration_point = (LinearLayout) convertView.findViewById(R.id.my_demonstration_point);
        my_device.setSelected(false);
        my_album.setSelected(false);
        // Only the demonstration-point tile starts in the selected state.
        my_demonstration_point.setSelected(true);
        my_device.setOnClickListener(this);
        my_album.setOnClickListener(this);
        my_demonstration_point.setOnClickListener(this);
        if (UbiaApplication.versionNameSub.equals("13")) {
            ImageView IV = (ImageView) convertView.findViewById(R.id.demo_tab_iv);
            TextView TV = (TextView) convertView.findViewById(R.id.demo_tab_tv);
            TV.setText(getString(R.string.appstore));
            IV.setImageResource(R.drawable.selector_my_demonstration_point_keeper);
        }

        // For other variants, my_haichlogo_point stays null and the alarm-log tile keeps its
        // layout visibility.
        if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
            my_haichlogo_point = (LinearLayout) convertView.findViewById(R.id.my_haichlogo_point);
            my_haichlogo_point.setOnClickListener(this);
            ImageView IV = (ImageView) convertView.findViewById(R.id.haichlog_tab_iv);
            TextView TV = (TextView) convertView.findViewById(R.id.haichlog_tab_tv);
            TV.setText(getString(R.string.haich_alarm_log));
            IV.setImageResource(R.drawable.home_tab_log);
            LinearLayout v = (LinearLayout) convertView.findViewById(R.id.my_haichlogo_point);
            v.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class MyPictureTask extends AsyncTask<DeviceInfo, Void, Void> {// 异步加载图片

        @Override
        protected Void doInBackground(DeviceInfo... devices) {
            // Runs off the UI thread. The adapter is not yet attached to the gallery, so nothing
            // draws from it while it loads.
            adapter.loadImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // onPostExecute runs on the UI thread, which is where the adapter is attached and the
            // progress bar is hidden.
            gallery_flow.setAdapter(adapter);
            mProgressBar.hide();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the VM to run garbage collection; the VM is free to ignore the request.
        System.gc();
    }

    /**
     * Chooses the demonstration image ids. "14", "15", "23"/"29" and "12" have fixed sets, and
     * "13" picks Chinese or English images by isChinaSetting. Any other value gets the "none" set,
     * so every branch assigns imageIds. Each set holds two or three ids.
     */
    public void setAppimageIdsInfo() {
        if (UbiaApplication.versionNameSub.equals("14")) {
            imageIds = new int[]{R.drawable.home_demonstration_point_pics02, R.drawable.home_demonstration_point_wifi_suit_e_303_02};
        } else if (UbiaApplication.versionNameSub.equals("15")) {
            imageIds = new int[]{R.drawable.yes_home_demonstration_point_pics01,
                    R.drawable.yes_home_demonstration_point_pics02, R.drawable.yes_home_demonstration_point_pics03,};
        } else if (UbiaApplication.versionNameSub.equals("23") || UbiaApplication.versionNameSub.equals("29")) {
            imageIds = new int[]{R.drawable.home_demonstration_point_pics01, R.drawable.home_demonstration_point_pics02,
                    R.drawable.home_demonstration_point_pics03,};
        } else if (UbiaApplication.versionNameSub.equals("12")) {
            imageIds = new int[]{R.drawable.home_demonstration_point_pics03, R.drawable.home_demonstration_point_wifi_suit_e_303_03};
        } else if (UbiaApplication.versionNameSub.equals("13")) {
            if (UbiaApplication.getInstance().isChinaSetting()) {
                imageIds = new int[]{R.drawable.home_demonstration_point_pics01,
                        R.drawable.home_demonstration_point_wifi_suit_e_303_01};
            } else {
                imageIds = new int[]{R.drawable.home_demonstration_point_pics_english,
                        R.drawable.home_demonstration_point_wifi_suit_e_303_english};
            }
        } else {
            imageIds = new int[]{R.drawable.home_demonstration_point_pics_none,
                    R.drawable.home_demonstration_point_wifi_suit_e_303_none};
        }
    }
}
