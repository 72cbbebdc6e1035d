/*
 * Base for dialog animations: playOn starts a fresh AnimatorSet each time, lets the subclass fill
 * it through setAnimation, then applies the shared duration and the optional listener and starts
 * it.
 */
package com.dalvomex.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * 弹窗进出场动画的基类：子类在setAnimation中给animatorSet放入动画
 */
public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view, Animator.AnimatorListener listener) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Set on the whole set after setAnimation, so this one duration applies to every animation
        // the subclass added.
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
