/*
 * Runnable that posts a stack trace through SecureHttpUrlConnection and hands the reply to a
 * VTrackResponseHandler. The request uses EngineConfig.cacheKey, the given context and two string
 * arguments built by decodeEncodedString. If the response code, as text, starts with a prefix also
 * built by decodeEncodedString, the body is decoded as UTF-8 and passed to onStacktraceResponse;
 * otherwise nothing is reported. A VGException instead sends a built string to
 * onApplicationResponse and logs the exception message through EngineConfig.listener.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.vguard.VGException;

import java.nio.charset.StandardCharsets;

public final class StacktraceUploader implements Runnable {
	public static final byte[] encodedTable = {
		1, 35, -23, 103, -9, 6, 10, 9, 12, 8, -13, 17, 0, 7, 69, -53,
		-3, 10, 7, 5, 25, 4, -2, -3, 8, 23, 4, 4, 5, 9, -13, 20,
		6, 4, 1, 13, 77, -74, 7, 2, 5, 39, -27, 25, 4, -2, -3, 8,
		23, 4, 4, 75, -78, 18, -4, 19, 10, 3, 7, 2, 5, 39, -27, 25,
		4, -2, -3, 8, 23, 4, 4, 8, -24, 23, 4, -2, 26, -8, 9, 21,
		-12, -7, 2, 19, 12, 4, 7, 2, 5, 58, -77, 5, 25, 4, -2, -3,
		8, 23, 4, 4, 75, -63, -7, 6, 9, 3
	};
	
    /**
     * Static and mutable; run masks it with 343 to get an index argument for decodeEncodedString,
     * e.g. 250 & 343 = 82, so changing it changes the string that is built.
     */
    public static int retryDelay = 250;

    public VTrackWebService webService;

    public String stacktrace;

    public Context context;

    public VTrackResponseHandler responseHandler;

    public StacktraceUploader(VTrackWebService webService, String stacktrace,
            Context context, VTrackResponseHandler responseHandler) {
        this.webService = webService;
        this.stacktrace = stacktrace;
        this.context = context;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {

        // Only VGException is caught; any other exception thrown by the request propagates out of
        // run.
        try {
            decodeEncodedString(29, 67, 15);
            decodeEncodedString(15, -encodedTable[72], encodedTable[12]);

            Response response = SecureHttpUrlConnection.post_urlconnection(
            		EngineConfig.cacheKey, decodeEncodedString(encodedTable[12], encodedTable[12] | 0xf, encodedTable[79]),
            		decodeEncodedString(encodedTable[53], encodedTable[12], encodedTable[12] | 0xf), stacktrace.toString(), context, null);

            // The code is compared as text, so the test matches every code that begins with the
            // prefix, whatever its last digits.
            if ((response.responseCode + "")
                    .startsWith(decodeEncodedString(65, 15, 30)))
                this.responseHandler.onStacktraceResponse(new String(
                        response.response, StandardCharsets.UTF_8));

        } catch (VGException e) {
        	decodeEncodedString(29, 67, 15);
        	decodeEncodedString(encodedTable[57], 54, encodedTable[11]);
        	responseHandler.onApplicationResponse(decodeEncodedString(encodedTable[1], (retryDelay & 343 ), encodedTable[6]));
        	EngineConfig.listener.log(EngineConfig.cachedPackageName, e.getMessage(), true);
        }
    }
    
  /**
   * Builds a string of 31 - xorKey bytes: the first byte is 115 - packageNameLen, and each next
   * one subtracts encodedTable[from] - 6, with from starting at signatureLen + 4. The result is
   * interned.
   */
  public static String decodeEncodedString(int packageNameLen, int signatureLen,
  		int xorKey) {
  	 int j = 31 - xorKey;
  	 byte[] packageNameByteArray = new byte[j];
  	 for(int i = 0, key = 115-packageNameLen, from = signatureLen+4; ; i++, key=key-encodedTable[from]+6, from++) {
  		 packageNameByteArray[i] = (byte) key;
  		 if (i + 1 == j) {
  			 return new String(packageNameByteArray, 0).intern();
  		 }
  	 }
  }
  
}
