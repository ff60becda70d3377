package com.renvolix.utility.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

public class NetworkConnectionHelper {

	final static String TAG = "NetworkConnectionHelper";

	public static NetworkConnectionHelper Instance;
	private String HostName = null;
	private int HostPort;

	private NetworkConnectionReceiver networkChangeReceiver;
	private NetworkStatusCallback networkStatusCallback;
	private Handler internetCheckHandler = null;
	private ConnectivityManager connectivityManager;
	private Object networkCallback;

	public interface NetworkStatusCallback {
		void OnReceivedNetworkStatus(int status);
	}

	public interface InternetCheckCallback {
		void OnInternetStatusReceived(boolean hasConnection, int errorCode);
	}

	public static NetworkConnectionHelper CreateInstance(String hostName, int hostPort, NetworkStatusCallback callback)
	{
		if (Instance != null) {
			Instance.ShutDown();
		}
		Instance = new NetworkConnectionHelper();

		Instance.RegisterForNetwork(callback);
		Instance.SetupInternetCheckSystem(hostName, hostPort);

		return Instance;
	}

    private void RegisterForNetwork(final NetworkStatusCallback callback)
	{
		this.networkStatusCallback = callback;

		final Context context = UnityPlayer.currentActivity.getApplicationContext();

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			networkChangeReceiver = new NetworkConnectionReceiver();
			context.registerReceiver(networkChangeReceiver, intentFilter);
		}
		else
		{
			networkCallback = new ConnectivityManager.NetworkCallback() {
				@Override
				public void onAvailable(final Network network) {
					super.onAvailable(network);

					// 2 = metered connection, 1 = unmetered connection
					OnNetworkStatusReceived(connectivityManager.isActiveNetworkMetered() ?
							2 :
							1);
				}

				@Override
				public void onLost(final Network network) {
					super.onLost(network);
					// 0 = no connection
					OnNetworkStatusReceived(0);
				}

			};

			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager.registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback)networkCallback);
		}
	}

	private void SetupInternetCheckSystem(String hostName, int hostPort)
	{
		HostName = hostName;
		HostPort = hostPort;
		internetCheckHandler = new Handler(Looper.myLooper());
	}

	/**
	 * Check if internet is on the device by checking with the outside of the host.
	 * @param callback. The callback which the status gets returned.
	 * @param timeOutLength How long the request should last.
	 */
	public void IsConnectedToInternet(InternetCheckCallback callback, float timeOutLength)
	{
		new InternetCheckRequest(HostName, HostPort, internetCheckHandler, timeOutLength, callback);
	}

	public void OnNetworkStatusReceived(int status)
	{
		if(this.networkStatusCallback != null)
		{
			this.networkStatusCallback.OnReceivedNetworkStatus(status);
		}
	}

	public void ShutDown()
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			UnityPlayer.currentActivity.getApplicationContext().unregisterReceiver(networkChangeReceiver);
		}
		else{
			connectivityManager.unregisterNetworkCallback((ConnectivityManager.NetworkCallback)this.networkCallback);
		}
		Instance = null;
	}

}
