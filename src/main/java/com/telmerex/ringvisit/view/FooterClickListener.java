/*
 * Makes a tap on the footer call startLoadMore on the XListView it was built with.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

            final XListView listView;
            
            FooterClickListener(XListView listView){
                this.listView = listView;
            }
            
            @Override
            public void onClick(View v) {
                listView.startLoadMore();
            }
        }
