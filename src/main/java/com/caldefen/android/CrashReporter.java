/*
 * Handles uncaught exceptions. For a crashing thread it builds a JSON report from the throwable
 * with CrashReport2.buildReport, stores it through VTrackWebService.saveStacktrace with the saved
 * Context, and then logs the exception message through EngineConfig.listener.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.webservice.VTrackWebService;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
	public static int offsetSeed = 173;
	public static final byte[] encodedData = {28, -9, -61, 24, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
            5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 20, 44, -77, 18, -6, 6, 2, 3, 76, 5, 5, 5, 5, 5, 5, 5, 5, -8, 31, -30,
            -25, -15, 7, 19, 74, -8, 5, 5, 5, 5, 5, 5, 5, 5, -15, -5, 18, 9, 2, 47, 31, 7, -25, 22, 3, -3, 25, -9, 8,
            20, -13, -8, 1, 18, 11, 3};
	public VTrackWebService webService;
	public Context context;

	public CrashReporter(VTrackWebService webService, Context context) {
        this.webService = webService;
		this.context = context;
	}

	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex) {
		CrashReporter.decodeString(encodedData[46]-1, encodedData[61], (offsetSeed&123)).intern();
		CrashReporter.decodeString(34, encodedData[90]-1, (encodedData[90]-1)|41).intern();
		CrashReporter.decodeString(encodedData[46]-1, encodedData[61], (offsetSeed&123)).intern();
		StringBuilder msg =	new StringBuilder().append(CrashReporter.decodeString(68,encodedData[0]-1, (39)).intern()).append(thread.getName());
		org.json.JSONObject report = CrashReport2.buildReport(ex);
		// Saving comes before logging, so a failure inside the listener cannot prevent the report
		// from being stored. A throw from buildReport or saveStacktrace skips the log.
		webService.saveStacktrace(report.toString(), context);
		CrashReporter.decodeString(encodedData[46]-1, encodedData[61], (offsetSeed&123)).intern();
		CrashReporter.decodeString(encodedData[90]-1, encodedData[90]-1, encodedData[90]-1).intern();
		EngineConfig.listener.log(EngineConfig.cachedPackageName,
				ex.getMessage(), true);
	}

	// Decodes a string from the encoded table.
	public static String decodeString(int offset, int length, int seed) {
		// Produces 35-length bytes, so length must be below 35: 35 gives an empty array whose
		// first write throws, and more than 35 gives a negative size. The first byte is seed+45,
		// and each later byte subtracts the next entry from encodedData[offset+4] onward, then
		// adds 5. For example, length 33 yields two bytes and reads one entry.
		int _StaticData = 35-length;
		int m = seed+45;
		int k = offset + 4;
		byte[] _StaticCypher = encodedData;

		byte[] bytes = new byte[_StaticData];
		int last = _StaticData - 1;
		int n = 0;
		while (true){
			bytes[n] = ((byte)m);
			if (n == last) {
				String str = new String(bytes, 0);
				return str;
			}
			m -= _StaticCypher[k];
			k += 1;
			m += 5;
			n += 1;
		}
	}

}
