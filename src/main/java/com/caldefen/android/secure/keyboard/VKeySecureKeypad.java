package com.caldefen.android.secure.keyboard;

import com.caldefen.android.R;

public class VKeySecureKeypad
{
  /**
   * The keypad's view and keyboards (res/layout/vk_secure_keyboard.xml, res/xml/vk_*.xml). Until
   * assigned, the other ints are 0 and VKSecureEditTextAttrs is null.
   */
  public static int VKSecureEditTextInDialogIdx = 0;
  public static int[] VKSecureEditTextAttrs = null;
  public static int VKSecureEditTextRandomizedIdx;
  public static int numbersLayout = R.xml.vk_numbers;
  public static int numbersLayoutHorizontal;
  public static int numbersSymbolsLayout = R.xml.vk_symbols;
  public static int numbersSymbolsLayout2 = R.xml.vk_symbols2;
  public static int qwertyCapsLayout = R.xml.vk_qwerty_caps;
  public static int qwertyLayout = R.xml.vk_qwerty;
  public static int VKSecureKeyboardLayout = R.layout.vk_secure_keyboard;
}
