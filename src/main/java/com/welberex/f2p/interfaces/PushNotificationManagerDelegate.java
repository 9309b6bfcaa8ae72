/*
 * Push-notification outcome callbacks, plus fallback base URL, game id and configuration-error
 * hooks.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.network.LibException;

public interface PushNotificationManagerDelegate{
	
	void success();
	
	void error(LibException e);
	
	String baseUrl();
	
	String gameId();

	void errorConfiguration(LibException e);
}
