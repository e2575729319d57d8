/*
 * Draws a number as a row of filled squares, one character per square, with commas every three
 * integer digits, a point for fractional values and an optional trailing percent sign. The
 * constructors and setNumber build a Metadata for the number, and for whole numbers this also
 * fills the digits array. onDraw calls init first, which sizes every square from the current
 * canvas width and centers the row, so layout follows the canvas on each draw. Whole-number rows
 * that would overflow are shrunk to fit.
 */
package com.brarerix.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.brarerix.android.R;

public class CounterView extends View {

    /**
     * This holds the layout facts for the current number. numberOfSeparators is the comma count
     * for whole numbers and 1 (the point) for decimals.
     */
    class Metadata {
        DataType dataType;
        int numberOfDigits;
        int numberOfSeparators;
        boolean isPercentage;
    }

    enum DataType {
        INTEGER, DECIMAL
    }

    private int                       rectColor;
    private int                       numColor;
    private Paint                     widgetPaint;
    private Paint                     numberPaint;
    private Rect                      rect;
    /**
     * Whole-number digits, least significant first. A value cast to int has at most 10 digits, so
     * 15 slots hold any of them.
     */
    private int[]                     digits = new int[15];
    private Paint                     commaPaint;
    private double                    number = 0.0;
    private int                       paddingRight;
    private int                       paddingLeft;
    private int                       paddingTop;
    private int                       rectWidth;
    private int                       rectHeight;
    private int                       digitSize;
    private int                       paddingBetweenRectangleDigitHorizontal;
    private int                       paddingBetweenRectangleDigitVertical;
    private int                       noOfCommas;
    private int                       commaPadding;
    private int                       paddingBetweenRects;
    private Metadata                  metadata;
    /**
     * This is only read in createMetadataFromNumber, so "PERCENTAGE" takes effect at the next
     * setNumber and not at this call.
     */
    private String dataType;

    public CounterView(Context context) {
        super(context);
        rectColor = Color.rgb(59, 194, 234);
        numColor = Color.WHITE;
        number = 0;
        preInit();
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Counter, 0, 0);

        try {
            rectColor = a.getColor(R.styleable.Counter_rect_color, Color.rgb(59, 194, 234));
            numColor = a.getColor(R.styleable.Counter_number_color, Color.WHITE);
            // The XML attribute is read as an integer, so a layout can only start the counter at a
            // whole number.
            number = a.getInteger(R.styleable.Counter_number, 0);
        } finally {
            a.recycle();
        }
        preInit();
    }

    /**
     * Squares, the point and the percent sign use the rect color, digits use the number color, and
     * commas are drawn in the rect color too. Metadata is built here so that onDraw never sees it
     * as null.
     */
    private void preInit() {
        rect = new Rect();
        widgetPaint = new Paint();
        widgetPaint.setStyle(Paint.Style.FILL);
        widgetPaint.setAntiAlias(true);
        widgetPaint.setColor(rectColor);
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setColor(numColor);
        commaPaint = new Paint();
        commaPaint.setAntiAlias(true);
        commaPaint.setColor(rectColor);
        metadata = createMetadataFromNumber(number);
    }

    /**
     * Rebuilds the metadata that onDraw requires; the constructors build it from their starting
     * number.
     */
    public void setNumber(double number) {
        this.number = number;
        metadata = createMetadataFromNumber(number);
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init(canvas);
        // This is the first square, at the centering offset that init computed. The loops below
        // move rect right one slot at a time.
        rect.set(paddingLeft, paddingTop, paddingLeft + rectWidth, paddingTop + rectHeight);
        switch (metadata.dataType) {
            case INTEGER:
                int digitsCounts = metadata.numberOfDigits;
                int xx = rect.left + paddingBetweenRectangleDigitHorizontal;
                int yy = rect.bottom - paddingBetweenRectangleDigitVertical;
                // The comma baseline sits below the squares by a third of the digit inset, so the
                // comma hangs under the row.
                int yyComma = rect.bottom + paddingBetweenRectangleDigitVertical / 3;
                // i walks digits from the most significant (index count - 1) down to 0, while j
                // counts the squares already drawn.
                for (int i = digitsCounts - 1, j = 0; i >= 0; j++, i--) {
                    drawColoredDigit(canvas, rect, String.valueOf(digits[i]), xx, yy);
                    rect.left += paddingBetweenRects + rectWidth;
                    rect.right += paddingBetweenRects + rectWidth;
                    xx = rect.left + paddingBetweenRectangleDigitHorizontal;
                    // rect has already moved on, so this x is the middle of the gap between the
                    // square just drawn and the next one.
                    int xCommaPosition = (rect.left - (paddingBetweenRects / 2));
                    // A comma follows when the digits left to draw are a positive multiple of 3.
                    // For 1234567 (7 digits) that happens at j = 0 (6 left) and j = 3 (3 left),
                    // and j = 6 is excluded as the last digit, giving 1,234,567.
                    if ((metadata.numberOfDigits - j - 1) % 3 == 0 && metadata.numberOfDigits != j + 1) {
                        canvas.drawText(",", xCommaPosition, yyComma, commaPaint);
                        // The next square moves two extra gaps right to make room for the comma.
                        rect.left += paddingBetweenRects * 2;
                        rect.right += paddingBetweenRects * 2;
                        xx = rect.left + paddingBetweenRectangleDigitHorizontal;
                    }
                }
                if (metadata.isPercentage) {
                    // The percent sign sits at the start of the next free slot on the digit
                    // baseline, drawn with the square paint at square size.
                    canvas.drawText("%", rect.left, yy, widgetPaint);
                }
                break;
            case DECIMAL:
                // The double's text is split at the point, so 12.5 gives "12" and "5". The
                // characters on each side are copied and drawn one per square.
                String num10 = String.valueOf(number);
                String[] str = num10.split("\\.");
                int preDecimalPlaces = str[0].length();
                int afterDecimalPlaces = str[1].length();
                char[] preDecimalDigits = new char[preDecimalPlaces];
                char[] afterDecimalDigits = new char[afterDecimalPlaces];
                for (int i = 0; i < preDecimalPlaces; i++) {
                    preDecimalDigits[i] = num10.charAt(i);
                }

                // Copying starts one past the '.', which sits at index preDecimalPlaces.
                for (int i = preDecimalPlaces + 1, j = 0; j < afterDecimalPlaces; i++, j++) {
                    afterDecimalDigits[j] = num10.charAt(i);
                }


                int x = rect.left + paddingBetweenRectangleDigitHorizontal;
                int y = rect.bottom - paddingBetweenRectangleDigitVertical;
                for (int i = 0; i < preDecimalPlaces; i++) {
                    drawColoredDigit(canvas, rect, String.valueOf(preDecimalDigits[i]), x, y);
                    rect.left += paddingBetweenRects + rectWidth;
                    rect.right += paddingBetweenRects + rectWidth;
                    x = rect.left + paddingBetweenRectangleDigitHorizontal;
                }
                // The point is drawn in the gap after the last integer square with its baseline at
                // the squares' bottom. The next square then moves two gaps right to leave room for
                // it.
                canvas.drawText(".", rect.left - paddingBetweenRects, rect.bottom, widgetPaint);
                rect.left += paddingBetweenRects * 2;
                rect.right += paddingBetweenRects * 2;
                x = rect.left + paddingBetweenRectangleDigitHorizontal;
                for (int j = 0; j < afterDecimalPlaces; j++) {
                    drawColoredDigit(canvas, rect, String.valueOf(afterDecimalDigits[j]), x, y);
                    rect.left += paddingBetweenRects + rectWidth;
                    rect.right += paddingBetweenRects + rectWidth;
                    x = rect.left + paddingBetweenRectangleDigitHorizontal;
                }
                if (metadata.isPercentage) {
                    canvas.drawText("%", rect.left, y, widgetPaint);
                }
                break;
            default:
                break;
        }

    }

    /**
     * All sizes derive from the canvas width. For example, width 1000 gives squares 100 wide, gaps
     * of 10, a digit inset of 20 and digits 80 high. Three digits with no comma padding span 300 +
     * 20 = 320, so paddingLeft is (1000 - 320) / 2 = 340.
     */
    private void init(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        rectWidth = canvasWidth / 10;
        rectHeight = rectWidth;
        paddingBetweenRects = rectWidth / 10;
        paddingBetweenRectangleDigitHorizontal = paddingBetweenRects * 2;
        paddingBetweenRectangleDigitVertical = paddingBetweenRectangleDigitHorizontal;
        digitSize = rectWidth - paddingBetweenRectangleDigitHorizontal;
        switch (metadata.dataType) {
            case INTEGER:
                // The row width used for centering adds two gaps for each comma counted in
                // noOfCommas.
                commaPadding = noOfCommas * (paddingBetweenRects * 2);
                paddingLeft = (canvasWidth
                        - (metadata.numberOfDigits * rectWidth + commaPadding + paddingBetweenRects * (metadata.numberOfDigits - 1))) / 2;
                paddingRight = paddingLeft;
                // Only whole-number rows are checked: a negative paddingLeft means the row is
                // wider than the canvas.
                shrinkIfRequired(canvasWidth);
                break;
            case DECIMAL:
                // A decimal row reserves two gaps for the point.
                commaPadding = paddingBetweenRects * 2;
                paddingLeft = (canvasWidth
                        - (metadata.numberOfDigits * rectWidth + commaPadding + paddingBetweenRects * (metadata.numberOfDigits - 1))) / 2;
                paddingRight = paddingLeft;
                break;
            default:
                break;
        }
        // The text sizes are set after any shrink, so they follow the final square size.
        widgetPaint.setTextSize(rectWidth);
        numberPaint.setTextSize(digitSize);
        commaPaint.setTextSize(digitSize);
    }

    private Metadata createMetadataFromNumber(double number) {
        Metadata metadata = new Metadata();
        // A value equal to its rounding is treated as a whole number: 3.0 is INTEGER and 3.5 is
        // DECIMAL.
        if (number == Math.round(number)) {
            metadata.dataType = DataType.INTEGER;
            metadata.isPercentage = "PERCENTAGE".equals(dataType);
            // Besides counting digits, this call refills the digits array that onDraw reads for
            // whole numbers.
            metadata.numberOfDigits = getNoOfDigits(number, DataType.INTEGER);
            // Commas go between groups of three, so 7 digits give (7 - 1) / 3 = 2.
            metadata.numberOfSeparators = (metadata.numberOfDigits - 1) / 3;
        } else {
            metadata.isPercentage = "PERCENTAGE".equals(dataType);
            metadata.numberOfSeparators = 1;
            metadata.dataType = DataType.DECIMAL;
            metadata.numberOfDigits = getNoOfDigits(number, DataType.DECIMAL);
        }
        return metadata;
    }

    private int getNoOfDigits(double number, DataType dataType) {
        int noOfDigits = 1;
        switch (dataType) {
            case INTEGER:
                // digits are stored least significant first
                if ((int) number == 0) {
                    digits[0] = 0;
                } else {
                    int pos = 0;
                    int num = (int) number;
                    // Repeated mod and divide by 10 store 1234 as [4, 3, 2, 1] and return 4.
                    while (num > 0) {
                        digits[pos] = num % 10;
                        num /= 10;
                        pos++;
                    }
                    noOfDigits = pos;
                }
                break;
            case DECIMAL:
                String num9 = String.valueOf(number);
                String[] str = num9.split("\\.");
                int preDecimalPlaces = str[0].length();
                int afterDecimalPlaces = str[1].length();
                // This counts the characters on both sides of the point, so 12.5 gives 3.
                noOfDigits = preDecimalPlaces + afterDecimalPlaces;
                break;
            default:
                noOfDigits = 0;
                break;
        }
        return noOfDigits;
    }

    /**
     * The square is filled first, then the digit is drawn over it with its baseline at yy.
     */
    private void drawColoredDigit(Canvas canvas, Rect rect, String digit, int xx, int yy) {
        canvas.drawRect(rect, widgetPaint);
        canvas.drawText(digit, xx, yy, numberPaint);
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The scale is xdpi over the 160 dpi baseline, so 10dp at an xdpi of 320 gives 20px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void shrinkIfRequired(float canvasWidth) {
        if (paddingLeft < 0) {
            shrink(canvasWidth);
        }
    }

    /**
     * Squares are resized so that numberOfDigits + 2 of them span the canvas. For example, 12
     * digits on width 700 give squares of 700 / 14 = 50, gaps of 5 and digits 40 high, and the row
     * is then centered again.
     */
    private void shrink(float canvasWidth) {
        int totalNoOfDigitsWithBollocks = metadata.numberOfDigits + 2;
        rectWidth = (int) (canvasWidth / (totalNoOfDigitsWithBollocks));
        rectHeight = rectWidth;
        paddingBetweenRects = rectWidth / 10;
        paddingBetweenRectangleDigitHorizontal = paddingBetweenRects * 2;
        paddingBetweenRectangleDigitVertical = paddingBetweenRectangleDigitHorizontal;
        digitSize = rectWidth - paddingBetweenRectangleDigitHorizontal;
        paddingLeft = (int) ((canvasWidth
                - (metadata.numberOfDigits * rectWidth + commaPadding + paddingBetweenRects * (metadata.numberOfDigits - 1))) / 2f);
        paddingRight = paddingLeft;
    }
}
