package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Opens shop detail, or the add-shop form for the placeholder row.
 */
class MerchantListItemClickListener implements AdapterView.OnItemClickListener {
    final MerchantListActivity activity;
    MerchantListItemClickListener(MerchantListActivity merchantlistactivity) {
        super();
        activity = merchantlistactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is a header row, so row i maps to shopList index i - 1.
        if(i > 0) {
            try {
                JSONObject shopObj = activity.shopList.getJSONObject(i - 1);
                // getString turns the numeric -1 stored for the placeholder into "-1", which the
                // check below relies on.
                String shopId = shopObj.getString("shopid");
                Intent intent;
                // A shop id of -1 marks the placeholder entry for adding a new shop
                if("-1".equals(shopId)){
                    intent = new Intent(activity, AddShopDetailActivity.class);
                    // 0x14000000 combines FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP.
                    intent.addFlags(0x14000000);
                    intent.putExtra("type", "add");
                    intent.putExtra("item", activity.typeArray.toString());
                    activity.startActivity(intent);
                }else{
                    intent = new Intent(activity, ShopDetailActivity.class);
                    intent.addFlags(0x14000000);
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("name", activity.shopList.getJSONObject(i - 1).getString("name"));
                    activity.startActivity(intent);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
