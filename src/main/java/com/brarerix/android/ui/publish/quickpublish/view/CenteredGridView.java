package com.brarerix.android.ui.publish.quickpublish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brarerix.android.R;
import com.brarerix.truffle.util.CollectionUtils;
import com.brarerix.truffle.util.ResourceUtils;
import com.brarerix.truffle.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid view that shows its items centered, in rows of 3
 */
public class CenteredGridView  extends View {
    /**
     * The elements to be drawn
     */
    private List<Element> mElements;

    /**
     * To be used in drawing the colored boxes
     */
    private Paint mBoxPaint;

    private OnElementClickListener mOnElementClickListener;

    private int mCanvasWidth;

    private int mCanvasHeight;

    /**
     *  The width of each box
     */
    private int mBoxWidth;

    /**
     * Height of each box
     */
    private int mBoxHeight;

    /**
     * (mCursorX, mCursorY) represent the position of the next box to be drawn
     */
    private int mCursorX;
    private int mCursorY;

    /**
     * Number of rows. Number of cols are always 3 but the last row may contain less than 3 items
     */
    private int mRows;

    /**
     * Create a margin around the box (horizontal and vertical)
     */
    private int mMarginHorizontal;
    private int mMarginVertical;

    private Paint mTextPaint;
    private int mTextSize;

    /**
     * Margin between the box and the text rendered on this box. Simply maintains a minimum gap between the box and
     * the text
     */
    private int mTextMargin;

    /**
     * The color resources that the boxes will pick up from when painted on the canvas.
     * Note that boxes will pick up colors in a cyclic manner
     */
    private final static int[] COLORS =
            new int[] {R.color.fancy_blue, R.color.fancy_red, R.color.fancy_yellow, R.color.fancy_green, R.color.fancy_grey};

    private Map<Element, RectF> mElementVsRect;

    /**
     * Element which has been touched last
     */
    private Element mTouchedElement;

    private int mRadius;

    public CenteredGridView(Context context) {
        super(context);
        init();
    }

    public CenteredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenteredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mBoxPaint = new Paint();

        mTextSize = ViewUtils.dpToPx(getContext(), 15);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mTextSize);

        mElementVsRect = new HashMap<>();

        mRadius = ViewUtils.dpToPx(getContext(), 8);
    }

    /**
     * The list is kept by reference, not copied, and is read again on every draw.
     */
    public void setElements(List<Element> elements) {
        mElements = elements;
        invalidate();
    }

    public void setOnElementClickListener(OnElementClickListener onElementClickListener) {
        mOnElementClickListener = onElementClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clip bounds are the drawing area, so boxes are centered inside the visible clip
        // rather than the full view.
        mCanvasBounds = canvas.getClipBounds();
        // This must run before the loop because it resets mCursorY for this frame. With no
        // elements mRows becomes 0 and nothing is drawn.
        initializeDimensions();
        mElementVsRect.clear();

        for (int row = 0; row < mRows; row++) {
            // Elements left from this row onward, capped to 3 below. For example, 7 elements on
            // row 2 gives 7 - 6 = 1 item.
            int numOfItemInRow = getNumberOfElements() - row * 3;
            if (numOfItemInRow > 3) {
                numOfItemInRow = 3;
            }

            // A short last row is centered. For example, a width of 900 with 1 item gives a box
            // width of 300 and an x offset of (900 - 300) / 2 = 300.
            mCursorX = mCanvasBounds.left + (mCanvasWidth - numOfItemInRow * mBoxWidth) / 2;
            for (int col = 0; col < numOfItemInRow; col++) {
                int elementNo = row * 3 + col;
                Element element = mElements.get(elementNo);
                // Colors cycle by element index, so the sixth element reuses the first color.
                int color = COLORS[elementNo % COLORS.length];
                color = ResourceUtils.getColorFromResources(color, getContext());

                String title = element.getTitle();
                int textWidth = (int) mTextPaint.measureText(title);

                int textX = mCursorX + (mBoxWidth - textWidth) / 2;
                // The title baseline sits one vertical margin above the bottom of the cell.
                int textY = mCursorY + (mBoxHeight - mMarginVertical);

                int boxLeft = mCursorX + mMarginHorizontal;
                int boxRight = mCursorX + mBoxWidth - mMarginHorizontal;
                int boxTop = mCursorY + mMarginVertical;
                // The bottom of the box leaves room for one line of text plus the text margin.
                int boxBottom = mCursorY + mBoxHeight - mMarginVertical - mTextSize - mTextMargin;

                RectF elementRect = new RectF(boxLeft, boxTop, boxRight, boxBottom);

                mBoxPaint.setColor(color);
                // Rects are rebuilt on every draw, so only elements of the current list are
                // mapped.
                mElementVsRect.put(element, elementRect);

                canvas.drawRoundRect(elementRect, mRadius, mRadius, mBoxPaint);
                canvas.drawText(title, textX, textY, mTextPaint);

                // The bitmap is decoded and scaled again on every draw.
                Bitmap img = BitmapFactory.decodeResource(getContext().getResources(), element.getImageResource());
                float aspectRatio = (float) img.getWidth() / img.getHeight();
                // The image is half the box height and keeps its aspect ratio, centered in the
                // box. A 200x100 image in a box 60 high is drawn 60x30.
                int imageHeight = (boxBottom - boxTop) / 2;
                int imageWidth = (int) (imageHeight * aspectRatio);
                int imageLeft = boxLeft + (boxRight - boxLeft - imageWidth) / 2;
                int imageTop = boxTop + (boxBottom - boxTop - imageHeight) / 2;

                img = Bitmap.createScaledBitmap(img, imageWidth, imageHeight, false);
                canvas.drawBitmap(img, imageLeft, imageTop, mTextPaint);

                mCursorX += mBoxWidth;
            }

            mCursorY += mBoxHeight;
        }
    }

    /**
     * Initialize all dimensions used for drawing all the boxes on the canvas
     */
    private void initializeDimensions() {
        if (CollectionUtils.isEmpty(mElements)) {
            mRows = 0;
        } else {
            mCanvasWidth = mCanvasBounds.width();
            mCanvasHeight = mCanvasBounds.height();

            int numOfElements = mElements.size();
            // Ceiling of the count divided by 3. For example, 7 elements give 3 rows.
            mRows = (numOfElements + 2) / 3;

            mBoxWidth = mCanvasWidth / 3;
            // Boxes are 4:3. A width of 900 gives boxes of 300 by 225.
            mBoxHeight = mBoxWidth * 3 / 4;

            int occupiedHeight = mBoxHeight * mRows;
            // The block of rows is centered vertically. This is only reached when the list is
            // non-empty, so on an empty list the other dimensions keep their old values.
            mCursorY = mCanvasBounds.top + (mCanvasHeight - occupiedHeight) / 2;

            // Margins are 25% of the width on each side and 15% of the height.
            mMarginHorizontal = mBoxWidth * 25 / 100;
            mMarginVertical = mBoxHeight * 15 / 100;

            mTextMargin = mBoxHeight * 5 / 100;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchConsumed = false;

        final int action = event.getActionMasked();
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (action) {
            // Only ACTION_DOWN consumes the event. Returning true there is what makes the view
            // receive the following ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                mTouchedElement = getElementAtLocation(x, y);
                isTouchConsumed = true;
                break;

            // The click fires for the element under the finger at down, even if the finger lifts
            // somewhere else. mTouchedElement is not cleared here.
            case MotionEvent.ACTION_UP:
                if (mTouchedElement != null) {
                    onElementClicked(mTouchedElement);
                }

                break;
        }

        return isTouchConsumed;
    }

    /**
     * Gets the {@link Element} at the specified (x,y) coordinates
     *
     * @param x The x co-ordinate
     * @param y The y co-ordinate
     * @return The element at the specified coordinates, {@code null} if no element found for this coordinates
     */
    private Element getElementAtLocation(int x, int y) {
        // The first matching rect wins. Boxes do not overlap, so at most one rect contains the
        // point.
        for (Map.Entry<Element, RectF> elementRectFEntry: mElementVsRect.entrySet()) {
            Element element = elementRectFEntry.getKey();
            RectF rectF = elementRectFEntry.getValue();
            if (rectF.contains(x, y)) {
                return element;
            }
        }

        return null;
    }

    /**
     * Set in onDraw, so it is null until the first draw.
     */
    private Rect mCanvasBounds;

    private int getNumberOfElements() {
        return CollectionUtils.isEmpty(mElements) ? 0 : mElements.size();
    }

    private void onElementClicked(Element element) {
        if (mOnElementClickListener != null) {
            mOnElementClickListener.onElementClicked(element);
        }
    }

    /**
     * Model object representing an element that will be rendered in this collection view
     */
    public static class Element {

        /**
         * The text (title) that will appear at the bottom of the box
         */
        private String mTitle;

        /**
         * Resource of the image that will appear at the center of the box
         */
        private int mImageResource;

        /**
         * A domain object to associate with this element
         */
        private Object mObject;

        /**
         * Creates an element with no associated domain object.
         */
        public Element(String title, int imageResource) {
            this(title, imageResource, null);
        }

        /**
         * Element is used as a HashMap key by identity, since it defines no equals or hashCode.
         */
        public Element(String title, int imageResource, Object object ) {
            mTitle = title;
            mImageResource = imageResource;
            mObject = object;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public int getImageResource() {
            return mImageResource;
        }

        public void setImageResource(int imageResource) {
            mImageResource = imageResource;
        }

        public Object getObject() {
            return mObject;
        }

        public void setObject(Object object) {
            mObject = object;
        }
    }

    /**
     * Callbacks for {@link CenteredGridView} component
     */
    public static interface OnElementClickListener {
        /**
         * Called when user clicks on a particular element in the view
         *
         * @param clickedElement The element that was clicked
         */
        void onElementClicked(Element clickedElement);
    }
}
