/*
 * Plays an entrance in the inherited animatorSet: the view drops from half a screen above while
 * fading in.
 */
package com.dalvomex.view;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.dalvomex.customview.BaseAnimatorSet;

/**
 * 从顶部弹入
 */
public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // With a 1920-pixel-high screen, the view starts at -960 and ends at its laid-out
        // position.
        ObjectAnimator drop = ObjectAnimator.ofFloat(view, "translationY", -dm.heightPixels / 2f, 0);
        // Only the drop bounces; the fade runs with the default interpolator.
        drop.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(drop, ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}
