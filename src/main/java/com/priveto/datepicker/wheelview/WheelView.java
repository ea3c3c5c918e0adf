/*
 * Draws a vertical wheel of adapter items around a centred selection and turns drags, flings and
 * taps into item changes. Touches feed a GestureDetector: drags call doScroll directly, while
 * flings and the final snap run the Scroller through the animation Runnable, reposted every
 * FRAME_DELAY ms on a main-looper Handler. doScroll is the only place pixels become item steps,
 * keeping scrollingOffset within half an item and notifying change listeners. Scroll listeners get
 * one start and one finish per gesture, and item height is measured from item 0 and cached until
 * the data or adapter changes.
 */
package com.priveto.datepicker.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.priveto.datepicker.wheelview.adapter.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列adapter的条目，中间一行为当前项；手指拖动、快速滑动后停在最近的一项，
 * 点击某一项回调OnWheelClickedListener。
 */
public class WheelView extends View {
	/** 动画每帧间隔(ms) */
	private static final int FRAME_DELAY = 10;
	/** 停靠动画时长(ms) */
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean isCyclic = false;
	/**
	 * 0 means not yet measured; getItemHeight fills it lazily, and the data observer and
	 * setViewAdapter reset it.
	 */
	private int itemHeight = 0;
	/** 当前项相对中线的偏移(px)，下移为正，总在半个条目高度以内 */
	private int scrollingOffset = 0;
	/**
	 * True from the first scroll or fling until finishScrolling, so start and finish events pair
	 * up.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Tells animation to snap once the Scroller stops, and keeps ACTION_UP from snapping over a
	 * fling just started.
	 */
	private boolean isFlinging;

	/**
	 * One reusable row view passed back to the adapter as convertView for every item, so rows are
	 * drawn one after another with the same view.
	 */
	private View itemView;
	private Paint linePaint = new Paint();
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/** 滚动动画的逐帧调度（不依赖控件是否已挂到窗口上） */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Scroller position at the previous frame; animation feeds only the difference into doScroll.
	 */
	private int lastScrollY;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Forces remeasuring with the new data on the next layout.
			itemHeight = 0;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Unregisters from the old adapter so its data changes no longer redraw this view.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
			// 新数据比原来少时（如换月后天数变少）当前项落到最后一项
			int count = viewAdapter.getItemsCount();
			// E.g. currentItem 30 with a 28-item adapter becomes 27, and listeners hear 30 to 27.
			if (count > 0 && currentItem >= count) {
				int old = currentItem;
				currentItem = count - 1;
				notifyChangingListeners(old, currentItem);
			}
		}
		// Dropping itemView stops the old adapter's row view from being handed to the new adapter.
		itemView = null;
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。超出范围时：循环模式取模，非循环模式忽略。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// E.g. with 12 items, -1 becomes 11 and 13 becomes 1; adding count before the
				// second modulo makes negative remainders positive.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Stops any running fling or snap so it cannot move the wheel away from the new item.
		scroller.forceFinished(true);
		handler.removeCallbacks(animation);
		scrollingOffset = 0;
		// Listeners hear only real changes; setting the same item just clears the offset.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	// ---------------- 测量与绘制 ----------------

	private View getItemView(int index) {
		if (index < 0) {
			itemView = viewAdapter.getEmptyItem(itemView, null);
		} else {
			itemView = viewAdapter.getItem(index, itemView, null);
		}
		return itemView;
	}

	private int getItemHeight() {
		// Height comes from item 0 measured without constraints, and every row is drawn at that
		// height.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View v = getItemView(0);
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = v.getMeasuredHeight();
		}
		if (itemHeight == 0) {
			// Before items exist, the view height is split across the visible rows (e.g. 250 px
			// over 5 gives 50), or 1 is used before layout so later divisions by it never divide
			// by zero.
			return getHeight() > 0 ? getHeight() / Math.max(1, visibleItems) : 1;
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int count = getItemsCount();
		if (count > 0) {
			// 宽度取首尾两项中较宽的
			int[] indexes = {0, count - 1};
			for (int index : indexes) {
				View v = getItemView(index);
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, v.getMeasuredWidth());
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		// E.g. 40 px items with 5 visible rows and no padding ask for 200 px.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int width = getWidth();
		int center = getHeight() / 2;
		// For 5 visible rows half is 3, so 7 rows are drawn, covering rows that slide in while the
		// wheel is offset.
		int half = visibleItems / 2 + 1;
		canvas.save();
		canvas.clipRect(0, 0, width, getHeight());
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View v = getItemView(index);
			v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(0, 0, width, h);
			canvas.save();
			// Row i sits i heights from the centred slot, shifted by scrollingOffset; e.g. h 40,
			// view height 200, offset 10 puts the current row's top at 90 and the next at 130.
			canvas.translate(0, center - h / 2 + i * h + scrollingOffset);
			v.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// 中间选中行的上下分隔线
		canvas.drawLine(0, center - h / 2, width, center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, width, center + h / 2, linePaint);
	}

	// ---------------- 滚动 ----------------

	/**
	 * 按像素滚动，越过半个条目就换当前项；非循环模式到两端后不再越过
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int h = getItemHeight();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Rounding changes the item once the offset passes half an item: with h 40, offset 25
		// gives shift 1 and leaves -15, while offset 15 gives shift 0.
		int shift = Math.round((float) scrollingOffset / h);
		int pos = currentItem - shift;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			shift = currentItem;
			pos = 0;
		} else if (pos >= count) {
			shift = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= shift * h;
		if (!isCyclic) {
			// Overscroll past an end is dropped and any fling stopped, so the first item cannot be
			// pulled down nor the last pulled up.
			if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
				scrollingOffset = 0;
				scroller.forceFinished(true);
			}
		}
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, pos);
		}
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			// The flag makes the start event fire once per gesture although onScroll calls this on
			// every move.
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/** 停靠到当前项的中线 */
	private void justify() {
		isFlinging = false;
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// Animates from 0 to -scrollingOffset, so the frame deltas sum to exactly cancel the
			// offset; e.g. offset 15 moves 15 px up over 200 ms.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			handler.removeCallbacks(animation);
			handler.postDelayed(animation, FRAME_DELAY);
		} else {
			finishScrolling();
		}
	}

	private Runnable animation = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the Scroller to this frame before getCurrY reads it.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (isFlinging) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is positive when the finger moves up, so it is negated to match the
			// offset's downward-positive sign.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			isFlinging = true;
			lastScrollY = 0;
			// Starts at 0 with effectively unbounded limits; animation turns each frame's movement
			// into doScroll deltas, and doScroll stops at the ends in non-cyclic mode.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			handler.removeCallbacks(animation);
			handler.postDelayed(animation, FRAME_DELAY);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			int h = getItemHeight();
			// Tap distance from the centre line, rounded to whole items; e.g. h 40, height 200,
			// tap at y 185 with offset 0 gives 85/40, rounded to 2 items below current.
			float distance = e.getY() - getHeight() / 2f - scrollingOffset;
			int items = Math.round(distance / h);
			int index = currentItem + items;
			int count = getItemsCount();
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			// In non-cyclic mode taps past either end fire nothing.
			if (index >= 0 && index < count) {
				for (OnWheelClickedListener listener : clickingListeners) {
					listener.onItemClicked(WheelView.this, index);
				}
			}
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch halts any running animation, and the parent is told not to intercept the
			// vertical drag.
			scroller.forceFinished(true);
			handler.removeCallbacks(animation);
			isFlinging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// After a fling the animation snaps once it ends; otherwise lifting or cancelling snaps at
		// once.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFlinging) {
			justify();
		}
		return true;
	}
}
