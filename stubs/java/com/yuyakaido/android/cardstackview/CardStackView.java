// Stand-in for CardStackView's CardStackView: a RecyclerView deck driven by a CardStackLayoutManager.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CardStackView extends RecyclerView {

    /** Restarts the deck from the first card whenever the adapter reports its whole data set changed. */
    private final AdapterDataObserver reloadObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            resetDeck();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Same raw parameter type as RecyclerView.setAdapter; also starts the deck again from the first card. */
    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        Adapter<?> old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(reloadObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(reloadObserver);
        }
        resetDeck();
    }

    /**
     * Swipes the top card away with the layout manager's current SwipeAnimationSetting: the card
     * stays on top for the setting's duration, then the next card comes up and the swipe is
     * reported in the setting's direction.
     */
    public void swipe() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof CardStackLayoutManager) {
            final CardStackLayoutManager deck = (CardStackLayoutManager) manager;
            final SwipeAnimationSetting setting = deck.getSwipeAnimationSetting();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    deck.swipeTopCard(setting.getDirection());
                }
            }, setting.getDuration());
        }
    }

    private void resetDeck() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) manager).resetTopPosition();
        }
    }
}
