/*
 * Draws a saturation/value square for a single hue and a ring marker at the current saturation and
 * value, and turns touches into colours. onSizeChanged creates mDrawingRect and mSatValRect from
 * the view size less padding, so it must run before onDraw, which reads both. The square's
 * background is rendered once per hue into a cached bitmap by multiplying a vertical
 * white-to-black gradient with a horizontal white-to-hue gradient. Touches that begin inside the
 * square set mSat and mVal and send the resulting ARGB colour to the listener; setColor takes
 * alpha and hue, and optionally saturation and value, from an outside colour.
 */
package com.dravora.yunji.MagicPen.ColorPick;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravora.yunji.MagicPen.R;

public class ColorPickerView extends View {
    /**
     * hue is the hue the bitmap was last rendered for.
     */
    private class BitmapCache {
        public Bitmap bitmap;
        public Canvas canvas;
        public float hue;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int DEFAULT_SLIDER_COLOR = 0xFFBDBDBD;
    private static final int COLOR_TOP_Y = 5;
    private static final int DEFAULT_HUECOLOR_DP = 46;
    private static final int DEFAULT_SATVAL_DP = 136;
    private static final int DEFAULT_CHECK_SPACS_DP = 10;
    private static final int CIRCLE_HUETHACKER_RADIUO_DP = 23;
    /**
     * Radius of the ring drawn at the current saturation and value.
     */
    private static final int CIRCLE_SALTHACKER_RADIUO_DP = 7;
    /**
     * Alpha 0..255, taken from the colour passed to setColor and used in every reported colour.
     */
    private int mAlpha = 0xFF;
    private float mHue = 360.f;
    /**
     * Zero saturation and value start out as black; setColor with keepSatVal true replaces zeros
     * with 1.
     */
    private float mSat = 0.f;
    private float mVal = 0.f;
    private Paint mOutCirclePaint;
    private Paint mInCirclePaint;
    private Rect mSatValRect;
    private Paint mSatValPaint;
    private Shader mValShader;
    private Shader mSatValShader;
    private View mSatView;
    private BitmapCache mSatValBackgroundCache;
    private OnColorChangedListener mListener;

    private int mSatValWidth;
    private int mSatValHeight;
    private int mSatValTop;

    private int mLeftHSVX;
    private int mRightHSVY;

    private int mTopHSVY;

    private int mInCircleTrackRadiusPx;
    private int mOutCircleTrackRadiusPx;
    private int mColorsSpacingPx;
    private Rect mDrawingRect;
    /**
     * Where the current gesture started; set on down and cleared on up, and while it is null
     * touches do not move the marker.
     */
    private Point mStartTouchPoint = null;
    private boolean isMoveCircle = false;
    private Context mContext;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        Init(context, attrs);
    }

    private void Init(Context context, AttributeSet attrs) {
        // The styled attributes are obtained and recycled without reading any value.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.magicpen__ColorPickerView);
        a.recycle();
        mSatView = findViewById(R.id.cicolr_img);

        mOutCircleTrackRadiusPx = DrawingUtils.dp2px(context, CIRCLE_HUETHACKER_RADIUO_DP);
        mInCircleTrackRadiusPx = DrawingUtils.dp2px(context, CIRCLE_SALTHACKER_RADIUO_DP);
        mColorsSpacingPx = DrawingUtils.dp2px(context, DEFAULT_CHECK_SPACS_DP);
        mRightHSVY = mLeftHSVX = DrawingUtils.dp2px(context, DEFAULT_HUECOLOR_DP);
        mTopHSVY = DrawingUtils.dp2px(context, COLOR_TOP_Y);
        mSatValWidth = DrawingUtils.dp2px(context, DEFAULT_SATVAL_DP);
        mSatValHeight = mSatValWidth;
        // Half of the gap between the square's diagonal and its side. At density 2 the side is
        // 272, the diagonal is about 384.67, the cast gives 112, and 112 / 2 is 56.
        mSatValTop = (int) (Math.sqrt(mSatValWidth * mSatValHeight * 2) - mSatValWidth) / 2;
        onInitPaintTools();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void onInitPaintTools() {
        mSatValPaint = new Paint();
        mSatValPaint.setAntiAlias(true);

        mInCirclePaint = new Paint();
        mInCirclePaint.setStyle(Paint.Style.STROKE);
        int mT = DrawingUtils.dp2px(getContext(), 2);
        mInCirclePaint.setStrokeWidth(mT);
        mInCirclePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stops when padding leaves no area, which also keeps a zero-size bitmap, rejected by
        // Bitmap.createBitmap, out of the cache.
        if (mDrawingRect.width() <= 0 || mDrawingRect.height() <= 0) {
            return;
        }
        onDrawSatValPaint(canvas);
    }


    private void onDrawSatValPaint(Canvas canvas) {
        Rect rect = mSatValRect;

        // Built lazily and reset in onSizeChanged so its gradient spans the current square height.
        if (mValShader == null) {
            mValShader = new LinearGradient(0, 0, 0,
                    rect.height(), 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }

        // The background is repainted only when the hue differs from the one last rendered;
        // changes to saturation or value only move the marker.
        if (mSatValBackgroundCache == null
                || mSatValBackgroundCache.hue != mHue) {
            if (mSatValBackgroundCache == null) {
                mSatValBackgroundCache = new BitmapCache();
            }
            // The bitmap is created once at the rect size of the first draw; drawBitmap with a
            // null source stretches it to fill rect on later draws.
            if (mSatValBackgroundCache.bitmap == null) {
                mSatValBackgroundCache.bitmap = Bitmap.createBitmap(rect.width(), rect.height(),
                        Bitmap.Config.ARGB_8888);
            }

            if (mSatValBackgroundCache.canvas == null) {
                mSatValBackgroundCache.canvas = new Canvas(mSatValBackgroundCache.bitmap);
            }

            int rgb = Color.HSVToColor(new float[]{mHue, 1.f, 1.f});

            mSatValShader = new LinearGradient(0, 0, rect.width(), 0, 0xFFFFFFFF, rgb, Shader.TileMode.CLAMP);

            // MULTIPLY of the two gradients gives white at the top left, the pure hue at the top
            // right and black along the bottom.
            ComposeShader mShader = new ComposeShader(mValShader, mSatValShader, PorterDuff.Mode.MULTIPLY);

            mSatValPaint.setShader(mShader);
            mSatValBackgroundCache.canvas.drawRect(0.f, 0.f, mSatValBackgroundCache.bitmap.getWidth(),
                    mSatValBackgroundCache.bitmap.getHeight(), mSatValPaint);

            mSatValBackgroundCache.hue = mHue;

        }
        canvas.drawBitmap(mSatValBackgroundCache.bitmap, null, rect, null);
        // TRANSPARENT then alpha 0x66 gives a 40%-opaque black stroke for the marker.
        mInCirclePaint.setColor(Color.TRANSPARENT);
        mInCirclePaint.setAlpha(0x66);
        Point p = onSatValToPoint(mSat, mVal);
        canvas.drawCircle(p.x, p.y,
                mInCircleTrackRadiusPx, mInCirclePaint);
    }


    /**
     * With a square at left 20, top 20 and size 200, saturation 0.25 and value 0.75 map to (70,
     * 70); value 1 is the top edge.
     */
    private Point onSatValToPoint(float sat, float val) {
        Rect mRect = mSatValRect;
        final float height = mRect.height();
        final float width = mRect.width();
        Point p = new Point();
        p.x = (int) (sat * width + mRect.left);
        p.y = (int) ((1 - val) * height + mRect.top);
        return p;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        // Alpha is stored as a float beside H, S and V under "ahsv"; restore casts it back to int.
        state.putFloatArray("ahsv", new float[]{mAlpha, mHue, mSat, mVal});
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        float[] ahsv = ((Bundle) state).getFloatArray("ahsv");
        mAlpha = (int) ahsv[0];
        mHue = ahsv[1];
        mSat = ahsv[2];
        mVal = ahsv[3];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isMoveCircle = true;
        boolean update = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording the start point lets later moves count only for gestures that began
                // inside the square.
                mStartTouchPoint = new Point((int) event.getX(), (int) event.getY());
                update = onMoveTrackerIfNeeded(event);

                break;
            case MotionEvent.ACTION_MOVE:
                update = onMoveTrackerIfNeeded(event);
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the start point before the call makes onMoveTrackerIfNeeded return
                // false on release, so up sends no colour and is passed to View's default
                // handling.
                mStartTouchPoint = null;
                update = onMoveTrackerIfNeeded(event);
                break;
            default:
                break;
        }
        // After an accepted down or move, the listener gets the HSV colour with the current alpha
        // and the view redraws.
        if (update) {
            if (mListener != null) {
                mListener.onColorChanged(Color.HSVToColor(mAlpha, new float[]{
                        mHue, mSat, mVal}));
            }
            invalidate();
        } else {
            return super.onTouchEvent(event);
        }
        return true;
    }


    private boolean onMoveTrackerIfNeeded(MotionEvent event) {
        if (mStartTouchPoint == null) {
            return false;
        }
        int startX = mStartTouchPoint.x;
        int startY = mStartTouchPoint.y;
        // A gesture that starts inside the square keeps control when the finger leaves it, because
        // onPointToSatVal clamps the point to the square.
        if (mSatValRect.contains(startX, startY)) {
            float x = (float) ((event.getX() * Math.cos(45.0) + event.getY() * Math
                    .sin(45.0))
                    / (Math.cos(45.0) * Math.cos(45.0) + Math
                    .sin(45.0) * Math.sin(45.0)));
            float y = (float) ((event.getY() * Math.cos(45.0) - event
                    .getX() * Math.sin(45.0)) / (Math.cos(45.0)
                    * Math.cos(45.0) + Math.sin(45.0)
                    * Math.sin(45.0)));
            float mX = event.getX();
            float mY = event.getY();
            float[] result = onPointToSatVal(mX, mY);
            mSat = result[0];
            mVal = result[1];
            return true;
        }

        return false;
    }

    // Maps a view point, clamped to the panel, to saturation and value in 0..1.
    private float[] onPointToSatVal(float x, float y) {
        Rect mRect = mSatValRect;
        float result[] = new float[2];
        final float width = mRect.width();
        final float height = mRect.height();
        // With left 20 and width 200, x = 10 clamps to 0 and x = 120 becomes 100, giving
        // saturation 0 and 0.5.
        if (x < mRect.left) {
            x = 0.f;
        } else if (x > mRect.right) {
            x = width;
        } else {
            x = x - mRect.left;
        }
        if (y < mRect.top) {
            y = 0.f;
        } else if (y > mRect.bottom) {
            y = height;
        } else {
            y = y - mRect.top;
        }
        // Value is inverted so the top edge gives 1 and the bottom edge gives 0.
        result[0] = 1.f / width * x;
        result[1] = 1.f - (1.f / height * y);

        return result;
    }

    /**
     * A listener must be set first; it is called here without a null check, then the marker is
     * redrawn.
     */
    public void onSetSatVal(float sat, float val) {
        mSat = sat;
        mVal = val;
        final int mColor = Color.HSVToColor(mAlpha, new float[]{
                mHue, mSat, mVal});
        mListener.onColorChanged(mColor);

        invalidate();
    }


    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public int getColor() {
        return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
    }

    /**
     * Keeps the current saturation and value and calls no listener.
     */
    public void setColor(int color) {
        setColor(color, false, true);
    }

    /**
     * Alpha and hue always come from color. With keepSatVal, the color's saturation and value are
     * ignored and the current ones are kept, except that a zero saturation or value resets both to
     * 1 so the hue shows. Without it, all of HSV is copied.
     */
    public void setColor(int color, boolean callback, boolean keepSatVal) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        float[] mColor = new float[3];
        // RGBToHSV fills hue in degrees 0..360 and saturation and value in 0..1.
        Color.RGBToHSV(red, green, blue, mColor);
        mAlpha = alpha;
        mHue = mColor[0];
        if(keepSatVal){
            // For example, with the picker at saturation 0 and value 0.5, setting red makes both 1
            // so the result is full red rather than grey.
            if ((mSat == 0.0f && (mVal >= 0.f && mVal <= 1.f))
                    || (mVal == 0.0f && (mSat >= 0.f && mSat <= 1.f))) {
                mVal = 1.f;
                mSat = 1.f;
                if (callback && mListener != null) {
                    int rgb = Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
                    mListener.onColorChanged(rgb);
                }
            } else if (callback && mListener != null) {
                int rgb = Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
                mListener.onColorChanged(rgb);
            }
        }else{
            mSat = mColor[1];
            mVal = mColor[2];
            if (callback && mListener != null) {
                int rgb = Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
                mListener.onColorChanged(rgb);
            }
        }


        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height starts at 0 and allowed sizes are never negative, so the first branch takes width
        // = widthAllowed and the second takes height = heightAllowed; the view ends up at the
        // allowed size, or 126dp when unspecified.
        int height = 0;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

        widthAllowed = chooseWidth(widthMode, widthAllowed);
        heightAllowed = chooseHeight(heightMode, heightAllowed);

        int width;
        if (height > heightAllowed) {
            width = widthAllowed - mOutCircleTrackRadiusPx + mColorsSpacingPx;
        } else {
            width = widthAllowed;
        }
        if (width > widthAllowed) {
            height = widthAllowed - mOutCircleTrackRadiusPx + mColorsSpacingPx;
        } else {
            height = heightAllowed;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST and EXACTLY use the parent's size; UNSPECIFIED falls back to 126dp.
     */
    private int chooseWidth(int widthMode, int width) {
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return width;
            case MeasureSpec.UNSPECIFIED:
            default:
                return DrawingUtils.dp2px(mContext, 126);
        }
    }

    private int chooseHeight(int heightMode, int height) {
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                return height;
            case MeasureSpec.UNSPECIFIED:
            default:
                return DrawingUtils.dp2px(mContext, 126);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Inset by padding, where the overrides below make each side at least mColorsSpacingPx.
        mDrawingRect = new Rect();
        mDrawingRect.left = getPaddingLeft();
        mDrawingRect.right = w - getPaddingRight();
        mDrawingRect.top = getPaddingTop();
        mDrawingRect.bottom = h - getPaddingBottom();
        // Resetting the shaders makes the next draw rebuild the value gradient for the new height.
        mValShader = null;
        mSatValShader = null;
        onSetUpSatValRect();

    }

    private void onSetUpSatValRect() {
        Rect dRect = mDrawingRect;
        int left = dRect.left;
        int top = dRect.top;
        int bottom = dRect.bottom;
        int right = dRect.right;
        mSatValRect = new Rect(left, top, right, bottom);
    }


    /**
     * At least 10dp, enough for the 7dp marker ring plus half its 2dp stroke when the marker sits
     * on the square's edge.
     */
    @Override
    public int getPaddingLeft() {
        return Math.max(super.getPaddingLeft(), mColorsSpacingPx);
    }


    @Override
    public int getPaddingRight() {
        return Math.max(super.getPaddingRight(), mColorsSpacingPx);
    }


    @Override
    public int getPaddingTop() {
        return Math.max(super.getPaddingTop(), mColorsSpacingPx);
    }


    @Override
    public int getPaddingBottom() {
        return Math.max(super.getPaddingBottom(), mColorsSpacingPx);
    }

    /**
     * Angle in degrees from the source point to the target point, measured from the positive x
     * axis toward positive y in screen coordinates. Source (0, 0) and target (1, -1) give tan 1 in
     * the x > 0, y < 0 branch, so 360 - 45 = 315.
     */
    @SuppressWarnings("unused")
    private float detaDegree(float src_x, float src_y, float target_x,
                             float target_y) {
        float x = target_x - src_x;
        float y = target_y - src_y;
        double radian;
        if (x != 0) {
            float tan = Math.abs(y / x);
            float mTemp = Math.abs((mSatValWidth / 2) / mSatValTop);
            if (x > 0) {
                if (y >= 0) {
                    radian = Math.atan(tan);
                } else {
                    radian = 2 * Math.PI - Math.atan(tan);
                }
            } else {
                if (y >= 0) {
                    radian = Math.PI - Math.atan(tan);
                } else {
                    radian = Math.PI + Math.atan(tan);
                }
            }
        } else {
            // With x equal to 0 the result is 90 or -90, so straight up gives -90 instead of 270.
            if (y > 0) {
                radian = Math.PI / 2;
            } else {
                radian = -Math.PI / 2;
            }
        }

        return (float) (radian * 180 / Math.PI);
    }
}
