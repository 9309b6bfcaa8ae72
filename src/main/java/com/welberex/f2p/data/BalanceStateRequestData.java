/*
 * Fetches a ready-made URL with a bodyless GET and returns the raw response bytes unchanged.
 */
package com.welberex.f2p.data;

import com.welberex.f2p.network.BytesResponseProcessor;
import com.welberex.f2p.network.LibException;

import java.net.URL;

public class BalanceStateRequestData extends RequestData<byte[], byte[]> {

	public BalanceStateRequestData(URL url) {
		this.setData(url, null, Method.GET, new BytesResponseProcessor());
	}
	
	@Override
	public byte[] getResult(byte[] requestResult) throws LibException {
		return requestResult;
	}
}
