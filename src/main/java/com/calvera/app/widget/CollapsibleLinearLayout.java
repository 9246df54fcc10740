/*
 * A LinearLayout that the app bar fades in or out by animating its alpha, without changing its
 * height. addShowAnimations fades it to invisible, addHideAnimations fades it back in, and both
 * report a height change of 0. animateToggle runs the same fade on its own for 200 ms.
 */
package com.calvera.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class CollapsibleLinearLayout extends LinearLayout implements AAppBarLayout.AnimationContributor {

	public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Animator createToggleAnimator(final boolean finalVisible) {
		// Animates a progress value, and applyAlpha turns it into alpha as 1 minus the value.
		// Showing runs the value 1→0, so alpha goes 0→1. Hiding runs 0→1, so alpha goes 1→0.
		final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(finalVisible ? 1 : 0, finalVisible ? 0 : 1);
		// A hide request on a view that is already INVISIBLE returns a bare animator with no
		// listeners, so neither alpha nor visibility changes.
		if (getVisibility() == INVISIBLE && !finalVisible)
			return fadeAnimator;

		fadeAnimator.addUpdateListener(this::applyAlpha);

		fadeAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The view becomes INVISIBLE only after a hide finishes. It is made VISIBLE at the
				// start of every fade so the fade can be seen.
				if (!finalVisible)
					setVisibility(INVISIBLE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(VISIBLE);
			}
		});
		return fadeAnimator;
	}

	private void applyAlpha(ValueAnimator valueAnimator) {
		setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
	}

	@Override
	public int addShowAnimations(ArrayList<Animator> animators) {
		animators.add(createToggleAnimator(false));
		return 0;
	}

	@Override
	public int addHideAnimations(ArrayList<Animator> animators) {
		animators.add(createToggleAnimator(true));
		return 0;
	}

	public void animateToggle(boolean show) {
		Animator toggleAnimator = createToggleAnimator(show);
		toggleAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.accelerate_decelerate));
		toggleAnimator.setDuration(200);
		toggleAnimator.start();
	}
}
