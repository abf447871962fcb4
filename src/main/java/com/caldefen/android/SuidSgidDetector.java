/*
 * Reports one threat when nativeChecker.findSuidSgidFiles returns a non-empty array. detect logs
 * through EngineConfig.listener, asks hasSuidSgidFiles, and on true adds a single ThreatSignature
 * parsed from a decoded JSON string, however many files were found.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.ArrayList;
import java.util.List;

public final class SuidSgidDetector implements ThreatDetector2 {
   public static int keyOffset = 190;
   // Delta-encoded string table used by decodeString
   public static final byte[] encodedStrings = {3, -27, 26, 126, 15, 1, -14, 77, -77, 6, -18, 16, -8, 75, -20, -8, 25,
         -52, -3, 17, -38, 2, 1, -9, -3, 17, -38, 2, 1, -9, 24, 18, -52, -3, 52, -68, -6, 2, 1, -9, 74, -69, -18, 2,
         16, -20, 10, -7, 0, 50, 26};
   public final NativeThreatsChecker nativeChecker;

   public SuidSgidDetector(NativeThreatsChecker nativeChecker) {
      this.nativeChecker = nativeChecker;
   }

   /**
    * Builds 22-lengthOffset bytes: the first is 115-base, and each later one is the previous value
    * minus encodedStrings[k] minus 1, with k starting at 30-2*offset. The parameter order differs
    * from the other detectors' decodeString.
    */
   public static String decodeString(int base, int offset, int lengthOffset) {
      int value = 115 - base;
      int index = 30 - offset * 2;
      int length = 22 - lengthOffset;
      byte[] out = new byte[length];
      int last = length - 1;
      int i = -1;

      while(true) {
         ++i;
         out[i] = (byte)value;
         if(i == last) {
            return new String(out, 0);
         }

         value = value - encodedStrings[index] - 1;
         ++index;
      }
   }

   /**
    * A null or empty array gives false; any non-empty array gives true, whatever the file names
    * are.
    */
   private boolean hasSuidSgidFiles() {
      String[] files = this.nativeChecker.findSuidSgidFiles();
      if(files != null && files.length > 0) {
         int length = files.length;
         for(int i = 0; i < length; i++) {
            decodeString(keyOffset & 0x60, encodedStrings[0], encodedStrings[4]).intern();
         }

         return true;
      }

      return false;
   }

   @Override
   public final List detect() {
      EngineConfig.listener.log(
         EngineConfig.cachedPackageName,
         decodeString(encodedStrings[48], encodedStrings[48] | 0xd, encodedStrings[5]).intern(),
         true
      );
      ArrayList list = new ArrayList();
      if(this.hasSuidSgidFiles()) {
         list.add(
            ThreatSignature.fromJson(
               decodeString(keyOffset & 0x60, encodedStrings[0], encodedStrings[4]).intern()
            )
         );
      }

      decodeString(39, encodedStrings[48], encodedStrings[48]).intern();
      return list;
   }
}
