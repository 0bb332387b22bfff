/*
 * Builder collects texts and listeners, and build() turns them into an AlertView. The title,
 * message and each button become TextViews added to the panel in that order, with the platform's
 * title, message, button1 and button2 ids. Each button reports to its listener with the
 * DialogInterface constant for its side. show() makes the view visible and takes focus so the back
 * key reaches onKeyDown, and cancel() decides which listener, if any, hears a back press or an
 * outside touch.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AlertClickListener;

/**
 * An alert shown as a layer over the pages: title, message and up to two buttons on a panel over a
 * dimmed screen. A back press or a touch outside the panel goes to its own listener if one is set,
 * else to the cancel listener when the alert is cancelable.
 */
public class AlertView extends FrameLayout {
    public final LinearLayout panel;
    public AlertClickListener backListener;
    public AlertClickListener outsideListener;
    public AlertClickListener cancelListener;
    /**
     * Cancelable gates only the fallback to cancelListener; a set back or outside listener is
     * called whatever its value.
     */
    public boolean cancelable = true;

    public AlertView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);
        // Needed so that requestFocus in show() can succeed and key events such as back are
        // delivered to onKeyDown.
        setFocusableInTouchMode(true);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView addText(CharSequence text, int id) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setId(id);
        panel.addView(view);
        return view;
    }

    public void show() {
        setVisibility(VISIBLE);
        requestFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch counts, and only its vertical position is tested, so a lift
        // beside the panel but between its top and bottom is not outside. Example: with the panel
        // spanning y 400 to 700, a lift at y 300 cancels and one at y 500 does not.
        if (event.getAction() == MotionEvent.ACTION_UP && (event.getY() < panel.getTop() || event.getY() > panel.getBottom())) {
            cancel(outsideListener);
        }
        // Every touch is consumed, so nothing under the alert receives it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed even when no listener runs, so it never falls through while the
            // alert has focus.
            cancel(backListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancel(AlertClickListener own) {
        // Example: with no own listener and cancelable false, listener is null and nothing
        // happens; a chosen listener gets which 0.
        AlertClickListener listener = own != null ? own : cancelable ? cancelListener : null;
        if (listener != null) {
            listener.onClick(this, 0);
        }
    }

    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public AlertClickListener positiveListener;
        public AlertClickListener negativeListener;
        public AlertClickListener backListener;
        public AlertClickListener outsideListener;
        public AlertClickListener cancelListener;
        public boolean cancelable = true;
        public boolean outsideCancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Resource variants resolve the text at once through the builder's context.
         */
        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, AlertClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, AlertClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, AlertClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, AlertClickListener listener) {
            negativeText = context.getString(resId);
            negativeListener = listener;
            return this;
        }

        public Builder setOnBackClickListener(AlertClickListener listener) {
            backListener = listener;
            return this;
        }

        public Builder setOnOutsideClickListener(AlertClickListener listener) {
            outsideListener = listener;
            return this;
        }

        public Builder setCancelClickListener(AlertClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /** A touch outside the panel then acts as the negative button, unless it has its own listener. */
        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertView build() {
            AlertView alert = new AlertView(context);
            if (title != null) {
                alert.addText(title, android.R.id.title);
            }
            if (message != null) {
                alert.addText(message, android.R.id.message);
            }
            button(alert, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, android.R.id.button1);
            button(alert, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, android.R.id.button2);
            alert.backListener = backListener;
            alert.outsideListener = outsideListener;
            // The negative fallback is wired only when it was asked for, no explicit outside
            // listener was set and a negative listener exists; it passes BUTTON_NEGATIVE as if
            // that button were tapped.
            if (outsideCancelable && outsideListener == null && negativeListener != null) {
                alert.outsideListener = (view, which) -> negativeListener.onClick(view, DialogInterface.BUTTON_NEGATIVE);
            }
            alert.cancelListener = cancelListener;
            alert.cancelable = cancelable;
            return alert;
        }

        /**
         * Same result as build(); each call makes a new view.
         */
        public AlertView create() {
            return build();
        }

        private static void button(AlertView alert, CharSequence text, AlertClickListener listener, int which, int id) {
            if (text != null) {
                // A button appears only when its text was set; with a null listener it is still
                // clickable but does nothing.
                alert.addText(text, id).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(alert, which);
                    }
                });
            }
        }
    }
}
