package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Parses base64 text whose last two bytes are dropped. Next come a 16-byte little-endian header
 * and then the payload.
 */
public final class PackedRecord
{

	public static int seed = 67;

	public static final byte[] table = { 28, 75, -103, -26, 6, -14, 22, 7, -79, 84, -4, -65, 73, 2, 24, -14, -34,
			-21, -4, 5, 18, -9, 20, -53, -21, 40, 14, 0, 15, -17, 22, -8, -12, 18, 6, -5, 11, 4, -47, -21, 24, -3,
			-2, 14, 12, -84, 73, 2, 24, -10, -38, -21 };

	public byte[] payload;
	public long timestamp;
	public String header;
	public int dataLength;

	public PackedRecord(byte[] record) throws VGException
	{

		/*
		 * layout - 4 header bytes, 8 bytes (timestamp), 4 bytes (offset to input data) [data...]
		 */

		byte[] decoded = CryptoContext.base64Decode(Arrays.copyOfRange(record, 0,
				record.length - 2));

		// Input shorter than two bytes makes copyOfRange throw before this check. Sixteen bytes
		// covers the 4 header bytes, the 8-byte timestamp and the 4-byte offset.
		if (decoded == null || decoded.length < 16)
		{
			throw new IllegalArgumentException("record too short");
		}

		ByteBuffer decodedBB = ByteBuffer.wrap(decoded);
		decodedBB.order(ByteOrder.LITTLE_ENDIAN);

		int magic = (decodedBB.get() & 0xFF);
		int versionMajor = (decodedBB.get() & 0xFF);
		int versionMinor = (decodedBB.get() & 0xFF);
		int revision = (decodedBB.get() & 0xFF);

		// The four header byte values are joined by one repeated separator.
		this.header = magic + decode(table[0] - 1, table[26], table[27]) + versionMajor
				+ decode(table[0] - 1, table[26], table[27]) + versionMinor
				+ decode(table[0] - 1, table[26], table[27]) + revision;
		this.timestamp = decodedBB.getLong();
		this.dataLength = decodedBB.getInt();

		// The payload starts at 16 + dataLength and runs to the end. For example, 40 decoded bytes
		// with dataLength 8 gives a 16-byte payload starting at offset 24.
		if (dataLength < 0 || dataLength > decoded.length - 16)
		{
			throw new IllegalArgumentException("invalid data offset");
		}

		int payloadLength = decoded.length - 16 - dataLength;
		this.payload = new byte[payloadLength];
		System.arraycopy(decoded, 16 + dataLength, payload, 0, payloadLength);

		decode(table[22], table[7], table[14]);
		new StringBuilder().append(decode(table[0] - 1, table[4], seed + 5)).append(header);
		decode(table[22], table[7], table[14]);
		new StringBuilder().append(decode(35, table[13], table[13] | 0x35)).append(timestamp);
		decode(table[22], table[7], table[14]);
		new StringBuilder().append(decode(table[26] - 1, table[7], -table[11])).append(dataLength);
		decode(table[22], table[7], table[14]);
		new StringBuilder().append(decode(table[27] - 1, table[27], table[27] | 0x45)).append(16 + dataLength);
		decode(table[22], table[7], table[14]);
		new String(Utility.decodePayload(payload));

	}

	// Builds a string from the lookup table
	public static String decode(int start, int lengthBase, int value)
	{
		// Emits 15 − lengthBase bytes, starting at value+46. Each next byte adds table[index] − 5,
		// with the first read at start+5.
		int length = 15 - lengthBase;
		int current = value + 46;
		int index = start + 4;
		byte[] bytes = new byte[length];
		int last = length - 1;
		int pos = 0;
		while (true)
		{
			index++;
			bytes[pos] = (byte) current;
			int next = pos + 1;
			if (pos == last)
			{
				return new String(bytes, 0).intern();
			}
			current = current + table[index] - 5;
			pos = next;
		}
	}
}
