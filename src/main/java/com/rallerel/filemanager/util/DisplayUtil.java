/*
 * Converts dp to pixels and formats timestamps for display, caching the screen density in a static
 * field on first use so later calls skip the resource lookup.
 */
package com.rallerel.filemanager.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class DisplayUtil
{
  private static double density = 0.0D;

  public static double dpToPx(Context context, int dp)
  {
    if (density == 0.0D)
	  getDensity(context);
    // The 0.5 makes a truncating cast round to nearest; density 1.5 and 3 dp give 5.0.
    return 0.5D + dp * density;
  }

  public static String formatDateTime(Context context, long millis)
  {
    Date date = new Date(millis);
    return DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
  }

  public static double getDensity(Context context)
  {
    // Zero means the density has not been read yet.
    if (density == 0.0D)
      density = context.getResources().getDisplayMetrics().density;
    return density;
  }
}
