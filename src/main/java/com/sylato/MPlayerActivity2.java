/*
 * Plays a video file whose path arrives in the "filePath" extra, using a VideoView with a standard
 * MediaController. The screen is kept on. In landscape the window goes fullscreen and the action
 * bar is hidden; otherwise the action bar is shown. This is applied at creation and again on each
 * configuration change. The options menu offers share, which opens ShareActivity with the same
 * path, and home, which closes the player. Playback pauses in onPause and starts again in
 * onResume.
 */
package com.sylato;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;

public class MPlayerActivity2 extends BaseActivity {
	
	private VideoView mVideoPreview;
    /**
     * Item id for the share entry, matched again in onOptionsItemSelected.
     */
    private static final int MENU_SHARE = 0;
    private String filepath;
    boolean pausing = false;
    
    private void setupViewInLandscapeLayout() {
        final Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FLAG_FORCE_NOT_FULLSCREEN stops it from overriding the fullscreen flag set just
        // above.
        win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getSupportActionBar().hide();
    }
    
    private void setupViewInPortraitLayout() {
        final Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getSupportActionBar().show();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	setupViewInLandscapeLayout();
        } else {
        	setupViewInPortraitLayout();
        }
    }
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	setupViewInLandscapeLayout();
        } else {
        	setupViewInPortraitLayout();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.video_play);
        Intent intent = getIntent();

        // The extra is read as Serializable and cast, so it must have been put as a String.
        filepath = (String) intent.getSerializableExtra("filePath");
        mVideoPreview = (VideoView)findViewById(R.id.videoView);
        mVideoPreview.setVideoPath(filepath);
        mVideoPreview.setMediaController(new MediaController(this));

        mVideoPreview.start();
		mVideoPreview.requestFocus();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SHARE, 0, R.string.text_share);
        return super.onCreateOptionsMenu(menu);
    }    
    
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SHARE:
                doShare();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks share and home as handled; other ids go to the superclass.
        return true;
    }
    
    private void doShare() {
    	Intent intent = new Intent(this, ShareActivity.class);
    	intent.putExtra("filePath", filepath);
        startActivity(intent);
    }
    
    @Override
    protected void onPause() {
    super.onPause();
    mVideoPreview.pause();

    }
    
    @Override
    protected void onResume() {
    super.onResume();
    // Restarts playback every time the activity returns to the foreground, including right after
    // the start in onCreate.
    mVideoPreview.start();
    }
}
