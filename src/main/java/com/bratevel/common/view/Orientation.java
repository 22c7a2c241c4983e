package com.bratevel.common.view;

/**
 * The axis TwoWayView lays its items along.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
