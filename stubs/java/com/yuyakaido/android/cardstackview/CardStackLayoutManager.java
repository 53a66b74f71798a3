// Stand-in for CardStackView's CardStackLayoutManager: shows only the card at the top position, filling the parent.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private boolean canScrollHorizontal = true;
    private int topPosition = 0;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Lays out the card at the top position only, at the full size of the parent; none once the deck is used up. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (topPosition >= state.getItemCount()) {
            return;
        }
        View card = recycler.getViewForPosition(topPosition);
        addView(card);

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) card.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(card, insets);
        int width = getWidth() - getPaddingLeft() - getPaddingRight()
                - lp.leftMargin - lp.rightMargin - insets.left - insets.right;
        int height = getHeight() - getPaddingTop() - getPaddingBottom()
                - lp.topMargin - lp.bottomMargin - insets.top - insets.bottom;
        card.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));
        layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    /** The setting whose direction the next swipe() reports. */
    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    SwipeAnimationSetting getSwipeAnimationSetting() {
        return swipeAnimationSetting;
    }

    /** Adapter position of the card on top; equals the item count once every card has been swiped. */
    public int getTopPosition() {
        return topPosition;
    }

    /** Moves the top position to the next card, reports the swipe and lays out again. Does nothing past the last card. */
    void swipeTopCard(Direction direction) {
        if (topPosition >= getItemCount()) {
            return;
        }
        topPosition++;
        if (listener != null) {
            listener.onCardSwiped(direction);
        }
        requestLayout();
    }

    /** Starts the deck again from the first card. */
    void resetTopPosition() {
        topPosition = 0;
        requestLayout();
    }
}
