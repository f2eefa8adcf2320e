/*
 * An abstract activity that adds nothing to HHBaseActivity; subclasses still implement its
 * abstract methods.
 */
package com.albetia.hhbaseutils.ui;

public abstract class HHBaseImageActivity extends HHBaseActivity {


}
