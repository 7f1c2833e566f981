/*
 * An EditText that draws a one-pixel blue line along its bottom edge, on top of the normal
 * rendering.
 */
package com.auto.vcarguard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {  
  
    private Paint mPaint;  
  
    public MyEditText(Context context, AttributeSet attrs){  
        super(context, attrs);  
  
        mPaint = new Paint();  
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setColor(0xFF0000FF);  
    }  
  
    public void onDraw(Canvas canvas){  
        super.onDraw(canvas);  
        // getHeight()-1 is the last pixel row inside the view, so the line is not clipped away.
        canvas.drawLine(0, this.getHeight()-1, this.getWidth()-1, this.getHeight()-1, mPaint);  
    }  
}
