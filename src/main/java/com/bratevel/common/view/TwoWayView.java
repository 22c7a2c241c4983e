/*
 * Lays out adapter items one after another along a horizontal or vertical axis, and scrolls them
 * by touch, fling and selection. The scroll state is just firstPosition and firstOffset.
 * trackMotionScroll shifts the offset and calls layoutChildren, which keeps existing children,
 * adds items that come into view at either end, and moves the ones that leave into per-type scrap
 * for reuse. Touches move pressState from rest through down and tap to drag or fling, and
 * flingRunnable feeds Scroller deltas back into trackMotionScroll. The static helpers set
 * childViewEnabled, so the next layout rebinds every child and presses begun on old data are
 * ignored.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list laid out along one axis, horizontal or vertical. Only the items that reach into the view
 * are children; items scrolled out are kept per view type and handed back to getView. A tap goes
 * through PerformPressRunnable, CheckForLongPress and PressResetRunnable to the item click listener.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

    // pressState: -1 at rest, 0 down, 1 tap shown, 2 done waiting, and these two
    private static final int DRAGGING = 3;
    /**
     * flingRunnable keeps going only while pressState is FLINGING, so a down that switches to
     * DRAGGING stops it at the next frame.
     */
    private static final int FLINGING = 4;

    ListAdapter adapter;
    /**
     * Count read from the adapter when it was set. Layout and tap checks rely on this copy rather
     * than asking the adapter.
     */
    int itemCount;
    /**
     * The count before the last setAdapter.
     */
    int oldItemCount;
    /** True for adapters with stable ids: the position is then kept over an invalidation. */
    boolean restoreEnabled;
    /** Set when the data changed, cleared by the next layout; presses on old children are dropped. */
    boolean childViewEnabled;
    /**
     * Adapter position of child 0. Child i shows position firstPosition + i, which is how
     * positions are turned into child indexes throughout.
     */
    int firstPosition;
    /** Offset of the first child from the start edge, 0 or less. */
    private int firstOffset;
    /**
     * Set on each down from pointToPosition; -1 when the finger lands between or outside items.
     */
    int touchPosition = INVALID_POSITION;
    int pressState = -1;
    /** The selected position and its id. */
    int pendingPosition = INVALID_POSITION;
    long pendingItemId = INVALID_ROW_ID;
    Drawable selector;
    /**
     * Filled by updatePressedItem and emptied by clearFocusState. While it is empty, the selector
     * is not drawn.
     */
    private final Rect selectorRect = new Rect();

    private Orientation orientation = Orientation.VERTICAL;
    private ChoiceMode choiceMode = ChoiceMode.NONE;
    /**
     * Checked flags by adapter position, applied to the children as their activated state on each
     * layout.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Recycled views grouped by adapter view type; obtainView takes from the end of a group.
     */
    private final SparseArray<ArrayList<View>> scrap = new SparseArray<ArrayList<View>>();
    /** Where setSelectionFromOffset asked the next layout to start. */
    private final ItemPosition pendingScroll = new ItemPosition((byte) 0);
    /**
     * Set by setSelectionFromOffset, then consumed and cleared by the next layoutChildren.
     */
    private boolean needSync;
    private TwoWayDataObserver dataObserver;
    private final TwoWayAccessibilityDelegate accessibilityDelegate = new TwoWayAccessibilityDelegate(this, (byte) 0);
    private PerformPressRunnable pendingCheckForTap;
    private CheckForLongPress pendingCheckForLongPress;
    private CheckForDelayedPress pendingCheckForKeyLongPress;
    private PressResetRunnable pressReset;

    /**
     * Only used for flings. These start at 0, so positions read from the scroller are distances
     * since the release.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int maxFlingVelocity;
    /**
     * Both are coordinates along the axis: startMotion for the touch slop test, and lastMotion for
     * the drag delta.
     */
    private float startMotion;
    private float lastMotion;
    private int lastFling;
    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressState != FLINGING) {
                return;
            }
            boolean more = scroller.computeScrollOffset();
            // Example: scroller positions 0, 14 and 26 give deltas of 14 and 12 to
            // trackMotionScroll.
            int current = isHorizontal() ? scroller.getCurrX() : scroller.getCurrY();
            // The fling stops where the list cannot move any further.
            if (more && (current == lastFling || trackMotionScroll(current - lastFling))) {
                lastFling = current;
                ViewCompat.postOnAnimation(TwoWayView.this, this);
            } else {
                // The scroller is done or the list could not move, so the list goes back to rest.
                pressState = -1;
            }
        }
    };

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);
        // Clickable, so a disabled list still consumes touches, since onTouchEvent then returns
        // isClickable().
        setClickable(true);
        selector = getResources().getDrawable(android.R.drawable.list_selector_background);
        // The callback lets the selector invalidate this view, and verifyDrawable accepts it.
        selector.setCallback(this);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // The axis is read during measure and layout, so a change needs a new layout.
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter must stop notifying this list before it is replaced.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // Old children are dropped without entering scrap, and scrap is cleared too, so views of
        // the old adapter are never handed to the new one.
        removeAllViewsInLayout();
        clearPendingState(this);
        clearLayoutRecords(this);
        clearSelectionRange(this);
        clearItemStates(this);
        clearRecyclerPools(this);
        oldItemCount = itemCount;
        // A null adapter counts as empty.
        itemCount = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) {
            restoreEnabled = adapter.hasStableIds();
            if (dataObserver == null) {
                // The observer is made once and reused for every later adapter.
                dataObserver = new TwoWayDataObserver(this, (byte) 0);
            }
            adapter.registerDataSetObserver(dataObserver);
        }
        updateEmptyView();
        requestLayout();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public View getSelectedView() {
        // Null when nothing is selected or the selected item is off screen, since getChildAt
        // returns null for an index out of range.
        return getChildAt(pendingPosition - firstPosition);
    }

    @Override
    public int getSelectedItemPosition() {
        return pendingPosition;
    }

    @Override
    public long getSelectedItemId() {
        return pendingItemId;
    }

    /**
     * Selects the item and scrolls it to the start; -1 clears the selection.
     */
    @Override
    public void setSelection(int position) {
        pendingPosition = position;
        pendingItemId = position >= 0 && adapter != null ? adapter.getItemId(position) : INVALID_ROW_ID;
        // A negative position only clears the selection and leaves the scroll as it is.
        if (position >= 0) {
            setSelectionFromOffset(position, 0);
        }
    }

    /**
     * Lays the item out offset pixels from the start edge.
     */
    public void setSelectionFromOffset(int position, int offset) {
        // Nothing moves yet; the next layout recycles every child and starts from here. Example:
        // (10, -30) puts item 10 with 30 pixels hidden before the start edge, while (10, 40)
        // leaves room that layout fills with the items before 10.
        pendingScroll.set(position, offset);
        needSync = true;
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        // With no children this is firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    @Override
    public int getPositionForView(View view) {
        // Walks up from a view nested inside an item row until it reaches the row that is a direct
        // child, then maps that row's index to a position.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() == this) {
                return firstPosition + indexOfChild(v);
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (choiceMode == ChoiceMode.SINGLE) {
            // SINGLE keeps only this position checked; MULTIPLE toggles it.
            checkedStates.clear();
            checkedStates.put(position, true);
        } else if (choiceMode == ChoiceMode.MULTIPLE) {
            checkedStates.put(position, !checkedStates.get(position));
        }
        if (choiceMode != ChoiceMode.NONE) {
            // The new checked states reach the children as activated states in the next layout.
            requestLayout();
        }
        return super.performItemClick(view, position, id);
    }

    /**
     * Shows the empty view, if one is set, while there are no items.
     */
    void updateEmptyView() {
        View empty = getEmptyView();
        if (empty != null) {
            // The list and the empty view swap visibility. With no empty view, the list's own
            // visibility is left alone.
            empty.setVisibility(itemCount == 0 ? VISIBLE : GONE);
            setVisibility(itemCount == 0 ? GONE : VISIBLE);
        }
    }

    void refreshSelector() {
        if (selector != null) {
            selector.setState(getDrawableState());
        }
        invalidate();
    }

    final int windowAttachCount() {
        // Exposes the protected attach count to the press runnables.
        return getWindowAttachCount();
    }

    private boolean isHorizontal() {
        return orientation == Orientation.HORIZONTAL;
    }

    private int mainSize(View child) {
        return isHorizontal() ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Items fill the list across the axis and wrap their content along it.
        return isHorizontal() ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Measures a child: its own size along the axis, across it the room given (-1 for unlimited).
     */
    private void measureItem(View child, int cross) {
        LayoutParams lp = child.getLayoutParams();
        int mainLp = isHorizontal() ? lp.width : lp.height;
        int crossLp = isHorizontal() ? lp.height : lp.width;
        // Example in a vertical list with 300 pixels across: a MATCH_PARENT width is measured
        // EXACTLY 300, WRAP_CONTENT is AT_MOST 300, and a fixed 120 is EXACTLY 120. A wrap height
        // is UNSPECIFIED, so the item picks its own length.
        int mainSpec = mainLp >= 0 ? MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int crossSpec = crossLp >= 0 ? MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY)
                : cross < 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(cross,
                        crossLp == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(isHorizontal() ? mainSpec : crossSpec, isHorizontal() ? crossSpec : mainSpec);
    }

    private View obtainView(int position) {
        ArrayList<View> views = scrap.get(adapter.getItemViewType(position));
        // The last scrap view of the item's type is offered as convertView; the adapter may reuse
        // it or return a new view.
        View convertView = views == null || views.isEmpty() ? null : views.remove(views.size() - 1);
        View child = adapter.getView(position, convertView, this);
        // Items inflated without layout params get the defaults for the current axis.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        }
        ViewCompat.setAccessibilityDelegate(child, accessibilityDelegate);
        return child;
    }

    /**
     * Removes children from the layout and keeps them for reuse. After a data change a child's
     * view type is known only if the adapter has one type; otherwise it is dropped.
     */
    private void recycleChildren(int start, int count) {
        // A child's position is taken as firstPosition + i. That holds because callers recycle
        // before moving firstPosition past these children.
        for (int i = start; i < start + count; i++) {
            if (!childViewEnabled || adapter.getViewTypeCount() == 1) {
                addScrap(childViewEnabled ? 0 : adapter.getItemViewType(firstPosition + i), getChildAt(i));
            }
        }
        // Removed in layout, so no new layout pass is requested.
        removeViewsInLayout(start, count);
    }

    private void addScrap(int type, View child) {
        if (scrap.get(type) == null) {
            scrap.put(type, new ArrayList<View>());
        }
        scrap.get(type).add(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int crossSpec = isHorizontal() ? heightMeasureSpec : widthMeasureSpec;
        int crossMode = MeasureSpec.getMode(crossSpec);
        // Without a fixed size across the axis the list takes the size of its first item.
        if (crossMode != MeasureSpec.EXACTLY && itemCount > 0) {
            int padding = isHorizontal() ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
            // Item 0 is built only to measure its size across the axis and then goes to scrap, so
            // the next layout reuses it.
            View child = obtainView(0);
            // Example: AT_MOST 500 with 20 pixels of padding offers the item 480. Its size plus
            // padding is then capped at 500.
            measureItem(child, crossMode == MeasureSpec.AT_MOST ? MeasureSpec.getSize(crossSpec) - padding : -1);
            int cross = (isHorizontal() ? child.getMeasuredHeight() : child.getMeasuredWidth()) + padding;
            addScrap(adapter.getItemViewType(0), child);
            if (crossMode == MeasureSpec.AT_MOST) {
                cross = Math.min(cross, MeasureSpec.getSize(crossSpec));
            }
            if (isHorizontal()) {
                height = cross;
            } else {
                width = cross;
            }
        }
        // Along the axis, the list takes the spec size whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bounds and the changed flag are not used; layoutChildren reads the current size.
        layoutChildren();
    }

    /**
     * Lays the children out from firstPosition at firstOffset, adding the items that come into view
     * and removing those that left it. Children already there are kept.
     */
    private void layoutChildren() {
        if (childViewEnabled || needSync || adapter == null) {
            // After a data change, a pending jump, or without an adapter, every child is recycled
            // and rebound. Otherwise children stay and only the edges change, which keeps
            // scrolling cheap.
            recycleChildren(0, getChildCount());
        }
        if (needSync) {
            firstPosition = pendingScroll.getIndex();
            firstOffset = pendingScroll.getOffset();
            needSync = false;
        }
        // From here on, taps are honoured again.
        childViewEnabled = false;
        invalidate();
        if (adapter == null || itemCount == 0) {
            firstPosition = 0;
            firstOffset = 0;
            return;
        }
        if (firstPosition >= itemCount) {
            // Example: the data shrinks from 50 to 20 items with firstPosition 30, so the list
            // restarts at item 19 with offset 0.
            firstPosition = itemCount - 1;
            firstOffset = 0;
        }
        boolean horizontal = isHorizontal();
        int cross = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        // Both sizes exclude padding; end is where items stop being added.
        int end = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Room before the first child is filled with the items before it.
        while (firstOffset > 0 && firstPosition > 0) {
            View child = obtainView(--firstPosition);
            addViewInLayout(child, 0, child.getLayoutParams(), true);
            measureItem(child, cross);
            // Example: firstPosition 5 at offset 40, with item 4 being 100 tall. Item 4 becomes
            // child 0 and the offset becomes -60.
            firstOffset -= mainSize(child);
        }
        if (firstPosition == 0) {
            // Nothing lies before item 0, so a positive offset is dropped and the list cannot be
            // pulled past its start.
            firstOffset = Math.min(firstOffset, 0);
        }
        int at = firstOffset;
        int index = 0;
        for (; firstPosition + index < itemCount && at < end; index++) {
            // Existing children are reused in order, and slots past them are filled from the
            // adapter.
            View child = getChildAt(index);
            if (child == null) {
                child = obtainView(firstPosition + index);
                addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
            measureItem(child, cross);
            child.setActivated(checkedStates.get(firstPosition + index));
            int left = getPaddingLeft() + (horizontal ? at : 0);
            int top = getPaddingTop() + (horizontal ? 0 : at);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // at ends as the start of the space after the last laid-out child.
            at += mainSize(child);
        }
        // Children beyond the end edge are recycled.
        recycleChildren(index, getChildCount() - index);
        // Children that went wholly past the start edge are removed; the last one stays.
        int gone = 0;
        while (gone < getChildCount() - 1 && firstOffset + mainSize(getChildAt(gone)) <= 0) {
            // Example: offset -250 with children 100 long removes two children. The offset becomes
            // -50 and firstPosition grows by 2.
            firstOffset += mainSize(getChildAt(gone++));
        }
        recycleChildren(0, gone);
        firstPosition += gone;
        // A gap after the last item pulls the items back towards the end edge.
        if (firstPosition + getChildCount() == itemCount && at < end && (firstPosition > 0 || firstOffset < 0)) {
            firstOffset += end - at;
            // Example: end 800 with items ending at 650 adds 150 to the offset. The second pass
            // fills the start with earlier items or, at item 0, clamps the offset, so the
            // recursion stops.
            layoutChildren();
        }
    }

    /**
     * Moves the items by delta pixels along the axis. Returns false if they could not move.
     */
    private boolean trackMotionScroll(int delta) {
        int position = firstPosition;
        int offset = firstOffset;
        firstOffset += delta;
        layoutChildren();
        // Example: at item 0 with offset 0, a delta of +30 is clamped back to 0. Nothing changed,
        // and the false result ends a fling.
        return position != firstPosition || offset != firstOffset;
    }

    private int pointToPosition(int x, int y) {
        // Coordinates are the list's own, matching the children's bounds; the result is -1 when no
        // child contains the point.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    private void cancelPress() {
        // Drops the pending tap and long-press checks, and clears the pressed look on the list and
        // on the touched child.
        removeCallbacks(pendingCheckForTap);
        removeCallbacks(pendingCheckForLongPress);
        setPressed(false);
        View child = getChildAt(touchPosition - firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
    }

    private void startDrag() {
        cancelPress();
        pressState = DRAGGING;
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the gesture once the list drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float motion = isHorizontal() ? ev.getX() : ev.getY();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startMotion = motion;
            lastMotion = motion;
            // A touch during a fling catches the list.
            if (pressState == FLINGING) {
                scroller.forceFinished(true);
                pressState = DRAGGING;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pressState != DRAGGING
                && Math.abs(motion - startMotion) > touchSlop) {
            startDrag();
            lastMotion = motion;
        }
        // Taking the events only while dragging leaves taps to the children.
        return pressState == DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled list sends nothing to its items but still swallows touches if it is
            // clickable.
            return isClickable() || isLongClickable();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float motion = isHorizontal() ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startMotion = motion;
                lastMotion = motion;
                if (pressState == FLINGING) {
                    scroller.forceFinished(true);
                    pressState = DRAGGING;
                } else if (pressState != DRAGGING) {
                    touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // The down is pressState 0. The tap check runs after the tap timeout unless a
                    // lift or a drag removes it first.
                    pressState = 0;
                    if (pendingCheckForTap == null) {
                        pendingCheckForTap = new PerformPressRunnable(this, (byte) 0);
                    }
                    postDelayed(pendingCheckForTap, ViewConfiguration.getTapTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressState != DRAGGING && Math.abs(motion - startMotion) > touchSlop) {
                    startDrag();
                    lastMotion = motion;
                }
                if (pressState == DRAGGING) {
                    int delta = (int) (motion - lastMotion);
                    trackMotionScroll(delta);
                    // lastMotion moves only by the whole pixels applied, so fractions carry over:
                    // two moves of 2.6 give deltas of 2 and 3.
                    lastMotion += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressState == DRAGGING) {
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) (isHorizontal() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity());
                    pressState = FLINGING;
                    lastFling = 0;
                    // The fling starts at 0 with wide bounds, so only the list's own ends, reached
                    // through trackMotionScroll, stop it early.
                    scroller.fling(0, 0, isHorizontal() ? velocity : 0, isHorizontal() ? 0 : velocity,
                            Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    ViewCompat.postOnAnimation(this, flingRunnable);
                } else if (pressState >= 0) {
                    onTapUp();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel leaves a running fling alone.
                if (pressState != FLINGING) {
                    cancelPress();
                    pressState = -1;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * The finger left the item without moving: the press is shown for a moment if the tap came
     * quickly, then the item is clicked.
     */
    private void onTapUp() {
        // Null when the down missed every item or the item has scrolled away.
        View child = getChildAt(touchPosition - firstPosition);
        // Rows with focusable views inside are not clicked by the list.
        if (child != null && !child.hasFocusable()) {
            if (pressState != 0) {
                child.setPressed(false);
            }
            PendingTapAction tap = new PendingTapAction(this, (byte) 0);
            tap.position = touchPosition;
            // The attach count is taken now, so a list detached before the tap runs ignores it.
            tap.rememberPress();
            if (pressState == 0 || pressState == 1) {
                // A quick lift (state 0) cancels the pending tap check, and a lift after it (state
                // 1) cancels the long-press check. The press is then shown for the pressed-state
                // duration, and PressResetRunnable is given the tap.
                removeCallbacks(pressState == 0 ? pendingCheckForTap : pendingCheckForLongPress);
                // Presses are ignored while a data change waits for layout, and on disabled items.
                if (!childViewEnabled && adapter.isEnabled(touchPosition)) {
                    pressState = 1;
                    setPressed(true);
                    child.setPressed(true);
                    updatePressedItem(this, touchPosition, child);
                    removeCallbacks(pressReset);
                    pressReset = new PressResetRunnable(this, child, tap);
                    postDelayed(pressReset, ViewConfiguration.getPressedStateDuration());
                    return;
                }
            } else if (!childViewEnabled && adapter.isEnabled(touchPosition)) {
                // In state 2 the press was already shown, so the item is clicked at once.
                tap.run();
            }
        }
        // Every path that does not hand the tap to PressResetRunnable ends at rest.
        pressState = -1;
        setPressed(false);
    }

    /**
     * The center or enter key clicks the selected item; held, it long-presses it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts; repeats from holding the key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && isEnabled()
                && pendingPosition >= 0 && event.getRepeatCount() == 0) {
            setPressed(true);
            if (isLongClickable()) {
                if (pendingCheckForKeyLongPress == null) {
                    pendingCheckForKeyLongPress = new CheckForDelayedPress(this, (byte) 0);
                }
                pendingCheckForKeyLongPress.rememberPress();
                // A long press on the key is checked after the long-press timeout; on a short
                // press, onKeyUp removes that check first.
                postDelayed(pendingCheckForKeyLongPress, ViewConfiguration.getLongPressTimeout());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && isPressed()
                && pendingPosition >= 0) {
            removeCallbacks(pendingCheckForKeyLongPress);
            setPressed(false);
            View child = getChildAt(pendingPosition - firstPosition);
            // The selected item is clicked only if it is on screen and no data change is pending.
            if (!childViewEnabled && child != null) {
                performItemClick(child, pendingPosition, pendingItemId);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** The list's own press shows the selector; it is not passed on to the children. */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before the children, so the selector shows beneath them.
        if (selector != null && isPressed() && !selectorRect.isEmpty()) {
            selector.setBounds(selectorRect);
            selector.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == selector || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        refreshSelector();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("position", firstPosition);
        // Only the scroll place is saved; selection and checked states are not.
        state.putInt("offset", firstOffset);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        // Applied at the next layout, where a position beyond the new data is clamped.
        setSelectionFromOffset(bundle.getInt("position"), bundle.getInt("offset"));
    }

    static boolean performLongPress(TwoWayView view, View child, int position, long id) {
        OnItemLongClickListener listener = view.getOnItemLongClickListener();
        boolean handled = listener != null && listener.onItemLongClick(view, child, position, id);
        if (handled) {
            // Haptic feedback happens only when a listener handled the long press.
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    /** Marks the data changed: pending presses are dropped and the next layout rebinds all. */
    static void clearPendingState(TwoWayView view) {
        view.childViewEnabled = true;
    }

    /** Keeps the selection on the new data, or clears it if its position is gone. */
    static void syncSelectionState(TwoWayView view) {
        if (view.pendingPosition >= view.itemCount) {
            // Example: a selection of 12 is cleared after the data shrinks to 10 items, while a
            // selection of 3 keeps its position and takes the new id at 3.
            clearSelectionRange(view);
        } else if (view.pendingPosition >= 0) {
            view.pendingItemId = view.adapter.getItemId(view.pendingPosition);
        }
    }

    static void clearLayoutRecords(TwoWayView view) {
        view.firstPosition = 0;
        view.firstOffset = 0;
        // Also drops a pending setSelectionFromOffset.
        view.needSync = false;
    }

    static void clearSelectionRange(TwoWayView view) {
        view.pendingPosition = INVALID_POSITION;
        view.pendingItemId = INVALID_ROW_ID;
    }

    static void clearFocusState(TwoWayView view) {
        view.selectorRect.setEmpty();
    }

    static void clearItemStates(TwoWayView view) {
        view.checkedStates.clear();
    }

    static void clearRecyclerPools(TwoWayView view) {
        view.scrap.clear();
    }

    static void cancelPendingCallbacks(TwoWayView view) {
        // Only the touch long-press check is removed; the tap and key checks stay.
        view.removeCallbacks(view.pendingCheckForLongPress);
    }

    /** Puts the selector over the pressed child. */
    static void updatePressedItem(TwoWayView view, int position, View child) {
        // The bounds are copied now and do not follow the child if the list scrolls later.
        view.selectorRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        view.invalidate();
    }

    static void startLongPressCheck(TwoWayView view) {
        if (view.pendingCheckForLongPress == null) {
            view.pendingCheckForLongPress = new CheckForLongPress(view, (byte) 0);
        }
        // One runnable is reused and re-posted with a fresh attach count.
        view.pendingCheckForLongPress.rememberPress();
        view.postDelayed(view.pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    static void resetPendingPress(TwoWayView view) {
        // Clears the reference only; a reset that is already posted is not removed here.
        view.pressReset = null;
    }

}
