/*
 * Holds one menu item's group id, item id, sort order, title and optional icon resource, all
 * readable and replaceable through getters and setters. The five-argument constructor calls the
 * four-argument one and then sets the icon, so an entity built with four arguments keeps an icon
 * resource of 0.
 */
package com.sylato;

public class MenuEntity {

    private int groupId;
    private int iconRes;
    private int itemId;
    private int order;
    private CharSequence title;


    /**
     * The icon resource is not set here and stays at the int default of 0.
     */
    public MenuEntity(int groupId, int itemId, int order, CharSequence title) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }
    public MenuEntity(int groupId, int itemId, int order, CharSequence title,
                     int iconResId) {
        this(groupId,itemId,order,title);
        this.iconRes = iconResId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getItemId() {
        return itemId;
    }

    public int getOrder() {
        return order;
    }

    public CharSequence getTitle() {
        return title;
    }


    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
