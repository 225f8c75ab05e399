/*
 * Provides a content screen with three active actions: open Wi-Fi camera setup, pick a video and
 * log its file path, and post a refresh-token request and log the reply. Picking goes out through
 * startActivityForResult with PICK_VIDEO_REQUEST_CODE and returns through onActivityResult, which
 * turns the returned URI into a path. Results are only logged; nothing is stored.
 */
package com.sylato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.findcam.findcam.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sylato.CameraInitSettingActivity;
import com.sylato.base.BaseContentFragment;
import com.sylato.http.HttpClient;

import org.apache.http.Header;

public class OtherFragment extends BaseContentFragment implements View.OnClickListener
{

	/**
	 * Tags the pick request so onActivityResult can tell its reply apart. Replies with any other
	 * code are ignored.
	 */
	private static final int PICK_VIDEO_REQUEST_CODE = 99;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful pick for PICK_VIDEO_REQUEST_CODE is handled.
		if (requestCode == PICK_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			// The picker may return no intent, so a null data leaves uri and filePath null.
			Uri uri = data != null ? data.getData() : null;
			String filePath = null;
			// A content URI is resolved through the MediaStore DATA column, using the first row.
			// Any other scheme uses the URI path directly.
			if (uri != null && "content".equals(uri.getScheme()))
			{

				// The Images DATA column is the shared MediaStore "_data" column, so it also
				// resolves video rows. A null cursor or an empty result leaves filePath null.
				Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor != null)
				{
					if (cursor.moveToFirst())
						filePath = cursor.getString(0);
					cursor.close();
				}
			}
			else if (uri != null)
			{
				filePath = uri.getPath();
			}

			// String.valueOf turns a missing path into the text "null", so Log.d always gets a
			// non-null message.
			Log.d("filePath",String.valueOf(filePath));
		}
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = View.inflate(getActivity(), R.layout.other, null);
		
		v.findViewById(R.id.wifiButton).setOnClickListener(this);
		v.findViewById(R.id.youkuOAuthButton).setOnClickListener(this);
		v.findViewById(R.id.uploadToYouku).setOnClickListener(this);
		
		v.findViewById(R.id.refreshToken).setOnClickListener(this);
		return v;
	}

	/**
	 * Posts form parameters with grant_type refresh_token to the token endpoint asynchronously.
	 * The callbacks run later, and only print the failure or log the response body.
	 */
	private void doRefreshToken()
	{
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", "YOUR_CLIENT_ID");
		client.post("https://openapi.youku.com/v2/oauth2/token/", params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
				error.printStackTrace();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				Log.d("content", content);
			}
			
		});
	}

	@Override
	public void onClick(View v)
	{
		// Only three ids have a case. Other registered buttons, such as youkuOAuthButton, reach
		// this method and fall through with no action.
		switch (v.getId())
		{
		case R.id.wifiButton:
			startActivity(new Intent(getActivity(), CameraInitSettingActivity.class));
			break;
			
		case R.id.uploadToYouku:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("video/*"); 
			startActivityForResult(intent, PICK_VIDEO_REQUEST_CODE);
			
			break;
			
		case R.id.refreshToken:
			doRefreshToken();
			break;

		}
	}
}
