/*
 * Lets the user choose how to add an IP camera to an NVR whose DeviceInfo arrives in the intent.
 * The same DeviceInfo is forwarded to either the LAN search screen or the camera reset screen with
 * request 1111, and a 1112 result from either is passed back to the caller before this screen
 * closes.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.velbevo.WireInstallActivity;
import com.sylato.base.BaseActivity;
import com.sylato.bean.DeviceInfo;

public class AddIPCDeviceChooseActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "AddDeivceChooseActivity";
    private TextView title;
    private ImageView back;
    private TextView connect_tips2;
    private LinearLayout nvr_ll;
    private LinearLayout ipc_ll;
    private DeviceInfo deviceInfo;

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.add_new_ipc));
        back.setImageResource(R.drawable.selector_back_img);
        back.setVisibility(View.VISIBLE);
        connect_tips2 = (TextView) findViewById(R.id.connect_tips2);
        nvr_ll = (LinearLayout) findViewById(R.id.nvr_ll);
        ipc_ll = (LinearLayout) findViewById(R.id.ipc_ll);
        connect_tips2.setText(getString(R.string.connect_ipc_tips2));
        // The shared layout holds both NVR and IPC sections, and only the IPC one is shown here.
        nvr_ll.setVisibility(View.GONE);
        ipc_ll.setVisibility(View.VISIBLE);

        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
        findViewById(R.id.automatic_configuration_tv).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1112 means the child screen added a camera, so the uid data is forwarded
        // unchanged.
        if (1111 == requestCode && 1112 == resultCode) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.camera_reset_next2:
                startActivity(new Intent(AddIPCDeviceChooseActivity.this, WireInstallActivity.class));
                break;
            case R.id.add_using_camera_tv:
                // The search screen reads "deviceInfo" from its extras in onCreate, so the key
                // must match.
                Intent intent = new Intent(AddIPCDeviceChooseActivity.this, AddIPCDeivceLanSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", deviceInfo);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1111);
                break;
            case R.id.automatic_configuration_tv:
                Log.i("hu", "automatic_configuration_tv");
                Intent intent1 = new Intent(AddIPCDeviceChooseActivity.this, CameraResetActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("deviceInfo", deviceInfo);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 1111);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_device_choose);
        // The extras must contain "deviceInfo", because both child screens receive this object.
        deviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("deviceInfo");
        initView();
    }
}
