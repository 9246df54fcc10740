/*
 * Shows a dismissible message balloon inside an AAppBarLayout and animates it in and out of the
 * bar. setBalloonDao stores the data and calls bindContent. bindContent picks colours and icons by
 * the data's type and turns HTML links into clickable spans that report their URL to the
 * BalloonListener. The app bar collects this view's height animators through addShowAnimations and
 * addHideAnimations. Those animators resize the view, slide the content container and set the
 * shared animating flag, which isAnimatingVisible reads. The listener also decides whether touches
 * reach the view at all.
 */
package com.calvera.app.widget;

import androidx.core.text.HtmlCompat;

import app.html.LinkParser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvera.app.R;
import com.calvera.app.daos.BalloonDao;
import com.calvera.online.utils.StringUtils;

import java.util.ArrayList;

public class BalloonView extends FrameLayout implements AAppBarLayout.AnimationContributor {
	/**
	 * Callbacks to the host. isTouchBlocked is checked on every touch dispatched to this view, and
	 * onLinkClick receives the raw URL of a tapped link.
	 */
	public interface BalloonListener {
		void onCollapsed();
		void onExpanded();
		void onLinkClick(String url);
		boolean isTouchBlocked();
	}

	private BalloonDao dao;
	private View contentContainer;
	private View touchArea;
	private ImageView actionView;
	private View accentBar;
	private AppCompatTextView messageText;
	private AppCompatTextView actionText;
	private View bottomSpacer;
	private ImageView closeButton;
	private BalloonListener listener;
	private MenuItemController actionItem;
	private int actionIconOn;
	private int actionIconOff;
	/**
	 * Set to true when the shrinking animator from addShowAnimations starts, and set to false when
	 * the growing animator from addHideAnimations ends.
	 */
	private boolean animating;

	public BalloonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Walks up the parent chain and returns the nearest AAppBarLayout ancestor, or null if the
	 * view is not inside one.
	 */
	private AAppBarLayout getAAppBar() {
		ViewParent v = getParent();
		while (v != null) {
			if (v instanceof AAppBarLayout)
				return (AAppBarLayout) v;

			v = v.getParent();
		}
		return null;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.balloon_view, this, true);

		contentContainer = rootView.findViewById(R.id.balloon_view_content);
		touchArea = rootView.findViewById(R.id.balloon_view_action_touch_area);
		actionView = rootView.findViewById(R.id.balloon_view_action_button);
		accentBar = rootView.findViewById(R.id.balloon_view_accent_bar);
		messageText = rootView.findViewById(R.id.balloon_view_message_text);
		actionText = rootView.findViewById(R.id.balloon_view_action_text);
		bottomSpacer = rootView.findViewById(R.id.balloon_view_bottom_spacer);

		closeButton = rootView.findViewById(R.id.balloon_view_close_button);
		closeButton.setOnClickListener(this::onCloseClick);

		// The action button's hit rect depends on where it sits, so the enlarged touch area is
		// rebuilt each time the button is laid out again.
		actionView.addOnLayoutChangeListener(this::updateTouchDelegate);

		// No dao is set yet, so this first call hides the view until setBalloonDao supplies
		// content.
		bindContent();
	}

	/**
	 * Asks the enclosing app bar to collapse with this view as the contributor. If there is no
	 * such ancestor, the tap does nothing.
	 */
	private void onCloseClick(View v) {
		if (getAAppBar() != null)
			getAAppBar().collapseWith(this);
	}


	/**
	 * Grows the action button's hit rect by the dimension values on each side. For example, with a
	 * top/bottom extension of 8 px, a rect spanning y 10..50 becomes 2..58.
	 */
	private void updateTouchDelegate(View view, int left, int top, int right, int bottom,
									 int oldLeft, int oldTop, int oldRight, int oldBottom) {

		Rect bounds = new Rect();
		actionView.getHitRect(bounds);
		bounds.top -= getResources().getDimensionPixelSize(R.dimen.balloon_view_actions_touch_area_extension_top_bottom);
		bounds.bottom += getResources().getDimensionPixelSize(R.dimen.balloon_view_actions_touch_area_extension_top_bottom);
		bounds.left -= getResources().getDimensionPixelSize(R.dimen.balloon_view_actions_touch_area_extension_left_right);
		bounds.right += getResources().getDimensionPixelSize(R.dimen.balloon_view_actions_touch_area_extension_left_right);

		TouchDelegate touchDelegate = new TouchDelegate(bounds, actionView);

		touchArea.setTouchDelegate(touchDelegate);
	}

	/**
	 * Sets this view's height to the animated value and pulls the content up with a negative top
	 * margin so its bottom edge stays aligned with the view's bottom edge. For example, with
	 * content 120 px tall and a value of 60, the height is 60 and the top margin is -60, so only
	 * the lower half shows.
	 */
	private void animateHeightIn(int contentHeight, ValueAnimator valueAnimator) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int) valueAnimator.getAnimatedValue();
		setLayoutParams(params);

		FrameLayout.LayoutParams contentContainerParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		contentContainerParams.topMargin = (int) valueAnimator.getAnimatedValue() - contentHeight;
		contentContainer.setLayoutParams(contentContainerParams);
	}

	private void animateHeightOut(int contentHeight, ValueAnimator valueAnimator) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = (int) valueAnimator.getAnimatedValue();
		setLayoutParams(params);

		FrameLayout.LayoutParams contentContainerParams = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		contentContainerParams.topMargin = (int) valueAnimator.getAnimatedValue() - contentHeight;
		contentContainer.setLayoutParams(contentContainerParams);
	}

	/**
	 * Passes each touch on the message text to LinkMovementMethod together with the span builder,
	 * so the ClickableSpans receive their clicks. The boolean result tells the view whether the
	 * touch was consumed.
	 */
	private boolean handleLinkTouch(MovementMethod linkMovementMethod, SpannableStringBuilder value, View view, MotionEvent event) {
		return linkMovementMethod.onTouchEvent(messageText, value, event);
	}

	/**
	 * With no dao or no text, the whole balloon is hidden. Otherwise the styling is applied first,
	 * then the text is rebuilt and the view made visible.
	 */
	private void bindContent() {
		if (isContentEmpty()) {
			setVisibility(View.GONE);
		} else {
			// Only types 0 and 1 set a palette. For any other type the colours stay as they were,
			// and non-external links get colour value 0.
			@ColorInt int linkColorSwitched = 0;
			@ColorInt int linkColor = getResources().getColor(R.color.balloon_view_link_error);

			switch (dao.getType()) {
				case 0:
					setBackgroundColor(getResources().getColor(R.color.balloon_view_bg_error));
					linkColorSwitched = getResources().getColor(R.color.balloon_view_link_error_switched);
					messageText.setTextColor(getResources().getColor(R.color.balloon_view_text_error));
					actionText.setTextColor(getResources().getColor(R.color.balloon_view_text_error));
					accentBar.setBackgroundResource(R.color.balloon_view_text_error);
					actionView.setImageResource(actionIconOff);
					closeButton.setImageResource(R.drawable.balloon_view_icon_close_error);
					break;
				case 1:
					setBackgroundColor(getResources().getColor(R.color.balloon_view_bg_success));
					linkColorSwitched = getResources().getColor(R.color.balloon_view_link_success_switched);
					messageText.setTextColor(getResources().getColor(R.color.balloon_view_text_success));
					actionText.setTextColor(getResources().getColor(R.color.balloon_view_text_success));
					accentBar.setBackgroundResource(R.color.balloon_view_text_success);
					actionView.setImageResource(actionIconOn);
					closeButton.setImageResource(R.drawable.balloon_view_icon_close_success);
					break;
			}

			// The full text is used when present; otherwise the other text is used.
			String content = dao.getFullText() != null ? dao.getFullText() : dao.getOtherText();

			if (dao.hasExtraText()) {
				actionText.setText(dao.getExtraText());
				actionText.setVisibility(View.VISIBLE);
			} else
				actionText.setVisibility(View.GONE);

			// The content is parsed as HTML with flag 0. The result is copied into a mutable
			// builder so the link spans can be replaced in place.
			Spanned text = HtmlCompat.fromHtml(content, 0);
			SpannableStringBuilder sb = new SpannableStringBuilder(text);
			StringUtils.normalize(sb);
			StringUtils.trim(sb);
			sb.append(' ');

			URLSpan[] urls = sb.getSpans(0, sb.length(), URLSpan.class);

			// Replace URL spans with colored spans that report clicks to the listener.
			for (URLSpan span : urls) {
				int start = sb.getSpanStart(span);
				int end = sb.getSpanEnd(span);
				int flags = sb.getSpanFlags(span);
				String url = span.getURL();
				// External links get the base link colour, and all other links get the type's
				// switched colour.
				int linkFinalColor = LinkParser.parseLink(url).isExternal() ? linkColor : linkColorSwitched;
				ColoredClickableSpan cs = new ColoredClickableSpan(linkFinalColor) {
					private void refreshText() {
						messageText.requestLayout();
						messageText.invalidate();
					}


					@Override
					public void onClick(View widget) {
						if (BalloonView.this.listener != null)
							BalloonView.this.listener.onLinkClick(url);

						// Clears any selection left on the builder and redraws the text at once,
						// then redraws it again 300 ms later through refreshText.
						Selection.removeSelection(sb);
						messageText.requestLayout();
						messageText.invalidate();

						postDelayed(this::refreshText, 300);
					}
				};
				// The new span takes the old span's exact start, end and flags, so the link range
				// and its boundary behaviour stay the same.
				sb.removeSpan(span);
				sb.setSpan(cs, start, end, flags);
			}

			MovementMethod linkMovementMethod = LinkMovementMethod.getInstance();
			messageText.setText(sb);
			messageText.setOnTouchListener((v, event) -> handleLinkTouch(linkMovementMethod, sb, v, event));

			setVisibility(View.VISIBLE);
		}
	}

	// Animation contribution.

	@Override
	public int addShowAnimations(ArrayList<Animator> animators) {
		// Uses the content's current measured height. The view shrinks from that height to 0 while
		// it fades from opaque to transparent. The method returns the height change, which is
		// negative here.
		int contentHeight = contentContainer.getMeasuredHeight();

		ValueAnimator contentHeightAnimator = ValueAnimator.ofInt(contentHeight, 0);
		contentHeightAnimator.addUpdateListener(anim -> animateHeightIn(contentHeight, anim));
		// onExpanded fires when this shrinking animation starts, and onCollapsed fires when it
		// ends.
		contentHeightAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (BalloonView.this.listener != null)
					BalloonView.this.listener.onCollapsed();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;

				if (BalloonView.this.listener != null)
					BalloonView.this.listener.onExpanded();
			}
		});
		animators.add(contentHeightAnimator);

		animators.add(
				ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0)
		);

		if (actionItem != null)
			animators.addAll(actionItem.createAnimators(false));

		return -contentHeight;
	}

	@Override
	public int addHideAnimations(ArrayList<Animator> animators) {
		// Measures the content at the app bar's exact width. The height spec 0 means UNSPECIFIED
		// mode, so the content reports its natural height before the grow animation is built.
		if (getAAppBar() != null)
			contentContainer.measure(MeasureSpec.makeMeasureSpec(getAAppBar().getMeasuredWidth(), MeasureSpec.EXACTLY), 0);

		int contentHeight = contentContainer.getMeasuredHeight();

		ValueAnimator contentHeightAnimator = ValueAnimator.ofInt(0, contentHeight);
		contentHeightAnimator.addUpdateListener(anim -> animateHeightOut(contentHeight, anim));
		animators.add(contentHeightAnimator);

		contentHeightAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {

				// These animators run with duration 0, so the alpha and the action item jump to
				// their final state as soon as the growth begins.
				ArrayList<Animator> additionalAnimators = new ArrayList<>();
				additionalAnimators.add(
						ObjectAnimator.ofFloat(BalloonView.this, View.ALPHA, 0, 1)
				);

				if (actionItem != null)
					additionalAnimators.addAll(actionItem.createAnimators(true));

				AnimatorSet additionalSet = new AnimatorSet();
				additionalSet.playTogether(additionalAnimators);
				additionalSet.setDuration(0);
				additionalSet.start();

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Returns the height to WRAP_CONTENT after the fixed pixel heights set during the
				// animation, so later text changes can resize the view.
				ViewGroup.LayoutParams params = BalloonView.this.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				BalloonView.this.setLayoutParams(params);

				animating = false;
			}
		});


		return contentHeight;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the listener reports a block, every touch is consumed here and never reaches the
		// children.
		if (listener != null && listener.isTouchBlocked())
			return true;
		return super.dispatchTouchEvent(event);
	}

	// Public properties and methods.

	public ImageView getActionView() {
		return actionView;
	}

	public boolean isContentEmpty() {
		return dao == null || !dao.hasText();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The max line count is a resource, so it is read again whenever the configuration
		// changes.
		messageText.setMaxLines(getResources().getInteger(R.integer.balloon_view_max_lines));
	}

	/**
	 * True only between the start of the shrink animation and the end of the grow animation, and
	 * only while there is content.
	 */
	public boolean isAnimatingVisible() {
		return !isContentEmpty() && animating;
	}

	public void setBalloonActionItem(MenuItemController item) {
		actionItem = item;
	}

	/**
	 * Each new dao immediately restyles and rebinds the text, which may also hide the view.
	 */
	public void setBalloonDao(BalloonDao balloonDao) {
		this.dao = balloonDao;
		bindContent();
	}

	public void setListener(BalloonListener listener) {
		this.listener = listener;
	}

	/**
	 * A clickable span that draws its text in a fixed colour and always underlines it. Subclasses
	 * supply onClick.
	 */
	private abstract static class ColoredClickableSpan extends ClickableSpan{
		private final int color;

		public ColoredClickableSpan(int color) {
			this.color = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			ds.setUnderlineText(true);
		}
	}
}
