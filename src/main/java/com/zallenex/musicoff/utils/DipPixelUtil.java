/*
 * Converts a length in density-independent pixels to physical pixels with the display density, for
 * example 10 dp at a density of 2.0 gives 20 px.
 */
package com.zallenex.musicoff.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DipPixelUtil {
  public static float getPixel(Context context, float dp) {
    Resources r = context.getResources();
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
      dp,
      r.getDisplayMetrics()
    );
  }
}
