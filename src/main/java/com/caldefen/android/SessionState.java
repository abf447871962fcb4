/*
 * Parses a server JSON response into session fields and a map of integer codes. Its result comes
 * from comparing the age of a stored timestamp with the response's timeout. When the response is
 * valid, it queues a type-3 AlertDialogInfo built from config values and a stored device value,
 * then signals a flag to DialogManager, which may show it. broadcastUpdate separately announces an
 * update over the local broadcast bus and logs it through the configured listener.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.Intent;

import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.vguard.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionState {
	
	public final SecurePreferences preferences;
	public int retryCount = 0;
	public final Context context;
	/**
	 * Used in argument arithmetic, e.g. offset + 3 = 91 and offset | 32 = 120.
	 */
	public static int offset = 88;
    /**
     * decodeString reads consecutive runs of this table, and some entries also serve as arguments,
     * so any edit changes the strings that depend on it.
     */
    public static final byte[] stringTable = {30,-117,-124,88,37,15,-68,14,18,13,-4,-2,-2,-11,0,12,-42,35,2,9,-51,46,-1,-45,36,9,
            -19,0,9,-8,-2,-43,-27,83,-3,2,-17,5,-13,-39,42,-8,12,1,19,9,-14,-5,18,-85,49,18,13,-4,-2,-2,4,-15,-70,44,19,14,-55,-27,-16,13,-21,16,-15,-55,53,4,9,-19,0,9,-8,-2,-6,19,-17,14,-14,-1,8,-65,68,0,-20,16,1,-22,20,-12,3,-9,9,-51,46,-1,-45,36,9,-19,0,9,-8,-2,47,-4,-15,2,-2,-3,17,0,-85,43,2,-13,7,19,-10,-8,3,4,-4,-3,7,-76,64,14,-1,-81,67,4,9,-19,0,9,-8,-2,-69,67,16,-4,-18,18,-12,5,-2,-52,-28,2,2,-8,20,-14,5,2,0,24,-6,7,3,-17,-70,51,19,9,-14,-5,18,-85,34,40,-12,17,-1,-15,13,-58,-27,-13,9,-14,-5,18,-31,10,10,8,-17,-16,13,-21,16,-15,-55,53,4,9,-19,0,9,-8,-2,-6,19,-17,14,-14,-1,8,-65,62,5,-13,1,-4,-10,2,2,-8,-70,72,9,-84,77,6,-10,-1,3,-1,-9,-2,4,-9,18,-16,9,-51,46,-1,-45,36,9,-19,0,9,-8,-2,-43,-27,69,-6,10,6,-15,47,-4,-15,2,-2,-3,17,0,-85,47,1,-4,-10,2,2,-8,25,-12,-13,9,-14,-5,18,10,-14,-14,13,-4,-2,-2,4,-15,2,-15,2,-21,33,-4,-10,2,2,-8,-16,10,10,8,-17,13,5,-13,-38,41,-2,-30,22,14,2,-9,2,-8,86,-8,-13,9,-14,-5,18,-2,9,-2,-4,-4,-7,21,-36,10,10,8,-17,5,-13,-36,36,9,-19,0,9,-8,-12,-7,19,-76,50,12,-11,13,-4,-7,-6,-55,71,-16,13,-21,16,-15,-55,29,2,-13,7,19,-10,-8,3,5,-13,-23,35,-13,10,-12,-7,19,-76,50,12,-11,13,-4,-7,-6,-55,71,-16,13,-21,16,-15,-55,33,1,-4,-10,2,2,-8,25,-12,-13,9,-14,-5,18,10,-14,-14,13,-4,-2,-2,4,-15,32,-3,0,-4,13,0,-35,18,13,-4,-2,-2,4,-15,-70,28,-30,28,18,-20,-66,-14,13,-4,-2,-2,-11,4,9,-19,0,9,-8,-18,20,3,-9};
	public SessionState(Context context) {
		this.context = context;
		this.preferences = SecurePreferences.getInstance(context);
	
		// Created once and never cleared, so repeated parses add to it, and a repeated code key
		// overwrites the earlier value.
		codeMap = new HashMap();
	}

	public String sessionToken;
	public String clientId;
	public String serverNonce;
	public String optionalTag;
	/**
	 * Set to 0 when the response lacks it, which makes any positive timestamp age invalid.
	 */
	public int timeoutSeconds;

	
	public final HashMap codeMap;
	
	// returns the largest value in the map among the given keys
	public static int maxValueForKeys(Map map, Set keys)
	{
		// Starts at 0, so the result is 0 when no key is present or when all matching values are 0
		// or less; e.g. {"a":3,"b":7} with keys {"b","c"} gives 7. Any non-Integer value throws
		// ClassCastException.
		int ret = 0;
		for (String key : (Set<String>) keys)
		{
			if (map.containsKey(key))
			{
				int val = (Integer) map.get(key);
				if (val > ret)
				{
					ret = val;
				}
			}
		}
		return ret;
	}
	
	public void broadcastUpdate()
	{
		// The action and the extra key come from identical arguments, so they are the same string.
		Intent intent = new Intent(decodeString(342 , -stringTable[32] ,stringTable[14]));
		
		intent.putExtra(decodeString(342 , -stringTable[32] , stringTable[14]), true);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		
		// Requires EngineConfig.listener to be non-null.
		EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString( 103 , stringTable[114] , -stringTable[151]), true);
	}
	
	/**
	 * A JSONException stops parsing partway through: fields already set keep their new values,
	 * later ones keep their old ones, and validity is still decided below.
	 */
	public final boolean parseAndValidate(JSONObject responseJSONObject)
	{
		decodeString(stringTable[94] , -stringTable[13], stringTable[24]);
		decodeString(offset + 3 , stringTable[15], stringTable[9]);
		try 
		{
			decodeString(stringTable[94] , -stringTable[13], stringTable[24]);
			decodeString(286 , stringTable[67], stringTable[189]);
	        // getString throws when the key is missing, so a missing token skips every later
	        // field.
	        sessionToken = responseJSONObject.getString(decodeString( 333 , stringTable[19] , stringTable[19]));
	        clientId= responseJSONObject.getString(decodeString( 369 , stringTable[229], stringTable[19]));
	        serverNonce = responseJSONObject.getString(decodeString(stringTable[422] , stringTable[120] , stringTable[19]));
	        
	        // optionalTag may be absent from the responseJSONObject
	        if (responseJSONObject.has(decodeString(302 , stringTable[15] , stringTable[19])))
	        {
	        	optionalTag = responseJSONObject.getString(decodeString(302 , stringTable[15] , stringTable[19]));
	        }
	        else
	        {
	        	optionalTag = null;
	        }
	        
	        if (responseJSONObject.has(decodeString(444 , stringTable[189] , stringTable[8])))
	        {
	        	timeoutSeconds = responseJSONObject.getInt(decodeString(444, stringTable[189], stringTable[8]));
	        }
	        else
	        {
	        	timeoutSeconds = 0;
	        }
	        
	        JSONArray codes= responseJSONObject.getJSONArray(decodeString(148 , stringTable[84] , stringTable[92]));
	        for (int i = 0; i < codes.length(); i++) 
	        {
	          JSONObject codeObject = codes.getJSONObject(i);
	          // Each element gives two ints; the first, as a decimal string, becomes the key, and
	          // the second the value.
	          codeMap.put(Integer.toString(codeObject.getInt(decodeString(178 , stringTable[189] , stringTable[18]))), codeObject.getInt(decodeString(323 , stringTable[189] , stringTable[229])));
	        }
		}
		catch (JSONException e)
		{
			decodeString(stringTable[94] , -stringTable[13] , stringTable[24]);
			decodeString(stringTable[94] , -stringTable[13] , stringTable[24]);
		}
		
	    SecurePreferences sp = preferences;
		// A missing stored timestamp falls back to a built-in string; a non-numeric value makes
		// Long.valueOf throw NumberFormatException, which is not caught here.
		long timestampCheck = Long.valueOf(sp.get(decodeString(59 , stringTable[422] , stringTable[14])) != null ? sp.get(decodeString(59 , stringTable[422] , stringTable[14])) : decodeString(227 , stringTable[14] , -stringTable[58]));
		
		long ts = System.currentTimeMillis() - timestampCheck;
		String deviceIdCheck = sp.get(decodeString(188 , stringTable[275] , stringTable[14]));
		
		boolean valid;
		// The product is int arithmetic, so timeouts above 2,147,483 seconds wrap before being
		// compared. Example: timeout 30 with a stored time 40,000 ms ago gives 40000 > 30000, so
		// invalid; an age equal to the limit counts as valid.
		if (ts > (timeoutSeconds * 1000)) 
		{
			decodeString(stringTable[94] ,-stringTable[13] , stringTable[24]);
			decodeString( 235 , stringTable[44] , stringTable[9]);
			valid = false;
		}
		else
		{
			decodeString(stringTable[94] , -stringTable[13] , stringTable[24]);
			decodeString(stringTable[7] , stringTable[8] , stringTable[9]);
			// Throws NullPointerException if no device value is stored.
			AlertDialogInfo task = new AlertDialogInfo(context, 3, EngineConfig.licenseKey, deviceIdCheck.intern(), EngineConfig.hostKey);	
			DialogManager.getInstance();
			DialogManager.addTask(task);
			// Whether the dialog appears now depends on the flag condition in onFlagChanged;
			// otherwise the task waits in the queue.
			DialogManager.getInstance().onFlagChanged(EngineConfig.appContext, decodeString(227 , stringTable[84] , stringTable[9]),true);
			valid = true;
		}
		
		decodeString(offset | 32 , stringTable[437] , stringTable[44]);
		return valid;
	}
	
	/**
	 * Builds K2 + 1 bytes: the first is 118 - K3, and each later byte adds stringTable[K1 + 5 + n]
	 * plus 1. The index is advanced before each read, so K2 = 0 gives one char and reads nothing.
	 */
	public static String decodeString(int K1, int K2, int K3) {
	   
	    int key1 = 118 - K3 ;
	    
	    int baseIndex = K1 + 4;
	    
	    int length = 1 + K2;
	
	    byte[] buffer = new byte[length];
	
	    int i = 0;
	    while (true) {
	        buffer[i] = (byte) ( key1);
	        baseIndex++;
	        if (i == length - 1) {
	            return new String(buffer, 0).intern();
	        }
	        key1 = key1 + stringTable[baseIndex] + 1;
	        i++;
	    }
	}

}
