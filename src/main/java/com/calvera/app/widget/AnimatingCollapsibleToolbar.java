/*
 * Toolbar that, as an animation contributor of AAppBarLayout, adds animators that shrink or
 * restore its height, title size, title margin, padding, navigation button and first menu action
 * view. The first call measures the expanded state and loads the collapsed sizes from resources;
 * later calls animate between those stored values. The collapsed flag flips when the animators are
 * added, not when they finish. While collapsed, a click on the toolbar asks the enclosing
 * AAppBarLayout to expand.
 */
package com.calvera.app.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Collection;

public class AnimatingCollapsibleToolbar extends MaterialToolbar implements
        AAppBarLayout.AnimationContributor {

    /**
     * Set as soon as the collapse animators are built, so it marks the target state rather than
     * the finished one.
     */
    private boolean collapsed;
    private int expandedHeight;
    private int collapsedHeight;
    private int savedInsetStart;
    private int savedTitleMarginEnd;
    private int savedPaddingRight;
    private int expandedActionWidth;
    private int collapsedActionWidth;
    private float expandedTextSize;
    private float collapsedTextSize;
    private boolean metricsCaptured;
    private boolean animationDisabled;

    public AnimatingCollapsibleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the height change in pixels, which AAppBarLayout sums into its offset; for example,
     * expanded 168 and collapsed 112 give -56. Returns 0 and adds nothing when there is no title
     * view, animation is disabled or the toolbar is already collapsed.
     */
    @Override
    public int addShowAnimations(ArrayList animators) {
        if (getTitleTextView() == null || isAnimationDisabled() || collapsed) {
            return 0;
        }

        // Metrics must be captured while expanded, because expandedHeight is read from the current
        // height.
        if (!metricsCaptured) {
            captureMetrics(getTitleTextView());
        }

        // While collapsed, tapping the toolbar expands the bar; the hide path removes this
        // listener.
        setOnClickListener(expandClickListener);

        collapsed = true;

        animators.add(createTextSizeAnimator(true));
        animators.addAll(createNavigationAnimators(true));
        animators.addAll(createToolbarAnimators(true));

        return collapsedHeight - expandedHeight;
    }

    /**
     * Unlike addShowAnimations, this ignores animationDisabled, so a toolbar collapsed earlier can
     * still expand after animation is turned off. Returns the positive height change, for example
     * 168 - 112 = 56.
     */
    @Override
    public int addHideAnimations(ArrayList animators) {
        if (getTitleTextView() == null || !collapsed) {
            return 0;
        }

        if (!metricsCaptured) {
            captureMetrics(getTitleTextView());
        }

        setOnClickListener(null);

        collapsed = false;

        animators.add(createTextSizeAnimator(false));
        animators.addAll(createNavigationAnimators(false));
        animators.addAll(createToolbarAnimators(false));

        return expandedHeight - collapsedHeight;
    }

    public boolean isAnimationDisabled() {
        return animationDisabled;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setAnimationDisabled(boolean animationDisabled) {
        this.animationDisabled = animationDisabled;
    }

    /**
     * Toolbar creates its title TextView only once a non-empty title is set, so the fixed id is
     * applied after super.setTitle, whenever that view exists.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // фиксированный id для текстового поля заголовка
        View titleTextView = getTitleTextView();
        if (titleTextView != null) {
            titleTextView.setId(3340);
        }
    }

    /**
     * Walks up the parent chain and returns the nearest AAppBarLayout, or null when the toolbar is
     * not inside one.
     */
    private AAppBarLayout getAAppBar() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof AAppBarLayout) {
                return (AAppBarLayout) parent;
            }
        }

        return null;
    }

    private View getActionMenuView() {
        for (int i = getChildCount(); i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ActionMenuView) {
                return child;
            }
        }

        return null;
    }

    private View getNavigationView() {
        for (int i = getChildCount(); i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ImageButton) {
                return child;
            }
        }

        return null;
    }

    /**
     * Scans children from last to first and returns the last TextView found, which is taken as the
     * title view.
     */
    private TextView getTitleTextView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }

        return null;
    }

    /**
     * Each animator runs between an expanded and a collapsed value: collapsing goes from expanded
     * to collapsed, and expanding goes the reverse way.
     */
    private Collection createToolbarAnimators(boolean collapse) {
        Collection animators = new ArrayList();

        ValueAnimator heightAnimator = ValueAnimator.ofInt(collapse ? expandedHeight : collapsedHeight,
                collapse ? collapsedHeight : expandedHeight);
        heightAnimator.addUpdateListener(animation -> applyHeight(animation));
        animators.add(heightAnimator);

        // Collapsing starts from the current inset and ends at collapsedHeight; expanding starts
        // at collapsedHeight and returns to the inset saved when the metrics were captured.
        ValueAnimator insetAnimator = ValueAnimator.ofInt(collapse ? getContentInsetStartWithNavigation() : collapsedHeight,
                collapse ? collapsedHeight : savedInsetStart);
        insetAnimator.addUpdateListener(animation -> applyContentInsetStart(animation));
        animators.add(insetAnimator);

        // The title end margin and the right padding shrink to 0 when collapsing and return to
        // their saved values when expanding.
        ValueAnimator titleAnimator = ValueAnimator.ofInt(collapse ? savedTitleMarginEnd : 0,
                collapse ? 0 : savedTitleMarginEnd);
        titleAnimator.addUpdateListener(animation -> applyTitleMarginEnd(animation));
        animators.add(titleAnimator);

        ValueAnimator paddingAnimator = ValueAnimator.ofInt(collapse ? savedPaddingRight : 0,
                collapse ? 0 : savedPaddingRight);
        paddingAnimator.addUpdateListener(animation -> applyPaddingRight(animation));
        animators.add(paddingAnimator);

        return animators;
    }

    private Collection createNavigationAnimators(boolean collapse) {
        ArrayList animators = new ArrayList();

        View navigationView = getNavigationView();
        if (navigationView != null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(navigationView, View.SCALE_X, collapse
                    ? new float[]{ 1.f, 0.75f }
                    : new float[]{ 0.75f, 1.f });
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(navigationView, View.SCALE_Y, collapse
                    ? new float[]{ 1.f, 0.75f }
                    : new float[]{ 0.75f, 1.f });
            animators.add(scaleX);
            animators.add(scaleY);
        }

        // Animates the navigation button's width between the expanded and collapsed toolbar
        // heights; the listener does nothing when there is no navigation button.
        ValueAnimator actionHeightAnimator = ValueAnimator.ofInt(
                collapse ? expandedHeight : collapsedHeight,
                collapse ? collapsedHeight : expandedHeight);
        actionHeightAnimator.addUpdateListener(animation -> {
            if (navigationView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
            layoutParams.width = (int) animation.getAnimatedValue();
            navigationView.requestLayout();
        });
        animators.add(actionHeightAnimator);

        // Expects the menu to have at least one item; only that first item's action view is
        // resized, between the two action widths taken from resources.
        MenuItem item = getMenu().getItem(0);
        View actionView = item.getActionView();
        if (actionView != null) {
            ValueAnimator actionWidthAnimator = ValueAnimator.ofInt(
                    collapse ? expandedActionWidth : collapsedActionWidth,
                    collapse ? collapsedActionWidth : expandedActionWidth);
            actionWidthAnimator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
                layoutParams.width = (int) animation.getAnimatedValue();
                actionView.requestLayout();
            });
            animators.add(actionWidthAnimator);
        }

        return animators;
    }

    private Animator createTextSizeAnimator(boolean collapse) {
        ValueAnimator textSizeAnimator = ValueAnimator.ofFloat(
                collapse ? expandedTextSize : collapsedTextSize,
                collapse ? collapsedTextSize : expandedTextSize);

        textSizeAnimator.addUpdateListener(animation -> applyTextSize(animation));

        return textSizeAnimator;
    }

    /**
     * Reads the expanded values from the current view state and the collapsed ones from dimension
     * resources, then sets metricsCaptured so this runs only once.
     */
    private void captureMetrics(View titleTextView) {
        if (titleTextView == null) {
            return;
        }

        expandedHeight = getHeight();
        savedInsetStart = getContentInsetStartWithNavigation();
        savedTitleMarginEnd = (int) getTitleMarginEnd();
        savedPaddingRight = getPaddingRight();
        expandedActionWidth = getContext().getResources().getDimensionPixelSize(2131100539);
        collapsedActionWidth = getContext().getResources().getDimensionPixelSize(2131100538);
        collapsedHeight = getContext().getResources().getDimensionPixelSize(2131099828);

        TextView textView = getTitleTextView();
        if (textView != null) {
            expandedTextSize = textView.getTextSize();
            // Both text sizes are in pixels, matching the COMPLEX_UNIT_PX unit used in
            // applyTextSize.
            collapsedTextSize = getContext().getResources().getDimensionPixelSize(2131099829);
        }

        metricsCaptured = true;
    }

    /**
     * Only writes the height into the layout params; no layout is requested here.
     */
    private void applyHeight(ValueAnimator animator) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) animator.getAnimatedValue();
    }

    private void applyContentInsetStart(ValueAnimator animator) {
        setContentInsetStartWithNavigation((int) animator.getAnimatedValue());
    }

    private void applyTitleMarginEnd(ValueAnimator animator) {
        int value = (int) animator.getAnimatedValue();
        setTitleMargin(getTitleMarginStart(),
                getTitleMarginTop(),
                value,
                getTitleMarginBottom());
    }

    private void applyPaddingRight(ValueAnimator animator) {
        setPadding(getPaddingLeft(), getPaddingTop(), (int) animator.getAnimatedValue(),
                getPaddingBottom());
    }

    /**
     * Assumes the title view found when the animators were built is still a child while the
     * animation runs.
     */
    private void applyTextSize(ValueAnimator animator) {
        getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) animator.getAnimatedValue());
    }

    /**
     * Requires the toolbar to sit inside an AAppBarLayout; expand(true) there does nothing unless
     * the bar is collapsed and not already expanding.
     */
    private OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getAAppBar().expand(true);
        }
    };
}
