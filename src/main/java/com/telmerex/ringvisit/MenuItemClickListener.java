/*
 * Opens the merchant list for a tapped main-menu item. It reads the item's label text and looks
 * that name up among the top-level classes and their subclasses in activity.classList. It passes
 * the match position, class id and whole list to MerchantListActivity, then records a
 * "MainMenuClick" analytics event. While a location lookup runs it only shows a tip, and without a
 * usable saved location it opens the location map.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

class MenuItemClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.locating) {
            Toast.makeText(activity, activity.getResources().getString(R.string.main_item_locate_tips), Toast.LENGTH_SHORT).show();
        } else {
            // This is AddShopClickListener's location test in negated form: it needs a non-blank
            // address and both coordinates different from 0.0. The label lookup then maps an item
            // id of 10005 to the child view with id 30005.
            if(!AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(activity.context)) && RingVisitSharedPreferences.getMainLonLat(activity.context)[0] != 0.0D && RingVisitSharedPreferences.getMainLonLat(activity.context)[1] != 0.0D) {
                // the item's label view id is derived from the item's own id
                String name = ((TextView)view.findViewById(view.getId() - 10000 + 30000)).getText().toString();
                // These defaults are what is sent when classList is empty. The loop never runs, so
                // "now" and "second" are 0 and "classid" is empty.
                String classId = "";
                int classIndex = 0;
                int subclassIndex = 0;
                // Searches top-level classes first, then each class's subclass list. classIndex is the
                // class index; subclassIndex is the 1-based subclass index, or 0 for a top-level match.
                // With no match, classIndex ends at the last index and classid stays empty.
                for(int index = 0; index < activity.classList.length(); index++) {
                    classIndex = index;
                    subclassIndex = 0;
                    JSONObject subMatch = null;
                    // A JSON error for one entry is printed, and the search moves on to the next
                    // index.
                    try {
                        JSONObject item = activity.classList.getJSONObject(index);
                        if(item.has("name") && name.equals(item.getString("name"))) {
                            classId = item.getString("classid");
                            break;
                        }
                        if(item.has("subclass")) {
                            JSONArray subclasses = item.getJSONArray("subclass");
                            for(int sub = 0; sub < subclasses.length(); sub++) {
                                JSONObject subItem = subclasses.getJSONObject(sub);
                                if(subItem.has("name") && name.equals(subItem.getString("name"))) {
                                    // Matching the second entry of a class's subclass array gives
                                    // subclassIndex 2, and that class's index goes out as "now".
                                    subclassIndex = sub + 1;
                                    subMatch = subItem;
                                    break;
                                }
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    if(subMatch != null) {
                        try {
                            classId = subMatch.getString("classid");
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                Intent intent = new Intent(activity, MerchantListActivity.class);
                intent.putExtra("now", classIndex);
                intent.putExtra("second", subclassIndex);
                intent.putExtra("classid", classId);
                // The full list travels as JSON text under "item", as in AddShopClickListener.
                intent.putExtra("item", activity.classList.toString());
                Logger.debug(activity.logTag, "length is:" + activity.classList.length());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                MobclickAgent.onEvent(activity, "MainMenuClick", name);
                return;
            }
            activity.openLocationMap();
        }
    }
}
