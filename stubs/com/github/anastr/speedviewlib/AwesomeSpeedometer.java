// Stand-in for the speedometer widget of the speedviewlib library, which no registry here serves:
// a plain View that writes the current speed and its unit in the middle. Only the members that the
// app calls are here.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AwesomeSpeedometer extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;
    private float speedTextSize = 40;
    private float unitTextSize = 30;
    private boolean unitUnderSpeedText = true;
    private String unit = "Km/h";

    public AwesomeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Size of the tick numbers on a dial; this stand-in draws no dial. */
    public void setTextSize(float textSize) {
    }

    public void setSpeedTextSize(float speedTextSize) {
        this.speedTextSize = speedTextSize;
        invalidate();
    }

    public void setUnitTextSize(float unitTextSize) {
        this.unitTextSize = unitTextSize;
        invalidate();
    }

    public void setUnitUnderSpeedText(boolean unitUnderSpeedText) {
        this.unitUnderSpeedText = unitUnderSpeedText;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** Moves the needle to the speed at once, in the unit shown. */
    public void speedTo(float speed) {
        this.speed = speed;
        invalidate();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        String speedText = String.valueOf(Math.round(speed));
        paint.setTextSize(speedTextSize);
        if (unitUnderSpeedText) {
            canvas.drawText(speedText, x, y, paint);
            paint.setTextSize(unitTextSize);
            canvas.drawText(unit, x, y + unitTextSize, paint);
        } else {
            canvas.drawText(speedText + unit, x, y, paint);
        }
    }
}
