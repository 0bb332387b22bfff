// Stand-in for the script engine's page view (AJX3): loads nothing and shows a plain view naming the
// page path; keeps the module messages posted to it.
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.JsContext;
import com.autonavi.minimap.ajx3.core.EventInfo;

public class AjxView extends FrameLayout {
    private final TextView label;
    private IAjxContext context;
    private final List<String> messages = new ArrayList<>();
    private static long lastTimestamp;
    /** The page context's id, as native modules get it with each call. */
    public long timestamp;
    public IJsPage jsPage;
    private final List<EventInfo> events = new ArrayList<>();

    public AjxView(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void load(final String path, Object data) {
        label.setText(path);
        context = new IAjxContext() {
            @Override
            public String getJsPath() {
                return path;
            }

            @Override
            public JsContext getJsContext() {
                return nodeId -> {
                    View node = findViewWithTag(nodeId);
                    if (node == null || node.getWidth() <= 0 || node.getHeight() <= 0) {
                        return null;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(node.getWidth(), node.getHeight(), Bitmap.Config.ARGB_8888);
                    node.draw(new Canvas(bitmap));
                    return bitmap;
                };
            }

            @Override
            public IJsPage getJsPage() {
                return jsPage;
            }

            public void invokeJsEvent(EventInfo eventInfo) {
                synchronized (events) {
                    events.add(eventInfo);
                }
            }
        };
        synchronized (AjxView.class) {
            timestamp = lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        }
        Ajx.getInstance().openViews.add(this);
    }

    public void destroy() {
        Ajx.getInstance().openViews.remove(this);
    }

    public IAjxContext getAjxContext() {
        return context;
    }

    void receive(String type, String data) {
        messages.add(type + ":" + data);
    }

    /** The node events sent to the page. */
    public List<EventInfo> getJsEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public List<String> getReceivedMessages() {
        return messages;
    }
}
