/*
 * Drives one ad on the main thread. showItem builds the view and arms a Handler timer with the
 * item's time, and pause and resume carry what is left of that time across a gap. finish is
 * reached by either the timer or the skip button and tears everything down. The finished flag is
 * shared by all of these, so none of them acts after finish.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.File;

/**
 * Shows an app-open ad's first item in the container: its picture (kept by AdCacheWriter) and a
 * skip button. When the item's time is over ("duration" seconds, 3 by default) or it is skipped,
 * the ad is removed and the app started through the callback, once. pause stops the time, resume
 * goes on with what was left.
 */
public class AdDisplay {
    public final Activity activity;
    public final FrameLayout container;
    public final AdOpenConfig config;
    public final AppOpenAdManager.StartCallback startCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeUp = this::onTimeUp;
    public int index;
    public long remaining;
    public long startedAt;
    public boolean paused;
    public boolean finished;

    public AdDisplay(Activity activity, FrameLayout container, AdOpenConfig config, AppOpenAdManager.StartCallback startCallback) {
        this.activity = activity;
        this.container = container;
        this.config = config;
        this.startCallback = startCallback;
    }

    public void show() {
        showItem(0);
    }

    public void showItem(int i) {
        index = i;
        // Needs an item at index i, so show needs a config with at least one item, which
        // AdStateManager.isValid checks; an empty item list throws here.
        JSONObject item = config.adItems.get(i);
        FrameLayout view = new FrameLayout(activity);
        ImageView picture = new ImageView(activity);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setContentDescription(item.optString("title"));
        File file = AdCacheWriter.fileOf(item);
        // Without a kept picture the image view stays empty, but the timer still runs.
        if (file.exists()) {
            picture.setImageURI(Uri.fromFile(file));
        }
        view.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setOnClickListener(v -> finish(1));
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        place(view);
        // Converts seconds to milliseconds: a duration of 5 gives 5000, and a missing duration
        // gives 3000.
        remaining = item.optInt("duration", 3) * 1000L;
        start();
    }

    public void place(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    public void onTimeUp() {
        finish(0);
    }

    public void start() {
        // uptimeMillis is the clock Handler delays are measured on, so the elapsed time that pause
        // computes matches the posted delay.
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(timeUp, remaining);
    }

    public void pause() {
        if (!paused && !finished) {
            paused = true;
            handler.removeCallbacks(timeUp);
            // For example, 3000 ms left and a pause 1200 ms after start leaves 1800, which resume
            // posts again. The floor of 0 keeps a late pause from going negative.
            remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - startedAt));
        }
    }

    public void resume() {
        if (paused && !finished) {
            paused = false;
            start();
        }
    }

    public void finish(int startType) {
        // This check makes the callback fire only once, even when both the skip click and the
        // timer arrive.
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeUp);
        container.removeAllViews();
        AdStateManager.setShowing(false);
        startCallback.onAppStart(startType);
    }
}
