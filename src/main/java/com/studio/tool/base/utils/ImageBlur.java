/*
 * Produces a blurred copy of a bitmap, preferring the platform RenderScript blur intrinsic and
 * falling back to a pure Java two-pass weighted blur. blur picks the path by API level and catches
 * OutOfMemoryError. blurRenderScript itself falls back to blurCpu on any exception and returns the
 * input on OutOfMemoryError. Both paths copy before writing, so the bitmap passed in is never
 * modified.
 */
package com.studio.tool.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageBlur {
    private static final String TAG = "Blur";

    /**
     * 高斯模糊
     */
    @SuppressLint("NewApi")
    public static Bitmap blur(Context mContext, Bitmap sentBitmap, int radius) {
        // On OutOfMemoryError, sentBitmap is still the original input, so the caller gets the
        // unblurred bitmap back instead of a crash.
        try {
            // RenderScript is used only above API 16. ScriptIntrinsicBlur accepts radii above 0
            // and up to 25; a radius outside that range makes setRadius throw, which
            // blurRenderScript handles by switching to blurCpu.
            if (Build.VERSION.SDK_INT > 16) {
                try {
                    sentBitmap = blurRenderScript(mContext, sentBitmap, radius);
                } catch (Exception e) {
                    sentBitmap = blurCpu(mContext, sentBitmap, radius);
                }
            } else {
                sentBitmap = blurCpu(mContext, sentBitmap, radius);
            }
        } catch (OutOfMemoryError e) {
            //can't do anything
        }
        return sentBitmap;
    }

    /**
     * for cpu
     */
    public static Bitmap blurCpu(Context mContext, Bitmap sentBitmap, int radius) {
        // Works on a mutable copy so the input stays untouched. The copy is made before the radius
        // check, so a radius below 1 still allocates it and then returns null instead of a bitmap.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

        if (radius < 1) {
            return (null);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width in pixels: radius on each side plus the centre, e.g. radius 2 gives 5.
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rSum, gSum, bSum, bStride, csi;
        int p, yp = 0, yi = 0;
        int[] vMin = new int[Math.max(w, h)];

        // divSum is the total weight of one window, ((div+1)/2) squared, which equals (radius+1)
        // squared; for radius 2 the weights are 1,2,3,2,1, summing to 9. dv averages by lookup:
        // for radius 2, dv[i] is i/9, and its 256*9 entries cover the largest possible sum,
        // 255*9=2295.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int[] dv = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }

        // Ring buffer holding the RGB of the div pixels now in the window; csi marks its centre,
        // and the slot at csi-radius holds the oldest pixel, which is overwritten each step by the
        // pixel entering on the far side.
        int[][] stack = new int[div][3];

        int r1 = radius + 1;
        int rInSum, rOutSum;
        int gInSum, gOutSum;
        int bInSum, bOutSum;

        // Horizontal pass: writes each row's blurred channels to r, g and b without touching pix,
        // so the vertical pass can still read the original alpha from pix.
        for (int y = 0; y < h; y++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            // Primes the window around x=0 with weight r1-|i|, peaking at the centre; positions
            // left of the row clamp to the first pixel, so edges repeat. outSum collects the
            // centre and left half, inSum the right half.
            for (int i = -radius; i <= radius; i++) {
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                int rBS = r1 - Math.abs(i);
                rSum += sir[0] * rBS;
                gSum += sir[1] * rBS;
                bSum += sir[2] * rBS;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            csi = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];
                // Sliding one pixel right lowers every left-side weight by one, which is
                // subtracting outSum. The pixel leaving the window is then dropped from outSum,
                // and its ring slot is reused for the entering pixel.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                bStride = (csi - radius + div) % div;
                int[] sir = stack[bStride];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                // The entering column, clamped to the last pixel, depends only on x, so it is
                // computed on the first row and reused for every later row.
                if (y == 0) {
                    vMin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yp + vMin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                // Adding inSum raises each right-side weight by one. The pixel now at the centre
                // then moves from inSum to outSum.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                csi = (csi + 1) % div;

                bStride = csi % div;
                sir = stack[bStride];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi++;
            }
            yp += w;
        }

        // Vertical pass: blurs the horizontally blurred channels down each column in the same way
        // and writes the result into pix, keeping each pixel's original alpha byte.
        for (int x = 0; x < w; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            int yp2 = -radius * w;
            // yp2 starts radius rows above the top, and Math.max clamps it to row 0. It stops
            // advancing once i reaches hm, so when the window reaches past the bottom the last row
            // repeats.
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp2) + x;

                int[] sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                int rbs = r1 - Math.abs(i);
                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                if (i < hm) {
                    yp2 += w;
                }
            }
            yi = x;
            csi = radius;
            for (int y = 0; y < h; y++) {
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rSum] << 16) | (dv[gSum] << 8)
                        | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;

                bStride = (csi - radius + div) % div;
                int[] sir = stack[bStride];

                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];

                if (x == 0) {
                    // Row offset (row times w) of the entering row, clamped to the last row;
                    // computed in the first column and reused for the others.
                    vMin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vMin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;

                csi = (csi + 1) % div;
                sir = stack[csi];

                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi += w;
            }
        }

        // The result goes into the copy, not into the caller's bitmap.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * for renderScript
     */
    @SuppressLint("NewApi")
    public static Bitmap blurRenderScript(Context mContext, Bitmap sentBitmap, int radius) {
        // Returns null at API 16 and below, a case blur never reaches because it checks the same
        // level first.
        if (Build.VERSION.SDK_INT > 16) {
            Bitmap bitmap;
            RenderScript rs = null;
            try {
                // The copy receives the output, while the input allocation only reads from
                // sentBitmap.
                bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

                rs = RenderScript.create(mContext);
                Allocation input = Allocation.createFromBitmap(rs, sentBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs,
                        Element.U8_4(rs));
                scriptIntrinsicBlur.setRadius(radius);
                scriptIntrinsicBlur.setInput(input);
                scriptIntrinsicBlur.forEach(output);
                output.copyTo(bitmap);
            } catch (Exception e) {
                // fall back to the CPU blur
                bitmap = blurCpu(mContext, sentBitmap, radius);
            } catch (OutOfMemoryError e) {
                // The original bitmap itself is returned, unblurred.
                bitmap = sentBitmap;
            } finally {
                // Releases the RenderScript context on every path, including the fallback and
                // out-of-memory cases.
                if (rs != null) {
                    rs.destroy();
                }
            }
            return bitmap;
        }
        return null;
    }
}
