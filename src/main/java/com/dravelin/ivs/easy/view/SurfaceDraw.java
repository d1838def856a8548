/*
 * Draws a face-detection box on a transparent SurfaceView placed above other views. Each drawFace
 * call locks the surface canvas and wipes it. When the result reports a face, it scales the
 * result's coordinates from a 480x640 frame (640x480 when the canvas is landscape) to the canvas
 * size, mirrors them for the front camera, and strokes a green rectangle. It then posts the
 * canvas.
 */
package com.dravelin.ivs.easy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import sign.FaceType;

import unnamed.FrameResult;

public class SurfaceDraw extends SurfaceView{

    private static String TAG	= "SurfaceDraw";

    public SurfaceHolder holder;
    private Paint rectPaint,pointPaint;
    private float dim;

    public SurfaceDraw(Context context) {
        super(context);
        this.init(context);
    }

    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public SurfaceDraw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context){
        holder	= getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT); //透明像素格式
        setZOrderOnTop(true);//显示在最靠前的位置
        //绘制矩形人脸框
        rectPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.GREEN);
        pointPaint	= new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.GREEN);

        // The screen density scales the stroke so the box line is about 2 dp thick on any screen.
        dim	= context.getResources().getDisplayMetrics().density;
    }

    //画框
    public void drawFace(FrameResult frameResult, boolean isFrontCamera){
        Canvas canvas	= null;
        try {
            canvas	= holder.lockCanvas();
            if(canvas != null){
                {
                    //清空
                    canvas.drawColor(Color.TRANSPARENT);
                    // drawColor with TRANSPARENT uses source-over blending, which leaves old
                    // pixels in place. The CLEAR paint is what actually wipes the previous box.
                    // SRC is then restored so the new box can be drawn.
                    rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(rectPaint);
                    rectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    rectPaint.setStrokeWidth(2 * dim);
                    rectPaint.setStyle(Paint.Style.STROKE);
                    rectPaint.setAntiAlias(true);
                    if(frameResult.faceType != FaceType.HS_FACE_TYPE_NULL){
                        // For example, a 960x1280 canvas gives a ratio of 2 on both axes, so a
                        // face at x=100 with width 50 maps to left 200 and right 300.
                        float ratiow	= canvas.getWidth()/480f;
                        float ratioh	= canvas.getHeight()/640f;

                        //横屏时的准星计算
                        if(canvas.getWidth()>canvas.getHeight()){
                            ratiow=canvas.getWidth()/640f;
                            ratioh=canvas.getHeight()/480f;
                        }

                        float left		= frameResult.x*ratiow;
                        float top		= frameResult.y*ratioh;
                        float right		= left+(frameResult.width*ratiow);
                        float bottom	= top+(frameResult.height*ratioh);
                        if (isFrontCamera) {
                            // The front camera image is mirrored, so x is flipped around the
                            // canvas width. With the same numbers (width 960, ratio 2), left = 960
                            // - 150*2 = 660 and right = 960 - 200 = 760.
                            left = canvas.getWidth() - (frameResult.x + frameResult.width) * ratiow;
                            right = canvas.getWidth() - (frameResult.x * ratiow);
                        }
                        canvas.drawRect(left, top, right, bottom, rectPaint);
                    }
                }

            }
            holder.unlockCanvasAndPost(canvas);
        }catch (Exception e){
            // If drawing fails partway, the locked canvas is still posted so that later lockCanvas
            // calls are not blocked.
            if(canvas!=null){
                holder.unlockCanvasAndPost(canvas);
            }
        }

    }
}
