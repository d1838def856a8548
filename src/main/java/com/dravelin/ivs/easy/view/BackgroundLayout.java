/*
 * Gives a LinearLayout a solid rounded-rectangle background made from a GradientDrawable. Each
 * setter stores its value in a field and then rebuilds the whole drawable from both the color and
 * radius fields, so a color change keeps the current radius and a radius change keeps the current
 * color.
 */
package com.dravelin.ivs.easy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.DimensionUtils;

public class BackgroundLayout extends LinearLayout {

    private int mBackgroundColor;

    private float mCornerRadius;

    public BackgroundLayout(Context context){
        super(context);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Starts as a translucent black with alpha 0xB1. The radius field is still 0 here, so the
        // corners begin square.
        mBackgroundColor = 0xB1000000;
        this.initBackground(mBackgroundColor, mCornerRadius);
    }

    /**
     * A new drawable is built and set on every call instead of changing the current one.
     */
    private void initBackground(int backgroundColor, float cornerRadius){
        GradientDrawable colorDrawable = new GradientDrawable();
        colorDrawable.setShape(GradientDrawable.RECTANGLE);
        colorDrawable.setColor(backgroundColor);

        // 设置 4 个角的弧度
        colorDrawable.setCornerRadius(cornerRadius);

        // 设置背景
        setBackground(colorDrawable);
    }

    public void setBaseColor(int baseColor){
        mBackgroundColor = baseColor;
        this.initBackground(mBackgroundColor, mCornerRadius);
    }

    public void setCornerRadius(float cornerRadius){
        // The argument is taken in dp and stored already converted to pixels, which is the unit
        // GradientDrawable expects.
        mCornerRadius = DimensionUtils.dpToPx(cornerRadius, getContext());
        this.initBackground(mBackgroundColor, mCornerRadius);
    }

}
