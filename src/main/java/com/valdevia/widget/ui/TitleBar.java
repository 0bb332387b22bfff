/*
 * The constructor builds all four children in code and gives each a fixed resource id so that
 * RelativeLayout rules can refer to them. The close image is placed right of the back image, the
 * title is centred in the whole bar and the action is pinned to the right edge. Listeners and
 * texts are set straight on the child views, and the getters return those same final views.
 */
package com.valdevia.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

/**
 * A page's title bar: back and close images on the left, the title in the middle, an action text
 * on the right. Items are addressed by number: 2 is back, 33 the action.
 */
public class TitleBar extends RelativeLayout {
    /**
     * Only these two numbers are recognised by setVisibilityOf; the close image and the title
     * cannot be reached through it.
     */
    public static final int ITEM_BACK = 2;
    public static final int ITEM_ACTION = 33;

    public final ImageView mBackImg;
    public final ImageView mExBackImg;
    public final TextView mTitleTView;
    public final TextView mActionTView;

    public TitleBar(Context context) {
        // Delegates so that both constructors build the same children.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackImg = new ImageView(context);
        mBackImg.setId(R.id.title_back_img);
        mBackImg.setImageResource(android.R.drawable.ic_media_previous);
        LayoutParams back = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        back.addRule(ALIGN_PARENT_LEFT);
        addView(mBackImg, back);

        mExBackImg = new ImageView(context);
        mExBackImg.setId(R.id.title_ex_back_img);
        mExBackImg.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams exBack = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // This rule refers to the back image by the id set on it above, so the two ids must stay
        // distinct.
        exBack.addRule(RIGHT_OF, R.id.title_back_img);
        addView(mExBackImg, exBack);

        mTitleTView = new TextView(context);
        mTitleTView.setId(R.id.title_text);
        mTitleTView.setGravity(Gravity.CENTER);
        mTitleTView.setSingleLine(true);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred on the bar as a whole rather than between its neighbours, and kept to one line.
        title.addRule(CENTER_IN_PARENT);
        addView(mTitleTView, title);

        mActionTView = new TextView(context);
        mActionTView.setId(R.id.title_action_text);
        mActionTView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams action = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        action.addRule(ALIGN_PARENT_RIGHT);
        addView(mActionTView, action);
    }

    /** Shows or hides an item (2 back, 33 action); other numbers change nothing. */
    public void setVisibilityOf(int item, int visibility) {
        // The visibility is a View constant such as VISIBLE, INVISIBLE or GONE and is passed
        // through unchanged.
        View view = item == ITEM_BACK ? mBackImg : item == ITEM_ACTION ? mActionTView : null;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBackImg.setOnClickListener(listener);
    }

    public void setOnExBackClickListener(OnClickListener listener) {
        mExBackImg.setOnClickListener(listener);
    }

    public void setOnActionClickListener(OnClickListener listener) {
        mActionTView.setOnClickListener(listener);
    }

    public void setActionText(CharSequence text) {
        mActionTView.setText(text);
    }

    public void setTitle(CharSequence title) {
        mTitleTView.setText(title);
    }

    /**
     * Returns the live view, so callers can restyle the title directly.
     */
    public TextView getmTitleTView() {
        return mTitleTView;
    }

    public ImageView getmBackImg() {
        return mBackImg;
    }
}
