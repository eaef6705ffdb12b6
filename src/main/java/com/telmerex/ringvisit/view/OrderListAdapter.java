/*
 * Adapter for the order list, whose items are JSONObjects. A row with "isdefult" equal to "1"
 * shows its mark on the tinted background, and other rows hide the mark on white. Every call
 * inflates a new row.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 排序列表Adapter
 */
public class OrderListAdapter extends BaseAdapter {
    private ArrayList items = null;
    private Context context;

    public OrderListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;

    }

    /**
     * Returns the live list; OrderItemClickListener reads and edits its objects through it.
     */
    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.filter_order_adapter, null);
        TextView itemText = (TextView) view.findViewById(R.id.order_item_text);
        ImageView itemMark = (ImageView) view.findViewById(R.id.order_item_mark);
        try {
            // A row without "isdefult" throws JSONException, which the outer catch takes, so its
            // mark, background and label keep the layout defaults.
            if ("1".equals(((JSONObject) items.get(position)).getString("isdefult"))) {
                itemMark.setVisibility(View.VISIBLE);
                view.setBackgroundColor(context.getResources().getColor(R.color.more_kind_first_background));
            } else {
                itemMark.setVisibility(View.GONE);
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // A missing "name" clears the label explicitly rather than leaving the layout's text.
            if (((JSONObject) items.get(position)).has("name")) {
                try {
                    itemText.setText(((JSONObject) items.get(position)).getString("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                itemText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
