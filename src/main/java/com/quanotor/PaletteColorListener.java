/*
 * Colors a chat info screen from an image palette. The muted swatch, or theme colors when there is
 * none, sets the layout color and, on API 21 and up, the status bar color. Two gradient shades are
 * then built for the top and bottom of the screen.
 */
package com.quanotor;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build.VERSION;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.PaletteAsyncListener;
import android.support.v7.graphics.Palette.Swatch;

class PaletteColorListener implements PaletteAsyncListener {
    final ChatInfoActivity activity;
    final ChatInfoLayout layout;

    PaletteColorListener(ChatInfoActivity activity, ChatInfoLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onGenerated(Palette palette) {
        // color stays 0 when there is no muted swatch, so both shades then end in 0 once masked.
        int color = 0;
        Swatch mutedSwatch = palette.getMutedSwatch();
        if (mutedSwatch != null) {
            color = mutedSwatch.getRgb();
            layout.setColor(color);
            if (VERSION.SDK_INT >= 21) {
                // Darken the swatch for the status bar
                float[] hsl = mutedSwatch.getHsl();
                // Lightness is scaled to 80%: 0.5 becomes 0.4.
                hsl[2] = (8.0f * hsl[2]) / 10.0f;
                int statusBarColor = com.lanvedor.util.BitmapUtils.hslToRgb(hsl);
                activity.getWindow().setStatusBarColor(statusBarColor);
            }
        } else {
            layout.setColor(activity.getResources().getColor(R.color.primary));
            if (VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.primary_dark));
            }
        }
        int[] bottomGradient = new int[2];
        bottomGradient[0] = 1711276032;
        // Masking with 0xFFFFFF keeps the RGB part but zeroes alpha, so each shade runs from its
        // fixed start color to a fully transparent swatch color.
        bottomGradient[1] = color & 16777215;
        activity.findViewById(R.id.bottom_shade).setBackgroundDrawable(new GradientDrawable(Orientation.BOTTOM_TOP, bottomGradient));
        int[] topGradient = new int[2];
        topGradient[0] = 855638016;
        topGradient[1] = color & 16777215;
        activity.findViewById(R.id.top_shade).setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM, topGradient));
    }
}
