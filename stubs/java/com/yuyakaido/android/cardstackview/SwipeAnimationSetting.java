// Stand-in for CardStackView's SwipeAnimationSetting: the direction (and nominal duration) of the next swipe().
package com.yuyakaido.android.cardstackview;

public class SwipeAnimationSetting {

    private final Direction direction;
    private final int duration;

    private SwipeAnimationSetting(Direction direction, int duration) {
        this.direction = direction;
        this.duration = duration;
    }

    public Direction getDirection() {
        return direction;
    }

    /** Duration in milliseconds. Kept for callers; cards here move without animation. */
    public int getDuration() {
        return duration;
    }

    /** Builds a setting; defaults are Direction.Right and 200 ms. */
    public static class Builder {

        private Direction direction = Direction.Right;
        private int duration = 200;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration);
        }
    }
}
