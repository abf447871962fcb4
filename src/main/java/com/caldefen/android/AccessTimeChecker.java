package com.caldefen.android;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * Builds geofence and access-window settings from a server config, then decides whether the
 * current hour falls inside the allowed window.
 */
public final class AccessTimeChecker
{
	public static int seed = 143;

	public static final byte[] table = { 127, -41, 80, 123, -41, -7, -7, -4, -32, -8, -20, 31, -41, -19, 1, -12, 1,
			-14, -2, 15, -39, -14, -6, -21, 16, -31, -9, -1, -8, -20, 31, -41, -19, 1, -12, 15, -44, -3, -29, -2,
			-3, -19, -17, 43, -39, -29, 5, 1, -14, -2, 15, -39, -14, -6, -21, 40, -45, -12, -12, -15, 1, -14, -2,
			15, -39, -14, -6, -21, 37, -51, 0, 1, -14, -2, 15, -39, -14, -6, -21, -20, 18, -28, -21, 2, -11, -15,
			29, -40, -20, -1, -9, -19, 1, -12, 51, -11, -8, -20, 31, -41, -19, 1, -12, 15, -31, -29, -8, -20, 31,
			-41, -19, 1, -12, 9, -25, -13 };

	/**
	 * Context passed to the helper classes
	 */
	public Context context;

	/**
	 * The access time settings
	 */
	public ScanConfig rules;
	/**
	 * The geofence settings
	 */
	public GeofenceMonitor settings;

	/**
	 * A missing key falls back to false, 0 or an empty string. A JSONException part-way leaves
	 * settings or rules null, and both are needed by isAllowedNow and equals.
	 */
	public AccessTimeChecker(Context context, ServerConfig config)
	{

		try
		{

			this.context = context;
			int gpsKeyStart = -table[7];
			// GPS counts as enabled only for a non-zero int.
			final boolean hasGpsEnabled = !config.isNull(decode(gpsKeyStart, gpsKeyStart | 0x13, seed & 0x3a))
					? (config.getInt(decode(gpsKeyStart, gpsKeyStart | 0x13, seed & 0x3a)) != 0) : false;

			final double latitude = !config.isNull(decode(91, 23, -table[5]))
					? config.getDouble(decode(91, 23, -table[5])) : 0;

			final double longitude = !config.isNull(decode(23, 23, -table[5]))
					? config.getDouble(decode(23, 23, -table[5])) : 0;

			final double bla = !config.isNull(decode(101, 23, -table[5]))
					? config.getDouble(decode(101, 23, -table[5])) : 0;
			LocationFix location = new LocationFix(this.context);
			location.enabled = hasGpsEnabled;
			location.latitude = latitude;
			location.longitude = longitude;
			location.accuracy = bla;
			settings = new GeofenceMonitor(location, (byte) 0);

			final String label = !config.isNull(decode(33, -table[23], -table[9]))
					? config.getString(decode(33, -table[23], -table[9])) : "";
			final boolean enabledz = !config.isNull(decode(66, table[68] - 1, table[113]))
					&& config.getInt(decode(66, table[68] - 1, table[113])) != 0;
			final int minVersionzz = !config.isNull(decode(table[43] - 1, table[68] - 1, -table[7]))
					? config.getInt(decode(table[43] - 1, table[68] - 1, -table[7])) : 0;
			final int targetVersionz = !config.isNull(decode(55, 36, -table[22]))
					? config.getInt(decode(55, 36, -table[22])) : 0;
			final String packageName = !config.isNull(decode(-table[84], table[68] - 1, table[46]))
					? config.getString(decode(-table[84], table[68] - 1, table[46])) : "";

			// isAllowedNow reads the window hours from rules.minVersion and rules.maxVersion and
			// the zone id from rules.packageName. checkExpiration reads an expiry date from
			// rules.label.
			rules = new CryptoContext(this.context).setTag(label).setEnabled(enabledz)
					.setMode(minVersionzz).setLevel(targetVersionz).setLabel(packageName)
					.createSession();

		}
		catch (JSONException e)
		{

			decode(table[27], table[70], -table[15]);
			decode(table[27], table[70], -table[15]);

		}
	}

	/**
	 * A null or empty label means no expiry. The label is trimmed and written back. A
	 * ParseException returns false without raising the closing flag.
	 */
	private boolean checkExpiration()
	{
		try
		{
			byte[] configTable = ScanConfig.encodedData;
			boolean isExpired = false;
			if (rules.label != null && rules.label.length() > 0)
			{

				ScanConfig.decode(-configTable[124], 214, configTable[152]);
				new StringBuilder().append(ScanConfig.decode(configTable[15], 151, ScanConfig.offset | 0x31))
						.append(rules.label);

				rules.label = rules.label.trim();
				SimpleDateFormat formatter = new SimpleDateFormat(
						ScanConfig.decode(configTable[43], configTable[70] + 1, configTable[130] + 1),
						Locale.ENGLISH);
				Date expiryDate = formatter.parse(rules.label);
				Date currentDate = Calendar.getInstance().getTime();

				// The comparison is strict, so a current time equal to the expiry is not expired.
				isExpired = currentDate.after(expiryDate);

				if (isExpired)
				{

					ArrayList<BasicNameValuePair> expiryMessageProps = new ArrayList<BasicNameValuePair>();
					expiryMessageProps.add(new BasicNameValuePair(
							ScanConfig.decode(-configTable[124], -configTable[33], configTable[40]), rules.label));
					String expiryMessage = TemplateResolver.getInstance().fillTemplate(
							Globals.expiryMessageTemplate, expiryMessageProps);
					AlertDialogInfo expiryAlert = new AlertDialogInfo(rules.context, 5, Globals.expiryTitle,
							expiryMessage, Globals.dialogButtonText);
					DialogManager.getInstance();
					DialogManager.addTask(expiryAlert);
					DialogManager.getInstance().onFlagChanged(
							Globals.appContext,
							ScanConfig.decode(configTable[5], configTable[197], configTable[70]),
							true);
				}
			}
			DialogManager.getInstance().onFlagChanged(
					rules.context,
					ScanConfig.decode(configTable[15], 167, 64),
					true);
			return isExpired;
		}
		catch (ParseException e1)
		{

			decode(table[27], table[70], -table[15]);
			decode(table[27], table[70], -table[15]);

			return false;
		}
	}

	/**
	 * Expiry is checked first, and an expired config returns false without raising the closing
	 * flag. A disabled window always allows access.
	 */
	public final boolean isAllowedNow()
	{
		if (checkExpiration())
		{
			return false;
		}

		byte[] configTable = ScanConfig.encodedData;
		boolean allowed;

		if (rules.enabled)
		{
			String targetTimeZone = rules.packageName;
			Calendar cal = java.util.Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			// An unrecognized zone id yields GMT.
			TimeZone target = TimeZone.getTimeZone(targetTimeZone);

			// shift the local time into the target time zone
			cal.setTimeZone(tz);
			// Moves the local wall clock to UTC and then to the target zone. For example, 10:00 at
			// UTC+8 becomes 02:00 UTC, then 03:00 at UTC+1.
			cal.add(Calendar.MILLISECOND, -tz.getRawOffset());
			if (tz.inDaylightTime(cal.getTime()))
			{
				cal.add(Calendar.MILLISECOND, -cal.getTimeZone().getDSTSavings());
			}
			cal.add(Calendar.MILLISECOND, target.getRawOffset());
			if (target.inDaylightTime(cal.getTime()))
			{
				cal.add(Calendar.MILLISECOND, target.getDSTSavings());
			}

			TimeZone targetTimeZone1 = TimeZone.getTimeZone(rules.packageName);
			String fmttime = targetTimeZone1.getDisplayName(true, TimeZone.SHORT);
			int chtime = cal.get(Calendar.HOUR_OF_DAY);
			int minVersionz = rules.maxVersion;

			ScanConfig.decode(-configTable[124], 214, configTable[152]);
			new StringBuilder()
					.append(ScanConfig.decode(configTable[43], configTable[43] | 0xc0, -configTable[69]))
					.append(rules.minVersion);
			ScanConfig.decode(-configTable[124], 214, configTable[152]);
			new StringBuilder().append(ScanConfig.decode(configTable[15], 117, -configTable[69]))
					.append(rules.maxVersion);
			ScanConfig.decode(-configTable[124], 214, configTable[152]);
			new StringBuilder().append(ScanConfig.decode(configTable[43], configTable[40], -configTable[69]))
					.append(fmttime);

			int targetVersionz = rules.minVersion;
			// window wraps past midnight
			if (minVersionz <= targetVersionz)
			{
				// For example, a start of 22 and an end of 6 makes the end 30, and 02:00 becomes
				// 26, inside [22, 30). Equal start and end allow the whole day.
				minVersionz += 24;
				if (chtime < rules.minVersion)
				{
					chtime += 24;
				}
			}

			// The start hour is inclusive and the end hour exclusive. Minutes are ignored.
			if (chtime < rules.minVersion || chtime >= minVersionz)
			{

				ArrayList<BasicNameValuePair> expiryMessageProps = new ArrayList<BasicNameValuePair>();
				// The English locale keeps digits ASCII whatever the device locale is.
				String minTimeWithTimeZone = String.format(Locale.ENGLISH,
						ScanConfig.decode(configTable[8], configTable[8] | 0xa2, configTable[127]),
						rules.minVersion);
				String maxTimeWithTimeZone = String.format(Locale.ENGLISH,
						ScanConfig.decode(configTable[8], configTable[8] | 0xa2, configTable[127]),
						rules.maxVersion);
				expiryMessageProps.add(new BasicNameValuePair(
						ScanConfig.decode(configTable[67], configTable[158] - 1, configTable[40]),
						minTimeWithTimeZone));
				expiryMessageProps.add(new BasicNameValuePair(
						ScanConfig.decode(configTable[183], configTable[183] | 0xa0, configTable[40]),
						maxTimeWithTimeZone));
				String accessTimeMsg = TemplateResolver.getInstance().fillTemplate(
						Globals.accessTimeMessageTemplate, expiryMessageProps);
				AlertDialogInfo accessTimeAlert = new AlertDialogInfo(rules.context, 5,
						Globals.accessTimeTitle, accessTimeMsg, Globals.dialogButtonText);
				DialogManager.getInstance();
				DialogManager.addTask(accessTimeAlert);
				DialogManager.getInstance().onFlagChanged(
						Globals.appContext,
						ScanConfig.decode(configTable[5], configTable[197], configTable[70]),
						true);

				ScanConfig.decode(-configTable[124], 214, configTable[152]);
				ScanConfig.decode(configTable[40], configTable[97], ScanConfig.offset | 0x31);

				allowed = false;

			}
			else
			{

				ScanConfig.decode(-configTable[124], 214, configTable[152]);
				ScanConfig.decode(configTable[9], configTable[9] | 0x61, ScanConfig.offset | 0x31);

				allowed = true;
			}

		}
		else
		{
			allowed = true;
		}

		// Raised whenever expiry did not stop the check, whether access is allowed or not.
		DialogManager.getInstance().onFlagChanged(
				rules.context,
				ScanConfig.decode(configTable[43], 135, 64),
				true);

		return allowed;
	}

	/**
	 * Compares only rules and settings; context is ignored.
	 */
	@Override
	public final boolean equals(Object o)
	{
		AccessTimeChecker that = (AccessTimeChecker) o;
		return that.rules.equals(this.rules)
				&& that.settings.equals(this.settings);
	}

	// Builds a string from the lookup table
	public static String decode(int start, int value, int lengthBase)
	{
		// Emits 18 − lengthBase bytes, starting at value+80. Each next byte subtracts table[index]
		// and 10, reading from start+5.
		int length = 18 - lengthBase;
		int current = value + 80;
		int index = start + 4;
		byte[] bytes = new byte[length];
		int pos = -1;
		int last = length - 1;
		while (true)
		{
			pos++;
			bytes[pos] = (byte) current;
			if (pos == last)
			{
				return new String(bytes, 0).intern();
			}
			index++;
			current = current - table[index] - 10;
		}
	}

}
