/*
 * Represents one video entry and builds a list of them from a JSON array. getVideoList reads each
 * object's fields with the opt methods, so missing keys give defaults instead of throwing. Array
 * elements that are not objects are skipped. getVideoList never fills streamtypes, so callers must
 * set it separately.
 */
package com.sylato.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoukuVideo implements Serializable {

	private static final long serialVersionUID = 1108985961796925825L;
	private String id;
	private String title;
	private String link;
	private String thumbnail;
	private int duration;
	private String category;
	private String state;
	private int view_count;
	private int favorite_count;
	private int comment_count;
	private int up_count;
	private int down_count;
	private String published;
    /**
     * Only setStreamtypes fills this field.
     */
    private String[] streamtypes;
    /**
     * Returns an empty list, never null, when json is null or contains no objects.
     */
    public static ArrayList<YoukuVideo> getVideoList(JSONArray json){
        ArrayList<YoukuVideo> listVideo = new ArrayList<YoukuVideo>();
    	if(json!=null){
    		YoukuVideo video;
    		int size = json.length();	
    		JSONObject jsonObject;
    		for (int i = 0; i < size; i++) {
    			// optJSONObject returns null for an element that is not an object, and the check
    			// below skips it. For example, an array of object, 5, object yields two videos.
    			jsonObject= json.optJSONObject(i);
    			if(jsonObject!=null){
    				video = new YoukuVideo();
    				// optString gives an empty string for a missing key and optInt gives 0, so
    				// absent fields read as empty or zero, never null. optInt also converts
    				// numeric strings, so "120" becomes 120.
    				video.setId(jsonObject.optString("id"));
    				video.setTitle(jsonObject.optString("title"));
    				video.setLink(jsonObject.optString("link"));
    				video.setThumbnail(jsonObject.optString("thumbnail"));
    				video.setDuration(jsonObject.optInt("duration"));
    				video.setCategory(jsonObject.optString("category"));
    				video.setState(jsonObject.optString("state"));
    				video.setView_count(jsonObject.optInt("view_count"));
    				video.setFavorite_count(jsonObject.optInt("favorite_count"));
    				video.setComment_count(jsonObject.optInt("comment_count"));
    				video.setUp_count(jsonObject.optInt("up_count"));
    				video.setDown_count(jsonObject.optInt("down_count"));
    				video.setPublished(jsonObject.optString("published"));
    				listVideo.add(video);
    			}
    			
    		}
    	}
    	return listVideo;
    }
	public String getCategory() {
		return category;
	}
	public int getComment_count() {
		return comment_count;
	}
	public int getDown_count() {
		return down_count;
	}
	public int getDuration() {
		return duration;
	}
	public int getFavorite_count() {
		return favorite_count;
	}
	public String getId() {
		return id;
	}
	public String getLink() {
		return link;
	}
	public String getPublished() {
		return published;
	}
	public String getState() {
		return state;
	}
	public String[] getStreamtypes() {
		return streamtypes;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getTitle() {
		return title;
	}
	public int getUp_count() {
		return up_count;
	}
	public int getView_count() {
		return view_count;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public void setDown_count(int down_count) {
		this.down_count = down_count;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public void setPublished(String published) {
		this.published = published;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setStreamtypes(String[] streamtypes) {
		this.streamtypes = streamtypes;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUp_count(int up_count) {
		this.up_count = up_count;
	}
	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

}
