/*
 * Lets the user turn mobile-data traffic monitoring on or off and pick the traffic size that
 * triggers a reminder. Each choice is saved through PreferenceUtil and pushed into NetworkTraffic.
 * onCreate reads the stored lock flag, monitoring flag and size (20 by default), draws them, and
 * builds the picker options. onClick toggles monitoring or, only while monitoring is on, opens a
 * dialog whose picker saves every selection at once. The size is shown with an "M" suffix.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.bean.NetworkTraffic;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DatePiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量管理
 */
@SuppressLint("HandlerLeak")
public class NetWorkTrafficManangerActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ImageView backImage;
    private TextView combinationLockText;
    private TextView remindIntervalText;
    private ImageView dataTrafficSwitch;
    private boolean combinationLockSet;
    private boolean trafficMonitoring;
    /**
     * Two-digit picker labels from "05" to "59", filled in onCreate; the label at index i stands
     * for the size i + 5.
     */
    private List<String> sizeOptions = new ArrayList<String>();
    /**
     * Stored size in the same units as the labels; showTrafficSizeDialog turns it back into a
     * picker index by subtracting 5.
     */
    private int maxTrafficSize;

    private void initViews() {
        backImage = (ImageView) this.findViewById(R.id.back);
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(this.getResources().getString(R.string.set_str));
        titleView.setOnClickListener(this);
        backImage.setImageResource(R.drawable.selector_back_img);
        backImage.setVisibility(View.VISIBLE);
        this.findViewById(R.id.left_ll).setOnClickListener(this);
        this.findViewById(R.id.combination_lock_rl).setOnClickListener(this);
        this.findViewById(R.id.data_traffic_remind_rl).setOnClickListener(this);
        this.findViewById(R.id.remind_interval_rl).setOnClickListener(this);
        combinationLockText = (TextView) findViewById(R.id.combination_lock_tv);
        dataTrafficSwitch = (ImageView) findViewById(R.id.data_traffic_remind_iv);

        remindIntervalText = (TextView) findViewById(R.id.remind_interval_tv);
    }

    private void setSwitchImage(ImageView imageView, boolean on) {
        if (on) {
            imageView.setImageResource(R.drawable.setting_switch_on);
        } else {
            imageView.setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * Writes the flag to preferences, copies it into the static NetworkTraffic.isMonitoring, and
     * redraws the switch, so the three stay in step.
     */
    private void saveTrafficMonitoring() {
        PreferenceUtil.getInstance().putBoolean("NETWORK_TRAFFIC_MONITORING", trafficMonitoring);
        NetworkTraffic.isMonitoring = trafficMonitoring;
        setSwitchImage(dataTrafficSwitch, trafficMonitoring);
    }

    private void showTrafficSizeDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = dialog.getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.dialog_network_traffic, null);
        dialog.setView(layout);
        DatePiView dataTrafficePiView = (DatePiView) layout.findViewById(R.id.data_m_pv);
        TextView cancelView = (TextView) layout.findViewById(R.id.name_change_cancel);
        TextView okView = (TextView) layout.findViewById(R.id.name_change_ok);
        dataTrafficePiView.setData(sizeOptions);
        // The index is the size minus 5 because the options start at 5: the default 20 selects
        // index 15, label "20".
        dataTrafficePiView.setSelected(maxTrafficSize - 5);

        okView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons only close the dialog; the chosen size has already been stored by
                // onSelect.
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dataTrafficePiView.setOnSelectListener(new DatePiView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // parseInt drops the zero padding, so "05" becomes 5.
                maxTrafficSize = Integer.parseInt(text);
                PreferenceUtil.getInstance().putInt("MOBLIE_TRAFFIC_MAXSIZE", maxTrafficSize);
                NetworkTraffic.setMaxSize(maxTrafficSize);
                remindIntervalText.setText(maxTrafficSize + "M");
            }
        });
        dialog.show();
    }



    // 按钮监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.data_traffic_remind_rl:
                trafficMonitoring = !trafficMonitoring;
                saveTrafficMonitoring();
                break;
            case R.id.remind_interval_rl:
                // The size picker opens only while monitoring is on; otherwise a short toast is
                // shown.
                if (trafficMonitoring) {
                    showTrafficSizeDialog();
                } else {
                    ToastUtils.showShort(this, R.string.traffic_man_tip2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_traffic);
        getSupportActionBar().hide();
        initViews();
        // This flag only switches the lock row's text to the "set" label; when false, the layout's
        // own text stays.
        combinationLockSet = PreferenceUtil.getInstance().getBoolean("IS_SET_COMBINATION_LOCK", false);
        trafficMonitoring = PreferenceUtil.getInstance().getBoolean("NETWORK_TRAFFIC_MONITORING", false);
        maxTrafficSize = PreferenceUtil.getInstance().getInt("MOBLIE_TRAFFIC_MAXSIZE", 20);

        setSwitchImage(dataTrafficSwitch, trafficMonitoring);
        if (combinationLockSet) {
            combinationLockText.setText(getString(R.string.been_set_str));
        }
        remindIntervalText.setText(maxTrafficSize + "M");

        // Produces 55 labels, 5 through 59, with single digits zero-padded.
        for (int i = 5; i < 60; i++) {
            sizeOptions.add(i < 10 ? "0" + i : "" + i);
        }
    }
}
