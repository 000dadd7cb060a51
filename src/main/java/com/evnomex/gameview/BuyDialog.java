/*
 * Builds a list dialog of the item configs whose type equals itemType, kept in table order.
 * Picking row n reports the nth matching config to the result listener as a RESULT_OK result, and
 * without a listener the pick is dropped. The listener is read at click time, so one set after
 * create, which already shows the dialog, still receives the pick.
 */
package com.evnomex.gameview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.ItemConfigTable;

import java.util.ArrayList;

/**
 * Picker over the item configs of one item type. The choice goes to the result listener as the
 * extras "goodsId" (the config number) and "goodsName", with RESULT_OK.
 */
public class BuyDialog {

	final Activity activity;
	final int itemType;
	private ActivityResultListener listener = null;

	BuyDialog(Activity activity, int itemType) {
		this.activity = activity;
		this.itemType = itemType;
	}

	/**
	 * Creates the dialog and shows it at once.
	 */
	public static BuyDialog create(Activity activity, int itemType) {
		BuyDialog dialog = new BuyDialog(activity, itemType);
		dialog.show();
		return dialog;
	}

	public void setResultListener(ActivityResultListener listener) {
		this.listener = listener;
	}

	public void show() {
		ItemConfigTable table = ConfigManager.getInstance().getItemTable(false);
		// The list is final so the click callback can index it, and names is filled in the same
		// order, which makes which a valid index into it.
		final ArrayList<ItemConfig> items = new ArrayList<ItemConfig>();
		for (int i = 0; i < table.size(); i++) {
			ItemConfig item = table.get(i);
			if (item.type == itemType) {
				items.add(item);
			}
		}
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ItemConfig item = items.get(which);
				Intent data = new Intent();
				data.putExtra("goodsId", item.cfgNo);
				data.putExtra("goodsName", item.name);
				if (listener != null) {
					// RESULT_OK is passed in the listener's requestCode slot.
					listener.onActivityResult(Activity.RESULT_OK, data);
				}
			}
		});
		builder.show();
	}
}
