// Stand-in for the platform's no-double-click helper: a click within 500 ms of the last one on the
// same view is dropped.
package com.autonavi.utils.ui;

import android.os.SystemClock;
import android.view.View;

public class NoDBClickUtil {
    public static void setOnClickListener(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last < 0 || now - last >= 500) {
                    last = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
