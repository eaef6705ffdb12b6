/*
 * Handles a tap on a saved address in the change-address list. It returns a copy of the chosen
 * location to the caller as the activity result and stores it as the main location in shared
 * preferences. It then saves the tapped entry as type 0 with the current time and closes the
 * screen. A type-0 entry keeps its uuid, while an entry of any other type gets type 0 and a fresh
 * uuid before the save.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

class ChangeAddressItemClickListener implements AdapterView.OnItemClickListener {

    final ChangeAddressActivity activity;

    ChangeAddressItemClickListener(ChangeAddressActivity activity) {
    	this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // 列表第一项是当前位置头部，所以需要减去1，保证和locations对应
    	LocationBean infoVO = (LocationBean) activity.locations.get(position - 1);
        // The copy is taken before infoVO is changed below, so the result carries the entry's
        // original uuid, type and creation time rather than the updated ones.
        LocationBean deepCopy = new LocationBean();
        deepCopy.setUuid(infoVO.getUuid());
        deepCopy.setAddress(infoVO.getAddress());
        deepCopy.setAlias(infoVO.getAlias());
        deepCopy.setCreattime(infoVO.getCreattime());
        deepCopy.setType(infoVO.getType());
        deepCopy.setLat(infoVO.getLat());
        deepCopy.setLon(infoVO.getLon());
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putSerializable("location", deepCopy);
        intent.putExtras(extras);
        // The result is set before finish() so the caller receives this location.
        activity.setResult(Activity.RESULT_OK, intent);
        // 把选择的位置保存在share里面
        RingVisitSharedPreferences.setMainLocation(activity.context, deepCopy.getLon(),
                deepCopy.getLat(), deepCopy.getAddress(), deepCopy.getAlias());
        // A type-0 pick only has its creation time refreshed and keeps its uuid before saving.
        if (infoVO.getType() == 0) {
            MobclickAgent.onEvent(activity.context, "ReplaceLocationHistory");
            infoVO.setCreattime(System.currentTimeMillis());
            DefaultDao.getInstance(activity.context).saveLocation(0, infoVO);// 更改历史位置数据创建时间
        } else {
            MobclickAgent.onEvent(activity.context, "ReplaceLocationFavorite");
            // Any other type is rewritten as type 0 with a new uuid and the current time, so it is
            // saved under a new identity.
            infoVO.setType(0);
            infoVO.setUuid(UUID.randomUUID().toString());
            infoVO.setCreattime(System.currentTimeMillis());
            DefaultDao.getInstance(activity.context).saveLocation(0, infoVO);// 更改为历史位置数据
        }
        activity.finish();
    }
}
