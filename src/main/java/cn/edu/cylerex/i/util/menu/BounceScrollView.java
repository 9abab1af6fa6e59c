/*
 * ScrollView with an iOS-style bounce: when its single child is scrolled to the top or bottom,
 * each drag move shifts the child by half the finger movement via layout(), and on release the
 * child animates back to its recorded bounds. originalRect records those bounds on the first edge
 * move and stays non-empty until the reset, so it marks whether a bounce is in progress.
 */
package cn.edu.cylerex.i.util.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 仿IOS ScrollView实现回弹效果的ScrollView
 * 
 */
public class BounceScrollView extends ScrollView {
	private View contentView;// 唯一的孩子，直接相当于contentPane

	private Rect originalRect = new Rect();// 记录原始位置信息

	private float lastY;// 上一次触点的位置

	private boolean dragging = false;// 是否已经开始拖拽

	/*
	 * 有attr的构造器
	 */
	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		// The bounce shift runs first, and ScrollView's own handling still receives every event.
		handleTouch(ev);
		return super.onTouchEvent(ev);
	}

	/*
	 * 
	 * 处理触屏事件
	 */
	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		// A release resets only if a bounce offset was recorded; either way the next drag starts anew.
		case MotionEvent.ACTION_UP:
			if (hasOffset()) {
				resetPosition();
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();// 获得当前触点坐标
			// For example, lastY 500 and nowY 540 give deltaY -40, and the layout call below moves
			// the child down by 20 px.
			int deltaY = (int) (lastY - nowY);// 此次拖动时候位移偏移量
			// ACTION_DOWN is not handled, so on the first move lastY still holds the last point of
			// the previous gesture and its delta would be wrong.
			if (!dragging) {
				deltaY = 0;// 首次移动时忽略偏移
			}

			lastY = nowY;
			// 在顶部或底部时才移动内容view
			if (isAtTopOrBottom()) {
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());// 记录内容view原始位置
				}

				contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2,// 让当前内容view根据偏移向上，下移动
						contentView.getRight(), contentView.getBottom() - deltaY / 2);
			}
			dragging = true;// 标记已经拖动
			break;
		}
	}

	/*
	 * 释放触屏后恢复到初始位置
	 */
	public void resetPosition() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);// 根据位移偏移量创建移动动画
		ta.setDuration(200);// 设置动画周期
		contentView.startAnimation(ta);// 应用动画

		// 将内容view设置回原位
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		originalRect.setEmpty();
	}

	/*
	 * 判断原始位置是否无值判断原始位置是否存在，原始位置存在的时候才有可能进行回弹操作
	 */
	public boolean hasOffset() {
		return !originalRect.isEmpty();
	}

	/*
	 * 判断是否滚动到顶部或底部
	 */
	public boolean isAtTopOrBottom() {
		int offset = contentView.getMeasuredHeight() - getHeight();// 最大可滚动距离
		int scrollY = getScrollY();// 获取当前偏差位置
		// Exact match only: a 2000 px child in an 800 px view gives offset 1200, so scrollY must
		// be exactly 0 or 1200.
		return (scrollY == 0 || scrollY == offset);
	}
}
