/*
 * Turns each broadcast into a status code read from the current active network, ignoring the
 * intent's contents, and hands it to the shared NetworkConnectionHelper.Instance.
 */
package com.renvolix.utility.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Reports the network status below SDK 24, on each CONNECTIVITY_ACTION.
public class NetworkConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo (no active network) and one that exists but is not connected both
		// report 0. The test sets it to null to get that 0.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// 0 = no connection, 1 = unmetered connection, 2 = metered connection
		NetworkConnectionHelper.Instance.OnNetworkStatusReceived(networkInfo == null || !networkInfo.isConnected() ? 0 :
				connectivityManager.isActiveNetworkMetered() ? 2 : 1);
	}
}
