package com.caldefen.android;

/**
 * Plain holder. Nothing checks that endTime follows startTime.
 */
public final class TimedEntry
{
	public String label;
	public long startTime;
	public long endTime;
}
