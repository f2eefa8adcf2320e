/*
 * A plain class with no members and no supertype beyond Object.
 */
package com.albetia.hhbaseutils.ui;

public class HHShareActivity {

}
