package com.calvera.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.calvera.app.core.DeviceUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App bar that collapses and expands the registered AnimationContributors in one AnimatorSet,
 * driven by scroll distance through setScrollOffset.
 */
public class AAppBarLayout extends AppBarLayout {

    private ArrayList animatables = new ArrayList();
    private AnimatorSet animatorSet;
    private View.OnLayoutChangeListener layoutChangeListener;
    private ScrollListener listener;
    private boolean collapsed;
    private boolean collapsing;
    private boolean expanding;
    private int accumulatedScroll;

    public AAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        registerLayoutListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() runs the end callbacks, so state and the layout listener are restored before the
        // view leaves the window.
        super.onDetachedFromWindow();

        cancelAnimation();
    }

    /**
     * Сворачивает панель для расширения поверхности прокручиваемого контента.
     * <p>
     * Параметры видимости и размеры разворачиваемых компонентов будут изменены в соответствии с
     * настроечными параметрами.
     *
     * @see #collapseWith(AAppBarLayout.AnimationContributor...)
     */
    public void collapse() {
        // collapsed changes only when the animation ends, so collapsing covers a collapse still
        // running.
        if (collapsed || collapsing) {
            return;
        }

        animate(true, ANIMATION_DURATION, animatables, true);
    }

    /**
     * Сворачивает панель для расширения поверхности прокручиваемого контента.
     * <p>
     * Параметры видимости и размеры разворачиваемых компонентов будут изменены в соответствии с
     * настроечными параметрами.
     *
     * @param animationContributors массив участников процесса разворачивания/сворачивания. Разница
     *                              между этим методом и {@link #collapse()} в том, что последний
     *                              использует список, переданный ранее с
     *                              {@link #addAnimatable(AnimationContributor)}. Этот метод не
     *                              сохраняет список компонентов для дальнейшего использования, но
     *                              позволяет использовать новый список в исключительных ситуациях.
     */
    public void collapseWith(AnimationContributor... animationContributors) {
        // updateState is false, so isCollapsed and the collapse/expand guards are not affected by
        // this call.
        animate(true, ANIMATION_DURATION, Arrays.asList(animationContributors), false);
    }

    /**
     * Разворачивает панель.
     * <p>
     * Параметры видимости и размеры сворачиваемых компонентов будут изменены в соответствии с
     * настроечными параметрами.
     *
     * @param withAnimation Определяет, следует ли анимировать компоненты или они должны измениться
     *                      мгновенно.
     * @see #expandWith(boolean, AAppBarLayout.AnimationContributor...)
     */
    public void expand(boolean withAnimation) {
        if (!collapsed || expanding) {
            return;
        }

        // Duration 0 still goes through the AnimatorSet, so the listeners fire and state changes
        // on its end.
        animate(false, withAnimation ? ANIMATION_DURATION : 0, animatables, true);
    }

    /**
     * Разворачивает панель.
     * <p>
     * Параметры видимости и размеры сворачиваемых компонентов будут изменены в соответствии с
     * настроечными параметрами.
     *
     * @param withAnimation         Определяет, следует ли анимировать компоненты или они должны
     *                              измениться мгновенно.
     * @param animationContributors массив участников процесса разворачивания/сворачивания. Разница
     *                              между этим методом и {@link #expand(boolean)} в том, что последний
     *                              использует список, переданный ранее с
     *                              {@link #addAnimatable(AnimationContributor)}. Этот метод не
     *                              сохраняет список компонентов для дальнейшего использования, но
     *                              позволяет использовать новый список в исключительных ситуациях.
     * @see #expand(boolean)
     */
    public void expandWith(boolean withAnimation, AnimationContributor... animationContributors) {
        animate(false, withAnimation ? ANIMATION_DURATION : 0, Arrays.asList(animationContributors),
                false);
    }

    /**
     * Scroll-driven collapse is for phones only; tablets keep the bar expanded.
     */
    protected Boolean isScrollEnabled() {
        return !DeviceUtils.isTablet(getContext())
                && !DeviceUtils.isXLargeTablet(getContext());
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void addAnimatable(AnimationContributor animationContributor) {
        animatables.add(animationContributor);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setScrollOffset(int dy) {
        // With scrolling disabled, a collapsed bar can still be expanded by upward scroll but is
        // never collapsed.
        if (!isScrollEnabled() && !collapsed) {
            return;
        }

        // accumulatedScroll holds distance in the current direction and resets when it reverses;
        // past 150 px the state flips, e.g. deltas 60, 60, 40 sum to 160 and collapse. The &&
        // short-circuit keeps it from growing when no change is possible, and dy of 0 takes the
        // else branch, clearing a positive sum.
        if (dy > 0) {
            if (accumulatedScroll < 0) {
                accumulatedScroll = 0;
            }

            if (!collapsed && Math.abs(accumulatedScroll += dy) > 150) {
                collapse();
            }
        } else {
            if (accumulatedScroll > 0) {
                accumulatedScroll = 0;
            }

            if (collapsed && Math.abs(accumulatedScroll += dy) > 150) {
                expand(true);
            }
        }
    }

    private static final int ANIMATION_DURATION = 200;

    /**
     * Collapsing asks each contributor for addShowAnimations, expanding for addHideAnimations;
     * their returned height deltas sum to the offset passed to the listener.
     */
    private void animate(boolean collapse, int duration,
            List animationContributors, boolean updateState) {
        ArrayList animators = new ArrayList();

        int offset = 0;
        for (AnimationContributor animationContributor : (List<AnimationContributor>) animationContributors) {
            if (collapse) {
                offset += animationContributor.addShowAnimations(animators);
            } else {
                offset += animationContributor.addHideAnimations(animators);
            }
        }

        // Ending the previous set first fires its end callback, committing its state before the
        // new set starts.
        cancelAnimation();

        if (updateState) {
            collapsing = collapse;
            expanding = !collapse;
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
                android.R.interpolator.accelerate_decelerate));
        final int totalOffset = offset;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout listener is detached during the animation, so intermediate heights do
                // not reach onHeightChanged.
                if (layoutChangeListener != null) {
                    removeOnLayoutChangeListener(layoutChangeListener);
                }

                if (listener != null) {
                    // The listener always gets ANIMATION_DURATION, also for an instant expand.
                    listener.onExpandStart(totalOffset, ANIMATION_DURATION, animationContributors);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only collapse() and expand() pass updateState; the *With variants leave
                // collapsed as is.
                if (updateState) {
                    collapsed = collapse;
                    collapsing = false;
                    expanding = false;
                }

                if (layoutChangeListener != null) {
                    addOnLayoutChangeListener(layoutChangeListener);
                }

                if (listener != null) {
                    listener.onExpandEnd();
                }
            }
        });
        animatorSet.start();
    }

    private void cancelAnimation() {
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.end();
        }
    }

    private void registerLayoutListener() {
        // Added once from the constructor; reports the current height on every layout change.
        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        };

        addOnLayoutChangeListener(layoutChangeListener);
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if (listener != null) {
            listener.onHeightChanged(getHeight());
        }
    }

    /**
     * Each method appends its animators to the list and returns a height delta that AAppBarLayout
     * sums into the offset.
     */
    public interface AnimationContributor {

        int addShowAnimations(ArrayList<Animator> animators);

        int addHideAnimations(ArrayList<Animator> animators);
    }

    public interface ScrollListener {

        void onExpandStart(int offset, long duration, List animationContributors);

        void onExpandEnd();

        void onHeightChanged(int height);
    }
}
