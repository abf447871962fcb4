/*
 * Reports a threat when Build.TAGS contains a decoded substring. detect logs through
 * EngineConfig.listener, checks the tags, and on a match adds one ThreatSignature parsed from a
 * decoded JSON string; otherwise it returns an empty list.
 */
package com.caldefen.android;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class TestKeysDetector implements ThreatDetector2 {
   public static int keyOffset = 15;
   // Delta-encoded string table used by decodeString
   public static final byte[] encodedStrings = {89, 120, -45, 77, -26, -16, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52,
         -11, 4, -7, -67, 68, 6, -2, -1, 9, -74, 69, 18, -2, -16, 20, -10, 7, 0, -50, -26, -14, 15, 2, -70, 63, -5,
         21, -5, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9, -15, -1, 14, -77, 77, -6, 18, -16,
         8, -75, 18, 10, -25, 51, 30, 1, 6, -14, 0, -20, 5, -16, 52, -11, 4, -7, -32, 38, -2, -1, 9};

   /**
    * Builds 33-lengthOffset bytes: the first is base+76, and each later one adds encodedStrings[k]
    * minus 1, with k starting at offset+4. With lengthOffset 32 the result is the single byte
    * base+76 and no table entry is read.
    */
   public static String decodeString(int base, int lengthOffset, int offset) {
      int index = offset + 4;
      int length = 33 - lengthOffset;
      int value = base + 76;
      byte[] out = new byte[length];
      int i = 0;

      while(true) {
         int next = i + 1;
         out[i] = (byte)value;
         if(next == length) {
            return new String(out, 0);
         }

         byte delta = encodedStrings[index];
         ++index;
         value = value + delta - 1;
         i = next;
      }
   }

   @Override
   public final List detect() {
      EngineConfig.listener.log(
         EngineConfig.cachedPackageName,
         decodeString(encodedStrings[57] + 1, encodedStrings[8], encodedStrings[8] | 0x38).intern(),
         true
      );
      ArrayList list = new ArrayList();
      // Null tags count as no match, so the list stays empty.
      String tags = Build.TAGS;
      if(tags != null && tags.contains(decodeString(40, 24, -encodedStrings[56]).intern())) {
         list.add(
            ThreatSignature.fromJson(
               decodeString(encodedStrings[9], keyOffset, 40).intern()
            )
         );
      }

      decodeString(encodedStrings[11], encodedStrings[11], encodedStrings[11]).intern();
      return list;
   }
}
