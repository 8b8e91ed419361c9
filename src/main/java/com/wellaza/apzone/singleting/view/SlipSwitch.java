/*
 * Two-state switch view drawn from three bitmaps: an on background, an off background and a
 * sliding knob. It sizes itself to the on background, draws the knob at the right edge when on and
 * at the left edge when off, and writes the current state's label on the side the knob leaves
 * free. Lifting a finger counts as a click, which flips the state, redraws and tells the listener
 * the new state. Nothing is drawn until setImageResource supplies the bitmaps.
 */
package com.wellaza.apzone.singleting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 滑动开关：点击切换开/关 */
public class SlipSwitch extends View {

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}

	private Bitmap switchOnBg, switchOffBg, slipBtn;
	private String[] str = {"", ""};//开、关时显示的文字
	/**
	 * A new switch starts in the on state.
	 */
	private boolean isSwitchOn = true;
	private OnSwitchListener onSwitchListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
	}

	public void setImageResource(int switchOnBgId, int switchOffBgId, int slipBtnId) {
		switchOnBg = BitmapFactory.decodeResource(getResources(), switchOnBgId);
		switchOffBg = BitmapFactory.decodeResource(getResources(), switchOffBgId);
		slipBtn = BitmapFactory.decodeResource(getResources(), slipBtnId);
		// The measured size comes from the on background, so a new layout pass is needed after
		// loading it.
		requestLayout();
	}

	public void setStr(String[] str) {
		// onDraw reads entries 0 and 1, so the array must hold at least two strings.
		this.str = str;
		invalidate();
	}

	public void setSwitchState(boolean switchState) {
		// Changes only the look; the listener is told only on clicks.
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (switchOnBg == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Both backgrounds are assumed to share the on background's size.
			setMeasuredDimension(switchOnBg.getWidth(), switchOnBg.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (switchOnBg == null) {
			return;
		}
		canvas.drawBitmap(isSwitchOn ? switchOnBg : switchOffBg, 0, 0, null);
		// Example: a 100-pixel-wide background and a 40-pixel knob put the knob at x 60 when on
		// and at 0 when off.
		float slipLeft = isSwitchOn ? switchOnBg.getWidth() - slipBtn.getWidth() : 0;
		canvas.drawBitmap(slipBtn, slipLeft, (switchOnBg.getHeight() - slipBtn.getHeight()) / 2f, null);
		// The label sits 8 pixels in from the free side: x 8 when on, or 48 past a 40-pixel knob
		// when off.
		float textLeft = isSwitchOn ? 8 : slipBtn.getWidth() + 8;
		// Centers the text vertically: a 50-pixel background and text size 24 give a baseline at
		// (50 + 24) / 2 = 37.
		canvas.drawText(isSwitchOn ? str[0] : str[1], textLeft, (switchOnBg.getHeight() + paint.getTextSize()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Consuming every event keeps the gesture coming, so the ACTION_UP is delivered.
		return true;
	}

	@Override
	public boolean performClick() {
		// State flips before the listener runs, so it receives the new value.
		setSwitchState(!isSwitchOn);
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
		return super.performClick();
	}
}
