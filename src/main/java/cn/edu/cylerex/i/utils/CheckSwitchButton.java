/*
 * Draws a CheckBox as a sliding switch from five bitmap resources and keeps its own checked flag
 * instead of the base class's. A touch counts either as a tap, which starts an animation toward
 * the opposite state, or as a drag, which moves the thumb between two clamped positions and then
 * animates it to the nearer end. Animation frames are stepped through MainThreadPoster about every
 * 16 ms. Reaching an end posts a CheckedTask, whose setChecked places the thumb exactly at that
 * end and notifies the listener.
 */
package cn.edu.cylerex.i.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.edu.cylerex.app.R;

public class CheckSwitchButton extends CheckBox {
    private final int mMaxAlpha;

    private CompoundButton.OnCheckedChangeListener mInternalListener;
    private boolean mAnimating;
    private Paint mPaint;
    private Bitmap mPressedBitmap;
    private Bitmap mUnpressedBitmap;
    private Bitmap mFrameBitmap;
    private Bitmap mMaskBitmap;
    private Bitmap mBottomBitmap;

    private Bitmap mButtonBitmap;

    private RectF mMaskRect;

    private float mHeight;
    private float mWidth;

    private PorterDuffXfermode mXfermode;

    private float mDownX;
    /**
     * This is the thumb's centre in view coordinates, kept between mOnPos and mOffPos; mThumbX is
     * its left edge.
     */
    private float mThumbPosition;
    private float mThumbX;
    private int mAlpha;

    private boolean mChecked;
    private boolean mToggling;

    /**
     * These are the thumb centres for each state. Checked sits half a thumb from the left edge and
     * unchecked half a thumb from the right edge, so a 100-wide mask with a 40-wide thumb gives on
     * 20 and off 80.
     */
    private float mOnPos;
    private float mOffPos;

    private float mThumbWidth;
    private float mAnimSpeed;
    private float mAnimPosition;

    /**
     * The animation speed is in pixels per second, from 350 dp scaled by density and rounded.
     */
    private float mVelocity;
    private int mClickTimeout;
    private int mTouchSlop;

    private final float mVelocityDp = 350;
    private final float mTopMarginDp = 15;
    private float mTopOffset;
    /**
     * This is the thumb position when the finger went down, so a drag moves the thumb by the
     * finger's horizontal offset from that point.
     */
    private float mPressedStartPos;
    /**
     * This is true when the last move left the thumb past the midpoint toward the off end, and it
     * picks the target of the release animation.
     */
    private boolean mInOffHalf;
    private float mDownY;
    private ViewParent mParent;
    private PerformClickRunnable mClickTask;
    private CompoundButton.OnCheckedChangeListener mListener;

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxAlpha = 255;
        mAlpha = mMaxAlpha;
        initView(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);

        Resources res = context.getResources();
        // A touch counts as a tap only if it is shorter than the pressed-state duration plus the
        // tap timeout and moves less than the touch slop.
        mClickTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mBottomBitmap = BitmapFactory.decodeResource(res, R.drawable.checkswitch_bottom);
        mPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.checkswitch_btn_pressed);
        mUnpressedBitmap = BitmapFactory.decodeResource(res, R.drawable.checkswitch_btn_unpressed);
        mFrameBitmap = BitmapFactory.decodeResource(res, R.drawable.checkswitch_frame);
        mMaskBitmap = BitmapFactory.decodeResource(res, R.drawable.checkswitch_mask);

        mButtonBitmap = mUnpressedBitmap;

        // The layout comes from the bitmaps. The mask's size is the track, and the pressed thumb's
        // width sets the end positions for both thumb bitmaps.
        mThumbWidth = mPressedBitmap.getWidth();
        mWidth = mMaskBitmap.getWidth();
        mHeight = mMaskBitmap.getHeight();
        mOffPos = mWidth - mThumbWidth / 2.0f;
        mOnPos = mThumbWidth / 2.0f;

        // mChecked is still false here, so the thumb starts at mOffPos.
        mThumbPosition = mChecked ? mOnPos : mOffPos;
        mThumbX = getThumbOffset(mThumbPosition);

        float density = getResources().getDisplayMetrics().density;
        // At density 2.0 this gives 350*2+0.5 = 700.5, truncated to 700 px/s. The top margin
        // becomes 15*2+0.5 = 30.5, truncated to 30.
        mVelocity = (int) (mVelocityDp * density + 0.5f);
        mTopOffset = (int) (mTopMarginDp * density + 0.5f);

        // The layer bounds match the mask drawn below the top margin, so drawing outside the mask
        // area is clipped.
        mMaskRect = new RectF(0, mTopOffset, mMaskBitmap.getWidth(), mMaskBitmap.getHeight() + mTopOffset);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When disabled, the whole switch is drawn at half alpha (255/2 = 127) through the layer
        // saved in onDraw.
        mAlpha = enabled ? mMaxAlpha : mMaxAlpha / 2;
        super.setEnabled(enabled);
    }

    /**
     * Reports this class's own flag; the setChecked here never updates the base CheckBox's checked
     * state.
     */
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Defers the state change by 10 ms onto the view's message queue instead of applying it inside
     * the animation step.
     */
    private void scheduleSetChecked(boolean checked) {
        postDelayed(new CheckedTask(this, checked), 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on no change means the listener fires only for real transitions.
        // Otherwise the thumb jumps straight to the end for the new state.
        if (mChecked == checked) {
            return;
        }

        mChecked = checked;
        mThumbPosition = mChecked ? mOnPos : mOffPos;
        mThumbX = getThumbOffset(mThumbPosition);

        invalidate();
        // mToggling blocks re-entry. If a listener calls setChecked, the state and thumb still
        // update, but the listeners are not called again for that nested change.
        if (!mToggling) {
            mToggling = true;
            if (mListener != null) {
                mListener.onCheckedChanged(this, mChecked);
            }

            if (mInternalListener != null) {
                mInternalListener.onCheckedChanged(this, mChecked);
            }
            mToggling = false;
        }
    }

    /**
     * The listener is stored here rather than handed to CompoundButton, so only this class's
     * setChecked notifies it.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawAction = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        // Distances are measured from the last ACTION_DOWN, whose point is kept in mDownX and
        // mDownY across events.
        final float dx = Math.abs(x - mDownX);
        final float dy = Math.abs(y - mDownY);

        switch (rawAction) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the finger is down on
                // the switch.
                requestParentNoIntercept();

                mDownX = x;
                mDownY = y;

                mButtonBitmap = mPressedBitmap;
                mPressedStartPos = mChecked ? mOnPos : mOffPos;
                break;
            case MotionEvent.ACTION_MOVE:
                // With on 20 and off 80, a finger that goes down at x=50 while unchecked starts
                // from 80. Moving it to x=20 gives 80+20-50 = 50, which stays inside the clamp.
                mThumbPosition = mPressedStartPos + event.getX() - mDownX;
                if (mThumbPosition >= mOffPos) {
                    mThumbPosition = mOffPos;
                }
                if (mThumbPosition <= mOnPos) {
                    mThumbPosition = mOnPos;
                }

                // The midpoint with on 20 and off 80 is 30/2+20 = 35, so a thumb at exactly 35
                // counts as the on half.
                mInOffHalf = mThumbPosition > (mOffPos - mOnPos) / 2.0f + mOnPos;

                mThumbX = getThumbOffset(mThumbPosition);
                break;
            case MotionEvent.ACTION_UP:
                mButtonBitmap = mUnpressedBitmap;

                final long upTime = event.getEventTime() - event.getDownTime();
                // A short, nearly still touch is a tap. post returns false when it cannot queue
                // the click, and the click then runs directly.
                if (dy < mTouchSlop && dx < mTouchSlop && upTime < mClickTimeout) {
                    if (mClickTask == null) {
                        mClickTask = new PerformClickRunnable();
                    }

                    if (!post(mClickTask)) {
                        performClick();
                    }
                } else {
                    // Otherwise the thumb animates to the nearer end, and ending in the on half
                    // turns the switch on.
                    startAnimation(!mInOffHalf);
                }
                break;
        }

        invalidate();
        // Touches are consumed only while enabled, although the handling above also runs when
        // disabled.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // A click animates instead of flipping at once; the state changes only when the animation
        // reaches an end.
        startAnimation(!mChecked);
        return true;
    }

    private void requestParentNoIntercept() {
        mParent = getParent();
        if (mParent != null) {
            mParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private float getThumbOffset(float position) {
        return position - mThumbWidth / 2.0f;
    }

    private final class PerformClickRunnable implements Runnable {
        public void run() {
            performClick();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is drawn into an offscreen layer at mAlpha, so the mask composition and the
        // enabled alpha apply to the whole switch together.
        canvas.saveLayerAlpha(mMaskRect, mAlpha,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        canvas.drawBitmap(mMaskBitmap, 0.0f, mTopOffset, mPaint);

        // SRC_IN keeps the track bitmap only where the mask has pixels, so the sliding track is
        // cut to the mask's shape.
        mPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mBottomBitmap, mThumbX, mTopOffset, mPaint);

        mPaint.setXfermode(null);
        // The mode is reset first, so the frame and thumb draw normally over the clipped track.
        canvas.drawBitmap(mFrameBitmap, 0.0f, mTopOffset, mPaint);
        canvas.drawBitmap(mButtonBitmap, mThumbX, mTopOffset, mPaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Width is the mask width, and height adds the top margin above
        // and below, so a 40-high mask with a 30 margin gives 100.
        setMeasuredDimension((int) mWidth, (int) (mHeight + 2 * mTopOffset));
    }

    private void startAnimation(boolean turnOn) {
        mAnimating = true;
        // Turning on means moving toward the smaller position, so the speed is negative.
        mAnimSpeed = turnOn ? -mVelocity : mVelocity;
        mAnimPosition = mThumbPosition;

        // The first frame runs at once on the calling thread, and later frames come from
        // MainThreadPoster until an end is reached.
        new AnimationRunnable().run();
    }

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Reposting stops once stopAnimation has cleared the flag, so each animation ends with
            // the frame that reaches an end.
            if (mAnimating) {
                stepAnimation();
                MainThreadPoster.postToMainThread(this);
            }
        }
    }

    private void stopAnimation() {
        mAnimating = false;
    }

    private void stepAnimation() {
        // Each step covers 16 ms of motion, matching the post delay. At 700 px/s a step moves 11.2
        // px, so the 60 px between 20 and 80 takes six steps.
        mAnimPosition += mAnimSpeed * 16.0f / 1000.0f;

        // The position is clamped to the end and the state change is scheduled. setChecked then
        // places the thumb at the same end and notifies listeners if the state differs.
        if (mAnimPosition <= mOnPos) {
            stopAnimation();

            mAnimPosition = mOnPos;

            scheduleSetChecked(true);
        } else if (mAnimPosition >= mOffPos) {
            stopAnimation();

            mAnimPosition = mOffPos;
            scheduleSetChecked(false);
        }

        setThumbPosition(mAnimPosition);
    }

    private void setThumbPosition(float position) {
        mThumbPosition = position;
        mThumbX = getThumbOffset(mThumbPosition);

        invalidate();
    }


}
