/*
 * Holds one category entry together with its albums. Each instance creates its own empty album
 * list, which callers fill, and isOpen is a public flag with no accessors. Both constructors leave
 * the album list empty. The no-argument constructor keeps kind as "category" and empty strings for
 * the name and cover URLs.
 */
package com.sylato.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XiMaLaYaCategory implements Serializable {

	private int Cat_id;
	private String kind = "category";
	private String category_name="";
	private String cover_url_small="";
	private String cover_url_middle="";
	private String cover_url_large="";
	private int order_num;
	/**
	 * Public and mutable. Its albums are Serializable, so they are written along with the
	 * category, except their transient images.
	 */
	public  List<XiMaLaYaAlbum> mXiMaLaYaAlbumList = new ArrayList<XiMaLaYaAlbum>();
	public boolean isOpen;
	
    public XiMaLaYaCategory() {
    	
    }
	/**
	 * Copies every argument as given, including kind, so a null argument replaces the matching
	 * empty-string default with null.
	 */
	public XiMaLaYaCategory(int id ,String kind ,String category_name,
			String cover_url_small, String cover_url_middle,
			String cover_url_large, int order_num){
		this.Cat_id = id;
		this.kind = kind;
		this.category_name = category_name;
		this.cover_url_small = cover_url_small;
		this.cover_url_middle = cover_url_middle;
		this.cover_url_large = cover_url_large;
		this.order_num = order_num;
	}
	public int getCat_id() {
		return Cat_id;
	}
	public String getCategory_name() {
		return category_name;
	}
	public String getCover_url_large() {
		return cover_url_large;
	}
	public String getCover_url_middle() {
		return cover_url_middle;
	}
	public String getCover_url_small() {
		return cover_url_small;
	}
	public String getKind() {
		return kind;
	}
	public int getOrder_num() {
		return order_num;
	}
	public void setCat_id(int cat_id) {
		Cat_id = cat_id;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public void setCover_url_large(String cover_url_large) {
		this.cover_url_large = cover_url_large;
	}
	public void setCover_url_middle(String cover_url_middle) {
		this.cover_url_middle = cover_url_middle;
	}
	public void setCover_url_small(String cover_url_small) {
		this.cover_url_small = cover_url_small;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	
	
}
