/*
 * Runnable that shifts an edit text's content upward when its on-screen keypad would cover it. On
 * each run it reads the screen positions of the edit text and of the keypad view, works out how
 * far the edit text reaches past the keypad's top, and translates the content up by that many
 * pixels. It stops early when the edit text has no keypad view or the keypad's screen y is 0.
 */
package com.caldefen.android;

import com.caldefen.android.secure.keyboard.VKSecureEditText;

public final class KeypadScrollRunnable implements Runnable {
    public VKSecureEditText editText;

    public KeypadScrollRunnable(VKSecureEditText editText2) {
        this.editText = editText2;
    }

    public static final byte[] encodedTable={
    	  120,-62,103,-66,-10,8,9,-35,19,-1,19,-2,-12,-25,27,21,
    	  -22,14,-13,18,-13,-67,69,12,-78,85,-1,-16,14,6,-6,-10,
    	  20,-14,-20,18,18,-12,10,7,-29,20,-3,19,-86,69,6,-2,
    	  1,-15,12,12,10,-15,-42,-25,13,-1,-62,73,-10,-5,21,-74,
    	  52,14,-9,15,-2,-5,-4,-53,70,-13,-1,19,-2,-12,-54,62,
    	  -5,21,-22,14,-13,18,-13,-53,41,-10,9,19,-1,19,-2,-12,
    	  -31,32,6,12,-31,18,20,-3,-10,8,9,-35,19,-1,19,-2,
    	  -12,-25,27,21,-22,14,-13,18,-13,-67,69,12,-78,85,-1,-16,
    	  14,6,-6,-10,20,-14,-20,18,18,-12,10,7,-29,20,-3,19,
    	  -60,-25
    };
    
    /**
     * Moves the root view up when the keypad covers the edit text.
     */
	@Override
    public void run() {
        decodeEncodedString(encodedTable[48]-1,encodedTable[56],-encodedTable[11]).intern();
        decodeEncodedString(encodedTable[48],-encodedTable[13],-encodedTable[61]).intern();

        if (VKSecureEditText.getKeyboardView(editText) == null)
            return;

        int[] editTextLoc = new int[2];
        editText.getLocationOnScreen(editTextLoc);
        int[] keypadLoc  = new int[2];
        VKSecureEditText.getKeyboardView(editText).getLocationOnScreen(keypadLoc);
        int y = editTextLoc[1];
        int y2 = keypadLoc[1];

        // A keypad y of 0 gives no usable top edge, so no shift is computed.
        if (y2 == 0)
            return;

        // diff is how far the edit text's top sits below the point one edit-text height above the
        // keypad top; e.g. edit text at y=900, height 100, keypad at y=950 gives 900-(950-100)=50,
        // so the content moves up 50 pixels.
        int diff = y - (y2 - editText.getHeight());
        decodeEncodedString(encodedTable[48]-1,encodedTable[56],-encodedTable[11]).intern();
        new StringBuilder().append(decodeEncodedString(encodedTable[48],encodedTable[48]-1,encodedTable[48]-1).intern()).append(diff);
        
        // Zero or a negative diff means the edit text already clears the keypad, so nothing moves.
        if (diff > 0) {
            VKSecureEditText.translateContent(editText, -diff);
        }
    }
    
     
    /**
     * Builds a string of 53 - 2*xorKey bytes: the first byte is 99 + 16*packageNameLen, and each
     * next one adds encodedTable[from] - 1 to the previous, with from starting at 4 +
     * 4*signatureLen and stepping by one. Each int is cut to a byte, and the hibyte String
     * constructor with 0 maps every byte to a char from 0 to 255.
     */
    public static String decodeEncodedString(int packageNameLen, int signatureLen,
  	  		int xorKey) {
  	  	 int j = 53 - xorKey * 2;
  	  	 byte[] packageNameByteArray = new byte[j];
  	  	 for(int i = 0, key = 99+16*packageNameLen, from = 4+4*signatureLen; ; i++, key=key+encodedTable[from]-1, from++) {
  	  		 packageNameByteArray[i] = (byte) key;
  	  		 if (i + 1 == j) {
  	  			 return new String(packageNameByteArray, 0);
  	  		 }
  	  	 }
  	  }
}
