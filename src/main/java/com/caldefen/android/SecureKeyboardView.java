/*
 * Keyboard controller for a VKSecureEditText: it inflates a KeyboardView, loads the layouts that
 * suit the edit text's input class, and turns key codes into edits. createKeyboardView must run
 * before any key is handled, because every handler reads keyboardView and the layout fields that
 * method fills. Keys arrive through RepeatKeyListener. onKeyRepeat inserts characters, deletes,
 * switches layouts or performs the IME action, picking its branch by comparing the shown keyboard
 * with the stored layout objects. onKeyTap handles a shift double tap. capsLockState tracks
 * lowercase, one-shot uppercase and locked uppercase, and decides which layout the ABC key returns
 * to.
 */
package com.caldefen.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;

import com.caldefen.android.secure.keyboard.CapsLockState;
import com.caldefen.android.secure.keyboard.VKSecureEditText;
import com.caldefen.android.secure.keyboard.VKeySecureKeypad;

import java.util.Collections;
import java.util.List;

/**
 * Secure on-screen keyboard that types into a {@link VKSecureEditText}.
 */
public final class SecureKeyboardView extends RepeatKeyListener {
    public final VKSecureEditText editText;

    public final Context context;

    public Keyboard qwertyKeyboard;

    public Keyboard capsKeyboard;

    public Keyboard symbolsKeyboard;

    public Keyboard symbols2Keyboard;

    public Keyboard numericKeyboard;

    /**
     * Re-read from keyboardView before each decision; layouts are told apart by reference, so each
     * must be the same object that was passed to setKeyboard.
     */
    public Keyboard currentKeyboard;

    public final boolean shuffleDigits;

    /**
     * LOWER means lowercase; UPPER lasts for one key, then resetCapsLockAfterKey drops it;
     * UPPER_ALL is untouched by that reset and keeps the caps layout across letters.
     */
    public CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;

    public KeyboardView keyboardView;

    /**
     * Notified of Enter (code 10) before the IME action runs; it is set from the constructor's
     * editText2 argument.
     */
    public SpecialKeyListener specialKeyListener;

    public static final byte[] encodedTable2 = {
		3, -27, 26, 126, -1, 40, -45, -8, 17, -12, 5, 15, -15, -17, 24, 9,
		-28, -22, 61, -29, -2, 9, -15, 47, -45, -2, 74, -86, 3, 77, -78, -5,
		-10, 16, -15, 9, -2, -28, -22, 21, -15, 12, -19, 12, 12, -21, 2, -20,
		-1, 22, 9, -28, -22, 87, -79, 40, -32, -17, -5, 37, -37, 10, -10, 22,
		-35, 17, -21, 13, 41, -1, 22, 9, -28, -22, 61, 9, -26, 8,
		-8, -1, 19, -12, -7, 6, -8, 9, -21, 13, -15, -5, -10, 16,
		-15, 80, -86, 3, 77, -55, -29, -2, 9, -15, 47, -45, -2
    };    
    
	/**
	 * Maps a digit 0-9 to its character code ('0' is 48), so digitCodes[d] is the key code for
	 * digit d.
	 */
	public static final int [] digitCodes = {
		48, 49, 50, 51, 52, 53, 54, 55, 56, 57
	};    

    /**
     * Only stores its arguments; no view or layout exists until createKeyboardView. Assigning
     * editText2 to specialKeyListener compiles because VKSecureEditText is a SpecialKeyListener.
     */
    public SecureKeyboardView(VKSecureEditText editText, boolean shuffleDigits,
                       VKSecureEditText editText2, CapsLockState capsLockState) {
        this.editText = editText;
        this.context = editText.getContext();
        this.shuffleDigits = shuffleDigits;
        this.specialKeyListener = editText2;
        this.capsLockState = capsLockState;
    }

	/**
	 * Inflates the keyboard view and picks the layout from the input class of the edit text.
	 * Digits on the numeric layout are shuffled when shuffleDigits is set.
	 */
    public KeyboardView createKeyboardView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(decodeEncodedString(encodedTable2[11] - 1,-encodedTable2[82],encodedTable2[0]));
        if (mInflater != null) {
            keyboardView = (KeyboardView) mInflater.inflate(
                    VKeySecureKeypad.VKSecureKeyboardLayout, null);
        }
        keyboardView.setPreviewEnabled(false);

        // Masking with TYPE_MASK_CLASS drops variation and flag bits, e.g. a text password field
        // still compares equal to TYPE_CLASS_TEXT.
        int type = editText.getInputType() & InputType.TYPE_MASK_CLASS;
        if (type == InputType.TYPE_CLASS_TEXT) {
            // All four text layouts are built up front so the key handlers can switch among them
            // by reference.
            qwertyKeyboard = new Keyboard(context, VKeySecureKeypad.qwertyLayout);
            capsKeyboard = new Keyboard(context, VKeySecureKeypad.qwertyCapsLayout);
            symbolsKeyboard = new Keyboard(context,
                    VKeySecureKeypad.numbersSymbolsLayout);
            symbols2Keyboard = new Keyboard(context,
                    VKeySecureKeypad.numbersSymbolsLayout2);

            // Either upper state passed in opens on the caps layout, so a field can start in
            // uppercase.
            if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER
                    || capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL) {
                keyboardView.setKeyboard(capsKeyboard);
            } else {
                keyboardView.setKeyboard(qwertyKeyboard);
            }
        } else if (type == InputType.TYPE_CLASS_NUMBER
                || type == InputType.TYPE_CLASS_DATETIME
                || type == InputType.TYPE_CLASS_PHONE) {
            // Number, date-time and phone fields share the single numeric layout; the text layout
            // fields stay null in this case.
            numericKeyboard = new Keyboard(context, VKeySecureKeypad.numbersLayout);
            keyboardView.setKeyboard(numericKeyboard);

            if (shuffleDigits) {
                shuffleNumericKeys();
            }
        }

        currentKeyboard = keyboardView.getKeyboard();
        // Registering this object sends every key through RepeatKeyListener.onKey, and from there
        // to onKeyRepeat or onKeyTap.
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }
    
    /**
     * Handles a key press on the current layout.
     */
    @Override
    public void onKeyRepeat(int keyCode) {    
    	decodeEncodedString(54,encodedTable2[77],encodedTable2[77]|17);
    	new StringBuilder().append(decodeEncodedString(-encodedTable2[47],encodedTable2[11],encodedTable2[4]+1)).append(keyCode);         
        decodeEncodedString(54,encodedTable2[77],encodedTable2[77]|17);
        new StringBuilder().append(decodeEncodedString(encodedTable2[68],encodedTable2[4]+1,encodedTable2[4]+1)).append(capsLockState);
        
        // Re-read so the branch follows the layout actually shown, including switches made by
        // earlier keys.
        currentKeyboard = keyboardView.getKeyboard();

        // Codes -5, -2, -1 and 10 are control keys in these layouts; any other code is inserted as
        // its char, e.g. 97 inserts 'a'.
        if (currentKeyboard == qwertyKeyboard) {
            switch (keyCode) {
                case -5: // DEL key
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                    break;
                case -2: // Symbols key
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                // -1 is Keyboard.KEYCODE_SHIFT, so it arrives here only through the delayed
                // single-press path in RepeatKeyListener, 200 ms after the press.
                case -1: // Caps Lock key
                    keyboardView.setKeyboard(capsKeyboard);
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER;
                    break;
                case 10: // Enter
                    sendEditorAction();
                    break;
                default:
                    editText.addText(String.valueOf((char) keyCode));
                    break;
            }

            // Runs after every key on this layout but only acts in one-shot UPPER, and never for
            // -1 or -2.
            resetCapsLockAfterKey(keyCode);
        } else if (currentKeyboard == capsKeyboard) {
            switch (keyCode) {
                case -5: // DEL key
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                    break;
                case -2: // Symbols key
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                // The layout and capsLockState both go back to lowercase.
                case -1: // Caps Lock key goes back to lowercase
                    keyboardView.setKeyboard(qwertyKeyboard);
                    capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
                    break;
                case 10: // Enter key
                    sendEditorAction();
                    break;
                default:
                    // Character.toUpperCase on the code uppercases letters and leaves symbols as
                    // they are, e.g. 97 becomes 65 ('A').
                    editText.addText((String.valueOf((char) Character
                            .toUpperCase(keyCode))));
                    break;
            }

            // In UPPER state, one typed key here swaps back to the lowercase layout; in UPPER_ALL
            // the caps layout stays.
            resetCapsLockAfterKey(keyCode);
        } else if (currentKeyboard == symbolsKeyboard) {
            switch (keyCode) {
                case -5: // DEL key
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                    break;
                case -2: // ABC key
                    // Only locked caps (UPPER_ALL) returns to the caps layout; any other state
                    // returns to the lowercase layout.
                    if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL)
                        keyboardView.setKeyboard(capsKeyboard);
                    else
                        keyboardView.setKeyboard(qwertyKeyboard);
                    break;
                // On the symbol layouts -1 pages between the two symbol sets instead of changing
                // case.
                case -1: // More symbols key
                    keyboardView.setKeyboard(symbols2Keyboard);
                    break;
                case 10: // Enter key
                    sendEditorAction();
                    break;
                default:
                    editText.addText(String.valueOf((char) keyCode));
                    break;
            }
        } else if (currentKeyboard == symbols2Keyboard) {
            switch (keyCode) {
                case -5: // Delete symbol
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                    break;
                case -2: // ABC key
                    if (capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER_ALL)
                        keyboardView.setKeyboard(capsKeyboard);
                    else
                        keyboardView.setKeyboard(qwertyKeyboard);
                    break;
                case -1: // Back to the first symbols layout
                    keyboardView.setKeyboard(symbolsKeyboard);
                    break;
                case 10: // Enter key
                    sendEditorAction();
                    break;
                default:
                    editText.addText(String.valueOf((char) keyCode));
                    break;
            }
        } else if (currentKeyboard == numericKeyboard) {
            // The numeric layout has no layout switches: only -5 and 10 are control keys, and
            // every other code, shuffled digits included, is inserted as its char.
            switch (keyCode) {
                case -5: // DEL key
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                    break;
                case 10: // Enter key
                    sendEditorAction();
                    break;
                default:
                    editText.addText(String.valueOf((char) keyCode));
                    break;
            }
        }
    }

    /**
     * Reports the Enter key and performs the edit text's IME action.
     */
    private void sendEditorAction() {
        specialKeyListener.onSpecialKeyClicked(10); // Enter key registered
        // Only the action bits of imeOptions are kept, e.g. IME_ACTION_DONE combined with
        // IME_FLAG_NO_EXTRACT_UI yields IME_ACTION_DONE.
        int imeActionId = editText.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        editText.onEditorAction(imeActionId);
    }
    
    /**
     * Gives each digit key on the numeric layout its own digit, drawn without replacement from a
     * pool of 0-9. It rewrites both the key's label and its first code, so the inserted digit
     * matches the one shown. Keys whose first code is outside 48-57 are left alone.
     */
    private void shuffleNumericKeys() {
        DigitPool pool = new DigitPool();
        for (int i = 0; i <= 9; i++) {
            pool.digits.add(i);
        }
        currentKeyboard = keyboardView.getKeyboard();

        if (currentKeyboard == numericKeyboard) {
            List<Keyboard.Key> keys = currentKeyboard.getKeys();
            for (Keyboard.Key pkey : keys) {
                if (pkey.codes[0] >= 48 && pkey.codes[0] <= 57) {
                    int d = -1;
                    if (!pool.digits.isEmpty()) {
                        Collections.shuffle(pool.digits);
                        // The random fraction is scaled by size - 1 and truncated, e.g. 10 digits
                        // left and 0.57 gives index (int) 5.13 = 5; the shuffle before each draw
                        // still lets any digit reach that slot.
                        int index = (int) ((pool.digits.size() - 1) * RandomUtil
                                .nextDouble(0.0, 1.0));
                        d = (Integer) pool.digits.get(index);
                        pool.digits.remove(index);
                    }
                    // Label and code are set together so the shown digit and the inserted char
                    // always agree.
                    pkey.label = d + "";
                    pkey.codes[0] = digitCodes[d];
                }
            }
        }
    }

    /**
     * Ends one-shot caps: after any key other than -1 or -2 while the state is UPPER and the caps
     * layout is shown, it switches back to lowercase. Delete and Enter count as such keys.
     */
    private void resetCapsLockAfterKey(int keyCode) {
        if (keyCode != -1 && keyCode != -2
                && capsLockState == CapsLockState.CAPS_LOCK_STATE_UPPER) {
            currentKeyboard = keyboardView.getKeyboard();
            if (currentKeyboard == capsKeyboard) {
                keyboardView.setKeyboard(qwertyKeyboard);
                capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
            }
        }
    }
    
    /**
     * Double tap of the shift key: toggles caps lock.
     */
	@Override
    public void onKeyTap(int keyCode) {
        decodeEncodedString(54,encodedTable2[77],encodedTable2[77]|17);
        new StringBuilder().append(decodeEncodedString(85,encodedTable2[83],encodedTable2[4]+1)).append(keyCode);
        currentKeyboard = keyboardView.getKeyboard();
        // onKey calls this only for a shift double tap, passing -1.
        if (keyCode == -1) {
        	// From the lowercase layout a double tap locks caps (UPPER_ALL); from any other
        	// layout, caps or symbols, it returns to lowercase.
        	if (currentKeyboard == qwertyKeyboard ) {
        		decodeEncodedString(54,encodedTable2[77],encodedTable2[77]|17);
        		decodeEncodedString(encodedTable2[4]+1,encodedTable2[10],encodedTable2[0]);
        		keyboardView.setKeyboard(capsKeyboard);
        		capsLockState = CapsLockState.CAPS_LOCK_STATE_UPPER_ALL;
        	} else {
        		decodeEncodedString(54,encodedTable2[77],encodedTable2[77]|17);
        		decodeEncodedString(70,encodedTable2[10],encodedTable2[2]);
        		keyboardView.setKeyboard(qwertyKeyboard);
        		capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;        		
        	}
        }
    }

    
	/**
	 * Builds a string of 22 - signatureLen bytes: the first byte is 111 - xorKey, and each next
	 * one subtracts encodedTable2[from] + 2, with from starting at 89 - packageNameLen. The result
	 * is interned.
	 */
	public static String decodeEncodedString(int packageNameLen, int signatureLen,
	  		int xorKey) {
	  	 int j = 22 - signatureLen;
	  	 byte[] packageNameByteArray = new byte[j];
	  	 for(int i = 0, key = 111-xorKey, from = 89-packageNameLen; ; i++, key=key-encodedTable2[from]-2, from++) {
	  		 packageNameByteArray[i] = (byte) key;
	  		 if (i + 1 == j) {
	  			 return new String(packageNameByteArray, 0).intern();
	  		 }
	  	 }
	}
}
