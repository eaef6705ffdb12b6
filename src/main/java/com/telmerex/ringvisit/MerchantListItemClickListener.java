/*
 * Opens a screen for a tapped merchant list row. The placeholder row leads to the add-shop screen
 * with the current type array, and a real shop leads to its detail screen with its id and name.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class MerchantListItemClickListener implements AdapterView.OnItemClickListener {
    final MerchantListActivity activity;
    MerchantListItemClickListener(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is a header row, so row position maps to shopList index position - 1.
        if(position > 0) {
            try {
                JSONObject shopObj = activity.shopList.getJSONObject(position - 1);
                // Android's JSONObject.getString coerces the integer -1 stored for the placeholder
                // to the string "-1", so the comparison below matches it.
                String shopId = shopObj.getString("shopid");
                Intent intent;
                // A shop id of -1 marks the placeholder entry for adding a new shop
                if("-1".equals(shopId)){
                    intent = new Intent(activity, AddShopDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("type", "add");
                    intent.putExtra("item", activity.typeArray.toString());
                    activity.startActivity(intent);
                }else{
                    intent = new Intent(activity, ShopDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("shopid", shopId);
                    // The name is read only for real shops; the placeholder entry has no name key.
                    intent.putExtra("name", activity.shopList.getJSONObject(position - 1).getString("name"));
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // A malformed row or a position past the list's end is caught here, and nothing
                // opens.
                e.printStackTrace();
            }
        }
    }
}
