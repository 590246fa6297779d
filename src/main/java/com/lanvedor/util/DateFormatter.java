/*
 * Turns epoch-millisecond timestamps and durations into localized text for session status,
 * last-seen, mute-until and conversation labels. Most public methods first call daysBetween(now,
 * time) to sort the timestamp into today, yesterday, tomorrow or further off. They then build text
 * from getTimeText, getDateText, getShortDateText and getDateTimeText, joined by
 * ViewInflater.getSeparator(). Several methods read Log.bypassFlag once on entry; when it is
 * nonzero, branches that would otherwise return early fall through to later date-only branches.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.quanotor.App;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import jo.yousef.whatsapp.yo;

public class DateFormatter {
   /**
    * Built once during class initialization, so every entry is decoded before any method reads it.
    * Index 5 is the getCurrentDate pattern, 2 a regex stripped from the long date pattern, 4 and 3
    * the search and replacement used by replaceHourOne, and 0 and 1 language codes compared with
    * Locale.getDefault().getLanguage().
    */
   private static final String[] stringTable = new String[]{
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
   };

   // Undoes the five-key XOR on a stored string and passes the result through yo.ApplyYou.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         // The key depends only on position modulo 5, so characters 0 and 5 both use 12 and
         // character 7 uses 118.
         switch(i % 5) {
         case 0:
            key = 12;
            break;
         case 1:
            key = 45;
            break;
         case 2:
            key = 118;
            break;
         case 3:
            key = 25;
            break;
         default:
            key = 103;
            break;
         }
         chars[i] = (char)(key ^ chars[i]);
      }
      return yo.ApplyYou(new String(chars).intern());
   }

   /**
    * An active session wins regardless of the timestamp. Otherwise a difference of 0 picks the
    * today-at text and 1 the yesterday-at text. Anything else, including future times with
    * negative differences, gets a date followed by the separator and the time.
    */
   public static CharSequence getSessionStatus(Context context, long time, boolean active) {
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      if(active) {
         result = context.getString(R.string.web_session_active);
      } else if(days == 0) {
         result = context.getString(R.string.web_session_last_today_at, new Object[]{getTimeText(context, time)});
      } else if(days == 1) {
         result = context.getString(R.string.web_session_last_yesterday_at, new Object[]{getTimeText(context, time)});
      } else {
         int bypass = Log.bypassFlag;
         String dateText;
         // Same-year dates use getShortDateFormat's trimmed pattern. Other years use
         // getDateTimeText, as does every year when Log.bypassFlag is nonzero.
         if(isSameYear(System.currentTimeMillis(), time)) {
            dateText = getShortDateText(context, time);
            if(bypass != 0) {
               dateText = getDateTimeText(context, time);
            }
         } else {
            dateText = getDateTimeText(context, time);
         }

         result = context.getString(R.string.web_session_last_date, new Object[]{dateText + ViewInflater.getSeparator() + " " + getTimeText(context, time)});
      }

      return result;
   }

   /**
    * Uses Locale.US, so the output does not follow the device locale. A new SimpleDateFormat is
    * built on each call, so no instance is shared between threads.
    */
   public static String getCurrentDate() {
      Date now = new Date();
      return (new SimpleDateFormat(stringTable[5], Locale.US)).format(now);
   }

   public static String getRelativeDate(Context context, long time) {
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      if(days == 0) {
         result = context.getString(R.string.today, new Object[]{getTimeText(context, time)});
      } else if(days == 1) {
         result = context.getString(R.string.yesterday, new Object[]{getTimeText(context, time)});
      } else {
         java.text.DateFormat format = DateFormat.getLongDateFormat(context);
         Date date = new Date(time);
         result = format.format(date);
      }

      return result;
   }

   /**
    * Field 10 is Calendar.HOUR, the 12-hour field (0 to 11), so the swap happens at both 1 AM and
    * 1 PM. String.replace swaps every literal occurrence, not a regex match.
    */
   private static String replaceHourOne(String text, long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(time);
      return calendar.get(10) == 1 ? text.replace(stringTable[4], stringTable[3]) : text;
   }

   /**
    * Starts from the user's long date format and removes every match of the regex in
    * stringTable[2] from its pattern. The cast throws ClassCastException if the platform returns
    * another DateFormat subclass.
    */
   public static java.text.DateFormat getShortDateFormat(Context context) {
      SimpleDateFormat format = (SimpleDateFormat)DateFormat.getLongDateFormat(context);
      String pattern = format.toPattern();
      String removed = stringTable[2];
      format.applyPattern(pattern.replaceAll(removed, ""));
      return format;
   }

   /**
    * Compares local calendar days, not a 24-hour window: 23:59 yesterday is not today, even one
    * minute later.
    */
   public static boolean isToday(long time) {
      boolean today;
      if(daysBetween(System.currentTimeMillis(), time) == 0) {
         today = true;
      } else {
         today = false;
      }

      return today;
   }

   /**
    * Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH in the default time zone, and all three
    * must match.
    */
   public static boolean isSameDay(long first, long second) {
      Calendar firstCalendar = new GregorianCalendar();
      firstCalendar.setTimeInMillis(first);
      Calendar secondCalendar = new GregorianCalendar();
      secondCalendar.setTimeInMillis(second);
      boolean same;
      if(firstCalendar.get(1) == secondCalendar.get(1) && firstCalendar.get(2) == secondCalendar.get(2) && firstCalendar.get(5) == secondCalendar.get(5)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   /**
    * Each instant is shifted by the zone offset in effect at that instant (gmtoff seconds times
    * 1000) before dividing by 86,400,000, so the result counts local midnights crossed. The result
    * is positive when second is earlier. With offset 0, first = 172,800,000 (day 2) and second =
    * 86,399,999 (day 0) give 2, although they are about 24 hours apart. The Time object is reused,
    * so each set must come before its gmtoff read.
    */
   public static int daysBetween(long first, long second) {
      Time timeZone = new Time();
      timeZone.set(first);
      int firstDay = (int)((first + timeZone.gmtoff * 1000L) / 86400000L);
      timeZone.set(second);
      return firstDay - (int)((second + timeZone.gmtoff * 1000L) / 86400000L);
   }

   /**
    * Future deadlines give negative differences, so tomorrow is -1. A deadline 10 days ahead gives
    * -10, which passes days > -30 and shows short date plus time. One 45 days ahead gives -45 and
    * shows a date only. Past times also pass days > -30.
    */
   public static CharSequence getMuteUntilText(Context context, long time) {
      int bypass = Log.bypassFlag;
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      String dateText;
      if(days == 0) {
         result = context.getString(R.string.mute_until_today, new Object[]{getTimeText(context, time)});
      } else if(days == -1) {
         result = context.getString(R.string.mute_until_tomorrow, new Object[]{getTimeText(context, time)});
      } else {
         label33: {
            if(days > -30) {
               dateText = getShortDateText(context, time) + ViewInflater.getSeparator() + " " + getTimeText(context, time);
               if(bypass == 0) {
                  break label33;
               }
            }

            // Reached for deadlines 30 or more days ahead, or whenever Log.bypassFlag is nonzero.
            // A same-year deadline shows the short date and other years the numeric date; a
            // nonzero flag forces getDateText in both cases.
            String fallback;
            if(isSameYear(System.currentTimeMillis(), time)) {
               dateText = getShortDateText(context, time);
               fallback = dateText;
               if(bypass != 0) {
                  fallback = getDateText(context, time);
               }
            } else {
               fallback = getDateText(context, time);
            }

            dateText = fallback;
         }

         result = context.getString(R.string.mute_until_date_time, new Object[]{dateText});
      }

      return result;
   }

   /**
    * Whatever label is chosen, the separator and clock time are appended at the end, even to the
    * just-now and minutes-ago labels.
    */
   public static CharSequence getLastSeenText(Context context, long time) {
      int bypass = Log.bypassFlag;
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      label186: {
         if(days == 0) {
            // Whole elapsed minutes, truncated. Ninety seconds ago gives 1 and the plural
            // minutes-ago text, and 75 minutes ago falls to the plain today label. A time later
            // today yields 0 or less and shows just-now.
            int minutes = (int)((System.currentTimeMillis() - time) / 60000L);
            label187: {
               if(minutes < 1) {
                  result = context.getString(R.string.just_now);
                  if(bypass == 0) {
                     break label187;
                  }
               }

               if(minutes < 60) {
                  result = String.format(App.resourceManager.getQuantityText(R.plurals.minutes_ago, minutes), new Object[]{Integer.valueOf(minutes)});
                  if(bypass != 0) {
                     result = context.getString(R.string.today);
                  }
               } else {
                  result = context.getString(R.string.today);
               }
            }

            if(bypass == 0) {
               break label186;
            }
         }

         if(days == 1) {
            result = context.getString(R.string.yesterday);
            if(bypass == 0) {
               break label186;
            }
         }

         // Reached for days other than 0 and 1, future times included. With Log.bypassFlag nonzero
         // no break fires, so every day ends here as getDateText.
         if(isSameYear(System.currentTimeMillis(), time)) {
            result = getShortDateText(context, time);
            if(bypass != 0) {
               result = getDateText(context, time);
            }
         } else {
            result = getDateText(context, time);
         }
      }

      return result + ViewInflater.getSeparator() + " " + getTimeText(context, time);
   }

   /**
    * Only Calendar.YEAR (field 1) is compared, so 31 December and the following 1 January differ.
    */
   public static boolean isSameYear(long first, long second) {
      Calendar firstCalendar = new GregorianCalendar();
      firstCalendar.setTimeInMillis(first);
      Calendar secondCalendar = new GregorianCalendar();
      secondCalendar.setTimeInMillis(second);
      boolean same;
      if(firstCalendar.get(1) == secondCalendar.get(1)) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public static String getDateText(Context context, long time) {
      java.text.DateFormat format = DateFormat.getDateFormat(context);
      Date date = new Date(time);
      return format.format(date);
   }

   public static String getDateTimeText(Context context, long time) {
      return getDateText(context, time) + ViewInflater.getSeparator() + " " + getTimeText(context, time);
   }

   /**
    * Today shows the clock time alone; getLastSeenText's labels already carry the time.
    */
   public static String getChatTimestamp(Context context, long time) {
      String result;
      if(isToday(time)) {
         result = getTimeText(context, time);
      } else {
         result = getLastSeenText(context, time).toString();
      }

      return result;
   }

   public static String getTimeText(Context context, long time) {
      java.text.DateFormat format = DateFormat.getTimeFormat(context);
      Date date = new Date(time);
      return format.format(date);
   }

   /**
    * Ignores context and uses the JVM default-locale medium date instance, so the output does not
    * follow the user's Android date setting.
    */
   public static String getDefaultDateText(Context context, long time) {
      java.text.DateFormat format = SimpleDateFormat.getDateInstance();
      Date date = new Date(time);
      return format.format(date);
   }

   /**
    * Splits milliseconds into whole hours and the minutes left over, dropping seconds. 5,400,000
    * ms is 1 hour 30 minutes and uses the combined hours_minutes text. 7,200,000 is 2 hours with
    * the hours text alone. 30,000 gives 0 and 0, and the minutes are raised to 1 so the text never
    * reads zero.
    */
   public static String getDurationText(Context context, long duration) {
      long hours = duration / 3600000L;
      long minutes = (duration - hours * 3600000L) / 60000L;
      String result;
      if(hours == 0L) {
         if(minutes == 0L) {
            minutes = 1L;
         }
         result = String.format(App.resourceManager.getQuantityText(R.plurals.minutes, (int)minutes), new Object[]{Integer.valueOf((int)minutes)});
      } else if(minutes == 0L) {
         result = String.format(App.resourceManager.getQuantityText(R.plurals.hours, (int)hours), new Object[]{Integer.valueOf((int)hours)});
      } else {
         String minutesText = String.format(App.resourceManager.getQuantityText(R.plurals.minutes, (int)minutes), new Object[]{Integer.valueOf((int)minutes)});
         String hoursText = String.format(App.resourceManager.getQuantityText(R.plurals.hours, (int)hours), new Object[]{Integer.valueOf((int)hours)});
         result = context.getString(R.string.hours_minutes, new Object[]{hoursText, minutesText});
      }

      return result;
   }

   public static String getFullDateTime(Context context, long time) {
      return getDateTimeText(context, time);
   }

   /**
    * Up to 30 days back, and for any future time (days negative), shows date and time; older times
    * show the date. Each return passes through replaceHourOne when the default language equals
    * stringTable[1]. A nonzero Log.bypassFlag skips the early returns, so today and yesterday end
    * as date only.
    */
   public static String getConversationTime(Context context, long time) {
      int bypass = Log.bypassFlag;
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      if(days == 0) {
         result = context.getString(R.string.today_at, new Object[]{getTimeText(context, time)});
         if(bypass == 0) {
            return stringTable[1].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
         }
      }

      if(days == 1) {
         result = context.getString(R.string.yesterday_at, new Object[]{getTimeText(context, time)});
         if(bypass == 0) {
            return stringTable[1].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
         }
      }

      if(days <= 30) {
         result = getDateTimeText(context, time);
         if(bypass != 0) {
            result = getDateText(context, time);
         }
      } else {
         result = getDateText(context, time);
      }

      return stringTable[1].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
   }

   /**
    * Today shows the clock time, 1 shows the bare yesterday word, and any other day shows the
    * numeric date.
    */
   public static String getDayText(Context context, long time) {
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      if(days == 0) {
         result = getTimeText(context, time);
      } else if(days == 1) {
         result = context.getString(R.string.yesterday);
      } else {
         result = getDateText(context, time);
      }

      return result;
   }

   public static String getShortDateText(Context context, long time) {
      java.text.DateFormat format = getShortDateFormat(context);
      Date date = new Date(time);
      return format.format(date);
   }

   public static String getTimeOnly(Context context, long time) {
      return getTimeText(context, time);
   }

   /**
    * Uses the same day buckets as getConversationTime, but wraps older results in the
    * time_and_date or date templates. The language check uses stringTable[0].
    */
   public static String getFullConversationTime(Context context, long time) {
      int bypass = Log.bypassFlag;
      int days = daysBetween(System.currentTimeMillis(), time);
      String result;
      if(days == 0) {
         result = context.getString(R.string.today_at, new Object[]{getTimeText(context, time)});
         if(bypass == 0) {
            return stringTable[0].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
         }
      }

      if(days == 1) {
         result = context.getString(R.string.yesterday_at, new Object[]{getTimeText(context, time)});
         if(bypass == 0) {
            return stringTable[0].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
         }
      }

      if(days <= 30) {
         result = context.getString(R.string.time_and_date, new Object[]{getDateTimeText(context, time)});
         if(bypass != 0) {
            result = context.getString(R.string.date, new Object[]{getDateText(context, time)});
         }
      } else {
         result = context.getString(R.string.date, new Object[]{getDateText(context, time)});
      }

      return stringTable[0].equals(Locale.getDefault().getLanguage()) ? replaceHourOne(result, time) : result;
   }
}
