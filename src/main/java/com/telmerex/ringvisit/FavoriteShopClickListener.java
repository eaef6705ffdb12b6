/*
 * Builds a FavoritesBean from the shop fields held by ShopDetailActivity, saves it through the
 * DefaultDao singleton, and sets the title bar's right image from the DAO's existence check. A
 * click does nothing when AppUtils.isEmptyString reports the activity's phone number string as
 * empty.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.FavoritesBean;
import com.telmerex.ringvisit.util.AppUtils;

import java.util.UUID;

class FavoriteShopClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    FavoriteShopClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The phone string gates the whole save and is also stored as the contact number.
        if (!AppUtils.isEmptyString(activity.phoneNumbers)) {
            FavoritesBean favoritesBean = new FavoritesBean();
            favoritesBean.setContactid(activity.shopId);
            favoritesBean.setContactname(activity.shopName);
            // Each click gets a new random uuid, while the shop id stays the same.
            favoritesBean.setUuid(UUID.randomUUID().toString());
            favoritesBean.setContactnum(activity.phoneNumbers);
            favoritesBean.setMainbusiness(activity.mainSell);
            favoritesBean.setIsdoor(1);
            favoritesBean.setIsverify(1);
            favoritesBean.setShopaddr(activity.address);
            favoritesBean.setCreattime(System.currentTimeMillis());
            DefaultDao.getInstance(activity.context).saveFavoritesShop(favoritesBean);
            // The icon follows the DAO check made after saving: icon11 when it reports the bean
            // stored, icon12 otherwise.
            if (DefaultDao.getInstance(activity.context).checkFavoritesShopIsExist(favoritesBean))
                activity.rightImage.setImageResource(R.drawable.icon11);
            else
                activity.rightImage.setImageResource(R.drawable.icon12);
        }
    }
}
