/*
 * Groups a CustomDialog and a DialogInterface click listener in two package-private fields that
 * hold no behaviour of their own.
 */
package com.draralia.teacher.module.binding_phone;

import android.content.DialogInterface;

import com.draralia.teacher.view.Dialog.CustomDialog;

public class CustomDialogHolder {
  CustomDialog dialog;
  DialogInterface.OnClickListener clickListener;
}
