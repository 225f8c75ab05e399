/*
 * Pairs a menu label with an int image id. The constructor sets both, and either can be replaced
 * later through its setter.
 */
package com.sylato.bean;

public class VelbeVoLiveViewTopMenu {
	private String menuName;
	private int menuImageId;
	public VelbeVoLiveViewTopMenu(String name,int id){
		this.menuName = name;
		this.menuImageId= id;
	}
	public int getMenuImageId() {
		return menuImageId;
	}
	public String getMenuName() {
		return menuName;
	}
	public void setMenuImageId(int menuImageId) {
		this.menuImageId = menuImageId;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
	

}
