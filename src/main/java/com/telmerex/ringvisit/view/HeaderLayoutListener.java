/*
 * Runs after a layout pass: it stores the header content's height as the list's headerThreshold,
 * then unregisters itself so the height is read only once.
 */
package com.telmerex.ringvisit.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

            final XListView listView;
           
            HeaderLayoutListener(XListView listView){
                this.listView = listView;
            }
            
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The height is known only after layout, which is why it is read from a global
                // layout callback.
                listView.headerThreshold = listView.headerContent.getHeight();
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
