package com.telmerex.ringvisit.view;

/**
 * Receives a chosen second-level kind's classid and name, and the index of its first-level kind.
 */
public interface LocationSelectListener {
    public void onSelected(String classId,String name,int firstIndex);
}
