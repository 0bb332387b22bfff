/*
 * Shows an AJX view inside a draggable overlay window that sits above other apps and snaps to the
 * left or right screen edge. The constructor parses a JSON config, inflates the layout, builds the
 * WindowManager parameters and then builds the content view. That order matters because initView
 * reads the display size through windowManager, and the touch handlers write into layoutParams.
 * show attaches the window. Touch events move it, and snapToEdge and clampToScreen push positions
 * into the shared layoutParams. PositionStore keeps the last position for the next parseConfig.
 * openUrl brings the app forward and opens a web or AJX page.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFloatingWindow {

    public Context context;
    public FrameLayout rootLayout;
    public FloatingWindowConfig config;
    public WindowManager windowManager;
    public AmapAjxView ajxView;

    /**
     * Width and height are dp, which setSize converts, while the positions are pixel offsets for
     * layoutParams. On a JSONException, fields read before the failure keep their values and the
     * rest stay at defaults, and this half-filled config is still returned.
     */
    public final FloatingWindowConfig parseConfig(String data) {
        FloatingWindowConfig config = new FloatingWindowConfig();
        try {
            JSONObject jsonObject = new JSONObject(data);
            config.path = jsonObject.getString("path");
            config.data = jsonObject.getString("data");
            config.width = jsonObject.getInt("width");
            config.height = jsonObject.getInt("height");
            config.positionX = jsonObject.getInt("positionX");
            config.positionY = jsonObject.getInt("positionY");
            int positionX = PositionStore.getSavedX();
            int positionY = PositionStore.getSavedY();
            // A saved position replaces the JSON one unless both saved coordinates are zero, so
            // (0, 300) is restored but (0, 0) counts as nothing saved.
            if (positionX != 0 || positionY != 0) {
                config.positionX = positionX;
                config.positionY = positionY;
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return config;
    }

    public int screenWidth;
    public int screenHeight;
    public View floatingView;
    public boolean isAttached;

    public AppFloatingWindow(Context context, String data) {
        this.context = context;
        this.config = parseConfig(data);

        this.floatingView = LayoutInflater.from(context).inflate(R.layout.layout_app_floating_window, null);
        initWindowManager();
        initView();
    }

    /**
     * The requested x is replaced by an edge position in snapToEdge, while y is kept. An attached
     * window is removed first, so addView never runs twice for the same view. The saved position
     * is the x and y passed in, not the snapped x.
     */
    public void show(int x, int y) {
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.x = x;
        layoutParams.y = y;
        snapToEdge();
        if (isAttached) {
            windowManager.removeView(floatingView);
        }
        windowManager.addView(floatingView, layoutParams);
        isAttached = true;
        PositionStore.savePosition(x, y);
    }

    public void showFromConfig() {
        show(config.positionX, config.positionY);
    }

    public boolean isShowing() {
        return isAttached;
    }

    /**
     * Width and height are dp. clampToScreen ends with updateViewLayout, so the window should
     * already have been added by show.
     */
    public void resize(int width, int height) {
        setSize(width, height);
        snapToEdge();
        clampToScreen();
    }

    /**
     * Converts dp to pixels. It then updates the AJX view's existing layout params or, when there
     * are none yet (the first call from initView), creates FrameLayout params of that size.
     */
    public final void setSize(int width, int height) {
        width = DimensionUtils.dipToPixel(width);
        height = DimensionUtils.dipToPixel(height);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ajxView.getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        ajxView.setLayoutParams(layoutParams);
    }

    /**
     * The screen size is read only here, and snapToEdge, clampToScreen and onTouchUp use these
     * stored values afterwards.
     */
    public final void initView() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        rootLayout = floatingView.findViewById(R.id.fl_root);
        ajxView = new AmapAjxView(context);
        ajxView.load(config.path, config.data, "AppFloatingWindow");

        setSize(config.width, config.height);
        rootLayout.addView(ajxView);
        setupTouchListener();
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Uses TYPE_SYSTEM_ALERT before Android O and TYPE_APPLICATION_OVERLAY from O onward,
        // which is the overlay type the platform requires on newer versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the window underneath, and NOT_TOUCH_MODAL lets
        // touches outside the overlay reach the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        return params;
    }

    public WindowManager.LayoutParams layoutParams;
    /**
     * Becomes true once a move passes the half-size threshold and stays true until onTouchUp, so
     * later small moves keep dragging.
     */
    public boolean isDragging;

    public final void setupTouchListener() {
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        onTouchUp(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        onTouchMove(event);
                        break;
                }
                // Returning true consumes the whole gesture so MOVE and UP keep arriving; clicks
                // reach the AJX view only through onTouchUp.
                return true;
            }
        });
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN; -1 until the first touch.
     */
    public int touchDownX = -1;
    public int touchDownY = -1;

    public final void onTouchDown(MotionEvent event) {
        touchDownX = (int) event.getRawX();
        touchDownY = (int) event.getRawY();
    }

    public final void onTouchMove(MotionEvent event) {
        int moveX = (int) event.getRawX();
        int moveY = (int) event.getRawY();

        int diffX = Math.abs(moveX - touchDownX);
        int diffY = Math.abs(moveY - touchDownY);
        // 移动距离超过窗口一半尺寸才视为拖动
        if (isDragging || diffX >= rootLayout.getMeasuredWidth() / 2 || diffY >= rootLayout.getMeasuredHeight() / 2) {
            isDragging = true;
            // While dragging, the window is centred under the finger; for example, rawX 500 with a
            // width of 200 sets x to 400.
            layoutParams.x = moveX - rootLayout.getMeasuredWidth() / 2;
            layoutParams.y = moveY - rootLayout.getMeasuredHeight() / 2;
            clampToScreen();
        } else {
            isDragging = false;
        }
    }

    public final void onTouchUp(MotionEvent event) {
        if (ajxView == null) {
            return;
        }
        // 非拖动时把事件作为点击交给ajx视图
        if (!isDragging) {
            TouchEventHelper.dispatchClick(event, ajxView);
        }

        // 点击后回弹
        if (screenWidth / 2 > (int) event.getRawX()) {
            layoutParams.x = bounds.left;
        } else {
            layoutParams.x = screenWidth - rootLayout.getMeasuredWidth() - bounds.right;
        }
        // The position is stored before clampToScreen runs, so the saved y is the unclamped value.
        PositionStore.savePosition(layoutParams.x, layoutParams.y);
        clampToScreen();
        isDragging = false;
    }

    public final void initWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        layoutParams = createLayoutParams();
        // LEFT|TOP gravity makes layoutParams.x and y offsets from the screen's top-left corner,
        // which snapToEdge, clampToScreen and the touch code all assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Destroys the AJX view, detaches the window if attached and drops the context. A second call
     * does nothing more, since ajxView is then null and isAttached is false.
     */
    public void destroy() {
        if (floatingView != null) {
            if (ajxView != null) {
                ajxView.destroy();
                ajxView = null;
            }
            if (isAttached) {
                windowManager.removeView(floatingView);
            }
            context = null;
            isAttached = false;
        }
    }

    /**
     * Picks the edge by which half of the screen x falls in. An x below screenWidth / 2 goes to
     * bounds.left; otherwise x becomes screenWidth - bounds.right.
     */
    public final void snapToEdge() {
        int halfWidth = screenWidth / 2;
        if (halfWidth > layoutParams.x) {
            layoutParams.x = bounds.left;
        } else {
            layoutParams.x = screenWidth - bounds.right;
        }
    }

    /**
     * Margins between the window and each screen edge, in the same pixel units as layoutParams;
     * all are zero unless set from outside.
     */
    public WindowBounds bounds = new WindowBounds();

    /**
     * Clamps y to [bounds.top, screenHeight - bounds.bottom] and x to [bounds.left, screenWidth -
     * bounds.right], then pushes layoutParams to the window manager. For example, y = -40 with
     * bounds.top 0 becomes 0.
     */
    public final void clampToScreen() {
        int y = layoutParams.y;
        if (y < bounds.top) {
            layoutParams.y = bounds.top;
        } else if (y > screenHeight - bounds.bottom) {
            layoutParams.y = screenHeight - bounds.bottom;
        }
        int x = layoutParams.x;
        if (x < bounds.left) {
            layoutParams.x = bounds.left;
        } else if (x > screenWidth - bounds.right) {
            layoutParams.x = screenWidth - bounds.right;
        }
        windowManager.updateViewLayout(rootLayout, layoutParams);
    }

    public void openUrl(String url) {
        bringAppToFront();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openH5(url);
        } else {
            openAjxPage(url);
        }
    }

    public final void bringAppToFront() {
        // Relaunches the class of the current top activity through a PendingIntent with
        // ACTION_MAIN. With no top activity nothing is sent, and any failure, including a failed
        // send, is reported rather than thrown.
        final Activity activity = AMapAppGlobal.getTopActivity();
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(context, activity.getClass());
            PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            mainPendingIntent.send();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void openAjxPage(String url) {
        // With no top page nothing opens; otherwise the AJX page starts for a result with request
        // code 99.
        final AlertViewController topPage = ConversationManager.getTopPage();
        if (topPage == null) {
            return;
        }
        PageParams pageParams = new PageParams();
        pageParams.putString("url", url);
        PageNavigator.startPageForResult(topPage, Ajx3Page.class, pageParams, 99);
    }

    public final void openH5(String data) {
        H5Config h5Config = new H5Config(data);
        final AlertViewController topPage = ConversationManager.getTopPage();
        PageParams pageParams = new PageParams();
        pageParams.putObject("h5_config", h5Config);
        // The web page config is built before this check but is dropped when there is no top page.
        if (topPage == null) {
            return;
        }
        topPage.startPage(WebViewPage.class, pageParams);
    }

    public class WindowBounds {
        public int top;
        public int left;
        public int bottom;
        public int right;
    }

    public class FloatingWindowConfig {
        public String path;
        public String data;
        public int width;
        public int height;
        public int positionX;
        public int positionY;
    }
}
