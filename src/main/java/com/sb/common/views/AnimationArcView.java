package com.sb.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.sb.common.utils.FontManager;
import com.sb.fitness.R;

import java.util.Locale;

public class AnimationArcView extends View{
    /**
     * Default counting time for animation and displaying text
     */
    static final double DEFAULT_ANIMATION_COUNT_DOWN_TIME = 30;
    /**
     * Default number of elements in Arc animation to display
     */
    static final int DEFAULT_ARC_ITEM_COUNT = 20;
    /**
     * Default circle counter entry time
     */
    static final double DEFAULT_CIRCLE_TIME = 15.0;
    /**
     * Steps to decrement timer by, in seconds.
     */
    double stepSize = .1;
    /**
     * Variable to store inital animation countdown time (for explicitness)
     */
    double animateCountDownTime = 0;
    /**
     * Variable to store countdown time at another stage
     */
    double updatedCountDownTimer = 0;
    /**
     * Store previous count for sound cues
     */
    double previousCount = 0;
    /**
     * Flag to check if view is animating
     */
    boolean isAnimating;
    /**
     * Variable to store number of elements in animated arc
     */
    int arcItemCount = 0;
    /**
     * Paint object to store font settings
     */
    Paint textPaint = new Paint();
    /**
     * Variable to hold width of canvas
     */
    int canvasWidth = 0;
    /**
     * Variable to hold height of canvas
     */
    int canvasHeight = 0;
    /**
     * Variable to hold radius of our canvas (if it is circilar)
     */
    double radius = 0;
    /**
     * Array to hold Paint objects for arc objects to give them individual fading for animation
     */
    Paint[] arcItemPaint = null;
    /**
     * Listener for signalling animation events like started, interrupted, finished etc
     */
    AnimationListner animationListner = null;
    /**
     * We use CountDownTime Object for timer related features
     */
    CountDownTimer countDownTimer = null;
    /**
     * Mediaplayer for playing beep sounds
     */
    MediaPlayer soundPlayer;
    /**
     * Should we play sound or not
     */
    Boolean shouldPlaySound = false;
    /**
     * Should we display count or timer (2.0-0 or 9-0)
     */
    Boolean shouldDisplayCount = false;
    /**
     * Should we draw animation circle
     */
    Boolean shouldDrawCircle = true;

    /**
     * Get a new Animation arc view within given context
     *
     * @param context context within which this view object must live
     */
    public AnimationArcView(Context context) {
        this(context, null);
    }

    /**
     * Get a new Animation arc view within given context and attribute set
     *
     * @param context        context within which this view object must live
     * @param attributeSet   attributes if we add this from xml
     */
    public AnimationArcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        //Set ARC item count to default value
        arcItemCount = DEFAULT_ARC_ITEM_COUNT;

        //Default count is .1
        animateCountDownTime = stepSize;

        // The beep is loaded once here and replayed from start() ticks; a new start() reuses this
        // player. It is released when the view leaves its window.
        soundPlayer = MediaPlayer.create(context, R.raw.beep);

        //Setup Paint objects
        setPaintItems();
    }

    /**
     * Should draw circle or not
     * @param shouldDrawCircle  should we draw circle
     */
    public void setShouldDrawCircle(Boolean shouldDrawCircle) {
        this.shouldDrawCircle = shouldDrawCircle;
    }

    /**
     * Should we display count in seconds or 2.4 format
     *
     * @param shouldDisplayCount    should we display count in seconds or not
     */
    public void setShouldDisplayCount(Boolean shouldDisplayCount) {
        this.shouldDisplayCount = shouldDisplayCount;
    }

    /**
     * Should we play sound
     *
     * @param shouldPlaySound   should we play sound or not
     */
    public void setShouldPlaySound(Boolean shouldPlaySound) {
        this.shouldPlaySound = shouldPlaySound;
    }

    /**
     * Start animation
     */
    public void start() {
        start(DEFAULT_ANIMATION_COUNT_DOWN_TIME);
    }

    /**
     * continnue animation after pause
     */
    public void resume() {
        // Rebuilds the timer from the time left when stop() or pause() ran. Each tick subtracts
        // one step instead of reading millisUntilFinished, so the value counts delivered ticks.
        // Whole-second rounding and sound cues from start() do not apply here. A timer still
        // running is cancelled first, so only one counts down.
        stop();
        if (updatedCountDownTimer > 0) {
            //Start Countdown timer
            countDownTimer = new CountDownTimer((long) (updatedCountDownTimer * 1000),
                    (long) (stepSize * 1000)) {
                //Every Tick interval we decrement count

                /**
                 * Will dynamically be called on each counter step
                 *
                 * @param millisUntilFinished   countdown count
                 */
                @Override
                public void onTick(long millisUntilFinished) {
                    updatedCountDownTimer -= stepSize;
                    isAnimating = true;
                    invalidate();
                }

                /**
                 * When counter reaches, zero
                 */
                @Override
                public void onFinish() {
                    // The extra step can push the value just below zero; drawCounterText clamps
                    // negatives to 0.
                    updatedCountDownTimer -= stepSize;
                    invalidate();

                    isAnimating = false;
                    if (animationListner!=null) {
                        animationListner.finishedCounterAnimation();
                    }

                    // Cleared so a later stop() does not cancel a finished timer.
                    countDownTimer = null;
                }
            }.start();
        }
    }

    /**
     * pause animation no matter where it is at
     */
    public void pause() {
      // stop() keeps both countdown values, so resume() can continue from the same point and
      // isPaused() can report true.
      stop();
      if (animationListner!=null) {
        animationListner.stoppedCounterAnimation();
      }
    }

    /**
     * stop animation no matter where it is at
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        isAnimating = false;
    }

    /**
     * Set animatio listener by implementing, AnimationListener interface
     *
     * @param animationListner animation listenr
     */
    public void setAnimationListner(AnimationListner animationListner) {
        this.animationListner = animationListner;
    }

    /**
     * Is View Animating
     *
     * @return  is View Animating
     */
    public boolean isViewAnimating() {
        return isAnimating;
    }

    /**
     * Is Present valur pause value
     *
     * @return  is Present value pause value
     */
    public boolean isPaused() {
        // False on a fresh view, because the constructor sets the start time to exactly one step.
        // True only after start() with more than one step, while no timer runs and time is left
        // below the start value.
        return countDownTimer == null && updatedCountDownTimer > 0 &&
                animateCountDownTime > stepSize &&
                animateCountDownTime > updatedCountDownTimer;
    }

    /**
     * Start new countdown
     * @param countDownTime duration in seconds
     */
    public void start(double countDownTime) {
        start(countDownTime, DEFAULT_ARC_ITEM_COUNT);
    }

    /**
     * Start new countdown
     * @param countDownTime duration in seconds
     */
    public void start(double countDownTime, int arcItemCount) {
        // A countdown still running is cancelled, so only the new one shows and finishes.
        stop();
        // Seeding with the start value means the first tick beeps only if the shown value already
        // differs from it.
        previousCount = countDownTime;
        animateCountDownTime =   countDownTime;
        updatedCountDownTimer = countDownTime;
        // Non-positive counts fall back to the default of 20, so the ring always has segments.
        this.arcItemCount = arcItemCount > 0? arcItemCount :
                DEFAULT_ARC_ITEM_COUNT;
        // The paint array must be rebuilt because drawAnimatingView indexes it by the new
        // arcItemCount.
        setPaintItems();
        isAnimating = true;

        //Start Countdown timer
        if (countDownTime > 0) {
            // With stepSize .1 the tick interval is 100 ms; a 30 s countdown gives about 300
            // ticks.
            countDownTimer = new CountDownTimer((long) (countDownTime * 1000),
                    (long) (stepSize * 1000)) {

                /**
                 * Will keep being called on stepsize
                 *
                 * @param millisUntilFinished left over time in countdown
                 */
                @Override
                public void onTick(long millisUntilFinished) {

                    // In count mode the value is truncated to whole seconds: 8750 ms gives 8.0.
                    // The sound check below then fires once per second instead of on every tick.
                    if (shouldDisplayCount)
                        updatedCountDownTimer = Double.valueOf(
                                String.valueOf(
                                        Integer.valueOf((int) (millisUntilFinished / 1000f))));
                    else
                        updatedCountDownTimer = millisUntilFinished /1000f;

                    isAnimating = true;

                    // Plays only when the shown value changes, so repeated equal values stay
                    // silent.
                    if (shouldPlaySound && previousCount != updatedCountDownTimer) {
                        soundPlayer.start();
                        previousCount = updatedCountDownTimer;
                    }

                    invalidate();
                }

                /**
                 * When counter reaches, zero
                 */
                @Override
                public void onFinish() {
                    // Forced to exactly 0, because the last tick usually lands above zero.
                    updatedCountDownTimer = 0;
                    invalidate();

                    isAnimating = false;
                    if (animationListner!=null) {
                        animationListner.finishedCounterAnimation();
                    }

                    countDownTimer = null;
                }
            }.start();
        }
    }

    /**
     * Set the various paint items for Drawing on Canvas
     */
    void setPaintItems() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize (  getResources().getDimension(R.dimen.timer_textsize) );
        textPaint.setTypeface ( FontManager.getInstance(getContext()).loadFont("fonts/UnitedSansRgMd.otf") );

        // The array length must equal arcItemCount, because drawAnimatingView reads
        // arcItemPaint[arcItemCount - index].
        arcItemPaint = new Paint[arcItemCount];
        for(int index=0; index< arcItemCount; index++) {
            //We loop and set alpha of every paint object by a certain amount
            Paint itemPaint = new Paint();
            // Alpha rises linearly from 0. With 20 items the alphas are 0, 12, 25 … 242, so no
            // segment is fully opaque.
            itemPaint.setARGB((int) (index * 255f / arcItemCount), 255, 255, 255);
            itemPaint.setStrokeWidth(getResources().getDimension(R.dimen.timer_screen_animatingview_stroke));
            itemPaint.setStyle(Paint.Style.STROKE);
            arcItemPaint[index] = itemPaint;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player's native decoder with the view; create() gives null when it fails.
        if (soundPlayer != null)
            soundPlayer.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is read on every draw, but radius is set only once, on the first draw with a
        // non-zero size.
        measureCanvasParams(canvas);
        //text to draw in the center
        drawCounterText(canvas);
        if (shouldDrawCircle) {
            drawAnimatingView(canvas);
        }
    }

    /**
     * Measure current screen parameters for canvas
     *
     * @param canvas canvas object to measure params of
     */
    void measureCanvasParams(Canvas canvas) {
        //Set height and width of canvas
        canvasWidth     = canvas.getWidth();
        canvasHeight    = canvas.getHeight();

        //If the canvas is circular, set radius to half of distance from center to an edge
        if (radius == 0)
            radius  = Math.sqrt(Math.pow(canvasWidth, 2)+Math.pow(canvasHeight, 2))/2;
    }

    /**
     * Draw counting text on canvas
     *
     * @param canvas canvas to draw on
     */
    void drawCounterText(Canvas canvas) {
        //Get x and y variables and respective positions of each
        int centerX = canvasWidth/2;
        // Moves the baseline so the text's vertical middle sits at the centre. With ascent -40 and
        // descent 10 the baseline is 15 px below the centre.
        int centerY = (int) (canvasHeight/2 - ((textPaint.descent() + textPaint.ascent()) / 2f));
        //Draw the text then!
        if (shouldDisplayCount)
            canvas.drawText(
                    String.format(Locale.US, "%d", (int)updatedCountDownTimer<0? 0: (int)updatedCountDownTimer),
                    centerX, centerY, textPaint);
        else
            canvas.drawText(String.format(Locale.US, "%.1f", updatedCountDownTimer<0? 0: updatedCountDownTimer),
                    centerX, centerY, textPaint);
    }

    /**
     * Draw animating view on our canvas
     *
     * @param canvas reference to canvas to draw on
     */
    void drawAnimatingView(Canvas canvas){
        //Radius of the end circle, slightly larger than the arc stroke
        float offsetValue = getResources().getDimension(R.dimen.timer_screen_animatingview_stroke) * 1.2f;
        // Shrinks the square by 1.2 stroke widths so the end dot stays inside the view. With
        // 400x300 and stroke 10, offset is 12 and side is 288.
        int sideOfSquare = Math.min(canvasWidth, canvasHeight) - (int)offsetValue;
        //We define a square to display our animated arc within
        float xOffset = (canvasWidth-sideOfSquare)/2f;
        float yOffset = (canvasHeight-sideOfSquare)/2f;
        // Insetting by half the offset keeps the stroke inside. In the example the rect is 62,12
        // to 338,288, a 276 px circle.
        RectF rectF = new RectF(xOffset + offsetValue /2f,
                yOffset + offsetValue /2f,
                canvasWidth - xOffset - offsetValue /2f,
                canvasHeight - yOffset - offsetValue /2f);


        //By default, let's start at top 12'o clock
        int intialOffset = -90;
        // Elapsed fraction times -360 degrees. With 30 s started and 22.5 s left this is -90, a
        // quarter turn anticlockwise.
        double degreeOffsetReq = - (animateCountDownTime - updatedCountDownTimer)*360 /
        animateCountDownTime;

            /*
               We loop  from 1-arcItemCount, here index is starting from zero in arc item count
             */
        for (int index = 1; index <= arcItemCount ; index++) {
            // Segment 1 gets the brightest paint and the last segment the transparent one, so the
            // ring fades clockwise from its start. Each segment spans 360/count degrees (18 for
            // 20). The start angle is cast to int, so the ring turns in whole degrees.
            canvas.drawArc(rectF,
                    (int) (intialOffset + degreeOffsetReq + (index - 1) * 360f / arcItemCount)
                    , 360f / arcItemCount , false,
                    arcItemPaint[arcItemCount - index]);
        }
        //Now draw circle at end of animation

        //Define the x and y location of this circle
        float xCircle = canvasWidth /2f + (float)((sideOfSquare - offsetValue)*
                Math.cos(Math.toRadians(intialOffset+degreeOffsetReq))/2);
        // The dot sits at the ring's start angle, at half of (side - offset) from the centre. That
        // is 138 px in the example, on the stroke's centre line.
        float yCircle = canvasHeight /2f + (float)((sideOfSquare - offsetValue)*
                Math.sin(Math.toRadians(intialOffset+degreeOffsetReq))/2);

        //Draw circle at these x, and ycoordinates
        canvas.drawCircle(xCircle, yCircle, offsetValue, textPaint);
    }


    /**
     * We send events to our listener when we finish timed animation
     */
    public interface AnimationListner {
        void finishedCounterAnimation();
        void stoppedCounterAnimation();
        void startedCounterAnimation();
    }
}
