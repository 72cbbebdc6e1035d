/*
 * Plays an exit in the inherited animatorSet: the view moves down by half the screen height while
 * fading from opaque to clear.
 */
package com.dalvomex.view;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.dalvomex.customview.BaseAnimatorSet;

/**
 * 向底部滑出
 */
public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // With a 1920-pixel-high screen the view ends 960 pixels lower, using the default
        // interpolator.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, dm.heightPixels / 2f),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
