/*
 * Holds the reply fields for creating an upload and derives the four endpoint URLs from upload_ip.
 * Each URL getter rebuilds its address whenever upload_ip is non-empty and stores it in its field.
 * When upload_ip is null or empty, the getter returns whatever that field last held, which is null
 * if the address was never built.
 */
package com.sylato.bean;

import android.text.TextUtils;

public class YoukuUploadCreateInfo {
	private String file_size;
	private String upload_ip;
	private String upload_server_uri;
	private String upload_token;
	private String instant_upload_ok;
	private String check_url;
	private String new_slice_url;
	private String upload_slice_url;
	private String upload_url;
	public String getCheck_url() {
		if(!TextUtils.isEmpty(upload_ip))
			check_url = "http://"+upload_ip+"/gupload/check";
		return check_url;
	}
	public String getFile_size() {
		return file_size;
	}
	public String getInstant_upload_ok() {
		return instant_upload_ok;
	}
	public String getNew_slice_url() {
		if(!TextUtils.isEmpty(upload_ip))
			new_slice_url = "http://"+upload_ip+"/gupload/new_slice";
		return new_slice_url;
	}
	public String getUpload_ip() {
		return upload_ip;
	}
	public String getUpload_server_uri() {
		return upload_server_uri;
	}
	public String getUpload_slice_url() {
		if(!TextUtils.isEmpty(upload_ip))
			upload_slice_url = "http://"+upload_ip+"/gupload/upload_slice";
		return upload_slice_url;
	}
	public String getUpload_token() {
		return upload_token;
	}
	public String getUpload_url() {
		// None of the four URL fields has a setter, so setting upload_ip is the only way to give
		// them a value.
		if(!TextUtils.isEmpty(upload_ip))
			upload_url = "http://"+upload_ip+"/gupload/create_file";
		return upload_url;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setInstant_upload_ok(String instant_upload_ok) {
		this.instant_upload_ok = instant_upload_ok;
	}
	
	public void setUpload_ip(String upload_ip) {
		this.upload_ip = upload_ip;
	}
	public void setUpload_server_uri(String upload_server_uri) {
		this.upload_server_uri = upload_server_uri;
	}
	public void setUpload_token(String upload_token) {
		this.upload_token = upload_token;
	}
	
}
