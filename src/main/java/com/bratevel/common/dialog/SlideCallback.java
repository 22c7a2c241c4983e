/*
 * Empty interface; SlidePanel's animation listeners only check whether one is set.
 */
package com.bratevel.common.dialog;

public interface SlideCallback {
}
