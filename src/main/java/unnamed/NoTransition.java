/*
 * Supplies zero-length animations for all four page transitions, so pages appear and disappear
 * without visible motion.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Page transitions that show and hide at once.
 */
public class NoTransition implements AnimationFactory {
    private static Animation none() {
        // Alpha 1 to 1 leaves the view fully opaque, and a duration of 0 ends the animation at
        // once.
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(0);
        return animation;
    }

    @Override
    public Animation getEnterAnimation(ViewGroup container, View view) {
        // A new animation is built on each call, so no two views share one animation's state.
        return none();
    }

    @Override
    public Animation getExitAnimation(ViewGroup container, View view) {
        return none();
    }

    @Override
    public Animation getPopEnterAnimation(ViewGroup container, View view) {
        return none();
    }

    @Override
    public Animation getPopExitAnimation(ViewGroup container, View view) {
        return none();
    }
}
