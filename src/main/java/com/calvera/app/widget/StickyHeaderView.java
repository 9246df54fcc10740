/*
 * A one-line header inside an AAppBarLayout that shows the text of the current contents item. A
 * TextSwitcher holds the text. setItem decides whether to ask the app bar to expand or collapse
 * with this view. The app bar then collects height animators from addShowAnimations and
 * addHideAnimations, and these also flip the shared shown flag that setItem reads.
 */
package com.calvera.app.widget;

import androidx.core.content.ContextCompat;

import androidx.core.text.HtmlCompat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.calvera.app.R;
import com.calvera.app.daos.ContentsItemDao;

import java.util.ArrayList;

public class StickyHeaderView extends FrameLayout implements AAppBarLayout.AnimationContributor {
	private ViewGroup container;
	private TextSwitcher headerSwitcher;

	private ContentsItemDao currentItem;

	private boolean shown = true;

	public StickyHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.sticky_header_view, this, true);

		container = rootView.findViewById(R.id.sticky_header_view_container);
		headerSwitcher = rootView.findViewById(R.id.sticky_header_view_switcher);
		// The factory builds each child of the switcher as a single-line, end-ellipsized,
		// vertically centred text view that fills the header.
		headerSwitcher.setFactory(this::createHeaderTextView);

		headerSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sticky_header_view_in));
		headerSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sticky_header_view_out));
	}

	private View createHeaderTextView() {
		TextView result = new TextView(getContext());
		result.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		result.setEllipsize(TextUtils.TruncateAt.END);
		result.setMaxLines(1);
		result.setTextColor(ContextCompat.getColor(getContext(), R.color.sticky_header_fore));
		result.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sticky_header_text));
		result.setGravity(Gravity.CENTER_VERTICAL);
		return result;
	}

	private AAppBarLayout getAAppBar() {
		ViewParent v = getParent();
		while (v != null) {
			if (v instanceof AAppBarLayout)
				return (AAppBarLayout) v;

			v = v.getParent();
		}
		return null;
	}

	/**
	 * Sets the header's height to the animated value and pulls the container up by the difference.
	 * For example, with a 48 px header and a value of 24, the height is 24 and the top margin is
	 * -24.
	 */
	private void applyShowHeight(int headerHeight, ValueAnimator valueAnimator) {
		getLayoutParams().height = (int) valueAnimator.getAnimatedValue();

		((LayoutParams) container.getLayoutParams()).topMargin = (int) valueAnimator.getAnimatedValue() - headerHeight;

		requestLayout();
	}

	private void applyHideHeight(int headerHeight, ValueAnimator valueAnimator) {
		getLayoutParams().height = (int) valueAnimator.getAnimatedValue();

		((LayoutParams) container.getLayoutParams()).topMargin = (int) valueAnimator.getAnimatedValue() - headerHeight;

		requestLayout();
	}

	private int getHeaderHeight() {
		return getResources().getDimensionPixelOffset(R.dimen.sticky_header_height);
	}

	// AnimationContributor

	@Override
	public int addShowAnimations(ArrayList<Animator> animators) {
		// Shrinks the header from its full resource height to 0, records it as shown and returns
		// the negative height change.
		int headerHeight = getHeaderHeight();
		ValueAnimator heightAnimator = ValueAnimator.ofInt(headerHeight, 0);
		heightAnimator.addUpdateListener(animation -> applyShowHeight(headerHeight, animation));
		animators.add(heightAnimator);

		shown = true;

		return -headerHeight;
	}

	@Override
	public int addHideAnimations(ArrayList<Animator> animators) {
		int headerHeight = getHeaderHeight();

		ValueAnimator heightAnimator = ValueAnimator.ofInt(0, headerHeight);
		heightAnimator.addUpdateListener(animation -> applyHideHeight(headerHeight, animation));
		// The height is set to 0 before the animation runs, so the header starts collapsed and
		// grows to full height.
		getLayoutParams().height = 0;
		requestLayout();

		animators.add(heightAnimator);

		shown = false;

		return headerHeight;
	}

	// Public interface

	public void setItem(ContentsItemDao item) {
		// Only a new, non-null item that differs by equals changes the text. A repeated item
		// leaves the header untouched.
		if (item != null && !item.equals(currentItem)) {
			setVisibility(VISIBLE);
			if (shown) {
				// This branch expects an AAppBarLayout ancestor. setCurrentText replaces the text
				// without the switcher's in/out animations.
				getAAppBar().expandWith(true, this);
				headerSwitcher.setCurrentText(HtmlCompat.fromHtml(item.getText(), 0).toString());
			} else {
				headerSwitcher.setCurrentText(HtmlCompat.fromHtml(item.getText(), 0).toString());
			}
		} else if (item == null && !shown) {
			getAAppBar().collapseWith(this);
		}

		currentItem = item;
	}
}
