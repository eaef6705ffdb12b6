package com.telmerex.ringvisit;

import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.util.AppUtils;

import java.util.UUID;

class SaveAliasClickListener implements View.OnClickListener {
    final LocationMapHandler dialog;

    SaveAliasClickListener(LocationMapHandler locationmaphandler) {
        dialog = locationmaphandler;
    }

    @Override
    public void onClick(View view) {
        // The alias is trimmed first. Whitespace-only input counts as empty, and the duplicate
        // check sees the trimmed name.
        String alias = dialog.activity.getDialogContent(dialog.activity.favoritePopup);
        if(alias != null) {
            alias = alias.trim();
        }
        if(AppUtils.isEmptyString(alias)) {
            Toast.makeText(dialog.activity.context, "请输入常用地名称", 0).show();
            return;
        }
        // A duplicate alias only shows a toast. The dialog stays open so another name can be
        // tried.
        if(DefaultDao.getInstance(dialog.activity.context).checkLocationAliasIsExist(alias)) {
            Toast.makeText(dialog.activity.context, "名称已存在", 0).show();
            return;
        } else {
            // Saves the activity's current location as a type 1 entry with a fresh random UUID.
            // The result -1 is RESULT_OK.
            LocationBean locationbean = new LocationBean();
            locationbean.setUuid(UUID.randomUUID().toString());
            locationbean.setAddress(dialog.activity.location.getAddress());
            locationbean.setAlias(alias);
            locationbean.setCreattime(System.currentTimeMillis());
            locationbean.setLat(dialog.activity.location.getLat());
            locationbean.setLon(dialog.activity.location.getLon());
            locationbean.setType(1);
            DefaultDao.getInstance(dialog.activity.context).saveLocation(1, locationbean);
            Toast.makeText(dialog.activity, "设置成功", 0).show();
            dialog.activity.closeDialog(dialog.activity.aliasDialog);
            dialog.activity.setResult(-1);
            dialog.activity.finish();
            return;
        }
    }
}
