/*
 * Shows a list of presets in a dialog and hands every action to the PresetControl supplied by the
 * host: refresh, add by name, delete by index and go to a preset. The dialog keeps its own copy of
 * the list, replaced through setPresetList, and the adapter reads that copy. Adding takes two
 * steps: bn_add shows an input row, add_preset_bt sends the trimmed name, and the host later calls
 * changeAddStatus, which clears and hides the row on the main thread.
 */
package com.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.bean.PresetInfo;
import com.sylato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PresetControlPanelDialog extends Dialog implements View.OnClickListener {
    private PresetControl presetControl;
    private TextView add_preset_bt;
    private ListView presetListLv;
    private TextView preset_info_tip_tv;
    /**
     * Built during field initialization, after the Dialog constructor has run, so getContext() is
     * already available.
     */
    private PresetAdapter mPresetAdapter = new PresetAdapter(getContext());
    /**
     * Owned by the dialog; the constructor and setPresetList copy elements in rather than keeping
     * the caller's list.
     */
    private List<PresetInfo> presetList = new ArrayList<>();

    private RelativeLayout add_row_rl;
    private EditText presetNameET;
    /**
     * True while the input row is shown; only changeAddStatus sets it back to false.
     */
    private boolean isAddStatus = false;//预置位添加状态

    /**
     * Only replaces the callback; the list is untouched.
     */
    public void addAll(PresetControl presetControl){
        this.presetControl = presetControl;
    }

    public PresetControlPanelDialog(Context context) {
        super(context, R.style.preset_dialog);
    }

    public PresetControlPanelDialog(Context context,
    		PresetControl presetControl,
    		List<PresetInfo> presetList2) {
    	super(context, R.style.preset_dialog);
        this.presetControl = presetControl;
        this.presetList.addAll(presetList2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preset_control_panel);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.bn_cancel).setOnClickListener(this);
        findViewById(R.id.bn_add).setOnClickListener(this);
        presetListLv = (ListView) findViewById(R.id.preset_list);
        preset_info_tip_tv = (TextView)findViewById(R.id.preset_info_tip_tv);
        preset_info_tip_tv.setOnClickListener(this);
        presetListLv.setAdapter(mPresetAdapter);

        add_row_rl = (RelativeLayout)findViewById(R.id.add_row_rl);
        presetNameET = (EditText)findViewById(R.id.et_preset_name);
        add_preset_bt = (TextView)findViewById(R.id.add_preset_bt);
        add_preset_bt.setOnClickListener(this);

        updateUi();
    }

    /**
     * An empty list is replaced by the tip text, and tapping that tip asks the host to refresh.
     */
    private void updateUi(){
        if(presetList.size() > 0){
            presetListLv.setVisibility(View.VISIBLE);
            preset_info_tip_tv.setVisibility(View.GONE);
        }else{
            presetListLv.setVisibility(View.GONE);
            preset_info_tip_tv.setVisibility(View.VISIBLE);
        }
    }

    public void changeAddStatus(){
        isAddStatus = false;
        // View changes go through mHandler on the main looper, so this may be called from another
        // thread, but only after onCreate because the handler uses views assigned there.
        mHandler.sendEmptyMessage(1);
    }

    Handler mHandler = new Handler(getContext().getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://预置位添加之后，清空输入框，移除添加的框，并且滑到最后
                    presetNameET.setText("");
                    // Scrolls to the last row so the newly added preset is visible.
                    presetListLv.setSelection(presetList.size() - 1);
                    add_row_rl.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_cancel:
                dismiss();
                break;
            case R.id.preset_info_tip_tv:
                if(presetControl != null) presetControl.refreshPresetList();
                break;
            case R.id.add_preset_bt:
                if(presetControl != null) {
                    // Input is trimmed, so an all-whitespace name gets the tip toast; the row
                    // stays open until the host calls changeAddStatus, and with no PresetControl
                    // set nothing happens.
                    String preName = presetNameET.getText().toString().trim();
                    if (preName != null && preName.length() > 0) {
                        presetControl.addPreset(preName);
                    } else {
                        ToastUtils.showShort(getContext(), getContext().getString(R.string.input_preset_name_tip));
                    }
                }
                break;
            case R.id.bn_add:
                // At 10 or more presets the input row is not opened and the limit toast is shown
                // instead.
                if (presetList.size() >= 10){
                    ToastUtils.showLong(getContext(), R.string.preset_top_up);
                    return;
                }

                presetListLv.setSelection(mPresetAdapter.getCount() - 1);
                if(!isAddStatus) {
                 isAddStatus = true;
                 add_row_rl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Touches views, so call it on the main thread and after onCreate; later changes to the passed
     * list are not seen.
     */
    public void setPresetList(List<PresetInfo> presetList2) {
        presetList.clear();
        presetList.addAll(presetList2);
        mPresetAdapter.notifyDataSetChanged();
        updateUi();
    }

    class PresetAdapter extends BaseAdapter{
        private Context mContext;

        public PresetAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return (presetList== null) ? 0 : presetList
                    .size();
        }

        @Override
        public Object getItem(int position) {
            return presetList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder maViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_preset, null);
                maViewHolder = new ViewHolder();
                maViewHolder.presetNameTv = (TextView)convertView.findViewById(R.id.preset_name_tv);
                maViewHolder.del_tv = (TextView)convertView.findViewById(R.id.del_tv);

                convertView.setTag(maViewHolder);
            } else {
                maViewHolder = (ViewHolder) convertView.getTag();
            }
            // Listeners are rebound on every call, otherwise a recycled row would keep acting on
            // the preset it was first built for.
            final PresetInfo mPresetInfo = presetList.get(position);
            maViewHolder.presetNameTv.setText(mPresetInfo.getPresetName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(presetControl != null){
                        // Uses the preset's own index, not the list position.
                        presetControl.goPreset(mPresetInfo.getPresetIndex());
                    }
                }
            });
            maViewHolder.del_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除单条预置位
                    if(presetControl != null) presetControl.delOnePreset(mPresetInfo.getPresetIndex());
                }
            });
            return convertView;
        }

        class ViewHolder{
            TextView presetNameTv;
            TextView del_tv;
        }
    }


    /**
     * Implemented by the host; the dialog only forwards to it and never edits presetList itself,
     * so the list changes only through setPresetList.
     */
    public static interface PresetControl {

        public void refreshPresetList();

        public void addPreset(String presetName);

        public void delOnePreset(int preIndex);

        public void goPreset(int preIndex);

    }
}
