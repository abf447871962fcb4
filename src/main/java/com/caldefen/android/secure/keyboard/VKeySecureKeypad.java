package com.caldefen.android.secure.keyboard;

public class VKeySecureKeypad
{
  /**
   * Until assigned, every int here is 0 and VKSecureEditTextAttrs is null.
   */
  public static int VKSecureEditTextInDialogIdx = 0;
  public static int[] VKSecureEditTextAttrs = null;
  public static int VKSecureEditTextRandomizedIdx;
  public static int numbersLayout;
  public static int numbersLayoutHorizontal;
  public static int numbersSymbolsLayout;
  public static int numbersSymbolsLayout2;
  public static int qwertyCapsLayout;
  public static int qwertyLayout;
  public static int VKSecureKeyboardLayout;
}
