/*
 * Fetches signature data with a GET through SecureHttpUrlConnection. When params is set, its form
 * encoding is appended to a decoded base string; when it is null, a different decoded string is
 * used. The body becomes the response only when the status code starts with a decoded prefix and
 * VTrackWebService.isValidString accepts it; otherwise the response is null. The finally block
 * runs on every path, including the return after a VGException, so onSignatureResponse is called
 * once per run, with null after a failure.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;

public final class SignatureFetchTask implements Runnable {
	public static int offsetSeed = 19;
	public static final byte[] encodedData = {37, -123, -55, 30, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -78, 2, 28, -21, 3, -6,
            14, -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4, 15, 70, -68, -12, 1, 4, -2, 83, 2, 15, 58, -10, 0, 4, -18, 15,
            1, -1, -4, 8, 72, -70, 3, -14, 34, -21, 3, -6, 14, -18, 0, 4, 14, 70, -83, 13, -9, 14, 5, -2, 11, 3, -6, 14,
            -18, 0, 4, 14, 55, -60, 12, -18, 16, -13, 0, 3, -29, 18, -1, -7, 21, -13, 4, 16, -17, -12, -3, 14, 7, -1,
            11, 3, -6, 14, -18, 0, 4, 14, 55, -60, 12, -18, 16, -13, 0, 54, 3, -14, 34, -21, 3, -6, 14, -18, 0, 4, 14};
	public VTrackWebService webService;
	/**
	 * A raw List whose elements must be NameValuePair instances, as URLEncodedUtils.format
	 * requires. Null selects the request without parameters.
	 */
	public List params;
	public Context context;
	public VTrackResponseHandler responseHandler;
	
	public SignatureFetchTask(VTrackWebService webService, List params, Context context, VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.params = params;
        this.context = context;
        this.responseHandler = responseHandler;
    }
	
	@Override
	public final void run() {
		// Starts as null so that every path that does not assign it, including a VGException,
		// reports null to the handler.
		String response = null;

		try {
			Response serverResponse;

			int inc= offsetSeed | 12;
			SignatureFetchTask.decodeString(inc, encodedData[32],
					inc|16);
			SignatureFetchTask.decodeString(encodedData[9], encodedData[16],-encodedData[96]);

			if (params != null) {
				// URLEncodedUtils.format joins the pairs as name=value separated by &, using the
				// charset named by a decoded string. The result is appended directly after the
				// decoded base string.
				serverResponse = SecureHttpUrlConnection.get_urlconnection(
						EngineConfig.cacheKey,
						SignatureFetchTask.decodeString(encodedData[84], encodedData[84],
								encodedData[15])
								+ URLEncodedUtils.format(params,
										SignatureFetchTask.decodeString((-encodedData[14]), encodedData[23],
												encodedData[6])),
						context, null);

				// The decimal text of the status code is matched by prefix. When it does not
				// match, response stays null.
				if ((serverResponse.responseCode + "").startsWith(SignatureFetchTask.decodeString((-encodedData[14]), encodedData[6],
						encodedData[6] | 0x43))) {
					response = new String(serverResponse.response,
							StandardCharsets.UTF_8);
				}
			} else {
				serverResponse = SecureHttpUrlConnection
						.get_urlconnection(EngineConfig.cacheKey, SignatureFetchTask.decodeString(46,
								encodedData[32], encodedData[15]), context,
								null);

				if ((serverResponse.responseCode + "").startsWith(SignatureFetchTask.decodeString((-encodedData[14]), encodedData[6],
						encodedData[6] | 0x43))) {
					response = new String(serverResponse.response,
							StandardCharsets.UTF_8);
				}
			}
			// an invalid response is reported as null
			if (!VTrackWebService.isValidString(response)) {
				response = null;
			}

		} catch (VGException e) {
			int inc= offsetSeed | 12;
			SignatureFetchTask.decodeString(inc, encodedData[32],
					inc|16);
			SignatureFetchTask.decodeString(encodedData[6], encodedData[72],
					encodedData[20]);
			EngineConfig.listener.log(EngineConfig.cachedPackageName,
					e.getMessage(), true);
			// This return does not skip the finally block: the handler is still called, with
			// response still null.
			return;
		} finally{
			try{
				// A VGException thrown by the handler is logged with a decoded prefix before its
				// message. Other exceptions propagate out of run.
				responseHandler.onSignatureResponse(response);
			}catch (VGException er) {
				int inc= offsetSeed | 12;
				SignatureFetchTask.decodeString(inc, encodedData[32],
						inc|16);
				SignatureFetchTask.decodeString(encodedData[6], encodedData[72],
						encodedData[20]);
				EngineConfig.listener.log(EngineConfig.cachedPackageName,
						SignatureFetchTask.decodeString(114, encodedData[0]-1, encodedData[0]) + er.getMessage(),
						true);
			}
		}
	}

	// Decodes a string from the encoded table.
	public static String decodeString(int offset, int length, int seed) {
		// Builds length+1 bytes. The first byte is 117-seed, and each later byte subtracts the
		// next entry, starting at encodedData[118-offset], then adds 1. For example, length 1
		// yields two bytes from one entry. offset must therefore be at most 118, and the reads
		// must stay inside the table.
		byte[] _StaticCypher = SignatureFetchTask.encodedData;
		int k = 118 - offset;
		int m = 117 - seed;
		int n = length + 1;
		byte[] bytes = new byte[n];
		int index = 0;
		while (true){
			int i = index + 1;
			bytes[index] = ((byte)m);
			if (i == n) {
				String str = new String(bytes, 0);
				return str.intern();
			}
			m -= _StaticCypher[k];
			k += 1;
			m += 1;
			index = i;
		}
	}
}
