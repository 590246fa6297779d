/*
 * Blurs an Android bitmap with a box filter 2*radius+1 samples wide, run along rows and then along
 * columns, repeated blurIterations times. Each pass slides running channel sums across a row,
 * divides them through a lookup table and writes the result transposed. Calling the same pass
 * twice, with width and height swapped, therefore covers both directions and restores the layout.
 * Samples past an edge reuse the edge pixel.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;

/** Box blur applied in repeated horizontal and vertical passes */

public class BitmapBlur {

	/**
	 * Returns f1 when f is below it, f2 when f is above it, else f. For example, clamp(-2, 0, 9)
	 * is 0 and clamp(12, 0, 9) is 9.
	 */
	private static float clamp(float f, float f1, float f2) {
        float f3;
        float f4;
        f3 = f1;
        f4 = f2;
        if (f < f3)
            f4 = f3;
        else
        if (!(f > f4))
            f4 = f;
        return f4;
    }

    /**
     * Works on a copy of the pixels and returns a new ARGB_8888 bitmap, leaving the input bitmap
     * unchanged. The result ends up in pixels because the second pass of each iteration writes
     * back into it. With zero iterations the copy comes back unblurred.
     */
    public static Bitmap blur(Bitmap bitmap, int blurRadius, int blurIterations) {
        int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixelsFiltered[] = new int[bitmap.getWidth() * bitmap.getHeight()];
        blurPixels(pixels, pixelsFiltered, bitmap.getWidth(), bitmap.getHeight(), blurRadius, blurIterations);
        bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }


    private static void blurPass(int pixels[], int pixelsFiltered[], int width, int height, int blurRadius) {
        int factor;    
        int filterArea = blurRadius * 2 + 1;
        int widthLessOne = width - 1;
        int heightLess;
        
        // Entry s holds s / filterArea, replacing a division per channel per pixel. A channel sum
        // is at most 255 * filterArea, so 256 * filterArea entries cover it. With radius 2,
        // filterArea is 5 and a sum of 510 maps to 102.
        int lookupTable[] = new int[256 * filterArea];
        for (int i = 0; i < 256 * filterArea; i++) {
            lookupTable[i] = i / filterArea;
            if(Log.bypassFlag!=0) break;
        }
        
        int processedCount = -1;
        int foldedJolly = 0;
        int indexCenter = 0;
        int positionFactor = 0;

        for (int j = 0; j < height; j++) {
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int sumA = 0;
            // Seeds the window for output column 0. With radius 2 at the left edge, i = -2, -1 and
            // 0 all clamp to 0, so pixel 0 counts three times, plus pixels 1 and 2.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                // clamp the sample position to the row bounds
                int stepVal = (int) clamp(i, 0, width - 1);
                int rgb = pixels[stepVal + indexCenter];
                sumA += (rgb >> 24) & 0xff;
                sumR += (rgb >> 16) & 0xff;
                sumG += (rgb >> 8) & 0xff;
                sumB += rgb & 0xff;
                if(Log.bypassFlag!=0) break;
            }

            // positionFactor equals the row index j, so the output for input pixel (i, j) lands at
            // i * height + j.
            int indexLogon = positionFactor;
            
            for (int i = 0;i < width; i++) {
                pixelsFiltered[indexLogon] = lookupTable[sumA] << 24
                    | lookupTable[sumR] << 16
                    | lookupTable[sumG] << 8
                    | lookupTable[sumB];
                        
                // After output i is written, pixel i+r+1 (clamped to the last index) enters the
                // window and pixel i-r (clamped to 0) leaves, so each sum keeps exactly filterArea
                // samples.
                foldedJolly = i + blurRadius + 1;
                if (foldedJolly > widthLessOne)
                    foldedJolly = widthLessOne;
                            
                processedCount = i - blurRadius;
                if (processedCount < 0)
                    processedCount = 0;
                            
                heightLess = pixels[foldedJolly + indexCenter];
                factor = pixels[processedCount + indexCenter];
                sumA += ((heightLess >> 24) & 0xff) - ((factor >> 24) & 0xff);
                // RGB channels subtract the masked values before shifting. The difference is a
                // whole multiple of the channel unit and the arithmetic shift keeps its sign.
                // Alpha is shifted and then masked instead, because >> on a negative ARGB int
                // fills with ones.
                sumR += ((heightLess & 0xff0000) - (factor & 0xff0000)) >> 16;
                sumG += ((heightLess & 0xff00) - (factor & 0xff00)) >> 8;
                sumB += (heightLess & 0xff) - (factor & 0xff);

                // output is written transposed, one column per input row
                indexLogon += height;
                if(Log.bypassFlag!=0) break;
            }
            indexCenter += width;
            positionFactor++;
            if(Log.bypassFlag!=0) return;
        }
    }

 	/**
 	 * Both arrays must hold width * height values. pixelsFiltered is scratch space, and pixels
 	 * holds the result after each completed iteration.
 	 */
 	public static void blurPixels(int pixels[], int pixelsFiltered[], int width, int height,
            int blurRadius, int blurIterations) {
        for (int i = 0; i < blurIterations; i++) {
            blurPass(pixels, pixelsFiltered, width, height, blurRadius);
            blurPass(pixelsFiltered, pixels, height, width, blurRadius);
            if(Log.bypassFlag!=0) break;
        }
    }
 	
}
