package com.telmerex.ringvisit.base.dialog;

/**
 * Plain holder for a dialog row's id, title and icon resource; the setters accept any value
 * without checks.
 */
public class PageState {

    private int itemId;
    private String title;
    private int iconRes;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

}
