/*
 * Starts one-shot view animations on a given View: a sideways shake, a press-style pulse, a
 * fade-in and a fade-out. Each method builds a new Animation and passes it to View.startAnimation.
 * Calling another method on the same view while one runs replaces the running animation. Only
 * alphaNull changes the view's state afterwards.
 */
package com.peldavan.mobile.cloud.util.app;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 常用的 View 动画
 */
public class AnimationUtils {

    /**
     * Fade-in length in milliseconds, used by the one-argument alpha.
     */
    private static final int DEFAULT_DURATION = 300;

    /** 左右抖动（输入有误时提示） */
    public static void goShake(View view) {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(5) maps the 0..10 px offset onto five sine cycles, so over 500 ms the
        // view swings either side of its place five times, about 100 ms per cycle.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        view.startAnimation(shake);
    }

    /** 点击时放大再复原 */
    public static void scale(View view) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(150);
        // One repeat in REVERSE mode plays 1.0→1.2 and then 1.2→1.0, so the pulse lasts 300 ms and
        // ends at normal size.
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    /** 淡入，不改变 View 的可见性 */
    public static void alpha(View view) {
        alpha(view, DEFAULT_DURATION);
    }

    /** 淡入，时长 duration 毫秒 */
    public static void alpha(View view, int duration) {
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(duration);
        view.startAnimation(alpha);
    }

    /** 淡出，结束后隐藏（GONE） */
    public static void alphaNull(final View view, int duration) {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(duration);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set in the end callback rather than before startAnimation so the fade
                // stays visible; afterwards the view takes no layout space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(alpha);
    }
}
