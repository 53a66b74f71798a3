// Stand-in for CardStackView's Direction: the direction a card leaves the deck.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left,
    Right,
    Top,
    Bottom
}
