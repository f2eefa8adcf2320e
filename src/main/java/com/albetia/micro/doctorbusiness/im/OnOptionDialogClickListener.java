/*
 * Callback receiving the Dialog and the View clicked inside it.
 */
package com.albetia.micro.doctorbusiness.im;

import android.app.Dialog;
import android.view.View;

public interface OnOptionDialogClickListener {
    void onClick(Dialog dialog, View view);
}
