/*
 * Shows a small draggable icon in its own application window and, on tap, a popup strip of two
 * icon buttons that report logout or account switch to the listener given at construction.
 * showFloat must run first, because it creates the icon view, the window parameters and the window
 * manager that every other method uses. Dragging moves the window by rewriting mFloatLP and
 * passing it back to the window manager. A tap builds the popup once and afterwards toggles it,
 * opening it on the half of the screen the icon sits in.
 */
package com.soltaza.wrapper.imp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJLog;

public class CopyOfHJFloatView {

	private Context mContext;
	private OnHJFloatViewListener mHJFloatViewListener;

	/**
	 * Side of the square icon in pixels; it also sets the popup height, each button's size and the
	 * popup's offset from the screen edge.
	 */
	int mFloatWidth;

	WindowManager mWindowManager;

	WindowManager.LayoutParams mFloatLP;

	private View mFloatView;

	PopupWindow mFloatPopup;

	/**
	 * Raw screen position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
	 * drag.
	 */
	int oldX = 0;
	int oldY = 0;

	public CopyOfHJFloatView(Context context,
			OnHJFloatViewListener hjFloatViewListener) {
		mContext = context;
		mHJFloatViewListener = hjFloatViewListener;
	}

	public void showFloat() {
		// Later calls only restore the plain icon and show it again, so the view is added to the
		// window manager just once.
		if (mFloatView != null) {
			mFloatView.setBackgroundResource(HJGameRhelperUtil
					.getDrawableResIDByName(mContext, "hj_float"));
			mFloatView.setVisibility(View.VISIBLE);
			return;
		}
		mFloatView = new ImageView(mContext);
		mFloatView.setBackgroundResource(HJGameRhelperUtil
				.getDrawableResIDByName(mContext, "hj_float"));

		// Converts 40 dp to pixels with rounding: at density 2.0 this is (int)(80 + 0.5) = 80.
		mFloatWidth = (int) ((mContext.getResources().getDisplayMetrics().density * 40.0f) + 0.5f);

		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		mFloatLP = new WindowManager.LayoutParams();
		mFloatLP.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mFloatLP.format = PixelFormat.RGBA_8888;
		// The icon window takes no focus and passes touches outside its bounds to the windows
		// behind it, so the game keeps its input.
		mFloatLP.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mFloatLP.gravity = Gravity.LEFT | Gravity.TOP;
		mFloatLP.x = 0;
		mFloatLP.y = mFloatWidth;
		mFloatLP.width = mFloatWidth;
		mFloatLP.height = mFloatWidth;
		mWindowManager.addView(mFloatView, mFloatLP);

		mFloatView.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Dragging is off while the popup is open, and returning false still lets the view
				// deliver the tap to the click listener.
				if (mFloatPopup != null && mFloatPopup.isShowing()) {
					return false;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					oldX = (int) event.getRawX();
					oldY = (int) event.getRawY();
					HJLog.d("ACTION_DOWN" + "oldX:" + oldX);
					HJLog.d("ACTION_DOWN" + "oldY:" + oldY);
					break;

				case MotionEvent.ACTION_MOVE:
					// Puts the finger at the icon's horizontal centre and slightly low in the
					// icon: with width 80 and a finger at (300, 500), x = 300 - 40 = 260 and y =
					// 500 - 65 = 435.
					mFloatLP.x = (int) (event.getRawX() - mFloatWidth / 2);
					mFloatLP.y = (int) (event.getRawY() - mFloatWidth * 1.625 / 2);
					mWindowManager.updateViewLayout(mFloatView, mFloatLP);

					break;

				case MotionEvent.ACTION_UP:
					// consume the release after a drag so it is not taken as a click
					if (Math.abs(oldX - event.getRawX()) < 5
							&& Math.abs(oldY - event.getRawY()) < 5) {
						return false;
					} else {
						return true;
					}

				}
				return false;
			}
		});

		// The first tap builds the popup, which also shows it; later taps close it if it is open
		// or reopen it if it is closed.
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mFloatPopup != null) {
					if (mFloatPopup.isShowing()) {
						mFloatView
								.setBackgroundResource(HJGameRhelperUtil
										.getDrawableResIDByName(mContext,
												"hj_float"));
						mFloatPopup.dismiss();
					} else {
						showFloatPopup();
					}
				} else {
					createFloatPopup();
				}
			}
		});

	}

	private void createFloatPopup() {

		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);

		ImageView logoffBtn = new ImageView(mContext);
		logoffBtn.setBackgroundResource(HJGameRhelperUtil
				.getDrawableResIDByName(mContext, "hj_float_logoff_press"));

		logoffBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HJLog.d("onLogout");

				mHJFloatViewListener.onLogout();
				mFloatPopup.dismiss();
				mFloatView.setBackgroundResource(HJGameRhelperUtil
						.getDrawableResIDByName(mContext, "hj_float"));
			}
		});

		ImageView switchBtn = new ImageView(mContext);
		switchBtn.setBackgroundResource(HJGameRhelperUtil
				.getDrawableResIDByName(mContext, "hj_float_switch_press"));
		switchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HJLog.d("onSwitch");

				mHJFloatViewListener.onSwitch();
				mFloatPopup.dismiss();

				mFloatView.setBackgroundResource(HJGameRhelperUtil
						.getDrawableResIDByName(mContext, "hj_float"));
			}
		});

		// Both buttons share one params object: an icon-sized square with a 10-pixel left margin.
		LayoutParams paramsTv = new LayoutParams(mFloatWidth, mFloatWidth);
		paramsTv.leftMargin = 10;

		layout.addView(logoffBtn, paramsTv);
		layout.addView(switchBtn, paramsTv);

		mFloatPopup = new PopupWindow(layout);
		mFloatPopup.setHeight(mFloatWidth);
		mFloatPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mFloatPopup.setFocusable(false);

		showFloatPopup();
	}

	private void showFloatPopup() {
		int floatX = mFloatLP.x;
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

		HJLog.d("mFloatLP.x:" + floatX);
		HJLog.d("screenWidth:" + screenWidth);

		// Example: on a 1080-pixel-wide screen, x = 260 is below 540 and gets the left popup. The
		// popup is centred vertically on the screen one icon width in from that edge, not lined up
		// with the icon's y.
		if (floatX < screenWidth / 2) {
			mFloatView.setBackgroundResource(HJGameRhelperUtil
					.getDrawableResIDByName(mContext, "hj_float_focus_left"));
			mFloatPopup.showAtLocation(mFloatView, Gravity.LEFT
					| Gravity.CENTER_VERTICAL, mFloatWidth, 0);
		} else {
			mFloatView.setBackgroundResource(HJGameRhelperUtil
					.getDrawableResIDByName(mContext, "hj_float_focus_right"));

			mFloatPopup.showAtLocation(mFloatView, Gravity.RIGHT
					| Gravity.CENTER_VERTICAL, mFloatWidth, 0);
		}
	}

	/**
	 * The window stays attached, so a later showFloat only makes it visible again.
	 */
	public void hideFloat() {
		if (mFloatPopup != null && mFloatPopup.isShowing()) {
			mFloatPopup.dismiss();
		}
		mFloatView.setVisibility(View.INVISIBLE);
	}

	public interface OnHJFloatViewListener {
		void onLogout();

		void onSwitch();
	}
}
