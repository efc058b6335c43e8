/*
 * The strip's state has two parts, kept up to date by the inner PageListener. currentPosition and
 * currentPositionOffset place the sliding indicator, and selectedPosition picks the highlighted
 * text. setViewPager builds the tabs, seeds both parts from the pager's current item and registers
 * the listener. onDraw paints the underline, the indicator and the dividers from these fields.
 * Style setters either only invalidate or rerun updateTabStyles, which reapplies layout params and
 * text colours to each tab.
 */
package cn.sinata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sinata.util.DensityUtil;

/**
 * One tab per page title of the pager's adapter; tapping a tab selects its page. The indicator is
 * drawn under the current tab and follows the pager while it scrolls. The strip listens to the
 * pager itself and forwards every event to the listener given to setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private Paint paint = new Paint();

	/**
	 * The page at the left of the current scroll, and the fraction from 0 to 1 toward the next
	 * page, as reported by onPageScrolled.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Tab whose text uses selectedTextColor. It changes only on page selection, not while
	 * scrolling.
	 */
	private int selectedPosition = 0;
	/**
	 * Last scroll state from the pager. onPageSelected uses it to tell a jump from a swipe.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * The sizes are in pixels; the constructor converts them from dp and the setters take pixels.
	 */
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	/**
	 * True gives every tab an equal weight across the width; false lets each tab wrap its text.
	 */
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFillViewport lets the tab row fill the width when the tabs are narrower.
		// setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
		// indicator would never be painted.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorHeight = DensityUtil.dip2px(context, 2);
		underlineHeight = DensityUtil.dip2px(context, 1);
		dividerPadding = DensityUtil.dip2px(context, 12);
		tabPadding = DensityUtil.dip2px(context, 12);
	}

	/**
	 * The pager's adapter must be set first: the tabs are made from its titles.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Each call registers one more PageListener on the given pager.
		pager.addOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		// The adapter must be non-null. Tabs are built from its count at this moment and are not
		// rebuilt if the adapter changes later.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Both positions start at the pager's current item, so the indicator and the highlight
		// match before any callback arrives.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// The count check also keeps getChildAt(currentPosition) from returning null when there
		// are no tabs.
		if (isInEditMode() || count == 0) {
			return;
		}
		int height = getHeight();

		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// Moves both edges toward the next tab. Current tab 0..100, next tab 100..250, offset 0.5:
		// left = 0 + 100 × 0.5 = 50, right = 100 + 150 × 0.5 = 175.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);

		paint.setColor(dividerColor);
		// One divider at the right edge of each tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < count - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding,
					paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Without a scroll (a jump), no onPageScrolled may follow, so the indicator moves now.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = position;
				currentPositionOffset = 0f;
			}
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			// Centres the selected tab. A tab at left 400 with width 100 in a strip 300 wide
			// scrolls to 400 − 100 = 300; HorizontalScrollView clamps out-of-range values.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// The state is recorded before delegating, so the next onPageSelected sees it.
			scrollState = state;
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	/**
	 * Text colour and layout live on each tab view, so these setters rerun updateTabStyles instead
	 * of only invalidating.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}
}
