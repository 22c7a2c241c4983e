/*
 * Callbacks for down and up animations, each returning a boolean result.
 */
package com.bratevel.common.view;

public interface ScrollAnimListener {
    boolean onDwonAnim();

    boolean onUpAnim();
}
