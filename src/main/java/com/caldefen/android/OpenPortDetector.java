/*
 * Turns the native checker's listing of ports in use into ThreatSignature entries. The constructor
 * reads two strings from a section of EngineConfig.jsonConfig. detect reads the hotspot state by
 * reflection on the wifi service, logs through EngineConfig.listener, and splits the listing into
 * lines and each line into three fields. A middle field equal to one of nine decoded values picks
 * one category; other lines get a second category, and some of those are dropped while the hotspot
 * is on. Each kept line yields a signature whose detail joins detailPrefix with all three fields.
 */
package com.caldefen.android;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenPortDetector implements ThreatDetector2 {
   public static int keyOffset = 157;
   // Delta-encoded string table used by decodeString
   public static final byte[] encodedStrings = {104, 18, -31, -10, -16, -2, 13, -78, 76, -7, 17, -17, 7, -76, 19, 7,
         -26, 48, 31, 3, 2, -1, -48, 37, -3, -2, 8, 0, 1, -9, -1, 3, 2, -1, -57, -26, 0, 0, 0, 0, 0, 1, -2, -14, -3,
         3, -2, 0, 0, 4, -9, 0, 4, -9, 1, 0, 1, 1, -5, 0, 0, -9, 0, 8, -25, -19, 48, 31, 3, 2, -1, -83, 67, 5, -3, -2,
         8, -75, 68, 17, -3, -17, 19, -11, 6, -1, -51, -27, -12, 10, -13, -4, 19, -21, 10, 5, -8, 9, -2, 15, -29, 18,
         -3, 3, -40, 47, -29, 33, -19, 19, -15, 7, 5, -1, -3, -1, 5, -84, 69, 9, -13, 1, 10, -7, -1, -42, -26, 82, -3,
         0, 5, -84, 79, 8, -9, -9, -1, -68, 80, -1, 3, 2, -84, 22, 1, -23, 73, 5, -78, 85, -2, -14, -1, -67, -1, 46,
         33, 5, -84, 70, 6, -11, 6, 0, 2, 5, -7, -71, 65, 18, -83, 85, -7, 9, -22, 13, 6, -15, -1, -68, 80, -1, 3, 2,
         -1, 31, 3, 2, -1, -48, 37, -3, -2, 8, 7, -8, -77, 80, 2, -3, -12, 2, 14, 0, -57, -26, -12, 10, -13, -4, 19,
         -21, 15, -13, 12, -8, -1, 3, 1, 0, 0, 3, -8, 0, 3, -8, 1};
   public final NativeThreatsChecker nativeChecker;
   public final Context context;
   /**
    * Both fields stay null when the constructor's JSON lookup throws before assigning them; detect
    * still runs with those values.
    */
   public String entryName;
   public String detailPrefix;

   public OpenPortDetector(Context context, NativeThreatsChecker nativeChecker) {
      this.nativeChecker = nativeChecker;
      this.context = context;
      // A missing section or key raises JSONException, so entryName can be set while detailPrefix
      // stays null if only the second key is absent.
      try {
         JSONObject config = EngineConfig.jsonConfig.getJSONObject(
            decodeString(181, encodedStrings[97], keyOffset >>> 2)
         );
         this.entryName = config.getString(
            decodeString(202, encodedStrings[89], encodedStrings[19])
         );
         this.detailPrefix = config.getString(
            decodeString(-encodedStrings[117], encodedStrings[89], encodedStrings[19])
         );
      } catch (JSONException e) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
      }
   }

   /**
    * Builds lengthOffset+1 bytes: the first is 119-base, and each later one adds encodedStrings[k]
    * to the previous value, with k starting at offset+4. With lengthOffset 0 the result is the
    * single byte 119 and no table entry is read. The result is interned.
    */
   public static String decodeString(int offset, int lengthOffset, int base) {
      int size = lengthOffset + 1;
      int value = 119 - base;
      int index = offset + 4;
      byte[] out = new byte[size];
      int last = size - 1;
      int i = 0;

      while(true) {
         out[i] = (byte)value;
         if(i == last) {
            return (new String(out, 0)).intern();
         }

         ++i;
         value += encodedStrings[index];
         ++index;
      }
   }

   /**
    * getDeclaredMethod searches only the runtime class of the service, not its superclasses. Each
    * reflection failure caught here returns false, so detect then treats the hotspot as off.
    */
   private boolean isHotspotEnabled() {
      int state;
      try {
         WifiManager wifiManager = (WifiManager)
            this.context.getSystemService(
               decodeString(keyOffset >>> 2, encodedStrings[19], encodedStrings[27])
            );
         Method stateMethod = wifiManager.getClass().getDeclaredMethod(
            decodeString(94, encodedStrings[6], -encodedStrings[4])
         );
         stateMethod.setAccessible(true);
         state = (Integer)stateMethod.invoke(wifiManager);
      } catch (NoSuchMethodException e) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         return false;
      } catch (IllegalAccessException e) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         return false;
      } catch (IllegalArgumentException e) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         return false;
      } catch (InvocationTargetException e) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         return false;
      }

      // Only the returned value 13 counts as enabled.
      return state == 13;
   }

   @Override
   public final List detect() {
      // Read once before the loop, so every line is judged against the same state.
      boolean hotspotEnabled = this.isHotspotEnabled();
      EngineConfig.listener.log(
         EngineConfig.cachedPackageName,
         decodeString(encodedStrings[27], -encodedStrings[145], encodedStrings[49]),
         true
      );
      ArrayList list = new ArrayList();
      // The log call above runs even when the listing is null; a null listing returns the empty
      // list without parsing.
      String ports = this.nativeChecker.listPortUsing(this.context);
      if(ports == null) {
         return list;
      }

      decodeString(181, encodedStrings[97], keyOffset >>> 2);
      (new StringBuilder()).append(
         decodeString(-encodedStrings[16], encodedStrings[84], encodedStrings[12])
      ).append(ports);
      // String.split treats the decoded separator as a regular expression and drops trailing empty
      // strings.
      String[] lines = ports.split(
         decodeString(-encodedStrings[86], encodedStrings[27], encodedStrings[27] | 0x37)
      );
      decodeString(181, encodedStrings[97], keyOffset >>> 2);
      (new StringBuilder()).append(
         decodeString(190, encodedStrings[214], encodedStrings[97])
      ).append(lines.length);

      for(String line : lines) {
         decodeString(181, encodedStrings[97], keyOffset >>> 2);
         // Lines that are blank or only whitespace are skipped.
         String trimmed = line.trim();
         if(trimmed.length() <= 0) {
            continue;
         }

         String[] fields = trimmed.split(
            decodeString(encodedStrings[155] - 1, encodedStrings[27], encodedStrings[27] | 0x3d)
         );
         // Lines that do not split into exactly three fields are skipped. Only fields[1] is
         // matched against fixed values; fields[0] and fields[2] only appear in the detail text.
         if(fields.length != 3) {
            continue;
         }

         String category;
         if(decodeString(encodedStrings[107] - 1, encodedStrings[19], encodedStrings[19] | 0x3c).equals(fields[1])
            || decodeString(35, encodedStrings[19], encodedStrings[19] | 0x3c).equals(fields[1])
            || decodeString(-encodedStrings[145], encodedStrings[19], encodedStrings[19] | 0x3c).equals(fields[1])
            || decodeString(214, encodedStrings[19], encodedStrings[19] | 0x3c).equals(fields[1])
            || decodeString(-encodedStrings[34], encodedStrings[19], 62).equals(fields[1])
            || decodeString(encodedStrings[155] - 1, encodedStrings[19], encodedStrings[72] - 1).equals(fields[1])
            || decodeString(encodedStrings[17], encodedStrings[19], encodedStrings[72] - 1).equals(fields[1])
            || decodeString(217, encodedStrings[19], encodedStrings[72] - 1).equals(fields[1])
            || decodeString(220, encodedStrings[19], encodedStrings[72] - 1).equals(fields[1])) {
            category = decodeString(54, encodedStrings[19], encodedStrings[72] - 1);
         } else {
            // A line with this second category is dropped only when all of these hold: the hotspot
            // is on, fields[1] equals neither of the first two values below, and fields[1] equals
            // one of the next three.
            category = decodeString(-encodedStrings[125], encodedStrings[19], encodedStrings[118]);
            // Some entries are skipped while the hotspot is enabled
            if(!decodeString(-encodedStrings[86], encodedStrings[28], encodedStrings[118]).equals(fields[1])
               && !decodeString(52, encodedStrings[28], encodedStrings[118]).equals(fields[1])
               && (decodeString(53, encodedStrings[28], encodedStrings[168]).equals(fields[1])
                  || decodeString(encodedStrings[23] + 1, encodedStrings[28], encodedStrings[72] - 1).equals(fields[1])
                  || decodeString(212, encodedStrings[20], encodedStrings[20] | 0x40).equals(fields[1]))
               && hotspotEnabled) {
               decodeString(181, encodedStrings[97], keyOffset >>> 2);
               decodeString(107, 74, encodedStrings[99]);
               continue;
            }
         }

         // For fields f0, f1 and f2 the detail is detailPrefix + f1 + s1 + f0 + s2 + f2 + s3,
         // where s1, s2 and s3 are decoded pieces. Repeated lines give repeated signatures.
         list.add(new ThreatSignature(category, this.entryName,
            this.detailPrefix + fields[1]
               + decodeString(-encodedStrings[125], encodedStrings[27], encodedStrings[132]) + fields[0]
               + decodeString(encodedStrings[155] - 1, encodedStrings[27], -encodedStrings[77]) + fields[2]
               + decodeString(-encodedStrings[125], encodedStrings[27], -encodedStrings[7])));
      }

      decodeString(60, 24, 43);
      return list;
   }
}
