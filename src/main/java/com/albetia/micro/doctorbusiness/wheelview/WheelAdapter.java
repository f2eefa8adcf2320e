/*
 * Declares what a wheel adapter supplies: its item count, the item text at an index, and a maximum
 * length value.
 */
package com.albetia.micro.doctorbusiness.wheelview;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();

}
