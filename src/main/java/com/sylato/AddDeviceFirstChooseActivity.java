/*
 * Entry screen of the add-camera flow, with a close control and two choices. One choice opens
 * AddDeivceChooseActivity, the other AddDeivceMatchActivity. The action bar is hidden and the
 * layout's own title bar shows the "add device" text.
 */
package com.sylato;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class AddDeviceFirstChooseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;

    private void initView() {
        this.back = (ImageView) findViewById(R.id.back);
        this.title = (TextView) findViewById(R.id.title);
        this.title.setText(getResources().getString(R.string.add_device));
        // The back control shows a close icon, and the tap listener sits on its container left_ll
        // rather than the image.
        this.back.setImageResource(R.drawable.title_bar_guide_title_close_press);
        this.back.setVisibility(View.VISIBLE);
        findViewById(R.id.left_ll).setOnClickListener(this);
        findViewById(R.id.add_new_camera_tv).setOnClickListener(this);
        findViewById(R.id.add_using_camera_tv).setOnClickListener(this);
    }

    public void onClick(View v) {
        // Closing finishes this screen. Either choice starts the next activity and leaves this
        // screen on the back stack.
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                return;
            case R.id.add_new_camera_tv:
                startActivity(new Intent(this, AddDeivceChooseActivity.class));
                return;
            case R.id.add_using_camera_tv:
                startActivity(new Intent(this, AddDeivceMatchActivity.class));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The action bar is hidden before the layout is set, and initView runs after
        // setContentView so findViewById can find the views.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_add_device_firstchoose);
        initView();
    }
}
