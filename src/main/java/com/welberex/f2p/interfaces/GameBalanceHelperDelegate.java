/*
 * Callbacks for balance-file version checks and downloads, plus fallback base URL, game id and
 * configuration-error hooks.
 */
package com.welberex.f2p.interfaces;

import com.welberex.f2p.network.LibException;

public interface GameBalanceHelperDelegate {

	void newVersionDownloaded(byte[] balanceFile);

	void errorOccured(LibException e);

	void newVersionAvailable(String newVersion);

	void currentVersionUpToDate();
	
	String baseUrl();

	String gameId();
	
	void errorConfiguration(LibException e);

}
