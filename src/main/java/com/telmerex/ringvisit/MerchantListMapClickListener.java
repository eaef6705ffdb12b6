/*
 * Opens the map view of the current merchant list, passing the list's shop JSON along with its
 * filter ids, paging state, scroll position and type selection.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;

class MerchantListMapClickListener  implements android.view.View.OnClickListener {
    final MerchantListActivity activity;
    MerchantListMapClickListener(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void onClick(View view) {
        // More than one entry is needed because short lists carry the add-shop placeholder: one
        // real shop plus the placeholder gives length 2 and opens the map, while an empty result
        // gives length 1 and does nothing. The click is also ignored while loaded is true.
        if(activity.shopList != null && activity.shopList.length() > 1 && !activity.loaded) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(activity, MerchantMapActivity.class);
            intent.putExtra("from", 0);
            intent.putExtra("data", activity.shopList.toString());
            intent.putExtra("classid", activity.filterTypeId);
            intent.putExtra("rangeid", activity.filterRangeId);
            intent.putExtra("orderid", activity.filterOrderId);
            intent.putExtra("nextpage", activity.nextPage);
            intent.putExtra("currentpage", activity.pageNumber);
            // firstindex carries the first visible row that the scroll listener stores in
            // firstVisiblePosition.
            intent.putExtra("firstindex", activity.firstVisiblePosition);
            if(activity.typeArray != null) {
                intent.putExtra("item", activity.typeArray.toString());
            }
            intent.putExtra("now", activity.typeIndex);
            intent.putExtra("second", activity.secondIndex);
            // The title is the stored main alias, falling back to the stored main address when the
            // alias is empty.
            if(AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAlias(activity.getApplicationContext()))){
                intent.putExtra("title", RingVisitSharedPreferences.getMainAddress(activity.getApplicationContext()));
            }else{
                intent.putExtra("title", RingVisitSharedPreferences.getMainAlias(activity.getApplicationContext()));
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
