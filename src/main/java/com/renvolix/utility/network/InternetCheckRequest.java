/*
 * Checks reachability by opening a TCP socket to the given host and port on a new thread named
 * NetworkConnectionHelper.TAG. It then posts the outcome to the handler's thread. The callback
 * receives true only when connect returns, together with one of the ERROR_ codes.
 */
package com.renvolix.utility.network;

import android.os.Handler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

// Connects to the host within the time-out (seconds), off the calling thread.
public class InternetCheckRequest {

	public static final int ERROR_NONE = 0;
	public static final int ERROR_TIMEOUT = 1;
	// Unknown host, connection refused or any other failure.
	public static final int ERROR_CONNECTION_FAILED = 2;

	public InternetCheckRequest(String hostName, int hostPort, Handler handler, float timeOutLength, NetworkConnectionHelper.InternetCheckCallback callback)
	{
		new Thread(() -> {
			int errorCode = ERROR_NONE;
			try (Socket socket = new Socket()) {
				// Seconds become milliseconds, so 2f gives 2000. A value under one millisecond,
				// such as 0.0004f, truncates to 0, which Socket.connect treats as no time-out.
				socket.connect(new InetSocketAddress(hostName, hostPort), (int)(timeOutLength * 1000));
			} catch (SocketTimeoutException e) {
				errorCode = ERROR_TIMEOUT;
			} catch (IOException e) {
				errorCode = ERROR_CONNECTION_FAILED;
			}
			final int result = errorCode;
			handler.post(() -> callback.OnInternetStatusReceived(result == ERROR_NONE, result));
		}, NetworkConnectionHelper.TAG).start();
	}
}
