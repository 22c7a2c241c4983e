/*
 * Callback interface supplying an item count through a single method.
 */
package com.bratevel.common.view;

public interface CountProvider {
    int getCount();
}
