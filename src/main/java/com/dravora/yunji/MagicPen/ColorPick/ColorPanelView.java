/*
 * Shows a colour-wheel bitmap with a ring marker that touches move along a circle around the
 * bitmap centre, and reports the bitmap pixel under the marker as the chosen colour. Until
 * setRotatDrawable supplies a bitmap, nothing is drawn and the view measures 0 by 0, because the
 * bitmap's width and height set the measured size, the marker's start point and the circle
 * geometry. Each touch goes through onCirClePoint to land on the circle, then the bitmap is
 * sampled there and the listener is called. Only the release position is kept in result, which
 * getPanelXY, onSetColorXY and the saved state share.
 */
package com.dravora.yunji.MagicPen.ColorPick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPanelView extends View {

    /**
     * Marker radius in pixels: half of 32dp.
     */
    private int mCircleRadius;


    /**
     * 43dp in pixels; onCirClePoint subtracts half of it from half the bitmap width to get the
     * circle radius.
     */
    private int mColorRadius;


    private double mDiagonal;

    private OnPanelColorChangedListener mListener;

    /**
     * Last sampled colour, overwritten by every touch and by getColor.
     */
    private  int colors;

    /**
     * Marker centre in view pixels, read by onDraw and moved by touches, revise and onSetColorXY.
     */
    private float mX;

    private float mY;

    private float oX;

    private float oY;

    private float r;

    private Context mContext;

    private int[] mCircleColors;

    private int mCircleSpacing;
    /**
     * 1dp in pixels; onCirClePoint adds it to the circle radius and moves the circle centre down
     * by half of it.
     */
    private int mCircleY;

    private Paint mColorPaint = new Paint();

    private Paint mCirclePaint = new Paint();

    private Paint mRectPaint = new Paint();

    private int mColor = Color.BLACK;

    /**
     * Marker position at the last touch release or onSetColorXY call, returned by getPanelXY and
     * saved with the view state.
     */
    private float[] result = new float[2];

    private Bitmap mColorBitmap;

    private Rect mColorRect;

    private Rect mColorPanelRect;

    private int left;
    private int top;

    /**
     * Bitmap size in pixels, 0 until a drawable is set; it also becomes the view's measured size.
     */
    private int width;
    private int height;

    private static final int DEFAULT_HUECOLOR_DP = 46;

    private int mRightHSVY;


    private static final int DEFAULT_Y_DP = 1;

    private static final int DEFAULT_OUTCIRCLE_RADIUS_DP = 32;

    private static final int DEFAULT_SPACING_DP = 4;

    private static final int DEFAULT_COLORRADIUS_DP = 43;


    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        onInitSize();
    }

    /**
     * The resource must be a BitmapDrawable or the cast throws; the bitmap's own size, not the
     * width and height arguments, becomes the view size.
     */
    public void setRotatDrawableResource(int resid, int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        BitmapDrawable drawble = (BitmapDrawable) getContext().getResources().getDrawable(resid);
        setRotatDrawable(drawble);
    }

    public void setRotatDrawable(BitmapDrawable drawable) {
        mColorBitmap = drawable.getBitmap();
        this.width = mColorBitmap.getWidth();
        this.height = mColorBitmap.getHeight();
        // Recomputes the geometry now that width and height are known; the constructor's call ran
        // with both at 0.
        onInitSize();
        postInvalidate();
    }

    private void onInitSize() {
        mCircleRadius = DrawingUtils.dp2px(mContext, DEFAULT_OUTCIRCLE_RADIUS_DP) / 2;
        mCircleSpacing = DrawingUtils.dp2px(mContext, DEFAULT_SPACING_DP);
        mColorRadius = DrawingUtils.dp2px(mContext, DEFAULT_COLORRADIUS_DP);

        mCircleY = DrawingUtils.dp2px(mContext, DEFAULT_Y_DP);

        mRightHSVY = DrawingUtils.dp2px(mContext, DEFAULT_HUECOLOR_DP);

        // The marker starts at the right edge, vertically centred; height / 2 is integer division,
        // so a 201-pixel bitmap gives 100.
        mX = width;
        mY = height / 2;
        // For a 300 by 400 bitmap the diagonal is 500, so oX and oY are both 250.
        mDiagonal = Math.sqrt(width * width + height * height);
        oX = oY = (float) (mDiagonal / 2);
        onInitPaint();
    }

    private void onInitPaint() {
        if (mColorBitmap != null) {
            // TRANSPARENT followed by setAlpha(0x66) leaves RGB at 0, giving a 40%-opaque black
            // stroke.
            mCirclePaint.setColor(Color.TRANSPARENT);
            mCirclePaint.setAlpha(0x66);
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mCirclePaint.setStrokeWidth(DrawingUtils.dp2px(mContext, 2));
            mCirclePaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mColorBitmap != null) {
            canvas.drawBitmap(mColorBitmap, 0, 0, mColorPaint);
            // isRevise stays true only until the first touch, so the edge adjustment applies to
            // the start marker and to positions set through onSetColorXY before any touch.
            if (isRevise) {
                revise();
            }
            canvas.drawCircle(mX, mY, mCircleRadius, mCirclePaint);
            super.onDraw(canvas);
        }

    }

    /**
     * Within one marker radius of an edge, the centre is set to radius minus spacing from the left
     * or top edge and radius plus spacing from the right or bottom edge, so the start marker at
     * the right edge sits on the ring that touches snap to.
     */
    private void revise() {

        if (mX <= mCircleRadius) {
            mX = mCircleRadius - mCircleSpacing;
        } else if (mX >= width - mCircleRadius) {
            mX = width - mCircleRadius - mCircleSpacing;
        }
        if (mY <= mCircleRadius) {
            mY = mCircleRadius - mCircleSpacing;
        } else if (mY >= height - mCircleRadius) {
            mY = height - mCircleRadius - mCircleSpacing;
        }
    }

    /**
     * Cleared by every touch event and never set back to true in this class.
     */
    private boolean isRevise = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up all re-project and re-sample so the marker follows the finger; only up
        // records the position in result.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isRevise = false;
                onCirclePColor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                isRevise = false;
                onCirclePColor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                isRevise = false;
                onCirclePColor(event.getX(), event.getY());
                result[0] = mX;
                result[1] = mY;
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The projected point becomes the marker, a redraw is scheduled, then the bitmap is sampled at
     * the truncated marker coordinates and the listener, if set, receives that colour.
     */
    private void onCirclePColor(float x, float y) {
        float[] mXY = new float[2];
        onCirClePoint(x, y, mXY);
        mX = mXY[0];
        mY = mXY[1];
        postInvalidate();
        colors = BitmapColor.getIntColor(mColorBitmap, (int) mX, (int) mY);
        if (mListener != null) {
            mListener.colorChanged(colors);
        }
    }

    // Projects the touch point onto the colour ring around the bitmap centre.
    private void onCirClePoint(float x, float y, float mRst[]) {
        float centerX = (width >> 1);
        float centerY = (height >> 1);


        // Circle radius. With a 200-pixel bitmap at density 2, mColorRadius is 86 and mCircleY is
        // 2, so the radius is 100 - 43 + 2 = 59.
        float mColorCenter = centerX - (mColorRadius / 2) + mCircleY;
        float detaX = x - centerX;
        float detaY = y - centerY;

        // Scales the offset from the centre by circle radius over touch distance, so a touch in
        // any direction lands on the circle. With the numbers above, a touch at (130, 140) is 50
        // pixels from (100, 100), giving factor 1.18: x = 1.18 * 30 + 100 = 135.4 and y = 1.18 *
        // (140 - 101) + 101 = 147.02, since the y offset is taken from a centre lowered by
        // mCircleY / 2.
        mRst[0] = (float) ((mColorCenter / Math.sqrt(detaX * detaX + detaY * detaY)) * (x - width / 2) + width / 2);
        mRst[1] = (float) ((mColorCenter / Math.sqrt(detaX * detaX + detaY * detaY)) * (y - height / 2 - mCircleY / 2)
                + height / 2 + mCircleY / 2);
    }

    /**
     * Linear blend across colors by unit clamped to 0..1. With three colours and unit 0.75, p is
     * 1.5, so the result lies halfway between colors[1] and colors[2], per channel including
     * alpha.
     */
    private int interpCircleColor(int colors[], float unit, boolean update) {

        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        float p = unit * (colors.length - 1);
        int i = (int) p;
        p -= i;

        final int c0 = colors[i];
        final int c1 = colors[i + 1];

        int a = ave(Color.alpha(c0), Color.alpha(c1), p);
        int r = ave(Color.red(c0), Color.red(c1), p);
        int g = ave(Color.green(c0), Color.green(c1), p);
        int b = ave(Color.blue(c0), Color.blue(c1), p);

        final int color = Color.argb(a, r, g, b);



        return color;
    }

    private int ave(int s, int d, float p) {
        // ave(0, 255, 0.5) gives 127.5, which rounds to 128.
        return Math.round(s + p * (d - s));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super chose with the bitmap size, ignoring the parent's constraints.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rect covering the whole view from the origin; onSetColorRect copies it into
        // mColorPanelRect.
        mColorRect = new Rect();
        mColorRect.left = 0;
        mColorRect.top = 0;
        mColorRect.bottom = h;
        mColorRect.right = w;
        onSetColorRect();
    }

    private void onSetColorRect() {
        Rect dRect = mColorRect;
        int left = dRect.left;
        int top = dRect.top;
        int bottom = dRect.bottom;
        int right = dRect.right;
        mColorPanelRect = new Rect(left, top, right, bottom);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        // Saved as marker x and y followed by result x and y; onRestoreInstanceState reads them
        // back in that order.
        state.putFloatArray("marker", new float[]{mX, mY, result[0], result[1]});
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable fails the cast.
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        float[] marker = ((Bundle) state).getFloatArray("marker");
        mX = marker[0];
        mY = marker[1];
        result[0] = marker[2];
        result[1] = marker[3];
    }

    public interface OnPanelColorChangedListener {
        void colorChanged(int color);
    }

    public void setOnColorPanelChangedListener(OnPanelColorChangedListener listener) {
        mListener = listener;
    }


    public int getColor() {
        // Samples the bitmap at the current marker each time instead of returning the last touched
        // colour.
        colors = BitmapColor.getIntColor(mColorBitmap, (int) mX, (int) mY);
        return colors;
    }

    public float[] getPanelXY() {
        return result;
    }

    /**
     * Projects the point onto the circle as a touch does and stores it as both marker and result,
     * but calls no listener.
     */
    public void onSetColorXY(float x, float y) {
        float[] mXY = new float[2];
        onCirClePoint(x, y, mXY);
        mX = mXY[0];
        mY = mXY[1];
        result[0] = mX;
        result[1] = mY;
        postInvalidate();
    }

}
