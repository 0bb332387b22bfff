/*
 * A ConstraintLayout that is itself the splash layer: getView returns this view, and getChildLayer
 * returns it for any layerId, so every layer lookup resolves to the same container.
 */
package com.valdevia.component.manager.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.SplashLayer;

public class SplashLayerManager extends ConstraintLayout implements SplashLayer {

    public SplashLayerManager(@NonNull Context context) {
        super(context);
        setupLayer(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayer(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayer(context);
    }

    /**
     * Runs from each of the three constructors once ConstraintLayout's constructor has finished.
     */
    public final void setupLayer(Context context) {

    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    /**
     * Ignores layerId and returns this view.
     */
    @Override
    public ViewGroup getChildLayer(int layerId) {
        return this;
    }

}
