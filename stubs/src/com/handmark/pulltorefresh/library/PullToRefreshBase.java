// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library, the app's fork with autoRefresh()):
// PullToRefreshBase, own code written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉 (和上拉) 刷新的容器: 竖直的 LinearLayout, 中间是可刷新的 View, 上下各有一行提示文字.
 * 在顶部往下拉 (Mode.BOTH 时在底部往上拉) 超过一段距离后松手, 或调用 autoRefresh(), 都会调用刷新监听;
 * 页面处理完后调用 onRefreshComplete().
 * XML 里写在它里面的子 View 加到可刷新的 View 里 (用于 ScrollView).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, BOTH
	}

	public enum State {
		RESET, REFRESHING, MANUAL_REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeaderLabel;
	private final TextView mFooterLabel;
	private boolean mBuilt;

	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private State mState = State.RESET;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private final int mTouchSlop;
	private final int mPullDistance;
	private float mDownY;
	/** 1: 下拉, -1: 上拉, 0: 没在拉 */
	private int mPullDirection;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);

		mHeaderLabel = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		mFooterLabel = createLabel(context);
		super.addView(mHeaderLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooterLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mBuilt = true;
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(0, pad, 0, pad);
		label.setVisibility(View.GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新的 View 是否已在顶部 (可以下拉). */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新的 View 是否已到底部 (可以上拉). */
	protected abstract boolean isReadyForPullEnd();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!mBuilt) {
			super.addView(child, index, params);
		} else if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
		}
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	/** 本替身没有指示箭头, 无事可做. */
	public void setShowIndicator(boolean showIndicator) {
	}

	public State getState() {
		return mState;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 不用手拉, 直接开始一次下拉刷新 (调用刷新监听). */
	public void autoRefresh() {
		startRefresh(true, State.MANUAL_REFRESHING);
	}

	public void onRefreshComplete() {
		mState = State.RESET;
		mHeaderLabel.setVisibility(View.GONE);
		mFooterLabel.setVisibility(View.GONE);
	}

	private void startRefresh(boolean pullDown, State state) {
		mState = state;
		if (pullDown) {
			mHeaderLabel.setText("正在刷新...");
			mHeaderLabel.setVisibility(View.VISIBLE);
			mFooterLabel.setVisibility(View.GONE);
		} else {
			mFooterLabel.setText("正在加载...");
			mFooterLabel.setVisibility(View.VISIBLE);
			mHeaderLabel.setVisibility(View.GONE);
		}
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (pullDown)
				mOnRefreshListener2.onPullDownToRefresh(this);
			else
				mOnRefreshListener2.onPullUpToRefresh(this);
		}
	}

	/** 按手指移动的距离判断方向: 1 下拉, -1 上拉, 0 不是拉动. */
	private int pullDirection(float dy) {
		if (dy > mTouchSlop && isReadyForPullStart())
			return 1;
		if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd())
			return -1;
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState != State.RESET)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mPullDirection = pullDirection(ev.getY() - mDownY);
			return mPullDirection != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState != State.RESET)
			return false;
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPullDirection = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullDirection == 0)
				mPullDirection = pullDirection(dy);
			if (mPullDirection != 0) {
				boolean far = Math.abs(dy) >= mPullDistance;
				TextView label = mPullDirection > 0 ? mHeaderLabel : mFooterLabel;
				label.setText(far ? "松开刷新" : (mPullDirection > 0 ? "下拉刷新" : "上拉加载"));
				label.setVisibility(View.VISIBLE);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int direction = mPullDirection;
			mPullDirection = 0;
			if (direction != 0 && ev.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(dy) >= mPullDistance) {
				startRefresh(direction > 0, State.REFRESHING);
			} else {
				mHeaderLabel.setVisibility(View.GONE);
				mFooterLabel.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}
}
