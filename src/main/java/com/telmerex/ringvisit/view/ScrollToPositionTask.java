/*
 * Smoothly scrolls the fragment's list to the static MoreKindFragment.selectedIndex. It does
 * nothing when there is no list view yet and prints any exception.
 */
package com.telmerex.ringvisit.view;

class ScrollToPositionTask implements Runnable{

    final MoreKindFragment fragment;
    ScrollToPositionTask(MoreKindFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        try {
        	if(fragment.getListView() != null){
        		fragment.getListView().smoothScrollToPosition(MoreKindFragment.selectedIndex);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
}
