/*
 * Counts down from a given number of seconds, 30 by default, and draws the time left as text over
 * a filled circle centred in the view. start() runs a CountDownTimer whose ticks store the seconds
 * remaining and call invalidate(), so onDraw() repaints the new value. When the timer ends, the
 * value is set to zero and the listener's finishedCounterAnimation() is called. In
 * completed-workout mode the circle takes a colour resource and no text is drawn.
 */
package com.sb.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

import java.util.Locale;

public class FilledCircleView extends View {
    /**
     * Tick interval in seconds; 0.1 becomes a 100 ms tick when passed to the timer.
     */
    double stepSize = .1;
    final double DEFAULT_REST_VALUE  = 30;
    Paint textPaint = new Paint();
    Paint circlePaint = new Paint();
    int canvasWidth = 0;
    int canvasHeight = 0;
    double radius = 0;
    CountDownTimer countDownTimer = null;
    double animateCountDownTime = 0;
    /**
     * Seconds left that onDraw() shows: the start value at first, then millisUntilFinished / 1000
     * on each tick, so 2400 ms gives 2.4.
     */
    double updatedCountDownTimer = 0;
    AnimationListner animationListner = null;
    Boolean shouldDisplayCompletedWorkout = false;

    public FilledCircleView(Context context) { this(context, null); }

    public FilledCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setPaints();
    }

    public void setShouldDisplayCompletedWorkout(Boolean shouldDisplayCompletedWorkout) {
        this.shouldDisplayCompletedWorkout = shouldDisplayCompletedWorkout;
    }

    void setPaints(){
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize (  getResources().getDimension(R.dimen.timer_textsize) );
        textPaint.setTypeface(FontManager.getInstance(getContext()).loadFont("fonts/UnitedSansRgMd.otf"));
    }

    public void setAnimationListner(AnimationListner animationListner) {
        this.animationListner = animationListner;
    }

    public void start() {
        start(DEFAULT_REST_VALUE);
    }

    public void start(double countDownTime) {
        // A countdown still running is cancelled, so only the new one shows and finishes.
        stop();
        updatedCountDownTimer = countDownTime;
        animateCountDownTime =   countDownTime;

        //Start Countdown timer
        if (countDownTime > 0) {
            // The cast truncates milliseconds, so 2.5 s gives 2500 ms. A zero or negative time
            // starts no timer and leaves the given value on screen.
            countDownTimer = new CountDownTimer((long) (countDownTime * 1000), (long) (stepSize * 1000)) {

                /**
                 * Will keep being called on stepsize
                 *
                 * @param millisUntilFinished left over time in countdown
                 */
                @Override
                public void onTick(long millisUntilFinished) {
                    updatedCountDownTimer = millisUntilFinished/1000f;
                    invalidate();
                }

                /**
                 * When counter reaches, zero
                 */
                @Override
                public void onFinish() {
                    updatedCountDownTimer = 0;
                    invalidate();

                    if (animationListner!=null) {
                        animationListner.finishedCounterAnimation();
                    }

                    // Cleared so that a later stop() finds no timer to cancel.
                    countDownTimer = null;
                }
            }.start();
        }
    }

    /**
     * Cancels without resetting the shown value or calling the listener, so the text keeps the
     * time left when stopped.
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shouldDisplayCompletedWorkout)
            circlePaint.setColor(getResources().getColor(R.color.workout_complete_transparent_color));
        else
            //Translucent black
            circlePaint.setColor(0x30000000);


        canvasWidth     = canvas.getWidth();
        canvasHeight    = canvas.getHeight();
        //If the canvas is circular, set radius to half of distance from center to an edge
        if (radius == 0)
            radius  = Math.sqrt(Math.pow(canvasWidth, 2)+Math.pow(canvasHeight, 2))/2;

        //Get x and y variables and respective positions of each
        int centerX = canvas.getWidth()/2;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline to put
        // the text's vertical middle at the centre.
        int centerY = (int) (canvas.getHeight()/2 - ((textPaint.descent() + textPaint.ascent()) / 2f));

        //Leave room for the stroke width around the filled circle
        float offsetValue = getResources().getDimension(R.dimen.timer_screen_animatingview_stroke) * 1.2f;
        // The radius is half the shorter side less 1.2 stroke widths: a 400 by 300 canvas with a
        // 10 px stroke gives an offset of 12, a side of 288 and a radius of 144.
        int sideOfSquare = Math.min(canvasWidth, canvasHeight) - (int)offsetValue;
        float xOffset = (sideOfSquare)/2f;
        canvas.drawCircle(canvasWidth/2, canvasHeight/2, xOffset, circlePaint);

        // Completed mode draws only the coloured circle.
        if (!shouldDisplayCompletedWorkout)
            canvas.drawText(String.format(Locale.US, "%.1f", updatedCountDownTimer), centerX, centerY, textPaint);
    }


    public interface AnimationListner {
        void finishedCounterAnimation();
        void stoppedCounterAnimation();
        void startedCounterAnimation();
    }
}
