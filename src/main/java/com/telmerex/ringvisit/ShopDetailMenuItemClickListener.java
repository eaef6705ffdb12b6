/*
 * Handles picks from the share dialog on the shop detail screen. The dialog is closed first, and
 * the switch then runs on the item id rather than its position. Ids 0 to 4 each open
 * AuthMainActivity with its own share type code, plus the shop's title, phone text and id. Id 999
 * only closes the dialog.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.util.Logger;

class ShopDetailMenuItemClickListener implements
		AdapterView.OnItemClickListener {

	final ShopDetailActivity activity;
	
	ShopDetailMenuItemClickListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug("devlog", "position = " + position + " ********** id = "
				+ id);
		activity.closeDialog(activity.shareDialog);
		// The ids come from the adapter, so its getItemId must return these codes; any other id
		// does nothing beyond the close above.
		switch ((int) id) {
		case 0:
			Intent intentMoments = new Intent(activity,
					AuthMainActivity.class);
			intentMoments.putExtra("sharetype", 114);
			// Name and phone are taken from the text shown on screen and passed as CharSequence
			// extras, not from stored shop data.
			intentMoments.putExtra("shopname",
					activity.titleCenterText.getText());
			intentMoments.putExtra("shoptel", activity.callNumberText
					.getText());
			intentMoments.putExtra("shopID", activity.shopId);
			// Ids 0 to 3 each start the screen for a result under a different request code, so the
			// returning result shows which choice was made.
			activity.startActivityForResult(intentMoments, 21);
			break;
		case 1:
			Intent intentWeChat = new Intent(activity,
					AuthMainActivity.class);
			intentWeChat.putExtra("sharetype", 104);
			intentWeChat.putExtra("shopname",
					activity.titleCenterText.getText());
			intentWeChat.putExtra("shoptel", activity.callNumberText
					.getText());
			intentWeChat.putExtra("shopID", activity.shopId);
			activity.startActivityForResult(intentWeChat, 20);
			break;

		case 2:
			Intent intentSina = new Intent(activity,
					AuthMainActivity.class);
			intentSina.putExtra("sharetype", 111);
			intentSina.putExtra("shopname",
					activity.titleCenterText.getText());
			intentSina.putExtra("shoptel", activity.callNumberText
					.getText());
			intentSina.putExtra("shopID", activity.shopId);
			activity.startActivityForResult(intentSina, 11);

			break;

		case 3:
			Intent intentTencent = new Intent(activity,
					AuthMainActivity.class);
			intentTencent.putExtra("sharetype", 112);
			intentTencent.putExtra("shopname",
					activity.titleCenterText.getText());
			intentTencent.putExtra("shoptel", activity.callNumberText
					.getText());
			intentTencent.putExtra("shopID", activity.shopId);
			activity.startActivityForResult(intentTencent, 12);
			break;
		case 4:
			Intent intentContacts = new Intent(activity,
					AuthMainActivity.class);
			intentContacts.putExtra("sharetype", 113);
			intentContacts.putExtra("shopname",
					activity.titleCenterText.getText());
			intentContacts.putExtra("shoptel", activity.callNumberText
					.getText());
			intentContacts.putExtra("shopID", activity.shopId);
			// This choice starts the screen without a request code, so no result comes back to the
			// detail screen.
			activity.startActivity(intentContacts);
			break;

		case 999:
			activity.closeDialog(activity.shareDialog);
			break;
		}
	}

}
