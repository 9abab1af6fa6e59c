/*
 * Horizontal scroller for the category tab strip that shows or hides a left and a right arrow to
 * hint that more tabs lie off screen. setup must run first, because both the scroll callback and
 * updateArrows read the activity it stores without a null check. On each scroll, updateArrows runs
 * first, and then the arrows are set again from the scroll offset and the width of the tab strip
 * compared with the visible width.
 */
package cn.edu.cylerex.i.page.news;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private Activity activity; // 所在的Activity
	/**
	 * Width of the area in which the tabs can be seen, as passed to setup; it is zero until then.
	 */
	private int visibleWidth = 0; // 可见的宽度
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View leftView;
	private View rightView;
	private View columnView; // Tab总体布局
	
	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}
	
    /**
     * 根据滚动位置改变左右箭头的显示
     */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
        // Changes the arrows only while the activity is alive and every view passed to setup is
        // present.
        if (activity.isFinishing() == false && columnView != null && leftArrow != null && rightArrow != null && leftView != null && rightView != null) {
        	// When the whole tab strip fits in the visible width there is nothing to scroll to, so
        	// both arrows are hidden.
        	if ((columnView.getWidth()) <= visibleWidth) {
        		leftArrow.setVisibility(View.GONE);
        		rightArrow.setVisibility(View.GONE);
        	} else if (l == 0) {//只显示右箭头
    			leftArrow.setVisibility(View.GONE);
    			rightArrow.setVisibility(View.VISIBLE);
    		} else if ((columnView.getWidth() - l + leftView.getWidth()  + rightView.getLeft()) == visibleWidth) {//只显示左箭头
    			leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.GONE);
    		} else {                                         //左右都显示
    			leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.VISIBLE);
    		}
        }
    }
	
    /**
     * 初始化分类栏。 设定相关参数
     * @param activity 所在的Activity
     * @param visibleWidth 可见的宽度
     * @param columnView Tab总体布局
     * @param leftArrow 左箭头
     * @param rightArrow 右箭头
     * @param left 左侧视图
     * @param right 右侧视图
     */
    public void setup(Activity activity, int visibleWidth,
    		View columnView, ImageView leftArrow, ImageView rightArrow, View left, View right) {
    	this.activity = activity;
    	this.visibleWidth = visibleWidth;
    	this.columnView = columnView;
    	this.leftArrow = leftArrow;
    	this.rightArrow = rightArrow;
    	this.leftView = left;
    	this.rightView = right;
    }

    /**
     * measure(0, 0) passes unspecified specs, so the measured width is the full content width.
     * That width is then compared with the visible width and with the view's edges to choose which
     * arrows show.
     */
    public void updateArrows() {
    	if (activity.isFinishing() == false && columnView != null) {
    		measure(0, 0);
    		if (visibleWidth >= getMeasuredWidth()) {
    			leftArrow.setVisibility(View.GONE);
    			rightArrow.setVisibility(View.GONE);
    		} 
    		if (getLeft() == 0) {//只显示右箭头
    			leftArrow.setVisibility(View.GONE);
    			rightArrow.setVisibility(View.VISIBLE);
    		} else if (getRight() == getMeasuredWidth() - visibleWidth) {//只显示左箭头
    			leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.GONE);
    		} else {                                         //左右都显示
    			leftArrow.setVisibility(View.VISIBLE);
    			rightArrow.setVisibility(View.VISIBLE);
    		}
    	}
    }

}
