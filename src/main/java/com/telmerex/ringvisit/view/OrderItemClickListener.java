/*
 * Handles a tap on an order row. It marks that row as default ("isdefult" set to "1") and clears
 * the row marked before. It then gives the adapter the rebuilt list, records selectedIndex and
 * reports the row's id and name to the fragment's listener.
 */
package com.telmerex.ringvisit.view;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 排序界面点击事件监听
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final FilterOrderFragment owner;

    OrderItemClickListener(FilterOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Tapping the row already selected skips re-marking but still reports it.
        if (position != owner.selectedIndex) {
            try {
                ArrayList jObjects = owner.adapter.getItems();
                Logger.debug("DATA", "jObjects:" + jObjects);
                ArrayList newJsonObjects = new ArrayList();
                JSONObject newJsonObject = null;
                for (int i = 0; i < jObjects.size(); i++) {
                    // The "1" check runs before i == position. If the tapped row is itself already
                    // marked "1", it gets cleared instead, newJsonObject stays null and no
                    // callback fires.
                    if ("1".equals(((JSONObject) jObjects.get(i)).getString("isdefult"))) {
                        ((JSONObject) jObjects.get(i)).put("isdefult", "0");
                        // The rows are changed in place; the new list holds the same JSONObject
                        // instances in the same order.
                        newJsonObjects.add(jObjects.get(i));
                    } else if (i == position) {
                        newJsonObject = (JSONObject) jObjects.get(i);
                        newJsonObject.put("isdefult", "1");
                        newJsonObjects.add(newJsonObject);
                    } else {
                        newJsonObjects.add(jObjects.get(i));
                    }
                }
                // setItems calls notifyDataSetChanged, so the mark moves to the tapped row at
                // once.
                owner.adapter.setItems(newJsonObjects);
                Logger.debug("DATA", "newJsonObjects:" + newJsonObjects);

                // Runs only if no JSONException was thrown above; a row missing "isdefult" aborts
                // before selectedIndex changes. Example: with selectedIndex 0, a tap on row 2
                // clears row 0, marks row 2, sets selectedIndex to 2 and reports row 2.
                owner.selectedIndex = position;
                if (null != owner.listener && null != newJsonObject) {
                    owner.listener.onFilterPicked(newJsonObject.getString("id"), newJsonObject.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = (JSONObject) owner.adapter.getItems().get(position);
                owner.selectedIndex = position;
                if (null != owner.listener && null != jsonObject) {
                    owner.listener.onFilterPicked(jsonObject.getString("id"), jsonObject.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
