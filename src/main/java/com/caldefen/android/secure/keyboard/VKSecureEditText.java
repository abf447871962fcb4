/*
 * Implements a text field that takes its input from an in-app keyboard shown in a PopupWindow, and
 * keeps the system soft keyboard hidden whenever it is set up, touched or about to show that
 * popup. showPopup builds the popup and its SecureKeyboardView only after onCreateInputConnection
 * has stored an input connection. It places the popup at the bottom of the root view, using
 * offsets worked out from the display rotation, the window's visible frame and the real screen
 * size. Focus, window focus, layout, configuration and back-key events show, move or dismiss the
 * popup. dismissPopup also sets popupWindow back to null, so the next show builds a fresh keyboard
 * view. Text is written through addText, and when EngineConfig.publicKey is set, cut, copy and
 * paste go through the clipboard as hex of bytes run through CryptoContext.
 */
package com.caldefen.android.secure.keyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.caldefen.android.CryptoContext;
import com.caldefen.android.EngineConfig;
import com.caldefen.android.SpecialKeyListener;
import com.caldefen.android.SecureKeyboardView;
import com.caldefen.android.KeypadScrollRunnable;
import com.caldefen.android.PopupLayoutListener;
import com.caldefen.android.EditTextRefreshRunnable;
import com.caldefen.android.SecureTextUpdater;
import com.caldefen.android.SecureTextRefresher;
import com.caldefen.android.SecureTextConditionalUpdater;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.lang.reflect.Method;

/**
 * The only SpecialKeyListener callback handled is onSpecialKeyClicked, which closes the popup for
 * code 10.
 */
public class VKSecureEditText
  extends EditText
  implements SpecialKeyListener
{
  /**
   * This is a mutable static whose masked values serve as decodeString offsets (flags & 0x3C0 is
   * 192, flags & 0x3F is 53, flags & 0x380 is 128), so changing it changes which encodedData
   * entries those calls read.
   */
  public static int flags = 245;
  /**
   * This is set to true when onCreateInputConnection runs while no connection is stored yet, and
   * it goes back to false only through clearConnectionPending.
   */
  public boolean connectionPending = false;
  /**
   * This is final and always CAPS_LOCK_STATE_LOWER, so every showPopup call that passes it starts
   * the keyboard in lower case. Only onLayout's landscape branch passes the controller's live
   * state instead.
   */
  public final CapsLockState capsLockState = CapsLockState.CAPS_LOCK_STATE_LOWER;
  /**
   * decodeString reads its bytes from this table. Every system service name, resource identifier
   * and hostSecret comparison in the class depends on the entries and their positions, so the
   * table must not be reordered, extended or trimmed.
   */
  public static final byte[] encodedData = { 44, 36, -28, -15, 2, -15, 48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45,
            -5, 0, 5, 2, 77, -66, 1, -17, 82, -82, 3, -5, 19, -19, 11, -6, 1, 33, -34, 11, -1, 43, 26, -5, -4, 8, -9,
            11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31,
            -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -18, 18, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20,
            23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69,
            -18, 18, -89, 41, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11, -6, 1, 78, -77, 36, -37, 42, -37, 8,
            -11, -3, 8, 45, 26, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11,
            -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -67, 2, -11, 50, -1, 1, 9, 9, -18, 43, -25, -9, 7, -13,
            12, 72, -30, 30, -79, 3, 8, 24, -25, -9, 7, -13, 12, -9, 3, -7, 14, -13, 14, -17, 14, 11, -7, -8, 36, -18,
            2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18,
            2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18, 14, 69, -18, -8, 26, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5,
            7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76,
            11, -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 69, -68, -5, -10, -1, 19, -13, 11, -2, 43, 1, 43,
            -47, 13, 4, -19, 15, 28, -37, -2, -5, 1, 49, -44, 1, 0, 9, 2, -17, 11, -6, 1, 66, 12, 11, -7, -8, 36, -18,
            2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 87, -73, -10, 29,
            -19, 4, -18, 36, -21, -7, -8, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9, 23, -18, 5,
            -16, 12, 46, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 23,
            -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -73, -10, 45, -41, 12, -18, 2, 14,
            1, 42, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8,
            77, -75, 6, -20, 23, -13, 14, -17, 14, 68, -83, -2, 18, 0, -2, -14, 0, 13, -15, 9, 2, -15, 30, -19, -10, 10,
            7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -76, 7, -1, -14, 58, 26, 11, -7, -8, 36, -18,
            2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -80, 8, -17, 6, 10, 6, 2, -11, 25, -16, -15, 13, 0,
            -9, 23, -18, 5, -16, 12, 72, -88, 62, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -67, 2, -18, 14, 69, -17, 17, 2,
            -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -84, 5, -1, 54, 26, -1,
            3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10,
            18, -1, -10, 7, -1, 3, -19, 14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17,
            14, 68, -83, 11, 7, -17, 13, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12,
            2, -19, 11, -6, 1, 19, 43, -45, 35, 26, -5, -2, -5, 1, 21, -14, 8, -15, 12, -7, 11, 3, -5, 19, -19, 11, -6,
            1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2,
            -1, -12, 84, -67, 2, -11, 50, 13, -21, 13, 2, 6, -19, 11, -6, 1, 15, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12,
            36, -37, -2, -5, 1, 47, -31, -5, -11, 19, -1, -10, 7, 43, 26, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10,
            -14, 3, 6, 5, 54, -69, 14, 2, -18, 3, 13, 55, -61, 6, -20, 23, -13, 14, -17, 14, 54, -40, 11, -8, -18, 2,
            -18, 3, 13, 32, -31, -5, -11, 32, -17, -19, 4, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -68, -5, -10, 6, 4, -10, 0, 32, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 34, -21, -24, 10, -6, 1, 2, -15,
            33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 72, -87, 14, 5, -16, 12, 46, 26, 1, 34, -21, -24, 10, -6, 1,
            84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4, 57, 26, -30, -7, 16,
            -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12, 3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13,
            14, -17, 14, 68, -70, 5, -8, -3, 7, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -79, 1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -67, 2, -18,
            14, 69, -17, -9, 26, 11, 7, -17, 13, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -84, 12, 3, 69, -75, 6, -20, 23, -13, 14, -17, 14, 68, -65, -11, -6, 13, 4, -3, -21, 89, -83, 11,
            -7, -8, 86, 0, 1, -35, -44, 1, -5, 10, 5, -1, -13, 82, -84, 5, 79, -85, 5, 12, 3, -19, 15, 69, -84, 12, 3,
            69, -80, 1, -4, 10, -11, 11, -6, 1, 47, -18, 1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13,
            14, -17, 14, 68, -77, 34, -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5, 25, -18, -5, 10, -11, -8, 87,
            -87, 14, 5, -16, 12, 46, 26, -50, 1, 69, -20, -44, -1, -9, 74, -33, -17, -18, -1, 15, 69, -68, -5, -10, 18,
            -1, -10, 7, 1, -13, 10, -14, 3, 6, 5, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17,
            14, 68, -82, 13, -11, 15, -8, -9, 82, -84, 2, 17, -13, -5, 7, 11, -19, 15, 21, -17, -17, 13, -9, -6, 30,
            -19, 4, -18, 61, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -79, 1, 40,
            -41, 12, -18, 2, 48, -37, 7, -13, 7, 2, 1, 68, -70, -9, 12, -18, 2, 14, 1, -10, 43, -25, -21, 17, 29, -25,
            -17, 14, 22, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 56, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85,
            5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -87, 14, 5, -16, 12, 46, 26, 14, -7, 7, 2, -17,
            84, -65, -11, 0, 2, -15, 30, -19, -10, 10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -82,
            9, 2, -1, -12, 58, 26, 15, -18, -1, 15, 40, -31, -5, -11, 19, -1, -10, 7, 34, -44, -1, -9, 63, 26, 2, -15,
            48, -37, 8, -11, -3, 8, 26, -20, -17, 11, -2, -5, 44, -45, -5, 0, 5, 2, 77, 0, -82, 17, -22, 87, -67, 2,
            -11, 50, 26, -12, 1, -8, 17, -13, -2, 48, -44, 28, -27, 31, -25, -15, 19, -7, 50, 26, 2, -15, 30, -19, -10,
            10, 7, -10, 7, 33, -37, -10, 3, 4, 11, -24, 39, -19, 2, -17, 84, -66, -13, -5, 0, 5, 2, 51, 26, -1, 3, -19,
            14, 0, -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -78, -1, 1, 9, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10,
            -11, 11, -6, 1, 78, -79, 1, 27, -16, -15, 13, 0, -9, 34, -35, 12, 2, -19, 11, -6, 1, 19, 42, -44, 35, 26,
            11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, -5, 19, -19, 11, -6, 1,
            78, -35, -44, 11, -1, 43, -1, 19, -19, -1, 2, 20, -3, 1, -17, 19, -9, 3, -4, 2, -1, -12, -1, 3, -19, 14, 0,
            -2, -5, 7, 71, -83, 14, 2, -18, 3, 13, 2, -9, 3, -7, 14, -13, 14, -17, 14, 68, -68, -5, -10, 18, -1, -10, 7,
            69, -68, -17, 16, 69, -84, 5, 79, -79, -6, 1, 84, -79, 9, 70, -77, 8, -8, -2, -3, -7, 89, -69, -13, 0, 3,
            -3, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -89, 41, -31, -4, 57, 26,
            11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -67, 2, -18, 14, 69, -78, -1,
            -3, 5, 12, -11, 76, -76, 11, -17, 11, 2, -13, 82, -84, 12, 7, -13, 78, -44, -3, 3, 0, 3, -7, 1, -1, 48, -72,
            3, -4, 2, -1, -12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12,
            3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -77, 34, -26, -20, 23, -13, 14, -17, 14, 21, -23, 0, -13,
            14, -15, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3,
            -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -88, 40, 1, -4, 25, 26, 2, -15, 28, 8, -31, -4, 10, -11, 11,
            -6, 1, 78, -83, -1, 19, -19, -1, 2, 49, -31, -17, 13, 29, -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18,
            2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6,
            1, 78, -71, 2, -15, 33, -16, -15, 13, 0, -9, 23, -18, 5, -16, 12, 64, -1, -17, 26, 2, -15, 34, -29, -5, 19,
            -19, 11, -6, 1, 43, -44, 11, -1, 69, -50, -29, -5, 19, -19, 11, -6, 1, 78, -35, -44, 11, -1, 43, 26, -12,
            -1, -9, 2, -15, 33, -33, 19, -19, -1, 2, 49, -31, -17, 42, -29, -4, 2, -1, -12, 58, 26, 9, -18, 43, -25, -9,
            7, -13, 12, 72, -28, 28, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26,
            -20, 23, -13, 14, -17, 14, 68, -79, 1, 23, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 48, -37, 7, -13, 7, 2,
            1, 68, -72, 7, -18, 28, -18, -5, 10, -11, -8, 49, -41, 12, -18, 2, 57, 26, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -82, 3, 0, -5, 30, -19, 4, -18, 61, 26, 1, 34, -21, -24, 10, -6,
            1, 84, -85, 5, 12, 3, -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -88, 40, -31, -4, 57, 26, 11, -7, -8,
            36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -71, 2, -15, 36, -24, -17, 6, 10, 6, 2, -11,
            25, -16, -15, 13, 0, -9, 38, -29, -4, 2, -1, -12, 84, -89, 63, 26, 14, -15, 33, -21, -7, -8, 36, -28, 9,
            -14, 43, -37, -2, -5, 1, 37, -31, 40, -41, 12, -18, 2, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -75, 6, -20, 23, -13, 14,
            -17, 14, 28, -29, -4, 2, -1, -12, 58, 26, -30, -7, 16, -5, 7, 71, -84, 5, 79, -72, -1, 5, -1, 69, -84, 12,
            3, 69, -83, -6, 6, -1, 15, -8, 77, -75, 6, -20, 23, -13, 14, -17, 14, 2, -15, 38, -19, -21, 13, 2, 6, -19,
            11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -70, -3, -5, 13, -11, 50, 11, -7, -8, 36, -18, 2, -18,
            3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -77, 34, -26, -20, 23, -13, 14, -17, 14, 20, -31, -1, -5, 5,
            25, -18, -5, 10, -11, -8, 87, -72, 3, -4, 2, -1, -12, 58, 26, 1, 34, -21, -24, 10, -6, 1, 84, -85, 5, 12, 3,
            -19, 15, 26, -26, -20, 23, -13, 14, -17, 14, 68, -78, 13, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42,
            -29, -4, 2, -1, -12, 58, 26, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68,
            -77, 23, 11, -8, -18, 2, -18, 3, 13, 33, -37, 8, -11, -3, 8, 27, -29, -10, -1, 15, -9, 9, -13, 56, 9, -18,
            43, -25, -9, 7, -13, 12, 72, -29, 0, 29, -79, 3, 8, 24, -25, -9, 7, -13, 12, 11, -7, -8, 36, -18, 2, -18, 3,
            13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78,
            -89, 41, 1, -4, 25, 26, 6, 46, -78, 9, -18, 87, -22, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -85, 5, 12, 3, -19, 15, 21, -31, -4, 10, -11, 11, -6, 1, 78, -83, 16, -15, 13, 0, -9,
            38, -29, -4, 2, -1, -12, 58, 26, -13, -4, -5, 9, 11, -26, 28, -9, 11, -18, 0, -12, 11, 15, -19, 4, 11, -7,
            -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14, -17, 14, 68, -68, -11, 79, -85, 5, 12, 3, -19, 15,
            21, -31, -4, 10, -11, 11, -6, 1, 52, 26, -5, -10, 18, -1, -10, 7, 3, -5, 19, -19, 11, -6, 1, -17, 38, 9, 16,
            -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11,
            -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23,
            -13, 14, -17, 14, 68, -79, 1, 26, -27, -6, 18, -5, 35, -49, 17, -9, -6, 84, -33, -2, -17, 11, -6, 1, -17,
            10, 5, 3, -5, 19, -19, 11, -6, 1, -17, 45, -5, 7, 16, -71, 2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1,
            44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -76, 11, -13, 10, -15, 16, 2, -15, 11, 69, -77, -2, 11, -1, -71,
            2, -15, 38, -19, -21, 13, 2, 6, -19, 11, -6, 1, 44, -31, -17, 42, -29, -4, 2, -1, -12, 84, -80, 8, -17, 6,
            10, 6, 2, -11, 50, 26, 14, -5, 10, -11, -8, 11, -7, -8, 36, -18, 2, -18, 3, 13, 26, -26, -20, 23, -13, 14,
            -17, 14, 68, -80, -5, 1, 36, -17, -17, 13, -9, -6, 30, -19, 4, -18, 34, -27, 80, -82, 3, 0, -5, 30, -19, 4,
            -18, 61 };
  /**
   * This comes from the XML attribute or setInDialog. When true, translateContent moves the whole
   * root view, updatePopupPosition does its work, dialog notifications are sent and computePopupX
   * returns 0.
   */
  public boolean inDialog;
  /**
   * Each new SecureKeyboardView receives this value, so a later setRandomized call only takes
   * effect when showPopup builds the next controller.
   */
  public boolean randomized;
  /**
   * Either listener may be null; the notify methods check for null before each callback.
   */
  public OnVKSecureKeyboardListener keyboardListener;
  public OnVKKeyBoardDialogListener dialogListener;
  /**
   * This view is replaced together with keyboardController. Its keyboard's height and minimum
   * width are what the listeners and updatePopupPosition receive.
   */
  public KeyboardView keyboardView;
  /**
   * A non-null value here is a precondition for showPopup to create the popup.
   */
  public InputConnection inputConnection;
  /**
   * addText rebuilds this buffer from the current text plus the inserted text, then copies it into
   * the view with setText.
   */
  public Editable realText;
  /**
   * addText holds the inserted text here after it has passed through the field's InputFilters, and
   * uses its length to place the cursor when the text shrinks.
   */
  public Editable maskedText;
  /**
   * This starts at 0 (upright) and is updated only in onLayout's rotation branch and in
   * onConfigurationChanged.
   */
  public int lastRotation;
  public SecureKeyboardView keyboardController;
  /**
   * This is null until showPopup creates it, and dismissPopup sets it back to null after
   * dismissing a showing popup.
   */
  public PopupWindow popupWindow;
  
  public VKSecureEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // When isInEditMode() is true (a layout preview), readAttributes is skipped. That method needs
    // an Activity window and builds the keyboard controller.
    if (!isInEditMode()) {
      readAttributes(attrs);
    }
  }
  
  public VKSecureEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    if (!isInEditMode()) {
      readAttributes(attrs);
    }
  }
  
  public VKSecureEditText(Context context)
  {
    super(context);
    if (!isInEditMode()) {
      // With null attributes, inDialog and randomized keep their default of false.
      readAttributes(null);
    }
  }
  
  /**
   * These public static methods forward to instance members, including the private showPopup and
   * translateContent, so code outside this class can reach them through an instance.
   */
  public static int getPopupX(VKSecureEditText editText, View view)
  {
    return editText.computePopupX(view);
  }
  
  public static int getPopupWidth(VKSecureEditText editText, View view)
  {
    return editText.computeWidth(view);
  }
  
  public static CapsLockState getCapsLockState(VKSecureEditText editText)
  {
    return editText.capsLockState;
  }
  
  // True when the edit text has focus and the visible window frame is noticeably shorter than the display
  public static boolean isSoftKeyboardShown(VKSecureEditText editText)
  {
    if (editText.hasFocus())
    {
      // If the context does not wrap an Activity, the method returns false without measuring
      // anything.
      Activity activity = editText.getActivity();
      if (activity != null)
      {
        View decorView = activity.getWindow().getDecorView();
        Rect visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        Display display = editText.getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // For example, a display 2000 px tall with a visible frame from 0 to 1200 gives 2000 -
        // 1200 = 800, which is over 100, so the keyboard counts as shown. A gap of 100 or less,
        // such as a status bar alone, gives false.
        if (metrics.heightPixels - (visibleFrame.bottom - visibleFrame.top) > 100) {
          return true;
        }
      }
    }
    return false;
  }
  
  public static boolean isConnectionPending(VKSecureEditText editText)
  {
    return editText.connectionPending;
  }
  
  public static KeyboardView getKeyboardView(VKSecureEditText editText)
  {
    return editText.keyboardView;
  }
  
  public static PopupWindow getPopupWindow(VKSecureEditText editText)
  {
    return editText.popupWindow;
  }
  
  public static void translateContent(VKSecureEditText editText, int translation)
  {
    editText.translateContent(translation);
  }
  
  public static void showPopup(VKSecureEditText editText, CapsLockState state)
  {
    editText.showPopup(state);
  }
  
  public static boolean clearConnectionPending(VKSecureEditText editText, boolean pending)
  {
    // The method always clears the flag and always returns false.
    editText.connectionPending = false;
    return false;
  }
  
  private void readAttributes(AttributeSet attrs)
  {
    if (attrs != null)
    {
      // The styled attributes are read with the attribute set and indexes declared on
      // VKeySecureKeypad.
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, VKeySecureKeypad.VKSecureEditTextAttrs);
      this.inDialog = typedArray.getBoolean(VKeySecureKeypad.VKSecureEditTextInDialogIdx, 
        false);
      this.randomized = typedArray.getBoolean(VKeySecureKeypad.VKSecureEditTextRandomizedIdx, 
        false);
      
      // The TypedArray is recycled only after both values have been copied into fields.
      typedArray.recycle();
    }
    Editable.Factory factory = Editable.Factory.getInstance();
    // Both buffers start empty and are reused by every addText call.
    this.realText = factory.newEditable("");
    this.maskedText = factory.newEditable("");
    // The order matters: the system keyboard is hidden and the window's soft-input mode is set
    // before the in-app keyboard controller exists.
    hideSystemKeyboard();
    // The value 268435462 is IME_FLAG_NO_EXTRACT_UI (0x10000000) combined with IME_ACTION_DONE
    // (6).
    setImeOptions(268435462);
    // getActivity() is dereferenced here without a null check, so the view must be created from a
    // context that wraps an Activity. Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN.
    getActivity().getWindow().setSoftInputMode(3);
    
    // randomized must already have been read from the attributes, because the controller takes it
    // at construction time.
    this.keyboardController = new SecureKeyboardView(this, this.randomized, 
      this, this.capsLockState);
    this.keyboardView = this.keyboardController.createKeyboardView();
  }
  
  private void hideSystemKeyboard()
  {
    // Reflectively invokes a hidden boolean setter of EditText with false; failures are ignored
    try
    {
      Method method = EditText.class.getMethod(
        decodeString(encodedData[335], 2240, encodedData[1256]), 
        new Class[] { Boolean.TYPE });
      method.setAccessible(true);
      // Because any exception is swallowed, the method continues with focus and IME hiding even if
      // the reflective call fails.
      method.invoke(this, new Object[] { Boolean.valueOf(false) });
    }
    catch (Exception ignored) {}
    // The view stays focusable, so it can still receive focus and key events once the system
    // keyboard is suppressed.
    setFocusable(true);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[783], 2311, encodedData[1539]);
    // The service is looked up by a name built with decodeString and cast to InputMethodManager.
    // When the lookup returns null, the hide step is skipped.
    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
      decodeString(encodedData[61], 780, encodedData[165]));
    if (imm != null)
    {
      // The system IME is asked to hide for this view's window token, with no hide flags.
      imm.hideSoftInputFromWindow(getWindowToken(), 0);
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[783], 485, encodedData[148]);
    }
    else
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[783], 1052, encodedData[164]);
    }
  }
  
  private void scheduleDelayedCheck()
  {
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], 1298, encodedData[0]);
    
    // The KeypadScrollRunnable runs 250 ms later on the UI thread, after the layout or show that
    // scheduled it has settled.
    postDelayed(new KeypadScrollRunnable(this), 250L);
  }
  
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[783], 2565, encodedData[22]);
    
    View rootView = getRootView();
    int rotation = getDisplayRotation();
    int y = 0;
    // The current rotation is compared with lastRotation, so a rotation is only noticed once per
    // change.
    boolean rotationChanged = rotation != this.lastRotation;
    boolean popupShowing = (this.popupWindow != null) && 
      (this.popupWindow.isShowing());
    // When the popup is visible and the display has rotated, rotation is recorded first, so the
    // rebuilt popup's own layout pass does not see the change again. Then the popup is dismissed,
    // which nulls it, and showPopup builds a new one in lower case.
    if ((popupShowing) && (rotationChanged))
    {
      this.lastRotation = rotation;
      dismissPopup();
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], 976, encodedData[211]);
      showPopup(this.capsLockState);
      return;
    }
    // A rotation change while the popup is hidden or null falls through both branches, and
    // lastRotation stays stale until onConfigurationChanged runs.
    if ((!rotationChanged) && (this.popupWindow != null))
    {
      int x;
      int width;
      int height = this.popupWindow.getHeight();
      // Rotation 1 or 3 is a landscape orientation (ROTATION_90 or ROTATION_270).
      if ((rotation == 3) || (rotation == 1))
      {
        int navOffset = computePopupY(rootView);
        
        decodeString(encodedData[1256], 865, encodedData[438]);
        new StringBuilder().append(decodeString(encodedData[8], 2419, encodedData[148])).append(navOffset);
        // An offset of 0 rebuilds the popup instead of moving it. Unlike the rotation branch, it
        // passes the controller's current caps state, so the shift setting survives the rebuild.
        if (navOffset == 0)
        {
          CapsLockState currentCapsLockState = this.keyboardController.capsLockState;
          dismissPopup();
          showPopup(currentCapsLockState);
          return;
        }
        width = computeWidth(rootView);
        // The popup is shifted left by half the offset, using integer division toward zero: an
        // offset of 48 gives x = -24, and 63 gives -31.
        x = -navOffset / 2;
      }
      else
      {
        // In portrait, computePopupX returns 0 for rotations 0 and 2, and computeVerticalOffset
        // returns computePopupY.
        x = computePopupX(rootView);
        y = computeVerticalOffset(rootView);
        width = this.popupWindow.getWidth();
      }
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[8], 2166, encodedData[766])).append(x);
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[8], encodedData[8] | 0x3F7, encodedData[766])).append(y);
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[8], 1408, encodedData[135])).append(width);
      
      // The popup keeps its current height and moves to the new x, y and width.
      this.popupWindow.update(x, y, width, height);
      
      // The delayed check is scheduled before updatePopupPosition, which may move the popup again
      // in dialog mode.
      scheduleDelayedCheck();
      updatePopupPosition();
    }
  }
  
  private void updatePopupPosition()
  {
    // Outside a dialog, or with no popup, the position set by the caller stays as it is.
    if ((!this.inDialog) || (this.popupWindow == null)) {
      return;
    }
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], 2635, encodedData[783]);
    
    View rootView = getRootView();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], 2138, encodedData[12])).append(rootView);
    
    int[] loc = new int[2];
    // loc receives the root view's on-screen x in loc[0] and y in loc[1].
    rootView.getLocationOnScreen(loc);
    
    Rect visibleFrame = new Rect();
    rootView.getWindowVisibleDisplayFrame(visibleFrame);
    
    int realHeight = getRealScreenHeight();
    int bottomGap = computeBottomGap(rootView);
    int y = visibleFrame.top;
    int height = rootView.getHeight();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x63B, encodedData[2675])).append(loc[1]);
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x2D2, encodedData[2675])).append(loc[0]);
    
    // The offset is the gap below the visible frame minus the space below the root view. For
    // example, with a real height of 2000, a frame bottom of 1900 (gap 100), a root at y 300 and a
    // height of 1400, 2000 - 1700 = 300, so offsetY = 100 - 300 = -200.
    int offsetY = bottomGap - (realHeight - (loc[1] + height));
    int width = computeWidth(rootView);
    int keyboardHeight = this.keyboardView.getKeyboard().getHeight();
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], 1841, encodedData[6])).append(offsetY);
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], 1960, encodedData[251])).append(width);
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x8D2, encodedData[860])).append(keyboardHeight);
    // On API 24 only, the offset is instead the usable screen height minus the root's top minus
    // 220 dp.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
    {
      // At 480 dpi, 220 dp becomes 660 px, so with a usable height of 1900 and a root top of 300,
      // offsetY = 1900 - 300 - 660 = 940.
      int pixel = convertDpToPixel(220.0F);
      int offset = loc[1];
      int appHeight = getAppUsableScreenSize().y;
      offsetY = appHeight - offset - pixel;
    }
    int x = computePopupX(rootView);
    // When the root view starts exactly at the top of the visible frame, the vertical offset
    // becomes 0, overriding both earlier results.
    if (y == loc[1]) {
      offsetY = 0;
    }
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], 1891, encodedData[2260])).append(x);
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x9DA, encodedData[2260])).append(offsetY);
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x181, encodedData[0])).append(width);
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], encodedData[335] | 0xA08, encodedData[860]);
    
    int rotation = getDisplayRotation();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x671, encodedData[207])).append(rotation);
    
    // A height of -1 tells PopupWindow.update to keep the popup's current height.
    this.popupWindow.update(x, offsetY, width, -1);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x99B, encodedData[937])).append(this.dialogListener);
    // Landscape rotations and a missing dialog listener stop here, so the popup keeps the position
    // just applied.
    if ((this.dialogListener == null) || (rotation == 1) || (rotation == 3)) {
      return;
    }
    // In portrait the dialog listener hears of the keyboard's height before the popup is moved
    // again.
    notifyDialogChanged(Boolean.valueOf(true));
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], encodedData[335] | 0x251, encodedData[164]);
      
      // On API 24 the final placement is handed to a PopupLayoutListener attached to the root
      // view, and a new listener is added each time this path runs.
      rootView.addOnLayoutChangeListener(new PopupLayoutListener(this, rootView));
    }
    else
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], encodedData[148], encodedData[164]);
      
      // On other versions the popup is raised by the full keyboard height, replacing the offsetY
      // applied above.
      int dialogOffsetY = -keyboardHeight;
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[335], encodedData[28], encodedData[0])).append(dialogOffsetY);
      
      this.popupWindow.update(x, dialogOffsetY, width, -1);
    }
  }
  
  @Override
  public boolean onTextContextMenuItem(int id)
  {
    // The three decoded strings are compared with EngineConfig.hostSecret in order, and the first
    // match decides the behaviour. The modes are: the stock menu action, a blocking toast, or the
    // custom select, cut, copy and paste below. With no match, the stock handling at the end
    // applies.
    if (decodeString(encodedData[165], encodedData[165] | 0xB4, encodedData[26])
      .equals(EngineConfig.hostSecret))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[32], 1570, encodedData[766]);
      
      return super.onTextContextMenuItem(id);
    }
    if (decodeString(encodedData[32], 2672, encodedData[335])
      .equals(EngineConfig.hostSecret))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[32], encodedData[32] | 0x284, encodedData[207]);
      // A duration of 1 is Toast.LENGTH_LONG. The menu action is refused by returning false.
      Toast.makeText(getContext(), 
        decodeString(encodedData[2675], encodedData[2675] | 0x4C2, encodedData[1256]), 
        1).show();
      
      return false;
    }
    if (decodeString(encodedData[335], 1139, encodedData[30])
      .equals(EngineConfig.hostSecret))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[32], encodedData[32] | 0x2A4, encodedData[384]);
      // The ids are android.R.id.selectAll, cut, copy and paste, in that order.
      switch (id)
      {
      case 16908319: 
        decodeString(encodedData[1256], 865, encodedData[438]);
        decodeString(encodedData[335], encodedData[335] | 0x59A, encodedData[202]);
        // The selection now spans the whole text, from 0 to its length.
        setSelection(0, getText().length());
        return true;
      case 16908320: 
        try
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          decodeString(encodedData[1256], 1222, encodedData[21]);
          // A VGException from cutting or copying makes the menu item report failure with false.
          performCutOrCopy(id);
          return true;
        }
        catch (VGException e)
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          decodeString(encodedData[32], 1701, encodedData[940]);
          return false;
        }
      case 16908321: 
        try
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          decodeString(encodedData[1256], 2041, encodedData[26]);
          performCutOrCopy(id);
          return true;
        }
        catch (VGException e)
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          decodeString(encodedData[32], 1701, encodedData[940]);
          return false;
        }
      case 16908322: 
        decodeString(encodedData[1256], 865, encodedData[438]);
        decodeString(encodedData[202], 1475, encodedData[4]);
        // The clipboard service is looked up by a decoded name. With no service or no primary
        // clip, an empty string is pasted.
        ClipboardManager clipboard = (ClipboardManager)getContext()
          .getSystemService(
          decodeString(encodedData[1256], encodedData[1256] | 0xC0, encodedData[175]));
        CharSequence clip = "";
        if ((clipboard != null) && (clipboard.getPrimaryClip() != null))
        {
          // The last item of the primary clip is used; a null text on it is treated as empty.
          int itemCount = clipboard.getPrimaryClip().getItemCount() - 1;
          clip = 
            clipboard.getPrimaryClip().getItemAt(itemCount).getText();
          if (clip == null) {
            clip = "";
          }
        }
        // Clipboard content is expected as hex of encrypted bytes; on failure the raw text is pasted
        try
        {
          String hex = clip.toString();
          int len = hex.length();
          byte[] data = new byte[len / 2];
          // Each pair of characters becomes one byte: "0a" gives 0 * 16 + 10 = 10. An odd length
          // throws on charAt(i + 1), which the catch absorbs, leaving the raw clipboard text to be
          // pasted.
          for (int i = 0; i < len; i += 2) {
            data[(i / 2)] = 
              ((byte)((Character.digit(hex.charAt(i), 16) << 4) + 
              Character.digit(hex.charAt(i + 1), 16)));
          }
          // Without a public key, the hex is parsed but the raw clipboard text is still what gets
          // pasted. A decryption failure also leaves the raw text in place.
          if (EngineConfig.publicKey != null) {
            clip = 
              new String(CryptoContext.decrypt(data, EngineConfig.publicKey));
          }
        }
        catch (Exception e)
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          e.getMessage();
        }
        // The pasted text goes through addText, so it replaces the current selection and passes
        // the field's filters.
        addText(clip.toString());
        return true;
      default:
        // Any other menu id is consumed and does nothing.
        return true;
      }
    }
    // This is reached only when none of the three strings matches hostSecret.
    return super.onTextContextMenuItem(id);
  }
  
  public boolean getRandomized()
  {
    return this.randomized;
  }
  
  public void setRandomized(boolean randomized)
  {
    this.randomized = randomized;
  }
  
  public boolean getInDialog()
  {
    return this.inDialog;
  }
  
  public void setInDialog(boolean inDialog)
  {
    this.inDialog = inDialog;
  }
  
  public Activity getActivity()
  {
    // ContextWrapper bases are followed until an Activity. An application context ends the walk
    // with null.
    for (Context context = getContext(); 
          (context instanceof ContextWrapper); 
          context = ((ContextWrapper)context).getBaseContext())
    {
      if ((context instanceof Activity)) {
        return (Activity)context;
      }
    }
    return null;
  }
  
  public void setKeyBoardListener(OnVKSecureKeyboardListener onKeyBoardListener)
  {
    this.keyboardListener = onKeyBoardListener;
  }
  
  public void setKeyBoardDialogListener(OnVKKeyBoardDialogListener onKeyBoardDialogListener)
  {
    this.dialogListener = onKeyBoardDialogListener;
  }
  
  private void performCutOrCopy(int id)
    throws VGException
  {
    // Taking the minimum and maximum lets a selection made backward work the same as a forward
    // one.
    int startSelection = Math.min(getSelectionStart(), getSelectionEnd());
    int endSelection = Math.max(getSelectionStart(), getSelectionEnd());
    
    CharSequence selectedText = getText().subSequence(startSelection, 
      endSelection);
    // A cut deletes the selection before the clipboard is written, so an exception thrown later
    // leaves the text removed and the clipboard unchanged.
    if (id == 16908320) {
      getText().replace(startSelection, endSelection, "");
    } else if (id == 16908321) {
      // A copy collapses the selection to its end and leaves the text as it is.
      setSelection(endSelection);
    }
    // With a public key, the clipboard receives the hex of the encrypted bytes of the text. The
    // paste branch of onTextContextMenuItem reverses this. Without a key, the plain selection is
    // copied.
    if (EngineConfig.publicKey != null)
    {
      byte[] encryptedBytes = CryptoContext.encrypt(selectedText
        .toString().getBytes(), EngineConfig.publicKey);
      char[] encodeHex = Utility.encodeHex(encryptedBytes);
      
      copyToClipboard(new String(encodeHex));
    }
    else
    {
      copyToClipboard(selectedText);
    }
  }
  
  private void copyToClipboard(CharSequence text)
  {
    decodeString(encodedData[1256], 865, encodedData[438]);
    text.toString();
    
    ClipboardManager clipboard = (ClipboardManager)getContext()
      .getSystemService(
      decodeString(encodedData[1256], encodedData[1256] | 0xC0, encodedData[175]));
    if (clipboard != null)
    {
      // The clip carries an empty label and the text as its only item.
      ClipData clip = ClipData.newPlainText("", text);
      clipboard.setPrimaryClip(clip);
    }
  }
  
  public void addText(String text)
  {
    // start and end are valid offsets into the current text, with start not after end, also for
    // a selection made backward.
    int start = Math.min(getSelectionStart(), getSelectionEnd());
    int end = Math.max(getSelectionStart(), getSelectionEnd());
    
    Editable editable = getText();
    int length = editable.length();
    
    InputFilter[] filters = editable.getFilters();
    
    // The filters are set before the insert, so maskedText holds the inserted text as the field's
    // filters would accept it into an empty editable, for example truncated by a length filter.
    this.maskedText.delete(0, this.maskedText.length());
    this.maskedText.setFilters(filters);
    this.maskedText.insert(0, text);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[74], 850, encodedData[55]);
    this.maskedText.toString();
    
    // The current text is copied in before the filters are attached, so it is not filtered again.
    // Only the following insert or replace is filtered.
    this.realText.delete(0, this.realText.length());
    this.realText.insert(0, editable.toString());
    this.realText.setFilters(filters);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[74], 1479, encodedData[67]);
    this.realText.toString();
    
    int newLen = 0;
    // An empty selection inserts at the cursor, and a range selection is replaced.
    if (start == end) {
      newLen = this.realText.insert(start, text).length();
    } else {
      newLen = this.realText.replace(start, end, text).length();
    }
    // The cursor position comes from how the length changed. When it grew, the distance from the
    // cursor to the end is kept. When it stayed the same, for example because a filter rejected
    // the insert or a same-length replacement was made, end is left unchanged.
    if (newLen > length)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[165], flags & 0x3C0, encodedData[86]);
      
      // For example, "abcd" with the cursor at 2, plus "xy", gives "abxycd" of length 6, so end =
      // 6 - (4 - 2) = 4, just after "xy".
      end = this.realText.length() - (length - end);
    }
    else if (newLen == length)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[165], encodedData[165] | 0x9C0, encodedData[32]);
    }
    else
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[165], encodedData[165] | 0x806, encodedData[86]);
      
      // This reduces to start plus the filtered length. For example, "abcd" with 1..3 selected and
      // replaced by "z" gives length 3, so end = 3 - 2 + 1 = 2, just after "z".
      end = end - (end - start) + this.maskedText.toString().length();
    }
    // The whole content is replaced with a plain string, which drops any spans, and the cursor is
    // then placed at the computed end.
    setText(this.realText.toString());
    setSelection(end);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KEYCODE_BACK. While the popup shows, back closes it and the event is consumed.
    // Otherwise back goes to EditText.
    if (keyCode == 4)
    {
      boolean popupShowing = (this.popupWindow != null) && 
        (this.popupWindow.isShowing());
      if (popupShowing)
      {
        dismissPopup();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public boolean performClick()
  {
    return super.performClick();
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent motionEvent)
  {
    // performClick runs on every touch event, so click handling and accessibility see each touch.
    performClick();
    // Action 1 is ACTION_UP. On release the system keyboard is hidden again and an
    // EditTextRefreshRunnable runs 200 ms later.
    if (motionEvent.getAction() == 1)
    {
      hideSystemKeyboard();
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], encodedData[335] | 0xAA2, encodedData[164]);
      
      postDelayed(new EditTextRefreshRunnable(this), 200L);
    }
    return super.onTouchEvent(motionEvent);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], 2083, flags & 0x3F);
    
    super.onWindowFocusChanged(hasWindowFocus);
    boolean focused = isFocused();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], 435, encodedData[6]);
    // A focused window with an existing popup shows it, and showPopup does nothing when it is
    // already visible. Every other case, including focus with a null popup, goes through
    // dismissPopup.
    if ((focused) && (this.popupWindow != null))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], encodedData[335] | 0x440, encodedData[154]);
      
      showPopup(this.capsLockState);
    }
    else
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], encodedData[335] | 0xD8, encodedData[154]);
      
      dismissPopup();
    }
  }
  
  @Override
  public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
  {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    // Gaining focus reports the keyboard as shown, and in portrait also reports it to the dialog
    // listener. It then runs a SecureTextRefresher after 200 ms. Losing focus closes the popup.
    if (focused)
    {
      int rotation = getDisplayRotation();
      
      notifyKeyboardChanged(Boolean.valueOf(true));
      if ((rotation != 1) && (rotation != 3)) {
        notifyDialogChanged(Boolean.valueOf(true));
      }
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], 1344, encodedData[164]);
      
      postDelayed(new SecureTextRefresher(this), 200L);
    }
    else
    {
      dismissPopup();
    }
  }
  
  @Override
  public InputConnection onCreateInputConnection(EditorInfo info)
  {
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[8], 326, encodedData[1398])).append(Integer.toHexString(hashCode()));
    // Only the first connection marks connectionPending; later calls replace the stored connection
    // without setting it.
    if (this.inputConnection == null) {
      this.connectionPending = true;
    }
    // The connection is stored before the inputType change, and showPopup needs it to be non-null
    // to build the popup.
    this.inputConnection = super.onCreateInputConnection(info);
    if ((info.inputType & 0xF) == 1)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[783], 2621, encodedData[67]);
      // Text input: replaced by the no-suggestions flag alone
      info.inputType = 0x80000;
    }
    // A SecureTextConditionalUpdater runs 200 ms after each new connection.
    postDelayed(new SecureTextConditionalUpdater(this), 200L);
    return this.inputConnection;
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    
    // The new rotation is recorded here, so a later onLayout does not treat this rotation as a
    // change.
    this.lastRotation = getDisplayRotation();
    notifyDialogChanged(Boolean.valueOf(false));
    
    boolean popupShowing = (this.popupWindow != null) && 
      (this.popupWindow.isShowing());
    if (popupShowing)
    {
      // A popup that was visible is closed and then reopened by a SecureTextUpdater 150 ms later,
      // after the new configuration has been laid out.
      dismissPopup();
      
      postDelayed(new SecureTextUpdater(this), 150L);
    }
  }
  
  private void dismissPopup()
  {
    // The content translation is reset every time, even when no popup is showing.
    translateContent(0);
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], 937, encodedData[2260]);
      
      this.popupWindow.dismiss();
      // Setting the field to null makes the next showPopup build a new popup and keyboard view. A
      // popup that exists but is not showing is left as it is.
      this.popupWindow = null;
      notifyKeyboardChanged(Boolean.valueOf(false));
      notifyDialogChanged(Boolean.valueOf(false));
    }
  }
  
  private void notifyKeyboardChanged(Boolean isShow)
  {
    // No listener, or no keyboard view to measure, means no callback.
    if ((this.keyboardListener == null) || (this.keyboardView == null)) {
      return;
    }
    // When shown, the listener receives the keyboard's minimum width and its height. When hidden,
    // it receives false with zero sizes.
    if (isShow.booleanValue()) {
      this.keyboardListener.onVKSecureKeyboardChanged(true, 
        this.keyboardView.getKeyboard().getMinWidth(), 
        this.keyboardView.getKeyboard().getHeight());
    } else {
      this.keyboardListener.onVKSecureKeyboardChanged(false, 0, 0);
    }
  }
  
  private void notifyDialogChanged(Boolean isShow)
  {
    // Dialog callbacks are sent only for fields marked inDialog; when hidden, the height is
    // reported as 0.
    if ((this.dialogListener == null) || (this.keyboardView == null) || 
      (!this.inDialog)) {
      return;
    }
    if (isShow.booleanValue()) {
      this.dialogListener.onVKKeyBoardDialogChanged(true, 
        this.keyboardView.getKeyboard().getHeight());
    } else {
      this.dialogListener.onVKKeyBoardDialogChanged(false, 0);
    }
  }
  
  @Override
  public void onSpecialKeyClicked(int specialKeyCode)
  {
    switch (specialKeyCode)
    {
    // Code 10 closes the keyboard popup; other codes are ignored.
    case 10: 
      dismissPopup();
    }
  }
  
  private int getDisplayRotation()
  {
    // The rotation is 0 to 3 from the default display. When the WindowManager lookup returns null,
    // it falls back to 0, which is treated as portrait.
    WindowManager wm = (WindowManager)getContext().getSystemService(
      decodeString(encodedData[21], encodedData[21] | 0xB20, encodedData[30]));
    if (wm != null)
    {
      int rotation = wm.getDefaultDisplay().getRotation();
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[166], encodedData[166] | 0x7CB, encodedData[135])).append(rotation);
      
      return rotation;
    }
    return 0;
  }
  
  private int computePopupY(View rootView)
  {
    Rect visibleFrame = getVisibleFrame(rootView);
    int width = getRealScreenWidth();
    int height = getRealScreenHeight();
    
    int rotation = getDisplayRotation();
    
    int statusBarHeight = getStatusBarHeight();
    int left = visibleFrame.left;
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[381], encodedData[381] | 0xAA8, encodedData[1539])).append(statusBarHeight);
    
    int offsetY;
    if (rotation == 1)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[2260], 2678, encodedData[438]);
      // In rotation 1, r is the space right of the visible frame minus any positive top-minus-left
      // difference, floored at 0. For example, width 2340, right 2214, top 0 and left 0 give r =
      // 126.
      int r = Math.max(0, width - visibleFrame.right - Math.max(0, visibleFrame.top - left));
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[2260], 151, encodedData[1])).append(r);
      // An offset equal to the status bar height is returned only for a small nonzero gap. With a
      // status bar of 63, r = 126 gives 0 and r = 63 gives 63.
      offsetY = (r == 0) || (r > statusBarHeight) ? 0 : statusBarHeight;
    }
    else if (rotation == 3)
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[2260], 2766, encodedData[860]);
      // In rotation 3 the same right-hand gap is computed, but without the outer floor at 0.
      int right = width - visibleFrame.right - Math.max(0, visibleFrame.top - left);
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[2260], 267, encodedData[940])).append(right);
      // When the frame touches both the left and right screen edges, the offset is 0.
      if ((visibleFrame.left != 0) || (right != 0))
      {
        int screenRight = Math.max(0, right);
        
        decodeString(encodedData[1256], 865, encodedData[438]);
        new StringBuilder().append(decodeString(encodedData[2260], 791, encodedData[2260])).append(screenRight);
        
        // A left inset equal to the status bar height with no right gap returns that inset.
        // Otherwise the status bar height is returned when a right gap exists, and 0 when it does
        // not.
        if ((left == statusBarHeight) && (screenRight == 0)) {
          offsetY = left;
        } else {
          offsetY = screenRight != 0 ? statusBarHeight : 0;
        }
      }
      else
      {
        offsetY = 0;
      }
    }
    else
    {
      // In rotations 0 and 2, the offset is 0 when the visible frame reaches the real screen
      // bottom, and the status bar height otherwise.
      offsetY = visibleFrame.bottom == height ? 0 : 
        statusBarHeight;
    }
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], 2344, encodedData[12])).append(offsetY);
    
    return offsetY;
  }
  
  private int computeVerticalOffset(View rootView)
  {
    int rotation = getDisplayRotation();
    // In landscape the popup keeps y = 0, and the side offset goes into x instead.
    if ((rotation == 1) || (rotation == 3)) {
      return 0;
    }
    return computePopupY(rootView);
  }
  
  private int getRealScreenWidth()
  {
    Point screenSize = getRealScreenSize();
    
    int width = screenSize.x;
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x228, encodedData[550])).append(width);
    
    return width;
  }
  
  private int getRealScreenHeight()
  {
    Point screenSize = getRealScreenSize();
    
    int height = screenSize.y;
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    decodeString(encodedData[335], 2195, encodedData[41]);
    
    return height;
  }
  
  private int getNavBarHeight()
  {
    int result = 0;
    
    // The identifier is looked up with decoded name, type and package strings; the type and
    // package are the same ones getStatusBarHeight uses.
    int resourceId = getResources().getIdentifier(
      decodeString(encodedData[335], encodedData[335] | 0x691, encodedData[61]), 
      decodeString(encodedData[32], encodedData[164], encodedData[4]), 
      decodeString(encodedData[1398], 1292, encodedData[335]));
    // An id of 0 means the resource was not found, and the height stays 0.
    if (resourceId > 0)
    {
      result = getResources()
        .getDimensionPixelSize(resourceId);
    }
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], encodedData[166] | 0x7EC, encodedData[641])).append(result);
    
    return result;
  }
  
  private int getStatusBarHeight()
  {
    Context context = getContext();
    
    Resources resources = context.getResources();
    
    int resourceId = resources.getIdentifier(
      decodeString(encodedData[165], 830, encodedData[86]), 
      decodeString(encodedData[32], encodedData[164], encodedData[4]), 
      decodeString(encodedData[1398], 1292, encodedData[335]));
    
    // The id is passed on without a check, so the lookup must find the resource.
    return resources.getDimensionPixelSize(resourceId);
  }
  
  public static Rect getVisibleFrame(View contentView)
  {
    Rect rect = new Rect();
    // The frame is in screen coordinates: the part of the window not covered by system bars or an
    // IME.
    contentView.getWindowVisibleDisplayFrame(rect);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], encodedData[166] | 0x26D, encodedData[211])).append(rect.top);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], encodedData[166] | 0x201, encodedData[131])).append(rect.left);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], 1447, encodedData[12])).append(rect.right);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], 1541, encodedData[766])).append(rect.bottom);
    
    return rect;
  }
  
  public Point getAppUsableScreenSize()
  {
    WindowManager windowManager = (WindowManager)getContext().getSystemService(
      decodeString(encodedData[21], encodedData[21] | 0xB20, encodedData[30]));
    
    Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
    Point size = new Point();
    if (display != null) {
      // getSize gives the size available to the app, excluding system decoration such as a
      // navigation bar. With no display, the point stays (0, 0).
      display.getSize(size);
    }
    return size;
  }
  
  public Point getRealScreenSize()
  {
    WindowManager windowManager = (WindowManager)getContext().getSystemService(
      decodeString(encodedData[21], encodedData[21] | 0xB20, encodedData[30]));
    
    Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
    Point size = new Point();
    if (display != null) {
      // getRealSize gives the full physical size including system bars. With no display, the point
      // stays (0, 0).
      display.getRealSize(size);
    }
    return size;
  }
  
  public boolean isHaveHardNavigationBar()
  {
    Point appUsableSize = getAppUsableScreenSize();
    Point realScreenSize = getRealScreenSize();
    // A narrower usable width means a bar on the side (landscape), and a shorter usable height
    // means a bar at the bottom. For example, 1080x2214 usable against 1080x2340 real gives true.
    if (appUsableSize.x < realScreenSize.x) {
      return true;
    }
    boolean hasNavigationBar = appUsableSize.y < realScreenSize.y;
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[61], 1384, encodedData[1398])).append(hasNavigationBar);
    return hasNavigationBar;
  }
  
  private int computePopupX(View rootView)
  {
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], flags & 0x380, encodedData[71])).append(this.inDialog);
    
    int navBarHeight = getNavBarHeight();
    
    int rotation = getDisplayRotation();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], 1930, encodedData[135])).append(navBarHeight);
    // Dialog fields, and screens without a navigation bar, get no horizontal shift.
    if ((this.inDialog) || (!isHaveHardNavigationBar())) {
      return 0;
    }
    if (rotation == 1)
    {
      int popupY = computePopupY(rootView);
      // In rotation 1 the popup moves left by half the offset, rounded up: 63 gives -(31 + 1) =
      // -32, and 48 gives -24.
      return -(popupY / 2 + popupY % 2);
    }
    if (rotation == 3)
    {
      // In rotation 3, when the frame's left inset equals the offset, the popup moves right by
      // half of it rounded down, so 63 gives 31. Otherwise it moves left as in rotation 1.
      if (getVisibleFrame(rootView).left == computePopupY(rootView)) {
        return computePopupY(rootView) / 2;
      }
      int popupY = computePopupY(rootView);
      return -(popupY / 2 + popupY % 2);
    }
    return 0;
  }
  
  private int computeWidth(View rootView)
  {
    Rect visibleFrame = getVisibleFrame(rootView);
    
    // The width is that of the visible frame, not the screen; a frame from 0 to 2214 gives 2214.
    int width = visibleFrame.right - visibleFrame.left;
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], 1002, encodedData[32])).append(width);
    return width;
  }
  
  private int computeBottomGap(View rootView)
  {
    Rect visibleFrame = getVisibleFrame(rootView);
    
    int height = getRealScreenHeight();
    
    int rotation = getDisplayRotation();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], encodedData[40], encodedData[2260])).append(rotation);
    
    // This is the space below the visible frame; a real height of 2340 with a frame bottom of 2214
    // gives 126.
    int bottomGap = height - visibleFrame.bottom;
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[166], encodedData[166] | 0x5C5, encodedData[384])).append(bottomGap);
    return bottomGap;
  }
  
  private void showPopup(CapsLockState currentCapsLockState)
  {
    View rootView = getRootView();
    boolean visible = rootView.isShown();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x15A, encodedData[2260])).append(visible);
    // When the root view is not shown, nothing happens: no popup is built and no listener is
    // called.
    if (!visible) {
      return;
    }
    // An already visible popup is left alone, and no notification or rescheduling follows.
    if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
    {
      decodeString(encodedData[1256], 865, encodedData[438]);
      decodeString(encodedData[335], 1144, encodedData[1818]);
    }
    else
    {
      hideSystemKeyboard();
      // The popup is built only when none exists and an input connection is stored. The new
      // controller starts in the caps state the caller passed.
      if ((this.popupWindow == null) && (this.inputConnection != null))
      {
        this.keyboardController = new SecureKeyboardView(this, this.randomized, 
          this, currentCapsLockState);
        this.keyboardView = this.keyboardController.createKeyboardView();
        
        // The width matches the visible frame, and -2 (WRAP_CONTENT) lets the keyboard set the
        // height.
        this.popupWindow = new PopupWindow(this.keyboardView, 
          computeWidth(rootView), -2);
        // Clipping is disabled, so offsets can place the popup beyond the window bounds. The IME
        // animation style makes it slide like a system keyboard.
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
      }
      int x = computePopupX(rootView);
      int y = computeVerticalOffset(rootView);
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[335], 913, encodedData[1398])).append(x);
      
      decodeString(encodedData[1256], 865, encodedData[438]);
      new StringBuilder().append(decodeString(encodedData[335], 1760, encodedData[1398])).append(y);
      // With no popup, which happens when there is no input connection yet, the show step is
      // skipped, but the notification and the calls below still run.
      if ((this.popupWindow != null) && (!this.popupWindow.isShowing()))
      {
        decodeString(encodedData[1256], 865, encodedData[438]);
        new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0x940, encodedData[154])).append(this.popupWindow.getHeight());
        decodeString(encodedData[1256], 865, encodedData[438]);
        new StringBuilder().append(decodeString(encodedData[335], 1224, encodedData[0])).append(this.popupWindow.getWidth());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
          // Gravity 80 is BOTTOM. Before API 21 the popup is pinned at the bottom with no offset.
          this.popupWindow.showAtLocation(rootView, 80, 0, 0);
        }
        else
        {
          decodeString(encodedData[1256], 865, encodedData[438]);
          decodeString(encodedData[335], 1784, encodedData[892]);
          
          this.popupWindow.showAtLocation(rootView, 80, x, y);
        }
      }
      // The listener is told the keyboard is shown, then the delayed check is scheduled, and
      // updatePopupPosition adjusts the placement for dialog fields.
      notifyKeyboardChanged(Boolean.valueOf(true));
      scheduleDelayedCheck();
      updatePopupPosition();
    }
  }
  
  private void translateContent(int w)
  {
    View rootView = getRootView();
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[335], encodedData[335] | 0xB21, encodedData[128])).append(rootView);
    // In a dialog the whole root view moves. Otherwise the root view must be a ViewGroup with at
    // least one child, and only that first child moves. w is in pixels, and 0 restores the
    // original position.
    if (this.inDialog)
    {
      rootView.setTranslationY(w);
      rootView.invalidate();
    }
    else
    {
      ((ViewGroup)rootView).getChildAt(0).setTranslationY(w);
      ((ViewGroup)rootView).getChildAt(0).invalidate();
    }
  }
  
  // Builds length + 3 bytes starting at 119 - base, subtracting successive encodedData entries after offset + 4
  public static String decodeString(int base, int offset, int length)
  {
    // Three extra bytes are always produced, so length 0 yields a three-character string.
    length += 3;
    int position = offset + 4;
    // The first byte is 119 - base. base may be a negative table entry, which makes the value
    // exceed 127; the byte cast then keeps only the low 8 bits.
    int key = 119 - base;
    byte[] data = new byte[length];
    int i = 0;
    while (true)
    {
      data[i] = ((byte)key);
      if (i + 1 == length) {
        // String(byte[], 0) maps each byte b to the character b & 0xFF. intern() returns the
        // shared pooled instance, so repeated calls with the same arguments give the same object.
        return new String(data, 0).intern();
      }
      // Each following byte subtracts the next table entry, starting at index offset + 5. A call
      // therefore reads entries offset + 5 through offset + length + 6 of the original length
      // argument, which must stay inside encodedData.
      key -= encodedData[(++position)];
      i++;
    }
  }
  
  public static int convertDpToPixel(float dp)
  {
    // The system display metrics are used rather than the view's context: pixels = dp * densityDpi
    // / 160. For example, 220 dp at 480 dpi gives 660.0.
    float pixel = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F);
    
    decodeString(encodedData[1256], 865, encodedData[438]);
    new StringBuilder().append(decodeString(encodedData[1256], encodedData[1256] | 0x5E0, encodedData[70])).append(pixel);
    
    // The result is rounded to the nearest whole pixel, so 577.5 becomes 578.
    return Math.round(pixel);
  }
}
