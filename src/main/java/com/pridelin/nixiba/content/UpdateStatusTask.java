/*
 * Reads the installed user apps off the main thread and then, back on it, sets status 3 on each
 * item whose packageName equals the key of an installed entry. The list is redrawn only if at
 * least one item matched. LoadAppsTask starts this task after filling the list, so the items it
 * checks are the freshly loaded ones.
 */
package com.pridelin.nixiba.content;

import android.os.AsyncTask;

import com.pridelin.nixiba.ctrl.AppHelper;
import com.pridelin.nixiba.model.AppItem;
import com.pridelin.nixiba.model.KeyValue;

import java.util.ArrayList;

final class UpdateStatusTask extends AsyncTask {

	UpdateStatusTask(final AppManageView apv) {
		super();
		view = apv;
	}

	private ArrayList queryInstalledApps() {
		return AppHelper.getInstalledUserApps(view.activity);
	}

	protected final Object doInBackground(final Object taskParams[]) {
		return queryInstalledApps();
	}

	private void onLoaded(final ArrayList list) {
		super.onPostExecute(list);
		if (list != null && view.items != null) {
			boolean needRefresh = false;
			for (int i = 0; i < view.items.size(); i++) {
				AppItem appItem = (AppItem) view.items.get(i);
				for (int j = 0; j < list.size(); j++) {
					KeyValue kv = (KeyValue) list.get(j);
					if (kv.key.equals(appItem.packageName)) {
						needRefresh = true;
						// A match overwrites any earlier status, including downloading and
						// downloaded.
						appItem.status = 3;
						break;
					}
				}
			}
			if (needRefresh) {
				view.adapter.notifyDataSetChanged();
			}
		}
	}

	protected final void onPostExecute(final Object obj) {
		onLoaded((ArrayList) obj);
	}

	final AppManageView view;
}
