/*
 * Declares the callback that builds the items of a given swipe menu.
 */
package com.albetia.micro.doctorbusiness.view.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
