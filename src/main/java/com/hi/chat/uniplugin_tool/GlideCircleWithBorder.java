/*
 * A Glide bitmap transformation that crops each image to a circle and then strokes a coloured ring
 * over the circle's outer edge. Glide calls transform for each load and uses updateDiskCacheKey to
 * tell cached results apart.
 */
package com.hi.chat.uniplugin_tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picture to a circle and draws a ring of the given width (px) and colour around it.
 */
public class GlideCircleWithBorder extends BitmapTransformation {

    /**
     * Ring thickness in pixels, used both as the stroke width and to inset the circle.
     */
    private final int borderWidth;
    private final int borderColor;

    public GlideCircleWithBorder(Context context, int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // Glide's circleCrop returns a square bitmap, so half the width is both the centre and the
        // radius.
        float r = result.getWidth() / 2f;
        // A stroke is centred on its path, so shrinking the radius by half the width keeps the
        // ring inside the bitmap: width 100 and border 4 give radius 48, painting from 46 to 50.
        new Canvas(result).drawCircle(r, r, r - borderWidth / 2f, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The width and colour are part of the key, so images with different rings get separate
        // disk-cache entries.
        messageDigest.update((getClass().getName() + borderWidth + "," + borderColor).getBytes());
    }
}
