package com.telmerex.ringvisit.base.dialog;

/**
 * Plain holder for a page count, title and item count; the setters accept any value without
 * checks.
 */
public class PageState {

    private int pages;
    private String title;
    private int count;

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
