package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Supplies the animations for a view entering and exiting its container, and for their pop
 * counterparts.
 */
public interface AnimationFactory
{
    Animation getEnterAnimation(ViewGroup p0, View p1);
    
    Animation getExitAnimation(ViewGroup p0, View p1);
    
    Animation getPopEnterAnimation(ViewGroup p0, View p1);
    
    Animation getPopExitAnimation(ViewGroup p0, View p1);
}
