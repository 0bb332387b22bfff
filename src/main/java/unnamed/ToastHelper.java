/*
 * Shows the app's custom toast bubbles from any thread. init creates the shared ToastManager.
 * Apart from makeToast, the show and cancel methods reach checkInit before they use the manager.
 * The manager posts the work to the main thread, where it inflates the common_toast layout,
 * cancels the toast recorded last, records and logs the new one, and shows it. showAdaptive and
 * applyGravity place the toast according to the input method's visible height, which is read by
 * reflection.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdevia.toast.core.R;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ToastHelper {

	/**
	 * Null until init runs; while it is null, checkInit throws IllegalStateException.
	 */
	public static ToastManager manager;

	/**
	 * init
	 *
	 * @param application application
	 */
	public static void init(Application application) {
		manager = new ToastManager(application);
	}

	/**
	 * 显示短时间的气泡
	 *
	 * @param context  上下文
	 * @param text     显示文本
	 * @param drawable 顶部图标
	 */
	public static void showShortWithIcon(Context context, CharSequence text, Drawable drawable) {
		checkInit();
		manager.show(context, text, Toast.LENGTH_SHORT, drawable);
	}

	/**
	 * 显示短时间的气泡
	 *
	 * @param context 上下文
	 * @param text    显示文本
	 */
	public static void showShort(Context context, CharSequence text) {
		checkInit();
		manager.show(context, text, Toast.LENGTH_SHORT, null);
	}

	/**
	 * 显示气泡，位置随输入法状态调整
	 *
	 * @param context     上下文
	 * @param text        显示文本
	 * @param duration    显示时长，大于1000时显示长时间气泡
	 * @param gravityMode 为1或-1时显示在屏幕中间
	 * @param drawable    顶部图标
	 */
	public static void showAdaptive(Context context, CharSequence text, int duration, int gravityMode, Drawable drawable) {

		//gravityMode 为 1 或 -1 时居中显示
		if ((gravityMode == 1) || (gravityMode == -1)) {
			// showShortOrLong uses the manager's default centre gravity. Durations above 1000 pick
			// the long toast: 1500 gives LENGTH_LONG, 1000 gives LENGTH_SHORT.
			showShortOrLong(context, text, duration > 1000, drawable);
		} else {
			InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			//输入法处于活动状态
			if (imm.isActive()) {
				//老系统，直接显示在中间
				if (android.os.Build.VERSION.SDK_INT < 21) {
					showWithPosition(context, text, Gravity.CENTER, 0, 0, duration > 1000, drawable);
				} else {
					//新系统，修正气泡的位置
					int height = getImeHeight(imm);
					// With a keyboard 600 px tall, the yOffset from the bottom is 640, leaving 40
					// px above the keyboard.
					if (height > 0) {
						showWithPosition(context, text, Gravity.BOTTOM, 0, height + 40, duration > 1000, drawable);
					} else {
						//输入法未打开，气泡显示在底部
						showWithPosition(context, text, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset), duration > 1000, drawable);
					}
				}
			} else {
				//输入法未打开，气泡显示在底部
				showWithPosition(context, text, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset), duration > 1000, drawable);
			}
		}
	}

	/**
	 * Builds and shows a toast directly, bypassing the manager. There is no init check, no
	 * main-thread post and no record, so cancel cannot cancel it. The caller must be on a Looper
	 * thread.
	 */
	public static void makeToast(Context context, CharSequence text, int length, int gravityMode, Drawable drawable) {
		//创建toast
		Toast toast;
		// Lengths up to 2000 give LENGTH_SHORT and longer ones give LENGTH_LONG; this cut-off
		// differs from the 1000 used by showAdaptive.
		if (length <= 2000) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		}

		//inflate
		LayoutInflater inflater = LayoutInflater.from(context);
		View toastView = inflater.inflate(R.layout.common_toast, null);
		TextView tvToast = toastView.findViewById(R.id.text_toast);
		tvToast.setText(text);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// With an icon, the top margin shrinks to 12 dp; the other margins stay 16 dp.
		if (drawable != null) {
			layoutParams
					.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16));
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// a 24 dp square first.
			drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24));
			tvToast.setCompoundDrawables(null, drawable, null, null);
		} else {
			layoutParams
					.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16));
		}
		tvToast.setLayoutParams(layoutParams);

		// Passing true makes applyGravity install the inflated view before it places the toast.
		applyGravity(context, toast, toastView, gravityMode, true);
		toast.show();

	}

	/**
	 * 取消当前Toast
	 */
	public static void cancel() {
		checkInit();
		// Only the last toast shown through the manager can be cancelled.
		manager.cancelCurrent();
	}

	/**
	 * 显示长时间的气泡
	 *
	 * @param context  上下文
	 * @param text     显示文本
	 * @param drawable 顶部图标
	 */
	public static void showLongWithIcon(Context context, CharSequence text, Drawable drawable) {
		checkInit();
		manager.show(context, text, Toast.LENGTH_LONG, drawable);
	}

	/**
	 * 显示短时间的气泡
	 *
	 * @param context 上下文
	 * @param text    显示文本
	 * @param gravity 位置 {@link Gravity}
	 * @param xOffset xOffset
	 * @param yOffset yOffset
	 */
	public static void showShortAt(Context context, CharSequence text, int gravity, int xOffset, int yOffset, Drawable drawable) {
		checkInit();
		// Passing 0 as bgResId keeps the layout's text size.
		manager.showWithOffset(context, text, Toast.LENGTH_SHORT, gravity, xOffset, yOffset, 0, drawable);
	}

	/**
	 * 显示指定时长
	 *
	 * @param context  上下文
	 * @param text     message
	 * @param duration duration
	 */
	public static void showWithDuration(Context context, CharSequence text, int duration) {
		checkInit();
		manager.show(context, text, duration, null);
	}

	/**
	 * Guard run before manager calls; init must have run first.
	 */
	public static void checkInit() {
		if (manager == null) {
			throw new IllegalStateException("ToastHelper need be init first..");
		}
	}

	/**
	 * 显示长时间的气泡
	 *
	 * @param context 上下文
	 * @param text    显示文本
	 * @param gravity 位置 {@link Gravity}
	 * @param xOffset xOffset
	 * @param yOffset yOffset
	 */
	public static void showLongAt(Context context, CharSequence text, int gravity, int xOffset, int yOffset, Drawable drawable) {
		checkInit();
		manager.showWithOffset(context, text, Toast.LENGTH_LONG, gravity, xOffset, yOffset, 0, drawable);
	}

	/**
	 * 显示长时间的气泡
	 *
	 * @param context 上下文
	 * @param text    显示文本
	 */
	public static void showLong(Context context, CharSequence text) {
		checkInit();
		manager.show(context, text, Toast.LENGTH_LONG, null);
	}

	/**
	 * 在屏幕中间显示短时间或长时间的气泡
	 *
	 * @param context   上下文
	 * @param text      显示文本
	 * @param showAbove 为true时显示长时间气泡
	 * @param drawable  顶部图标
	 */
	public static void showShortOrLong(
			Context context,
			CharSequence text,
			boolean showAbove,
			Drawable drawable) {
		checkInit();
		// showAbove only picks the length here: false gives the short toast, true the long one.
		if (!showAbove) {
			showShortWithIcon(context, text, drawable);
		} else {
			showLongWithIcon(context, text, drawable);
		}
	}

	/**
	 * 在指定位置显示短时间或长时间的气泡
	 *
	 * @param context   上下文
	 * @param text      显示文本
	 * @param gravity   位置 {@link Gravity}
	 * @param xOffset   xOffset
	 * @param yOffset   yOffset
	 * @param showAbove 为true时显示长时间气泡
	 * @param drawable  顶部图标
	 */
	public static void showWithPosition(Context context, CharSequence text, int gravity, int xOffset, int yOffset, boolean showAbove, Drawable drawable) {
		checkInit();
		if (!showAbove) {
			showShortAt(context, text, gravity, xOffset, yOffset, drawable);
		} else {
			showLongAt(context, text, gravity, xOffset, yOffset, drawable);
		}
	}

	public static int getImeHeight(InputMethodManager imm) {
		int height = 0;
		try {
			// The hidden method is looked up by name; if it is missing or the call fails, the
			// error is reported and height stays 0.
			Method method = imm.getClass().getMethod("getInputMethodWindowVisibleHeight");
			method.setAccessible(true);
			height = (int) method.invoke(imm);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		// Negative results come back as 0, so callers can test height > 0 to learn whether a
		// keyboard is showing.
		if (height > 0) {
			return height;
		} else {
			return 0;
		}
	}

	public static void applyGravity(Context context, Toast toast, View toastView, int gravityMode, boolean showAbove) {
		// showAbove only controls whether toastView replaces the toast's default view.
		if (showAbove) {
			toast.setView(toastView);
		}
		//gravityMode 为 1 或 -1 时居中显示
		if ((gravityMode == 1) || (gravityMode == -1)) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			// The bottom placement is set first; a later setGravity call replaces it when a
			// visible keyboard height is found.
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, context.getResources().getDimensionPixelSize(R.dimen.toast_gravity_yOffset));
			InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				int height = getImeHeight(imm);
				if (height > 0) {
					toast.setGravity(Gravity.BOTTOM, 0, height + 40);
				}
			}
		}
	}

	/**
	 * Owns the main-thread handler and a soft reference to the toast shown last, which is what
	 * cancelCurrent acts on.
	 */
	public static class ToastManager {

		public final Application application;
		public final LayoutInflater inflater;
		/**
		 * Because the reference is soft, the recorded toast can be reclaimed under memory
		 * pressure, and cancelCurrent then finds nothing to cancel.
		 */
		public SoftReference<Toast> lastToast;
		/**
		 * Static and bound to the main looper, so every manager instance posts to the UI thread.
		 */
		public static final Handler mainHandler = new Handler(Looper.getMainLooper());

		public ToastManager(Application application) {
			this.application = application;
			this.inflater = LayoutInflater.from(application);
		}

		public void showWithOffset(
				final Context context,
				final CharSequence text,
				int duration,
				int gravity, int xOffset, int yOffset,
				int bgResId,
				Drawable drawable) {
			postShow(context, text, duration, new Position(gravity, xOffset, yOffset), bgResId, drawable);

		}

		public void show(Context context, CharSequence text, int duration, Drawable drawable) {
			postShow(context, text, duration, null, 0, drawable);
		}

		/**
		 * 取消当前气泡
		 */
		public void cancelCurrent() {
			// With no record or a cleared reference, this does nothing; cancel failures are
			// reported, not thrown.
			if (lastToast != null && lastToast.get() != null) {
				try {
					lastToast.get().cancel();
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
		}

		/**
		 * Returns as soon as the work is posted, so a cancel made right after a show call can run
		 * first and hit the previous toast.
		 */
		public void postShow(final Context context, final CharSequence text, final int duration,
				final Position position, final int bgResId, final Drawable drawable
		) {
			//toast 必须在ui线程显示
			mainHandler.post(() -> {
				showInternal(duration, position, text, drawable, context, bgResId);

			});
		}

		private void showInternal(int duration,
				Position position, CharSequence text, Drawable drawable, Context context, int bgResId) {

			// The toast is built on the application context; the caller's context is used only for
			// dp conversion.
			CustomToast nativeToast = new CustomToast(application);

			nativeToast.setDuration(duration);

			if (position != null) {
				nativeToast.setGravity(position.gravity,
						position.xOffset, position.yOffset);
			} else {
				// Calls through show carry no Position, so those toasts are centred.
				nativeToast.setGravity(Gravity.CENTER, 0, 0);
			}

			View toastView = inflater.inflate(R.layout.common_toast, null);
			TextView tvToast = toastView.findViewById(R.id.text_toast);
			nativeToast.setView(toastView);
			tvToast.setText(text);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			if (drawable != null) {
				layoutParams
						.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16));
				drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24));
				tvToast.setCompoundDrawables(null, drawable, null, null);
			} else {
				layoutParams
						.setMargins(DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16), DensityUtils.dpToPx(context, 16));
			}
			tvToast.setLayoutParams(layoutParams);

			// A positive bgResId is applied as the text size in dip, so 18 gives 18 dip text; 0
			// keeps the layout's size.
			if (bgResId > 0) {
				tvToast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bgResId);
			}
			// Cancelling before recording means only the newest toast stays reachable through
			// cancelCurrent.
			synchronized (this) {
				// cancel last toast
				cancelCurrent();
				// show and record current
				lastToast = new SoftReference<>(nativeToast);
				//增加气泡展示埋点
				Map<String, String> trackParams = new HashMap<>();
				// Each shown toast is logged as a "toast" event, with its text as msg.
				trackParams.put("action", "ToastHelper.showToast");
				trackParams.put("msg", text.toString());
				ServiceLocator.get(AnalyticsService.class)
						.track("toast", trackParams);
				nativeToast.show();
			}

		}

		/**
		 * Carries gravity and offsets from showWithOffset to showInternal; a null Position means
		 * centred.
		 */
		public static class Position {

			public int gravity;
			public int xOffset;
			public int yOffset;

			public Position(int gravity, int xOffset, int yOffset) {
				this.gravity = gravity;
				this.xOffset = xOffset;
				this.yOffset = yOffset;
			}
		}

	}
}
