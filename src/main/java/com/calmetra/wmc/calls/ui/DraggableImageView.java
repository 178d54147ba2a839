/*
 * Turns an image into a button that the user drags upward to confirm. A press starts rings that
 * grow around the image while fading in and back out. Dragging moves the view up, never more than
 * a fixed distance, lowers its alpha and reports progress. Releasing stops the rings, confirms if
 * progress reached the threshold, snaps the view back and reports the end of the drag. Touch
 * handling relies on the centre and radii computed in onSizeChanged and on the threshold computed
 * on the first touch, while onDraw paints the rings only while the ring animator set runs.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;

import unnamed.StoreFontTextViewStyleable;

public class DraggableImageView extends AppCompatImageView
{
    /**
     * Receives the events produced in onTouchEvent; each call is skipped while no callback is set.
     */
    public interface DragCallback
    {
        /**
         * Called on each move with progress capped at maxProgress but not floored; confirmed is
         * true once progress reaches releaseThreshold.
         */
        void onDragProgress( float progress, boolean confirmed );

        /**
         * Called on every release or cancel, after onDragConfirmed when that one fires.
         */
        void onDragFinished();

        /**
         * Called only on ACTION_UP with progress at or above releaseThreshold, never on
         * ACTION_CANCEL.
         */
        void onDragConfirmed();
    }

    // To know if it was the first touch
    private boolean firstTouch = true;

    // Y value on start
    private float startY;

    // Drag distance limit
    private float dragDistance = 0;

    /**
     * Percentage of dragDistance moved upward, reset to 0 on each press; it goes negative when the
     * finger moves below the start.
     */
    private float dragProgress = 0;
    /**
     * Cap on the value passed to applyDragProgress, so alpha falls no lower than 0.3.
     */
    private float maxProgress = 100;
    /**
     * Replaced on the first touch by half the view height expressed as a percentage of
     * dragDistance.
     */
    private float releaseThreshold = 40;

    /**
     * Filled once in initAttributes; every press builds a fresh animator pair for each ring.
     */
    private ArrayList<RadialRing> rings;

    // States that the button can handle
    private static final int DRAG_STATE_IDLE = 0;
    /**
     * Set on the first move and reset to idle on each press; only this state makes a release
     * animate the view back.
     */
    private static final int DRAG_STATE_RUNNING = 2;

    /**
     * Gap between the view's Y and the raw finger Y at press, kept during moves so the view does
     * not jump under the finger.
     */
    private float dragOffsetY;
    private DragCallback dragCallback;

    private int dragState;
    private int centerX;
    private int centerY;
    private int ringColor;
    private int ringSize;
    private int minRadius;
    private int maxRadius;
    private int ringStartColor;

    boolean ringsPrepared;

    // Main animator array
    private ArrayList<Animator> ringAnimators;

    // Main animator set
    AnimatorSet ringAnimatorSet;

    /**
     * Sub class that represents each radial ring
     */
    static class RadialRing
    {
        /**
         * Stroke style makes onDraw draw outlines rather than filled discs.
         */
        private Paint paint;

        // Current radius of the ring
        private int radius;

        public RadialRing( Context context )
        {
            paint = new Paint( Paint.ANTI_ALIAS_FLAG );

            paint.setStyle( Paint.Style.STROKE );
            paint.setStrokeWidth( context.getResources().getDimensionPixelSize( R.dimen.radial_stroke_width ) );
        }

        public void setColor( int color )
        {
            paint.setColor( color );
        }

        public void setRadius( int radius )
        {
            this.radius = radius;
        }

        public Paint getPaint()
        {
            return paint;
        }

        public int getRadius()
        {
            return radius;
        }
    }

    public DraggableImageView( Context context )
    {
        super( context );
        initAttributes( context, null, 0 );
    }

    public DraggableImageView( Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        initAttributes( context, attrs, 0 );
    }

    public DraggableImageView( Context context, @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initAttributes( context, attrs, defStyleAttr );
    }

    /**
     * Cancels the radial ring animations (used to simulate the "breathing effect"): removes all
     * animation listeners, clears the main animators array and ends and cancels the main animator set.
     */
    private void cancelAnimations()
    {
        // Before the first press no set exists, so there is nothing to stop.
        if( ringAnimatorSet != null )
        {
            if( ringAnimators != null )
            {
                // Remove the listeners
                for( Animator anim : ringAnimators )
                {
                    anim.removeAllListeners();
                }

                // Clear the main animators array
                ringAnimators.clear();
            }

            // Remove the listeners
            ringAnimatorSet.removeAllListeners();

            ringAnimatorSet.end();

            // Cancel all animators
            ringAnimatorSet.cancel();
        }
    }

    /**
     * Helper method for calculating the middle value between the top and bottom limits on screen
     * (based on screen resolution)
     *
     * @return the value for half the screen height of the phone
     */
    private int getHalfWindowHeight()
    {
        // Uses the whole display rather than the parent view, e.g. a display 1920 pixels tall
        // gives 960.
        return Resources.getSystem().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * Cancels the ring animations and clears animator listeners so ring animators stop calling back
     * into the view after it is detached.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        cancelAnimations();
        // Remove the listeners
        if( ringAnimators != null )
        {
            for( Animator animator : ringAnimators )
            {
                animator.removeAllListeners();
            }

            ringAnimators.clear();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        // end() in cancelAnimations stops the set from running, so the rings disappear on the next
        // draw.
        if( ringAnimatorSet != null && ringAnimatorSet.isRunning() )
        {
            canvas.save();

            for( RadialRing ring : rings )
            {
                // Every ring shares the view centre and differs only in radius and paint.
                canvas.drawCircle( centerX, centerY, ring.getRadius(), ring.getPaint() );
            }

            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
        centerX = w / 2;
        centerY = h / 2;
        // Rings grow from ringSize inside the edge out to the edge, e.g. w 200 and ringSize 20
        // give radii from 80 to 100.
        minRadius = ( w - ( ringSize * 2 ) ) / 2;
        maxRadius = ( w ) / 2;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // Runs before the enabled check, so even a touch on a disabled view fixes the resting Y
        // and the threshold.
        if( firstTouch )
        {
            startY = getY();
            firstTouch = false;

            if( dragDistance == 0 )
            {
                // Used only when no drag distance was given in XML.
                dragDistance = getHalfWindowHeight() - getHeight();
            }

            // Set the release progress
            releaseThreshold = this.getHeight() * 100 / ( 2 * dragDistance );
        }

        if( !isEnabled() )
        {
            return true;
        }

        final float newY;

        switch( event.getActionMasked() )
        {
            // Damn! We have a new touch
            case MotionEvent.ACTION_DOWN:
                // Set the button to pressed
                this.setPressed( true );

                // Add an offset
                dragOffsetY = getY() - event.getRawY();
                dragProgress = 0;
                // Builds new animators on every press; they run until release, cancel or disable.
                startRingAnimations();

                // Update the state
                dragState = DRAG_STATE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                newY = event.getRawY() + dragOffsetY;

                // E.g. startY 1000, dragDistance 800 and finger moved so newY is 600 give (1000 -
                // 600) / 800 * 100 = 50.
                dragProgress = ( startY - newY ) / dragDistance * 100;

                // Keeps the view between its resting Y and dragDistance above it; progress is
                // computed before clamping and is capped only afterwards.
                if( newY < ( startY - dragDistance ) )
                {
                    setY( startY - dragDistance );
                }
                else if( newY > startY )
                {
                    setY( startY );
                }
                else
                {
                    setY( newY );
                }

                // Update the state
                dragState = DRAG_STATE_RUNNING;

                if( dragProgress <= maxProgress )
                {
                    applyDragProgress( dragProgress );
                }
                else
                {
                    applyDragProgress( maxProgress );
                }
                break;
            // Oh, user release the button...
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed( false );

                cancelAnimations();

                // Confirmation needs a real lift of the finger; a cancelled gesture never
                // confirms, whatever its progress.
                if( event.getActionMasked() == MotionEvent.ACTION_UP && dragProgress >= releaseThreshold )
                {
                    if( dragCallback != null )
                    {
                        dragCallback.onDragConfirmed();
                    }
                }

                // A press without any move leaves the view at rest, so no return animation is
                // needed.
                if( dragState == DRAG_STATE_RUNNING )
                {
                    ObjectAnimator moveAnim = ObjectAnimator.ofFloat( this, "y", new float[]{startY} );
                    ObjectAnimator fadeAnim = ObjectAnimator.ofFloat( this, "alpha", new float[]{1} );

                    moveAnim.setInterpolator( new AccelerateDecelerateInterpolator() );
                    moveAnim.setDuration( 100 );

                    fadeAnim.setDuration( 100 );

                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether( moveAnim, fadeAnim );
                    animSet.start();
                }

                if( dragCallback != null )
                {
                    dragCallback.onDragFinished();
                }

                break;
            default:
                // Other actions are not consumed.
                return false;
        }

        return true;
    }

    public void setDragCallback( DragCallback callback )
    {
        dragCallback = callback;
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );

        if( !enabled )
        {
            cancelAnimations();
        }
    }

    @Override
    public void setImageBitmap( Bitmap bm )
    {
        super.setImageBitmap( bm );
        // Keeps the view bounds matching the image's aspect ratio for each new image.
        setAdjustViewBounds( true );
    }

    @Override
    public void setImageDrawable( Drawable drawable )
    {
        super.setImageDrawable( drawable );
        setAdjustViewBounds( true );
    }

    private void initAttributes( Context context, AttributeSet attrs, int defStyle )
    {
        // Two rings are used when no attributes are given; dragDistance then stays 0 until the
        // first touch.
        int numberOfRings = 2;

        if( attrs != null )
        {
            TypedArray attributes = context.obtainStyledAttributes( attrs, StoreFontTextViewStyleable.DraggableImageView, defStyle, 0 );

            // Attribute indices: 0 ring count, 1 ring size, 2 ring colour, 3 drag distance.
            ringColor = attributes.getColor( 2, CompatibilityUtils
                    .getColorCompat( R.color.transparent_white_87_percent ) );

            ringSize = attributes.getDimensionPixelSize( 1, getContext()
                    .getResources().getDimensionPixelSize( R.dimen.radial_size ) );

            numberOfRings = attributes.getInteger( 0, 2 );

            // A value of 0 makes onTouchEvent compute the distance from the screen height.
            dragDistance = attributes.getDimension( 3, 0 );

            attributes.recycle();
        }
        else
        {
            ringColor = CompatibilityUtils.getColorCompat( R.color.transparent_white_87_percent );
            ringSize = getContext().getResources().getDimensionPixelSize( R.dimen.radial_size );
        }

        ringsPrepared = false;

        rings = new ArrayList<>();
        // A transparent start colour lets each ring fade in to ringColor and back out.
        ringStartColor = CompatibilityUtils.getColorCompat( R.color.transparent );

        for( int i = 0; i < numberOfRings; i++ )
        {
            RadialRing ring = new RadialRing( getContext() );
            rings.add( ring );
        }
    }

    /**
     * Helper method to apply the drag progress to the button, i.e. change the alpha of the button
     * and notify the drag callback
     *
     * @param dragProgress the current drag progress to be applied to the button transformations
     */
    private void applyDragProgress( float dragProgress )
    {
        // Alpha falls linearly with progress, e.g. 50 gives 0.65 and 100 gives 0.3.
        setAlpha( 1 - ( 0.007f * dragProgress ) );

        if( dragCallback != null )
        {
            dragCallback.onDragProgress( dragProgress, dragProgress >= releaseThreshold );
        }
    }

    /**
     * Method that handles the creation of all animators used to generate the "breathing effect"
     * on the button ui and starts all of them in the fly.
     */
    private void startRingAnimations()
    {
        ringAnimators = new ArrayList<>();

        for( int i = 0; i < rings.size(); i++ )
        {
            RadialRing ring = rings.get( i );

            // Uses the radii from the last onSizeChanged, so a press before layout animates from 0
            // to 0.
            ValueAnimator radiusAnimator = ValueAnimator.ofInt( minRadius, maxRadius );
            radiusAnimator.addUpdateListener( new DraggableImageUpdateListener( this, ring ) );

            // The colour moves from ringStartColor to ringColor and back within one duration.
            ValueAnimator colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(), ringStartColor, ringColor,
                    ringStartColor );
            colorAnimation.addUpdateListener( new DraggableImageAnimationListener( this, ring ) );

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether( radiusAnimator, colorAnimation );
            animatorSet.setInterpolator( new DecelerateInterpolator() );
            // Staggers the rings by 250 ms each, e.g. the second ring starts 250 ms after the
            // first.
            animatorSet.setStartDelay( i * 250 );
            animatorSet.setDuration( 1500 );

            ringAnimators.add( animatorSet );
        }

        ringAnimatorSet = new AnimatorSet();
        ringAnimatorSet.playTogether( ringAnimators );
        ringAnimatorSet.setInterpolator( new AccelerateDecelerateInterpolator() );

        ringAnimatorSet.addListener( new DraggableImageAnimatorListener( this ) );

        // Start the animation
        ringAnimatorSet.start();
    }
}
