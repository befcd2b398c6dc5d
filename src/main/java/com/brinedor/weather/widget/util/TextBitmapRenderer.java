/*
 * Measures the text with the given paint settings, makes a bitmap of exactly that size and draws
 * one line of text into it, so the caller gets the text as an image.
 */
package com.brinedor.weather.widget.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws text into a bitmap, so that a widget can show it in a typeface that RemoteViews can't set.
 */
public class TextBitmapRenderer {

    public static Bitmap render(Context context, String text, Typeface typeface, int sizePx, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(sizePx);
        paint.setColor(color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Both sizes are rounded up and kept at least 1, because createBitmap throws for a zero
        // size, and an empty string measures 0 wide.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ascent is negative, so -ascent puts the baseline just low enough for the tallest glyph
        // to touch the top edge; an ascent of -30 draws at y = 30.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
