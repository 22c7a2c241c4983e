/*
 * Mutable pair of an item index and its offset, overwritten in place through set so one instance
 * can be reused.
 */
package com.bratevel.common.view;

/**
 * 保存条目位置及其偏移量
 */

final class ItemPosition {

    private int index;
    private int offset;

    private ItemPosition() {
    }

    @SuppressWarnings("all")
    ItemPosition(byte dummy) {
        this();
    }

    final void set(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public final int getIndex() {
        return index;
    }

    public final int getOffset() {
        return offset;
    }

}
