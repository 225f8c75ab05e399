/*
 * Lays out four EditText boxes for a dotted four-part address and keeps each part as text in a
 * string field and as a number in the address array while the user types. Each box's TextWatcher
 * caps its part at 255. In the first three boxes, a typed dot or a third digit closes the part and
 * moves focus to the next box. Emptying box two, three or four moves focus back to the box before
 * it. setData fills the boxes from one DevIpInfo group picked by a type constant, and getText or
 * getAddressInfo read the four string fields back, showing a toast and returning null when any
 * part is empty.
 */
package com.sylato.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.findcam.findcam.R;
import com.sylato.bean.DevIpInfo;
import com.sylato.util.ToastUtils;

/**
 * IPInputView
 * @description 输入四段IP地址
 */
public class IPInputView extends LinearLayout {
	
	/**
	 * Values for setData's type argument; its switch matches them by their literal numbers 0 to 3.
	 */
	public static final int IP_TYPE = 0; //IP地址
	public static final int SUBNETMASK_TYPE = 1; //子网掩码
	public static final int GATEWAY_TYPE = 2; //网关
	public static final int DNS_TYPE = 3;     //DNS
	
	private EditText mFirstAddress;
	private EditText mSecondAddress;
	private EditText mThirdAddress;
	private EditText mFourthAddress;
	
	/**
	 * Last parsed value of each part, written by the watchers and by getAddressInfo;
	 * getAddressInfo returns this same array, not a copy.
	 */
	private int[] address = new int[]{0,0,0,0};
	
	/**
	 * Trimmed text of each box as last seen by its watcher or set by setData; getText and
	 * getAddressInfo read these rather than the EditTexts.
	 */
	private String mFirstData;
	private String mSecondData;
	private String mThirdData;
	private String mFourthData;
	public IPInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.ip_edittext, this);
		mFirstAddress = (EditText) view.findViewById(R.id.ip_first);
		mSecondAddress = (EditText) view.findViewById(R.id.ip_second);
		mThirdAddress = (EditText) view.findViewById(R.id.ip_third);
		mFourthAddress = (EditText) view.findViewById(R.id.ip_fourth);	
		// Watchers are attached only after all four boxes are found, since each watcher moves
		// focus to a neighbouring box.
		OperatingEditText(context);
	}
	
	/**
	 * 控制EditText四段文字内容变化
	 * */
	private void OperatingEditText(final Context context) {
		mFirstAddress.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mFirstData = s.toString().trim();
				// A lone dot has no digits to keep, so the box is cleared.
				if(".".equals(s.toString().trim())){
					mFirstAddress.setText("");
				}else if(!"".equals(s) && s != null && s.length() > 0){
					// A dot typed after digits ends the part: the final character, which is the
					// dot when it was typed last, is dropped and focus moves to the second box.
					// The setText call re-enters this watcher with the shortened text.
					if(s.length() > 1 && s.toString().trim().contains(".")){	
						mFirstData = s.toString().substring(0, s.length()-1);
						mFirstAddress.setText(mFirstData);
						address[0] = Integer.parseInt(mFirstData);
						mSecondAddress.setFocusable(true);
						mSecondAddress.requestFocus();	
					}else if(s.length() > 2 || s.toString().trim().contains(".")){
						if(s.toString().trim().contains(".")){
							mFirstData = s.toString().substring(0, s.length()-1);
							mFirstAddress.setText(mFirstData);
						}else{
							mFirstData = s.toString().trim();
						}
						if(Integer.parseInt(mFirstData) > 255){
							mFirstData = s.toString().substring(0, s.length()-1);
							mFirstAddress.setText(mFirstData);
							// Keeps the cursor at the end after the shortened text is set.
							mFirstAddress.setSelection(mFirstData.length());
							ToastUtils.showShort(context, R.string.ip_error_tip);
						}else{
							address[0] = Integer.parseInt(mFirstData);
							mSecondAddress.setFocusable(true);
							mSecondAddress.requestFocus();	
						}
					}					
				}				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {}
		});
		
		mSecondAddress.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mSecondData = s.toString().trim();
				if(".".equals(s.toString().trim())){
					mSecondAddress.setText("");
				}else if(!"".equals(s) && s != null && s.length() > 0){
					// Same rules as the first box: a trailing dot or a third digit closes the part
					// and sends focus to the third box.
					if(s.length() > 2 || s.toString().trim().contains(".")){
						if(s.toString().trim().contains(".")){
							mSecondData = s.toString().substring(0, s.length()-1);
							mSecondAddress.setText(mSecondData);
						}else{
							mSecondData = s.toString().trim();
						}
						if(Integer.parseInt(mSecondData) > 255){
							mSecondData = s.toString().substring(0, s.length()-1);
							mSecondAddress.setText(mSecondData);
							mSecondAddress.setSelection(mSecondData.length());
							ToastUtils.showShort(context, R.string.ip_error_tip);
						}else{
							address[1] = Integer.parseInt(mSecondData);
							mThirdAddress.setFocusable(true);
							mThirdAddress.requestFocus();	
						}				
					}
				}
				// When the box becomes empty from its start, as when the last digit is backspaced,
				// focus returns to the first box with the cursor after its text.
				if(start == 0 && s.length() == 0) {
					mFirstAddress.setFocusable(true);
					mFirstAddress.requestFocus();
					mFirstAddress.setSelection(mFirstAddress.getText().toString().trim().length());
				} 
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {}
		});
		
		mThirdAddress.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mThirdData = s.toString().trim();
				if(".".equals(s.toString().trim())){
					mThirdAddress.setText("");
				}else if(!"".equals(s) && s != null && s.length() > 0){
					// Closes the third part and advances to the fourth box, with the same 255 cap.
					if(s.length() > 2 || s.toString().trim().contains(".")){
						if(s.toString().trim().contains(".")){
							mThirdData = s.toString().substring(0, s.length()-1);
							mThirdAddress.setText(mThirdData);
						}else{
							mThirdData = s.toString().trim();
						}
						if(Integer.parseInt(mThirdData) > 255){
							mThirdData = s.toString().substring(0, s.length()-1);
							mThirdAddress.setText(mThirdData);
							mThirdAddress.setSelection(mThirdData.length());
							ToastUtils.showShort(context, R.string.ip_error_tip);
						}else{
							address[2] = Integer.parseInt(mThirdData);
							mFourthAddress.setFocusable(true);
							mFourthAddress.requestFocus();
						}					
					}																			
				}
				// Emptying this box sends focus back to the second box.
				if(start == 0 && s.length() == 0) {
					mSecondAddress.setFocusable(true);
					mSecondAddress.requestFocus();
					mSecondAddress.setSelection(mSecondAddress.getText().toString().trim().length());
		        }    
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
			public void afterTextChanged(Editable s) {}
		});
		
		mFourthAddress.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The last box drops any typed dot, so only digits reach parseInt.
				if(s.toString().contains(".")){
					mFourthAddress.setText(s.toString().replace(".", ""));
					mFourthAddress.setSelection(mFourthAddress.getText().length());
					return;
				}
				// No dot or length check here: the fourth box never advances focus, and any digit
				// that pushes the value past 255 is removed.
				mFourthData = s.toString().trim();
				if(!"".equals(s) && s != null && s.length() > 0){
					if(Integer.parseInt(mFourthData) > 255){
						mFourthData = s.toString().substring(0, s.length()-1);
						mFourthAddress.setText(mFourthData);
						mFourthAddress.setSelection(mFourthData.length());
						ToastUtils.showShort(context, R.string.ip_error_tip);
					}else{
						address[3] = Integer.parseInt(mFourthData);
					}
				}
				// Backspacing the last part to empty returns focus to the third box.
				if(start == 0 && s.length() == 0) {
					mThirdAddress.setFocusable(true);
					mThirdAddress.requestFocus();
					mThirdAddress.setSelection(mThirdAddress.getText().toString().trim().length());
				} 
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Returns the four parts as ints, or null with an error toast when any part is empty. A parse
	 * failure is ignored, so the earlier values stay in the array, and the array returned is the
	 * shared address field.
	 */
	public int[] getAddressInfo(Context context){
		int[] addressInfo = null;
		if(!TextUtils.isEmpty(mFirstData)&&!TextUtils.isEmpty(mSecondData)
				&&!TextUtils.isEmpty(mThirdData)&&!TextUtils.isEmpty(mFourthData)){
			try {
				address[0] = Integer.parseInt(mFirstData);
				address[1] = Integer.parseInt(mSecondData);
				address[2] = Integer.parseInt(mThirdData);
				address[3] = Integer.parseInt(mFourthData);
			} catch (Exception e) {
			}
			 addressInfo = address;
		}else{
			ToastUtils.showShort(context, R.string.ip_error_tip);
		}
		
		return addressInfo;
	}
	
	public String getText(Context context){
		String textData = null;
		if(!TextUtils.isEmpty(mFirstData)&&!TextUtils.isEmpty(mSecondData)
				&&!TextUtils.isEmpty(mThirdData)&&!TextUtils.isEmpty(mFourthData)){
			textData = mFirstData+"."+mSecondData+"."+mThirdData+"."+mFourthData;
		}else{
			ToastUtils.showShort(context, R.string.ip_error_tip);
		}
		return textData;
	}
	
    /**
     * 初始化数据
     * */
	public void setData(DevIpInfo info,int type){
		// type picks which address group of info is shown. Any other value leaves the data fields
		// unchanged, but the boxes are still rewritten from them below.
		switch (type) {
		case 0:
			// Concatenating with "" turns each field into its string form, such as "192".
			mFirstData = info.ipAddress1+"";
			mSecondData = info.ipAddress2+"";
			mThirdData = info.ipAddress3+"";
			mFourthData = info.ipAddress4+"";
			break;
		case 1:
			mFirstData = info.subNetMask1+"";
			mSecondData = info.subNetMask2+"";
			mThirdData = info.subNetMask3+"";
			mFourthData = info.subNetMask4+"";
			break;
		case 2:
			mFirstData = info.gateway1+"";
			mSecondData = info.gateway2+"";
			mThirdData = info.gateway3+"";
			mFourthData = info.gateway4+"";
			break;
		case 3:
			mFirstData = info.dns1+"";
			mSecondData = info.dns2+"";
			mThirdData = info.dns3+"";
			mFourthData = info.dns4+"";
			break;
		default:
			break;
		}
		// Each setText runs that box's watcher, which re-reads the text into the data field and
		// may move focus, so the boxes are filled first to last.
		mFirstAddress.setText(mFirstData);
		mSecondAddress.setText(mSecondData);
		mThirdAddress.setText(mThirdData);
		mFourthAddress.setText(mFourthData);
		mFourthAddress.setFocusable(true);
		// Leaves the cursor at the end of the last part.
		mFourthAddress.setSelection(mFourthAddress.getText().toString().length());
	}

}
