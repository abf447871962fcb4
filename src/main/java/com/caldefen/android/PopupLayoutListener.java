/*
 * One-shot layout listener that repositions the edit text's popup window after a view is laid out.
 * On its first layout change it unregisters itself. Then, only if the popup exists and is showing,
 * it sets the popup's top 220dp above the bottom of the usable screen area, measured relative to
 * the root view's screen position. It takes x and width from the edit text's helpers and updates
 * the popup without changing its height.
 */
package com.caldefen.android;

import android.view.View;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class PopupLayoutListener implements View.OnLayoutChangeListener {
    public VKSecureEditText editText;

    public View view;
    public static final byte[] encodedTable = {
    	  80,96,43,19,-12,2,63,-72,11,6,-20,75,-51,-13,10,-14,
    	  3,6,5,54,-69,14,2,-18,3,13,55,-61,6,-20,23,-13,
    	  14,-17,14,54,-40,11,-8,-18,2,-18,3,13,32,-31,-5,-11,
    	  32,-17,-19,4,11,-7,-8,36,-18,2,-18,3,13,26,-26,-20,
    	  23,-13,14,-17,14,68,-84,2,17,-13,-5,7,11,-19,15,21,
    	  -31,-1,27,-27,26,-19,4,-18,87,-77,34,-26,-20,23,-13,14,
    	  -17,14,21,-23,0,-13,14,-15,76,-81,41,1,-4,42,-17,26,
    	  11,-7,-8,36,-18,2,-18,3,13,26,-26,-20,23,-13,14,-17,
    	  14,68,-84,2,17,-13,-5,7,11,-19,15,21,-31,-1,27,-27,
    	  26,-19,4,-18,87,-84,2,17,-13,-5,7,11,-19,15,21,-31,
    	  -1,27,-27,26,-19,4,-18,87,-88,40,1,-4,25,26,11,-7,
    	  -8,36,-18,2,-18,3,13,26,-26,-20,23,-13,14,-17,14,68,
    	  -84,2,17,-13,-5,7,11,-19,15,21,-31,-1,27,-27,26,-19,
    	  4,-18,87,-83,16,-15,13,0,-9,23,-18,5,-16,12,46,26
    };
    /**
     * view must be the view this listener was added to, because the removal in onLayoutChange is
     * done on this field, not on the view passed in.
     */
    public PopupLayoutListener(VKSecureEditText editText, View v) {
        this.editText = editText;
        view = v;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Removing itself first makes this run once per registration, so later layout passes of
        // the view do not move the popup again.
        view.removeOnLayoutChangeListener(this);

        if (VKSecureEditText.getPopupWindow(editText) == null || !VKSecureEditText.getPopupWindow(editText).isShowing())
            return;

        // ws[1] is the root view's top on screen; subtracting it makes the usable screen bottom
        // relative to the root view, e.g. usable height 1900 with root top 60 gives 1840, then
        // minus the 220dp keypad height.
        int[] ws = new int[2];
        editText.getRootView().getLocationOnScreen(ws);
        int topPos = editText.getAppUsableScreenSize().y - ws[1]; // Bottom of the usable screen area
        topPos -= VKSecureEditText.convertDpToPixel(220f); // Minus 220dp for the keypad
        decodeEncodedString(encodedTable[107],encodedTable[100],encodedTable[75]).intern();
        new StringBuilder().append(decodeEncodedString(encodedTable[100],encodedTable[100]|24,encodedTable[107]).intern()).append(topPos);         
        int x = VKSecureEditText.getPopupX(editText, view);
        decodeEncodedString(encodedTable[107],encodedTable[100],encodedTable[75]).intern();
        new StringBuilder().append(decodeEncodedString(encodedTable[100],encodedTable[19],encodedTable[100]).intern()).append(x);
        int width = VKSecureEditText.getPopupWidth(editText, view);
        decodeEncodedString(encodedTable[107],encodedTable[100],encodedTable[75]).intern();
        new StringBuilder().append(decodeEncodedString(encodedTable[100],encodedTable[100]|85,encodedTable[9]).intern()).append(width);

        // -1 keeps the current popup height
        VKSecureEditText.getPopupWindow(editText).update(x, topPos - 0, width, -1);
    }
    
    /**
     * Builds a string of 63 - 2*xorKey bytes: the first byte is 115 - 16*packageNameLen, and each
     * next one subtracts encodedTable[from], with from starting at 4 + 2*signatureLen. Each byte
     * maps to a char from 0 to 255.
     */
    public static String decodeEncodedString(int packageNameLen, int signatureLen,
  	  		int xorKey) {
  	  	 int j = 63 - xorKey * 2;
  	  	 byte[] packageNameByteArray = new byte[j];
  	  	 for(int i = 0, key = 115-16*packageNameLen, from = 4+2*signatureLen; ; i++, key=key-encodedTable[from], from++) {
  	  		 packageNameByteArray[i] = (byte) key;
  	  		 if (i + 1 == j) {
  	  			 return new String(packageNameByteArray, 0);
  	  		 }
  	  	 }
  	  }
}
