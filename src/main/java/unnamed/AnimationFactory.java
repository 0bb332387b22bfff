/*
 * Supplies four animations for a view in a container: enter, exit, and the enter and exit pair
 * used on a pop transition.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public interface AnimationFactory
{
    Animation getEnterAnimation(ViewGroup container, View view);
    
    Animation getExitAnimation(ViewGroup container, View view);
    
    Animation getPopEnterAnimation(ViewGroup container, View view);
    
    Animation getPopExitAnimation(ViewGroup container, View view);
}
