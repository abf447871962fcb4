/*
 * Reports a threat when any enabled input method's id contains a fixed substring. detect builds
 * that substring with decodeString and passes it to hasEnabledInputMethod, which gets the
 * input-method service under another decoded name and scans its enabled list. A match adds one
 * ThreatSignature parsed from a decoded JSON string.
 */
package com.caldefen.android;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

public final class InputMethodDetector implements ThreatDetector2 {
   public static int keyOffset = 231;

   // Delta-encoded string table used by decodeString
   public static final byte[] encodedIds = {
         90, 114, 125, 37, -8, -5, -8, -2,
         18, -17, 5, -18, 9, -10, 8, -31,
         6, -17, 38, -29, -23, 20, -16, 11,
         -20, 11, 17, -37, 0, 41, -40, 0,
         -1, -11, -31, 6, -17, 38, -29, -23,
         20, -16, 11, -20, 11, 17, -5, 0
   };
   public final Context context;

   public InputMethodDetector(Context context) {
      this.context = context;
   }

   /**
    * Builds lengthOffset+12 bytes: the first is base*22+83, and each later one is the previous
    * value minus encodedIds[k] minus 3, with k starting at offset+5 because index is raised before
    * it is read. The String(byte[], int) constructor with 0 puts each byte in the low half of a
    * char.
    */
   public static String decodeString(int offset, int lengthOffset, int base) {
      int value = base * 22 + 83;
      int length = lengthOffset + 12;
      int index = offset + 4;
      byte[] out = new byte[length];
      int last = length - 1;
      int i = 0;

      while(true) {
         ++index;
         out[i] = (byte)value;
         int next = i + 1;
         if(i == last) {
            return new String(out, 0);
         }

         value = value - encodedIds[index] - 3;
         i = next;
      }
   }

   /**
    * Stops at the first id containing idPart; an empty enabled list returns false.
    */
   private boolean hasEnabledInputMethod(String idPart) {
      List<InputMethodInfo> enabledInputMethodList = ((InputMethodManager)
            this.context.getSystemService(
                  decodeString(encodedIds[32], encodedIds[28], -encodedIds[32]).intern()
            )
      ).getEnabledInputMethodList();
      int size = enabledInputMethodList.size();
      for(int i = 0; i < size; i++) {
         if(enabledInputMethodList.get(i).getId().contains(idPart)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final List detect() {
      ArrayList list = new ArrayList();
      if(this.hasEnabledInputMethod(decodeString(-encodedIds[19], keyOffset & 0xb, encodedIds[28]).intern())) {
         list.add(ThreatSignature.fromJson(decodeString(-encodedIds[13], encodedIds[14], encodedIds[28]).intern()));
      }

      // Holds at most one signature, and stays empty when nothing matches.
      return list;
   }
}
