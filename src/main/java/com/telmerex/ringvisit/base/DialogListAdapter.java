/*
 * Supplies the rows of CommonDialog's list types. Each row is a PageState drawn with its icon and
 * title. When the dialog is cancelable, one row with id 999 titled 取消 is appended to the list and
 * drawn with the cancel background.
 */
package com.telmerex.ringvisit.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.dialog.PageState;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表内的AppAdapter
 */

class DialogListAdapter extends BaseAdapter {

    final CommonDialog dialog;

    /**
     * The constructor replaces this with the caller's list itself, so the cancel row is added to
     * that list and stays in it.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    private PageState currentItem = new PageState();

    public DialogListAdapter(CommonDialog dialog, Context context, List items) {
        this.dialog = dialog;
        this.items = items;
        PageState cancelItem = new PageState();
        // The last-item check keeps a reused list from getting a second cancel row. With
        // cancelable set, an empty list throws IndexOutOfBoundsException because size() - 1 is -1;
        // with it unset, && skips the lookup.
        if (dialog.cancelable && ((PageState) this.items.get(this.items.size() - 1)).getItemId() != 999) {
            cancelItem.setItemId(999);
            cancelItem.setTitle("取消");
            this.items.add(cancelItem);
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are getItemId() values, so the item click listeners receive 999 for the cancel row.
        return ((PageState) items.get(position)).getItemId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated for every position and convertView is not used, so no row
        // view is recycled.
        View view = inflater.inflate(R.layout.dialog_list_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.list_dialog_image);
        TextView text = (TextView) view.findViewById(R.id.list_dialog_text);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_list_dialog_bg);
        // 最后一个为取消按钮
        if (dialog.cancelable && ((PageState) items.get(position)).getItemId() == 999) {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_cancel_bg));
        }
        // Overwritten on every call, so the field only holds the row drawn last.
        currentItem = (PageState) items.get(position);

        // 图标资源，0 表示无图标
        int imageRes;
        // An icon id of 0 or less, or a null item, hides the image. A null item also shows an
        // empty title, because the exception from getTitle is caught and title stays "".
        if (currentItem != null && currentItem.getIconRes() > 0) {
            try {
                imageRes = currentItem.getIconRes();
            } catch (Exception e) {
                e.printStackTrace();
                imageRes = 0;
            }
        } else {
            imageRes = 0;
        }

        String title = "";
        try {
            title = currentItem.getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An imageRes of 0 hides the image; a positive id shows it with any color filter cleared.
        if (imageRes == 0) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageRes);
            image.clearColorFilter();
        }

        text.setText(title);
        return view;
    }
}
