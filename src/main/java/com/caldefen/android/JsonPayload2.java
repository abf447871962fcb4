package com.caldefen.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one name/value pair rendered as a two-key JSON object.
 */
public final class JsonPayload2
{

	public static final byte[] table = { 65, -36, 110, 68, 1, 17, -13, -6, 2, -6, 10, -5, 18, -2, 1, -5, -2, -8,
			13, -19, 10, -5 };

	public String name;
	public String value;

	public JsonPayload2()
	{
	}

	public final String toJson()
	{
		JSONObject payload = new JSONObject();
		try
		{
			// JSONObject.put with a null value drops the key, so a null name or value is omitted
			// from the output.
			payload.put(decode(table[4], table[4] - 1, table[4] - 1).intern(), this.name);
			payload.put(decode(table[4] - 1, table[4], table[4]).intern(), this.value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return payload.toString();
	}

	// Builds a string from the lookup table
	public static String decode(int start, int lengthBase, int value)
	{
		// Emits 11 − 2×lengthBase bytes, starting at value+99 and adding table entries from
		// start×8+4.
		int current = value + 99;
		int index = start * 8 + 4;
		int length = 11 - lengthBase * 2;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int pos = 0;
		while (true)
		{
			bytes[pos] = (byte) current;
			int next = pos + 1;
			if (pos == last)
			{
				return new String(bytes, 0);
			}
			current += table[index];
			index++;
			pos = next;
		}
	}
}
