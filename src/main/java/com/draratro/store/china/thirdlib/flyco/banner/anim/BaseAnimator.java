/*
 * Runs one property animation on a view for the banner. playOn first puts alpha, scale,
 * translation and rotation back to neutral, so the animation never starts from the state a
 * previous one left. It then has the subclass add animators to the shared set, and starts the set
 * with the duration and, if one is set, the interpolator.
 */
package com.draratro.store.china.thirdlib.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Base of the banner's indicator animations: a subclass fills the AnimatorSet for a view, playOn
 * runs it.
 */
public abstract class BaseAnimator {
    /**
     * Milliseconds. It is applied to the whole set in playOn, so it replaces the durations of the
     * single animators.
     */
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();
    private Interpolator interpolator;

    /**
     * Adds this animation's animators for the view to animatorSet.
     */
    public abstract void setAnimation(View view);

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public void playOn(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        setAnimation(view);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        animatorSet.start();
    }
}
