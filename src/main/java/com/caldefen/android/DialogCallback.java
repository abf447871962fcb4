/*
 * Empty interface; here only AlertDialogInfo.getDialogCallback refers to it.
 */
package com.caldefen.android;

public interface DialogCallback {
}
