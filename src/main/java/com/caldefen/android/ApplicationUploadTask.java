/*
 * Sends the stored payload as a POST through SecureHttpUrlConnection, using EngineConfig.cacheKey
 * and two strings built by decodeString, and passes the UTF-8 body to the VTrackResponseHandler
 * only when the status code matches a decoded prefix. If the request throws VGException, the
 * handler instead receives a decoded string, and the exception message is logged through
 * EngineConfig.listener.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;

public final class ApplicationUploadTask implements Runnable {
	public static int offsetSeed = 26;
	public static final byte[] encodedData = {30, -11, 68, -104, 4, -1, 2, 54, -44, 3, 7, 6, 9, 5, -16, 14, -3, 4, 4, -1, 2, 55,
            -62, -12, 3, 7, 6, 9, 5, -16, 14, -3, 4, 81, -66, -10, 3, 6, 0, -12, 3, 7, 6, 9, 5, -16, 14, -3, 4, 66, -56,
            -6, 7, 4, 5, -27, 20, 1, -5, 23, -11, 6, 18, -15, -10, -1, 16, 9, 1, -12, 3, 7, 6, 9, 5, -16, 14, -3, 4, 50,
            -29, -18, -2, 12, 14, 43, -42, -6, 7, 4, 2, 6, -16, 17, 3, 1, -2, 10, 74, -77, 4, -1, 2, 54, -44, 3, 7, 6,
            9, 5, -16, 14, -3, 4, 81, -81, 15, -7, 16, 7, 0};
	public VTrackWebService webService;
	public Context context;
	public String payload;
	public VTrackResponseHandler responseHandler;
	
	public ApplicationUploadTask(VTrackWebService webService, String payload, Context context, VTrackResponseHandler reponseHandler) {
		this.webService = webService;
		this.payload = payload;
		this.context = context;
		this.responseHandler = reponseHandler;
	}

	@Override
	public final void run() {
		try {
			ApplicationUploadTask.decodeString(encodedData[79], encodedData[116], (36));
			ApplicationUploadTask.decodeString(86, (offsetSeed+5), encodedData[79]);

			// payload.toString() throws NullPointerException on a null payload, and the
			// VGException handler below does not catch that.
			Response serverResponse = SecureHttpUrlConnection.post_urlconnection(
					EngineConfig.cacheKey,
					ApplicationUploadTask.decodeString(encodedData[49]-1, (offsetSeed-5), (47)),
					ApplicationUploadTask.decodeString(35, encodedData[116], (encodedData[116] | 0x20)),
					payload.toString(),
					context, null);
			// The status code is turned into decimal text and matched by prefix, so one prefix can
			// accept a whole family of codes. When it does not match, the handler is not called at
			// all.
			if ((serverResponse.responseCode + "").startsWith(ApplicationUploadTask.decodeString(encodedData[79], encodedData[38], encodedData[38]))) {
				responseHandler.onApplicationResponse(new String(serverResponse.response, StandardCharsets.UTF_8));
			}
		} catch (VGException e) {
			ApplicationUploadTask.decodeString(encodedData[79], encodedData[116], (36));
			ApplicationUploadTask.decodeString(encodedData[38], encodedData[15], (-encodedData[22]));
			// The failure path still notifies the handler before logging, with a fixed decoded
			// string in place of a server body.
			responseHandler.onApplicationResponse(ApplicationUploadTask.decodeString(encodedData[15], (offsetSeed-5), encodedData[0]));
			EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
		}
	}

	// Decodes a string from the encoded table.
	public static String decodeString(int offset, int length, int seed) {
		// Builds length+1 bytes. The first byte is seed+50, and each later byte adds 3 minus the
		// next table entry, reading from encodedData[offset+4] onward. For example, length 2 reads
		// entries offset+4 and offset+5. A run that goes past the table end throws
		// ArrayIndexOutOfBoundsException.
		int _StaticData = length+1 ;
		int m = (50) + seed;
		int k = (4) + offset;
		byte[] _StaticCypher = encodedData;

		byte[] bytes = new byte[_StaticData];
		int n = -1;
		int last = -1+ _StaticData;
		while (true){
			bytes[++n] = ((byte)m);
			if (n == last) {
				// The constructor with a high byte of 0 maps each byte b to the char b & 0xff, so
				// every char is in 0 to 255.
				String str = new String(bytes, 0);
				return str.intern();
			}
			m += -_StaticCypher[k];
			k += 1;
			m += 3;
		}
	}

}
