/*
 * Reads a whole HTTP body into a byte array and records a UTF-8 decoding of it as the loggable
 * string form.
 */
package com.welberex.f2p.network;

import com.welberex.f2p.common.ErrorCodes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BytesResponseProcessor extends ResponseProcessor<byte[]> {
	
	@Override
	public byte[] getResponse(InputStream is) throws IOException, LibException {
		byte[] response = readByteArray(is);
		// Only the text copy used for logging; the raw bytes are returned unchanged even when they
		// are not valid UTF-8.
		setResponse(new String(response, "UTF-8"));
		return response;
	}
	
	private byte[] readByteArray(InputStream is) throws IOException, LibException{
		try {
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        // Each read fills at most 1024 bytes: for example, a 2500-byte body arrives as two
	        // full chunks plus the remaining 452 bytes if every read returns as much as it can.
	        byte[] data = new byte[1024];
	        int count = -1;
	        while((count = is.read(data))!=-1){
	        	bos.write(data, 0, count);
	        }
	        return bos.toByteArray();
		}catch (Exception e) {
			// Any failure while reading, of any exception type, is reported as
			// TRANSPORT_EXCEPTION.
			throw new LibException(e, ErrorCodes.TRANSPORT_EXCEPTION);
		}
	}
}
