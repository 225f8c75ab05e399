/*
 * Runs the sign-up screen. It fetches a captcha image and an authid from the server, checks the
 * form locally, then asks for a temporary token for the username. With that token set on the
 * shared client, it submits the username, password, typed code and the last authid. The captcha is
 * fetched again whenever the registration request fails or is rejected. mAuthid is written by each
 * captcha response and read at submit time, so a captcha must have loaded before a submission
 * carries one.
 */
package com.sylato;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.findcam.findcam.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sylato.base.BaseActivity;
import com.sylato.http.HttpClient;
import com.sylato.widget.MyProgressBar;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegsiterActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView mImgValidCode;

	private EditText mEdtRegUserName;
	private EditText mEdtRegPassword;
	private EditText mEdtRegRePassword;
	private EditText mEdtValidCode;
	/**
	 * Stays null until a captcha URL request succeeds. Each later success replaces it, so it
	 * always pairs with the most recently requested image.
	 */
	protected String mAuthid;

	/**
	 * Used for both the captcha and the registration requests. It carries the token set in
	 * registerUser, while the token request itself uses a separate client.
	 */
	private HttpClient mHttpClient;
	private ImageLoader mImageLoader;

	private ProgressBar mImgProgressBar;

	private MyProgressBar mProgressBar;
	
	private DisplayImageOptions mOptions;
	
	@Override
	public void onClick( View v )
	{
		// Tapping the captcha image fetches a fresh image and authid, not only a new picture.
		switch ( v.getId() )
		{
			case R.id.regButton:
				startDoRegister();
				break;
			case R.id.imgValidCode:
				getVerificationURL();
				break;
		}
	}

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.regisiter );

		setTitle( R.string.text_register );

		Button btn = ( Button ) findViewById( R.id.regButton );
		btn.setOnClickListener( this );

		mImageLoader = ImageLoader.getInstance();

		mOptions = new DisplayImageOptions.Builder().cacheInMemory().build();
		
		mImgValidCode = ( ImageView ) findViewById( R.id.imgValidCode );
		
		mImgValidCode.setOnClickListener( this );
		
		mImgProgressBar = ( ProgressBar ) findViewById( R.id.imgProgressBar );


		mEdtRegUserName = ( EditText ) findViewById( R.id.reg_username );
		mEdtRegPassword = ( EditText ) findViewById( R.id.reg_password );
		mEdtRegRePassword = ( EditText ) findViewById( R.id.reg_repassword );
		mEdtValidCode = ( EditText ) findViewById( R.id.edtValidCode );

		mProgressBar = new MyProgressBar( this );

		mHttpClient = new HttpClient();
		// Loads the first captcha right away, so mAuthid is normally set before the user can
		// submit.
		getVerificationURL();
	}

	private void getVerificationURL()
	{

		// The spinner takes the image's place until a load fails or completes; if the URL request
		// itself fails, the image is shown again so it can be tapped to reload.
		mImgProgressBar.setVisibility( View.VISIBLE );
		mImgValidCode.setVisibility( View.GONE );

		mHttpClient.getVerificationURL( new JsonHttpResponseHandler() {
			@Override
			public void onFailure( Throwable error, String content )
			{
				super.onFailure( error, content );
				mImgProgressBar.setVisibility( View.GONE );
				mImgValidCode.setVisibility( View.VISIBLE );
			}

			@Override
			public void onFailure( Throwable error, JSONObject errorResponse )
			{
				super.onFailure( error, errorResponse );
				mImgProgressBar.setVisibility( View.GONE );
				mImgValidCode.setVisibility( View.VISIBLE );
			}

			@Override
			public void onSuccess( int statusCode, JSONObject response )
			{
				super.onSuccess( statusCode, response );
				// optString yields an empty string instead of throwing when a key is absent.
				String url = response.optString( "url" );
				mAuthid = response.optString( "authid" );
				Log.d( "url", url );
				// The spinner is hidden and the image shown again when the image load completes or
				// fails. The started and cancelled callbacks do nothing.
				mImageLoader.displayImage( url, mImgValidCode, mOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted( String imageUri, View view )
					{
					}

					@Override
					public void onLoadingFailed( String imageUri, View view, FailReason failReason )
					{
						mImgProgressBar.setVisibility( View.GONE );
						mImgValidCode.setVisibility( View.VISIBLE );
					}

					@Override
					public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage )
					{
						mImgProgressBar.setVisibility( View.GONE );
						mImgValidCode.setVisibility( View.VISIBLE );
					}

					@Override
					public void onLoadingCancelled( String imageUri, View view )
					{
					}
				} );
			}
		} );
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its message and returns false. For
	 * example, an empty username reports account_null without any password check.
	 */
	private boolean passVaildCheck()
	{
		String userName = mEdtRegUserName.getText().toString();
		String password = mEdtRegPassword.getText().toString();
		String rePassword = mEdtRegRePassword.getText().toString();
		String validcode = mEdtValidCode.getText().toString();

		if ( userName == null || userName.equals( "" ) )
		{
			getHelper().showMessage( R.string.account_null );
			return false;
		}
		// Length is tested before format, so a 21-character address gets the length message rather
		// than the format one.
		if ( userName.length() > 20 )
		{
			getHelper().showMessage( R.string.account_length_err );
			return false;
		}
		if ( !validateEmail(userName ))
		{
			getHelper().showMessage( R.string.account_format_err );
			return false;
		}
		
		if ( password == null || password.equals( "" ) )
		{
			getHelper().showMessage( R.string.pass_null );
			return false;
		}
		// Bounds are inclusive: 6 to 24 characters. "abc12" (5 characters) is rejected.
		if ( password.length() < 6 || password.length() > 24 )
		{
			getHelper().showMessage( R.string.password_format_err );
			return false;
		}
		if ( rePassword == null || rePassword.equals( "" ) )
		{
			getHelper().showMessage( R.string.repass_null );
			return false;
		}
		if ( !password.equals( rePassword ) )
		{
			getHelper().showMessage( R.string.repasserr );
			return false;
		}
		// The captcha text is only required to be non-empty. Its correctness is decided by the
		// server.
		if ( validcode != null && validcode.length() > 0 )
		{
			return true;
		}
		else
		{
			getHelper().showMessage( R.string.ver_code_null );
			return false;
		}
	}
	private boolean validateEmail( final String email )
	{
		if ( TextUtils.isEmpty( email ) ) return false;

		final Pattern Email = Pattern.compile( "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$" );

		return Email.matcher( email ).matches();
	}
	private void startDoRegister()
	{
		if ( passVaildCheck() )
		{
			requestTemporaryTokenAndRegister();
		}
	}

	private void requestTemporaryTokenAndRegister()
	{
		HttpClient hc = new HttpClient();
		// The username is trimmed here, whereas passVaildCheck measured the untrimmed text.
		hc.requestTemporaryToken( mEdtRegUserName.getText().toString().trim(), new JsonHttpResponseHandler() {

			@Override
			public void onFailure( Throwable error, JSONObject errorResponse )
			{
				error.printStackTrace();
				mProgressBar.dismiss();
				getHelper().showMessage( R.string.fail_to_register );
			}

			// The progress dialog opens before the token request. It is closed by this failure
			// handler or by the registration handlers.
			@Override public void onStart(){
				super.onStart();
				mProgressBar.show();
			}

			@Override
			public void onSuccess( int statusCode, JSONObject response )
			{
				// Only status 200 moves on to registration. Note the key case: "Token" and
				// "Token_secret".
				if ( statusCode == 200 )
				{
					String token = response.optString( "Token" );
					String tokenSecret = response.optString( "Token_secret" );
					registerUser( token, tokenSecret );
				}
			}
		} );
	}

	protected void registerUser( String token, String tokenSecret )
	{
		// The token must be on mHttpClient before regsiterUser is called on it.
		mHttpClient.setToken( token, tokenSecret );
		
		String userName = mEdtRegUserName.getText().toString().trim();
		// The password is trimmed before sending, so surrounding spaces typed in both fields are
		// dropped.
		String password = mEdtRegPassword.getText().toString().trim();
		String validCode = mEdtValidCode.getText().toString().trim();
		
		mHttpClient.regsiterUser( userName, password, validCode, mAuthid, new JsonHttpResponseHandler() {
			@Override
			public void onFailure( int statusCode, Throwable error, JSONObject response )
			{
				super.onFailure( statusCode, error, response );
				mProgressBar.dismiss();
				// A failed request fetches a new captcha and authid before showing the message, so
				// the next attempt uses a fresh pair.
				getVerificationURL();
				getHelper().showMessage( R.string.fail_to_register );
			}

			@Override
			public void onSuccess( int statusCode, JSONObject response )
			{
				super.onSuccess( statusCode, response );
				mProgressBar.dismiss();

				Log.d( "url", "return:"+response.toString() );

				String result = response.toString();

				if( result != null )
				{

					boolean state = response.optBoolean("state");
					int reason = response.optInt("reason");
					// Both conditions are required. A response with state true but reason 0 is
					// handled as a failure.
					if( state && reason == 112 ) {
						getHelper().showMessage(R.string.success_to_register);
						finish();
					}
					else
					{
						String errMsg = getResources().getString(R.string.fail_to_register);
						getHelper().showMessage(errMsg);
						getVerificationURL();
						Log.d( "url", "return:"+result );
						// Clears the typed code, since the old answer no longer matches the newly
						// requested image.
						mEdtValidCode.setText( "" );
					}

				}

			}
		} );
	}
}
