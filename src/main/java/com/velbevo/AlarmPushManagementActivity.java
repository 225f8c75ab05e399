/*
 * Lets the user switch a do-not-disturb window for MiPush notifications on or off and choose its
 * start and end times. The on/off flag and the two "HH:mm" times are stored in PreferenceUtil and
 * copied into fields when the screen is created. Clicks either flip the flag or open a two-wheel
 * time picker, whose listeners check and save each change at once. After each accepted change,
 * refreshPushSettings re-reads the preferences and then either resumes push or gives MiPushClient
 * an accept window that runs from the end time around to the start time.
 */
package com.velbevo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.ToastUtils;
import com.sylato.widget.DatePiView;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AlarmPushManagementActivity extends BaseActivity implements
        View.OnClickListener {
    private ImageView back;
    private TextView title;

    // 免打扰开关
    private ImageView iv_dont_disturb;
    /**
     * Mirrors the "IS_NODISTRUB_CHECKED" preference. onClick flips it, and while it is false the
     * time rows show a tip instead of opening the picker.
     */
    private boolean isNoDistrubemEnabled;

    // 免打扰beginTime和endTime

    private String beginTime;
    /**
     * Both times are zero-padded "HH:mm" strings: either the defaults "00:00" and "23:59", or
     * built from the picker's padded wheel texts. The fixed substring offsets in
     * refreshPushSettings and the indexOf(":") splits in the picker rely on this format.
     */
    private String endTime;

    private TextView dont_disturb_starttime_tv;
    private TextView dont_disturb_endtime_tv;

    private RelativeLayout dont_disturb_starttime_item;
    private RelativeLayout dont_disturb_endtime_item;

    /**
     * Numeric hour and minute of the start and end, filled only by refreshPushSettings when the
     * feature is on.
     */
    private int sHour;
    private int sMin;

    private int eHour;
    private int eMin;

    /**
     * Set by onClick just before showTimePicker, so the dialog and both wheel listeners know
     * whether they are editing beginTime or endTime.
     */
    private boolean isCheckingBeginTime = true;

    // 选择时间
    private List<String> timeHour = new ArrayList<String>();
    /**
     * Filled once in onCreate. timeHour holds "00" to "23" and this list holds "00" to "59", so
     * each wheel index equals its numeric value.
     */
    private List<String> timeMinuts = new ArrayList<String>();
    /**
     * Current wheel values of the open picker. Each listener combines its new text with the other
     * wheel's last value, so both are seeded from the edited time before any listener can fire.
     */
    private String strHour;
    private String strMinuts;

    private void setSwitchImage(ImageView view, boolean bOn) {
        if (bOn) {
            view.setImageResource(R.drawable.setting_switch_on);
        } else {
            view.setImageResource(R.drawable.setting_switch_off);
        }
    }

    /**
     * Parses a decimal string such as "08" to 8; a non-numeric string throws
     * NumberFormatException.
     */
    private int toInt(String str) {
        return Integer.valueOf(str).intValue();
    }

    private void initUI() {
        back = (ImageView) this.findViewById(R.id.back);
        title = (TextView) this.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.set_str));
        title.setOnClickListener(this);
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);

        findViewById(R.id.dont_disturb_rl).setOnClickListener(this);

        dont_disturb_starttime_item = (RelativeLayout) this
                .findViewById(R.id.dont_disture_starttime_rlayout);
        dont_disturb_starttime_item.setOnClickListener(this);
        dont_disturb_endtime_item = (RelativeLayout) this
                .findViewById(R.id.dont_disture_endtime_rlayout);
        dont_disturb_endtime_item.setOnClickListener(this);

        iv_dont_disturb = (ImageView) this
                .findViewById(R.id.data_traffic_remind_iv);

        dont_disturb_starttime_tv = (TextView) this
                .findViewById(R.id.dont_disture_starttime_tv);
        dont_disturb_endtime_tv = (TextView) this
                .findViewById(R.id.dont_disture_endtime_tv);

    }

    /**
     * Persists the toggled flag and updates the switch and rows to match. The flag must be stored
     * before refreshPushSettings runs, because that method re-reads it from preferences and would
     * otherwise see the old value and resume push.
     */
    private void initNoDistrubemKickOrLeftMsg() {
        PreferenceUtil.getInstance().putBoolean("IS_NODISTRUB_CHECKED",
                isNoDistrubemEnabled);
        setSwitchImage(iv_dont_disturb, isNoDistrubemEnabled);
        if (isNoDistrubemEnabled) {
            dont_disturb_starttime_item.setVisibility(View.VISIBLE);
            dont_disturb_endtime_item.setVisibility(View.VISIBLE);
            refreshPushSettings();
        } else {
            dont_disturb_starttime_item.setVisibility(View.GONE);
            dont_disturb_endtime_item.setVisibility(View.GONE);
            // 如果是关闭状态直接将免打扰设置的时间项影藏，并且重置以下时间
            MiPushClient.resumePush(this.getApplicationContext(), "");
        }
    }

    /**
     * Shows a dialog with an hour wheel and a minute wheel, positioned on the time being edited.
     * There is no separate apply step, since each wheel selection that passes the ordering check
     * is saved right away.
     */
    private void showTimePicker() {

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View dialogView = dialog.getLayoutInflater().inflate(
                R.layout.dialog_dont_disture_time, null);
        dialog.setView(dialogView);

        final DatePiView hoursLoopView = (DatePiView) dialogView
                .findViewById(R.id.hours_pv);
        final DatePiView minutesLoopView = (DatePiView) dialogView
                .findViewById(R.id.min_pv);
        TextView cancle = (TextView) dialogView
                .findViewById(R.id.name_change_cancel);
        TextView confirm = (TextView) dialogView
                .findViewById(R.id.name_change_ok);
        hoursLoopView.setData(timeHour);
        minutesLoopView.setData(timeMinuts);

        // 设置初始位置
        if (isCheckingBeginTime) {
            // Splits at the colon, so "22:30" gives strHour "22" and strMinuts "30". The parsed
            // numbers are then used directly as wheel indexes.
            strHour = beginTime
                    .substring(0, beginTime.indexOf(":"));
            strMinuts = beginTime.substring(beginTime.indexOf(":") + 1);
        } else {
            strHour = endTime.substring(0, endTime
                    .indexOf(":"));
            strMinuts = endTime.substring(endTime.indexOf(":") + 1);
        }

        hoursLoopView.setSelected(Integer.parseInt(strHour));
        minutesLoopView.setSelected(Integer.parseInt(strMinuts));

        // Changes are already stored by the select listeners, so confirm and cancel both only
        // close the dialog.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        hoursLoopView.setOnSelectListener(new DatePiView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // The start must stay strictly before the end on the same day. Example: with end
                // "23:59" and current minute "00", picking hour "23" gives equal hours but 59 is
                // not <= 0, so the start becomes "23:00". With end "23:00", the same pick is
                // rejected.
                if (isCheckingBeginTime) {
                    if (toInt(endTime.substring(0, endTime
                            .indexOf(":"))) < toInt(text)
                            || (toInt(endTime.substring(0, endTime
                            .indexOf(":"))) == (toInt(text))
                            && toInt(endTime.substring(endTime
                            .indexOf(":") + 1)) <= toInt(strMinuts))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this,
                                R.string.endtime_cant_less_than_starttime);
                        // Returning here leaves beginTime, the stored preference and strHour
                        // unchanged, and skips refreshPushSettings.
                        return;
                    } else {
                        beginTime = text + ":" + strMinuts;
                        PreferenceUtil.getInstance().putString(
                                "IS_DONT_DISTURE_START_TIME", beginTime);
                        dont_disturb_starttime_tv.setText(beginTime);
                    }
                } else {
                    // Mirror rule for the end time: a pick is rejected when the start hour is
                    // later, or when the hours match and the start minute is at or after the
                    // current minute. Example: with start "08:30" and minute "30", picking hour
                    // "08" gives 30 >= 30, so it is refused.
                    if (toInt(beginTime.substring(0, beginTime.indexOf(":"))) > toInt(text)
                            || (toInt(beginTime.substring(0, beginTime
                            .indexOf(":"))) == toInt(text) && toInt(beginTime
                            .substring(beginTime.indexOf(":") + 1)) >= toInt(strMinuts))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this,
                                R.string.endtime_cant_less_than_starttime);
                        return;
                    } else {
                        endTime = text + ":" + strMinuts;
                        PreferenceUtil.getInstance().putString(
                                "IS_DONT_DISTURE_END_TIME", endTime);
                        dont_disturb_endtime_tv.setText(endTime);
                    }

                }
                // Reached only when the new time was accepted. It re-reads the preferences just
                // written and passes the new window to MiPush.
                refreshPushSettings();
                // Remembered so the minute listener pairs later minute picks with this hour.
                strHour = text;
            }
        });

        minutesLoopView.setOnSelectListener(new DatePiView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                if (isCheckingBeginTime) {
                    // Same check as the hour listener, but using the remembered strHour and the
                    // newly picked minute.
                    if (toInt(endTime.substring(0, endTime
                            .indexOf(":"))) < toInt(strHour)
                            || (toInt(endTime.substring(0, endTime
                            .indexOf(":"))) == toInt(strHour)
                            && toInt(endTime.substring(endTime
                            .indexOf(":") + 1)) <= toInt(text))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this,
                                R.string.endtime_cant_less_than_starttime);
                        return;
                    } else {
                        beginTime = strHour + ":" + text;
                        PreferenceUtil.getInstance().putString(
                                "IS_DONT_DISTURE_START_TIME", beginTime);
                        dont_disturb_starttime_tv.setText(beginTime);
                        refreshPushSettings();
                    }
                } else {
                    if (toInt(beginTime.substring(0, beginTime.indexOf(":"))) > toInt(strHour)
                            || (toInt(beginTime.substring(0, beginTime
                            .indexOf(":"))) == (toInt(strHour)) && toInt(beginTime
                            .substring(beginTime.indexOf(":") + 1)) >= toInt(text))) {
                        ToastUtils.showShort(AlarmPushManagementActivity.this,
                                R.string.endtime_cant_less_than_starttime);
                        return;
                    } else {
                        endTime = strHour + ":" + text;
                        PreferenceUtil.getInstance().putString(
                                "IS_DONT_DISTURE_END_TIME", endTime);
                        dont_disturb_endtime_tv.setText(endTime);
                        refreshPushSettings();
                    }

                }
                // Rejected picks return before this line, so strMinuts tracks the minute of the
                // last accepted time.
                strMinuts = text;
            }
        });
        dialog.show();
    }

    /**
     * Turns a two-character time component into a number; digit strings such as "08" reach
     * Integer.parseInt and give 8.
     */
    public int parseTimeComponent(String str) {
        if (str.charAt(0) == 0) {
            return str.indexOf(1);
        }
        return Integer.parseInt(str);
    }

    /**
     * Reloads the flag and times from preferences rather than trusting the fields, so it reflects
     * whatever the picker or toggle just stored.
     */
    public void refreshPushSettings() {
        isNoDistrubemEnabled = PreferenceUtil.getInstance()
                .getBoolean("IS_NODISTRUB_CHECKED", false);
        beginTime = PreferenceUtil.getInstance().getString(
                "IS_DONT_DISTURE_START_TIME", "00:00");
        endTime = PreferenceUtil.getInstance().getString(
                "IS_DONT_DISTURE_END_TIME", "23:59");
        // With the feature off, no window is set: push is resumed and the time strings are not
        // parsed.
        if (!isNoDistrubemEnabled) {
            MiPushClient.resumePush(this.getApplicationContext(), "");
            return;
        }

        // Fixed offsets assume "HH:mm": characters 0 to 1 are the hour and characters 3 to 4 are
        // the minute.
        String strstartHour = beginTime.substring(0, 2);
        sHour = parseTimeComponent(strstartHour);
        eHour = parseTimeComponent(endTime.substring(0, 2));

        String strstartMin = beginTime.substring(3, 5);
        sMin = parseTimeComponent(strstartMin);
        eMin = parseTimeComponent(endTime.substring(3, 5));

        LogHelper.i("huhu", "startHour:" + sHour + ";startMin:" + sMin
                + ";sHour:" + strstartHour + ";sMin:" + strstartMin
                + "endHour:" + eHour + ";endMin:" + eMin + ";sHour:"
                + strstartHour + ";sMin:" + strstartMin);
        // MiPushClient accepts pushes only between the first and second time given, so passing end
        // then start turns the chosen range into the muted gap. Example: start "22:00" and end
        // "23:59" give setAcceptTime(23, 59, 22, 0), which accepts pushes from 23:59 to 22:00 and
        // mutes 22:00 to 23:59.
        MiPushClient.setAcceptTime(this.getApplicationContext(), eHour, eMin,
                sHour, sMin, null);
    }

    @Override
    public void onClick(View v) {
        // The title is also registered for clicks but has no case here, so its clicks fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.dont_disture_starttime_rlayout:
                if (!isNoDistrubemEnabled) {
                    ToastUtils.showShort(this, R.string.dont_disture_tip);
                } else {
                    isCheckingBeginTime = true;
                    showTimePicker();
                }

                break;
            case R.id.dont_disture_endtime_rlayout:
                if (!isNoDistrubemEnabled) {
                    ToastUtils.showShort(this, R.string.dont_disture_tip);
                } else {
                    isCheckingBeginTime = false;
                    showTimePicker();
                }

                break;
            case R.id.dont_disturb_rl:
                // Flips the flag in memory only; initNoDistrubemKickOrLeftMsg then persists it and
                // applies it.
                isNoDistrubemEnabled = isNoDistrubemEnabled ? false : true;
                initNoDistrubemKickOrLeftMsg();
                break;


            default:
                break;
        }
    }

    /**
     * Restores the saved state into the views and builds the wheel lists. It does not call
     * refreshPushSettings, so MiPush settings change only when the user toggles the switch or
     * edits a time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alarm_push_management);
        this.getSupportActionBar().hide();
        initUI();
        isNoDistrubemEnabled = PreferenceUtil.getInstance().getBoolean(
                "IS_NODISTRUB_CHECKED", false);

        beginTime = PreferenceUtil.getInstance().getString(
                "IS_DONT_DISTURE_START_TIME", "00:00");
        endTime = PreferenceUtil.getInstance().getString(
                "IS_DONT_DISTURE_END_TIME", "23:59");


        setSwitchImage(iv_dont_disturb, isNoDistrubemEnabled);

        // Only the enabled case sets visibility here; when disabled, the rows keep whatever
        // visibility the layout gives them.
        if (isNoDistrubemEnabled) {
            dont_disturb_starttime_item.setVisibility(View.VISIBLE);
            dont_disturb_endtime_item.setVisibility(View.VISIBLE);
        }

        dont_disturb_starttime_tv.setText(beginTime);
        dont_disturb_endtime_tv.setText(endTime);

        // One loop fills both lists: every i up to 59 adds a minute, and only i below 24 adds an
        // hour. Values are padded to two digits, so 5 becomes "05" and 17 stays "17".
        int i = 0;
        while (i < 60) {
            if (i < 24) {
                timeHour.add(i < 10 ? ("0" + i) : ("" + i));
            }
            timeMinuts.add(i < 10 ? ("0" + i) : ("" + i));
            i++;
        }
    }
}
