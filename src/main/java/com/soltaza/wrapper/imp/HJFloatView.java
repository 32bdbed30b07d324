/*
 * Shows a small draggable icon in its own application window and, on tap, a white dialog with two
 * text rows that report logout or account switch to the listener given at construction. showFloat
 * must run first, because it creates the icon view, window parameters and window manager that the
 * touch handler and hideFloat use. Dragging rewrites mFloatLP and passes it back to the window
 * manager. The dialog is built on the first tap and reshown on later taps. Choosing either row
 * dismisses and discards it, so the next tap builds a new one.
 */
package com.soltaza.wrapper.imp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJLog;

public class HJFloatView {

	private Context mContext;
	private OnHJFloatViewListener mHJFloatViewListener;

	int mFloatWidth;

	WindowManager mWindowManager;

	WindowManager.LayoutParams mFloatLP;

	private View mFloatView;

	/**
	 * The dialog is null until the first tap and again after either row is chosen; dismissing it
	 * any other way keeps it, and it is reused.
	 */
	Dialog mSelectDialog;

	int oldX = 0;
	int oldY = 0;

	public HJFloatView(Context context,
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

		mFloatWidth = (int) ((mContext.getResources().getDisplayMetrics().density * 40.0f) + 0.5f);

		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		mFloatLP = new WindowManager.LayoutParams();
		mFloatLP.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mFloatLP.format = PixelFormat.RGBA_8888;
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
				// Dragging is off while the dialog is showing.
				if (mSelectDialog != null && mSelectDialog.isShowing()) {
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
						// Worked example: with width 80 and a finger at (300, 500), x = 300 - 40 =
						// 260 and y = 500 - 65 = 435.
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

		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null dialog means it was never built or was discarded by a row's handler, so
				// it is rebuilt; otherwise the kept dialog is shown again.
				if (mSelectDialog == null) {
					createSelect();
				} else {
					mSelectDialog.show();
				}

			}
		});

	}

	private void createSelect() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);

		// 150 dp row width and 30 dp vertical padding; at density 2.0 these round to 300 and 60
		// pixels.
		int width = (int) ((mContext.getResources().getDisplayMetrics().density * 150.0f) + 0.5f);
		int padding = (int) ((mContext.getResources().getDisplayMetrics().density * 30.0f) + 0.5f);

		LayoutParams paramsTv = new LayoutParams(width,
				LayoutParams.WRAP_CONTENT);

		TextView logoffBtn = new TextView(mContext);
		logoffBtn.setTextSize(19);
		logoffBtn.setPadding(0, padding, 0, padding);
		logoffBtn.setText("退出登录");
		logoffBtn.setGravity(Gravity.CENTER);
		logoffBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed and cleared before the listener runs, so the next tap on
				// the icon builds a fresh one.
				if (mSelectDialog != null) {
					mSelectDialog.dismiss();
					mSelectDialog = null;
				}

				mHJFloatViewListener.onLogout();
			}
		});

		layout.addView(logoffBtn, paramsTv);

		TextView switchBtn = new TextView(mContext);
		switchBtn.setTextSize(19);
		switchBtn.setPadding(0, padding, 0, padding);
		switchBtn.setText("切换账号");
		switchBtn.setGravity(Gravity.CENTER);
		switchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectDialog != null) {
					mSelectDialog.dismiss();
					mSelectDialog = null;
				}

				mHJFloatViewListener.onSwitch();

			}
		});

		layout.addView(switchBtn, paramsTv);

		mSelectDialog = new Dialog(mContext, HJGameRhelperUtil
				.getStyleResIDByName(mContext, "HJ_ExitDialogTheme"));
		mSelectDialog.setContentView(layout);
		mSelectDialog.show();

	}

	/**
	 * The window stays attached, so a later showFloat only makes it visible again.
	 */
	public void hideFloat() {
		mFloatView.setVisibility(View.INVISIBLE);
	}

	public interface OnHJFloatViewListener {
		void onLogout();

		void onSwitch();
	}
}
