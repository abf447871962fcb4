/*
 * Handles uncaught exceptions like CrashReporter does. It builds a JSON report from the throwable
 * with CrashReport2.buildReport, stores it through the saved VTrackWebService with the saved
 * Context, and then logs the exception message through EngineConfig.listener. Because saving
 * happens first, a failure while logging does not lose the stored report.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReporterFallback implements Thread.UncaughtExceptionHandler {
	public static final byte[] encodedData = {3, -120, 0, -53, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30,
            -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 7, -25, 22, 3, -3, 25, -9, 8,
            20, -13, -8, 1, 18, 11, 3};
	public VTrackWebService webService;
	public Context context;

	public CrashReporterFallback(VTrackWebService webService, Context context) {
		this.webService = webService;
		this.context = context;
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex) {
		CrashReporterFallback.decodeString(41, encodedData[2], encodedData[61]).intern();
		CrashReporterFallback.decodeString(41, 41, encodedData[2]).intern();
		CrashReporterFallback.decodeString(41, encodedData[2], encodedData[61]).intern();
		StringBuilder msg =	new StringBuilder().append(CrashReporterFallback.decodeString(39, encodedData[60], 27).intern()).append(thread.getName());
		org.json.JSONObject report = CrashReport2.buildReport(ex);
		this.webService.saveStacktrace(report.toString(), context);
		CrashReporterFallback.decodeString(41, encodedData[2], encodedData[61]).intern();
		CrashReporterFallback.decodeString(encodedData[2], (encodedData[2]|0x4b), encodedData[2]).intern();
		EngineConfig.listener.log(EngineConfig.cachedPackageName,
				ex.getMessage(), true);
	}

	// Decodes a string from the encoded table.
	public static String decodeString(int seed, int offset, int length) {
		// The parameters play different roles from their names here. The first byte is seed+45,
		// table reading starts at encodedData[79-offset], and 35-length bytes are produced. Each
		// later byte subtracts the next entry and adds 5. For example, length 33 yields two bytes
		// and reads only entry 79-offset.
		byte[] _StaticCypher = CrashReporterFallback.encodedData;
		int m = 78-offset;
		int k = seed+45;
		int n = 35-length;
		byte[] bytes = new byte[n];
		int last = n - 1;
		int i = 0;
		while (true){
			m += 1;
			bytes[i] = ((byte)k);
			if (i == last) {
				String str = new String(bytes, 0);
				return str;
			}
			k -= _StaticCypher[m];
			++i;
			k += 5;
		}
	}

}
