/*
 * Saves LocationMapActivity's current point as a named favourite. The alias is read from the
 * favourite popup and trimmed. A blank name, or one DefaultDao already has, stops with a toast and
 * leaves the dialog open. Otherwise the entry is stored, the alias dialog is closed and the
 * activity finishes with RESULT_OK.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.util.AppUtils;

import java.util.UUID;

class SaveAliasClickListener implements View.OnClickListener {
    final LocationMapHandler handler;

    SaveAliasClickListener(LocationMapHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        String alias = handler.activity.getDialogContent(handler.activity.favoritePopup);
        if(alias != null) {
            // Trimming first means a name of only spaces counts as blank, and " a " clashes with a
            // stored "a".
            alias = alias.trim();
        }
        if(AppUtils.isEmptyString(alias)) {
            Toast.makeText(handler.activity.context, "请输入常用地名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if(DefaultDao.getInstance(handler.activity.context).checkLocationAliasIsExist(alias)) {
            Toast.makeText(handler.activity.context, "名称已存在", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Saves the activity's current location as a type 1 entry with a fresh random UUID.
            LocationBean favorite = new LocationBean();
            favorite.setUuid(UUID.randomUUID().toString());
            // Address and coordinates are copied from activity.location, so it must be set before
            // this tap.
            favorite.setAddress(handler.activity.location.getAddress());
            favorite.setAlias(alias);
            favorite.setCreattime(System.currentTimeMillis());
            favorite.setLat(handler.activity.location.getLat());
            favorite.setLon(handler.activity.location.getLon());
            favorite.setType(1);
            DefaultDao.getInstance(handler.activity.context).saveLocation(1, favorite);
            Toast.makeText(handler.activity, "设置成功", Toast.LENGTH_SHORT).show();
            handler.activity.closeDialog(handler.activity.aliasDialog);
            handler.activity.setResult(Activity.RESULT_OK);
            handler.activity.finish();
            return;
        }
    }
}
