/*
 * Animates the list's header padding by sending itself a chain of messages, each carrying the next
 * padding in arg1.
 */
package com.pridelin.nixiba.ctrl;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final RefreshableListView listView;

	RefreshHandler(RefreshableListView listView) {
		this.listView = listView;
	}

	// Steps the header padding down towards the target, one message per step
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int distance;
		switch (msg.what) {
		default:
			distance = 0;
			break;
		// what 0 targets the full headerHeight; 1 and any other code target 0.
		case 0:
			distance = listView.headerHeight;
			break;
		case 1:
			distance = 0;
			break;
		}
		if (msg.arg1 >= distance) {
			listView.setHeaderPadding(msg.arg1);
		
		// Each step moves a tenth of the remaining gap, but at least 1: from 25 toward 0 it goes
		// 25, 23, 21, 19, 18, then down by ones. Once arg1 falls below the target, the chain
		// stops.
		int t=(msg.arg1-distance)/10;
		if(t==0){
			Logger.log("star", "dddd" + (msg.arg1-1));
			listView.refreshHandler.sendMessage(listView.refreshHandler.obtainMessage(msg.what, msg.arg1 - 1, 0));
		}else{
			Logger.log("star", "ddddaaa" + (msg.arg1-t));
			listView.refreshHandler.sendMessage(listView.refreshHandler.obtainMessage(msg.what, msg.arg1 - t, 0));
		}
		}
	}
}
