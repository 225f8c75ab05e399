/*
 * Lets the user share one video through the system share chooser, with a title and description.
 * The file comes either from a "filePath" extra given at launch, which hides the picker and
 * prefills the title, or from a video picked in the system picker and resolved to a path in
 * onActivityResult. Both routes write the shared filePath field. The share button checks the title
 * and that field before it sends an ACTION_SEND intent and closes the screen.
 */
package com.sylato;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.findcam.findcam.R;
import com.sylato.base.BaseActivity;
import com.sylato.widget.MyProgressBar;

import java.io.File;

public class ShareActivity extends BaseActivity implements View.OnClickListener
{
	private Button mBtnSelectFile;
	
	private TextView mTvShareFileName;	
	
	private Button mBtnShare;
	
	private EditText mEditShareDescription;
	
	private EditText mEdtShareTitle;
	
	/**
	 * Absolute path of the video to share. Null means nothing has been chosen yet, and the share
	 * button refuses to proceed while it is null.
	 */
	private String filePath;
	
	private static final int PICK_VIDEO_REQUEST_CODE = 99;
	
	
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	
	if (requestCode == PICK_VIDEO_REQUEST_CODE)
	{
		if (resultCode == RESULT_OK)
		{
			Uri chosenImageUri = data != null ? data.getData() : null;
			// Reset before resolving, so a pick that cannot be resolved clears any earlier choice
			// instead of keeping it.
			filePath = null;
			// Content URIs are resolved through the MediaStore DATA column. Any other non-null URI
			// has its path part used directly.
			if (chosenImageUri != null && "content".equals(chosenImageUri.getScheme()))
			{
	            Cursor cursor = this.getContentResolver().query(chosenImageUri, new String[] { android.provider.MediaStore.Video.VideoColumns.DATA }, null, null, null);
	            if (cursor != null)
	            {
	            	// An empty cursor leaves filePath null, which later blocks sharing.
	            	if (cursor.moveToFirst())
	            	{
	            		filePath = cursor.getString(0);
	            	}
	            	cursor.close();
	            }
	        } else if (chosenImageUri != null)
	        {
	        	filePath = chosenImageUri.getPath();
	        }
				
			if (filePath != null)
			{
				Log.d("filePath", filePath);
				// Only the name is shown, so "/sdcard/clips/a.mp4" displays as "a.mp4".
				mTvShareFileName.setText(new File(filePath).getName());
			}
		}
	}
	
}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnSelectFile:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("video/*");
				startActivityForResult(intent, PICK_VIDEO_REQUEST_CODE);
				break;
			case R.id.btnShare:
				// The title is trimmed, so a title of only spaces counts as empty. It is checked
				// before the file.
				if (TextUtils.isEmpty(mEdtShareTitle.getText().toString().trim()))
				{
					getHelper().showMessage(R.string.share_title_cant_be_empty);
					return;
				}
				if (filePath == null)
				{
					getHelper().showMessage(R.string.share_file_cant_be_empty);
					return;
				}
				
				// Blocks a second tap from starting another chooser before finish() closes the
				// screen.
				mBtnShare.setEnabled(false);
				
				getHelper();
				new MyProgressBar(this);
				// The phone's share sheet takes the clip with its title and description.
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("video/*");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
				// The subject gets the trimmed title, while the description below is sent
				// untrimmed.
				send.putExtra(Intent.EXTRA_SUBJECT, mEdtShareTitle.getText().toString().trim());
				send.putExtra(Intent.EXTRA_TEXT, mEditShareDescription.getText().toString());
				startActivity(Intent.createChooser(send, getString(R.string.text_share)));
				// The screen closes right after the chooser starts and does not wait for any
				// result.
				finish();
				break;
		}
		
		
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.share);
		setTitle(R.string.text_share);
		
		filePath = getIntent().getStringExtra("filePath");

		mEdtShareTitle = (EditText)findViewById(R.id.edtShareTitle);
		
		mEditShareDescription = (EditText)findViewById(R.id.edtShareDescription);
		
		mBtnSelectFile = (Button)findViewById(R.id.btnSelectFile);
		
		mBtnSelectFile.setOnClickListener(this);
		
		mTvShareFileName = (TextView)findViewById(R.id.tvShareFileName);
		
		mBtnShare = (Button)findViewById(R.id.btnShare);
		mBtnShare.setOnClickListener(this);
		
		
		// With a preset file, the picker row is hidden and the title is prefilled with the file
		// name.
		if (filePath != null)
		{
			this.findViewById(R.id.selectShareFileLayout).setVisibility(View.GONE);
			mEdtShareTitle.setText(new File(filePath).getName());
		}
	}
}
