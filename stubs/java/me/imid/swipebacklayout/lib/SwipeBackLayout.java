package me.imid.swipebacklayout.lib;

/**
 * Stand-in for the swipe-back library's layout (not served by any registry). There is no
 * gesture here, so there is no edge to track.
 */
public class SwipeBackLayout {
    public void setEdgeTrackingEnabled(int edgeFlags) {
    }
}
