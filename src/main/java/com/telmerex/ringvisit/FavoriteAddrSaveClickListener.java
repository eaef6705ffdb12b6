/*
 * Saves a renamed favorite address. The typed name is rejected if it is empty, already used or
 * blank after trimming, and an unchanged name saves nothing. Otherwise the main-alias preference
 * follows the rename if it held the old name. Every bean from getLocations(0) with the old alias
 * is then renamed and saved. Last, the activity's own bean is renamed, saved and returned as the
 * result before the screen closes.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;

class FavoriteAddrSaveClickListener implements View.OnClickListener {

	final MyFavoriteAddrModifyActivity activity;

	FavoriteAddrSaveClickListener(MyFavoriteAddrModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An empty name shows a prompt. A name equal to aliasName matches no branch, so the screen
		// stays open and nothing is saved.
		if (AppUtils.isEmptyString(activity.nameEdit.getText().toString())) {
			Toast.makeText(activity.context, "请输入常用地名称", Toast.LENGTH_SHORT).show();
		} else if (!activity.nameEdit.getText().toString().equals(activity.aliasName)) {
			String alias = activity.nameEdit.getText().toString();
			// The existence check runs on the untrimmed text, before the blank test below.
			if(DefaultDao.getInstance(activity.context).checkLocationAliasIsExist(alias)) {
				Toast.makeText(activity.context, "名称已存在", Toast.LENGTH_SHORT).show();
			} else if(AppUtils.isEmptyString(activity.nameEdit.getText().toString()
					.trim())) {
				// This branch catches names of only spaces, e.g. "   ", which pass the untrimmed
				// empty check above.
				Toast.makeText(activity.context, "请输入常用地名称", Toast.LENGTH_SHORT).show();
			} else {
				// The preference is checked while location still holds the old alias; once the
				// bean is renamed below, this comparison could no longer match.
				if (activity.location.getAlias().equals(
						RingVisitSharedPreferences.getMainAlias(activity.context))) {
					RingVisitSharedPreferences.setMainAlias(activity.context, activity.nameEdit
							.getText().toString());
				}
				activity.unusedList = DefaultDao.getInstance(activity.context).getLocations(
						0);
				if (activity.unusedList.size() > 0) {
					LocationBean bean = new LocationBean();
					int i = 0;
					while (i < activity.unusedList.size()) {
						bean = activity.unusedList.get(i);
						// Matching uses the old alias of activity.location, so that bean is
						// renamed only after this loop.
						if (activity.location.getAlias().equals(bean.getAlias())) {
							bean.setAlias(activity.nameEdit.getText()
									.toString());
							bean.modify();
						}

						++i;
					}
				}

				activity.location.setAlias(activity.nameEdit.getText().toString());
				activity.location.modify();
				Intent intent = new Intent();
				intent.putExtra("locationBean", activity.location);
				// The updated bean goes back under "locationBean", the same key the edit screen was
				// opened with.
				activity.setResult(Activity.RESULT_OK, intent);
				Toast.makeText(activity.context, "修改成功", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}

}
