// Stand-in for CardStackView's CardStackListener: deck events reported by CardStackLayoutManager.
package com.yuyakaido.android.cardstackview;

public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();
}
