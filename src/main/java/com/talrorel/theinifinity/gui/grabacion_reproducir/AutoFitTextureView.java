/*
 * Sizes a TextureView to the largest box with the requested width-to-height ratio that fits inside
 * the space its parent offers. setAspectRatio stores the ratio and requests a new layout, and
 * onMeasure applies it.
 */
package com.talrorel.theinifinity.gui.grabacion_reproducir;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps the width/height ratio given by setAspectRatio (0 x 0: no ratio).
 */
public class AutoFitTextureView extends TextureView {

    private int proporcion_ancho = 0;
    private int proporcion_alto = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int width, int height) {
        try {
            // Negative values are ignored and the previous ratio is kept. A zero in either value
            // is accepted and turns the ratio off.
            if (width < 0 || height < 0) {
                return;
            }
            proporcion_ancho = width;
            proporcion_alto = height;
            // Triggers a new measure pass so onMeasure applies the new ratio.
            requestLayout();
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so a measured size is already set if the code below throws.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (proporcion_ancho == 0 || proporcion_alto == 0) {
                setMeasuredDimension(width, height);
            } else if (width < height * proporcion_ancho / proporcion_alto) {
                setMeasuredDimension(width, width * proporcion_alto / proporcion_ancho);
            } else {
                // Otherwise the height limits. For example, 1920 x 1080 with ratio 4:3 gives 1440
                // x 1080.
                setMeasuredDimension(height * proporcion_ancho / proporcion_alto, height);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
