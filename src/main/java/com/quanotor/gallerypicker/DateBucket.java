/*
 * A calendar date tagged with a bucket type, whose toString gives the group label. Types 1 to 3
 * map to fixed localized strings, 4 to a date formatted by DateBucketHelper, and any other type to
 * the year, since field 1 is Calendar.YEAR.
 */
package com.quanotor.gallerypicker;

import com.quanotor.App;
import com.quanotor.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateBucket extends GregorianCalendar {
    public int type;
    public int index;

    public DateBucket(int type, Calendar calendar) {
        this.type = type;
        setTime(calendar.getTime());
    }

    /**
     * Copies type, index and time; the other constructor leaves index at 0.
     */
    public DateBucket(DateBucket bucket) {
        this.type = bucket.type;
        this.index = bucket.index;
        setTime(bucket.getTime());
    }

    @Override
    public String toString() {
        switch(this.type) {
            case 1:
                return App.instance.getString(R.string.recent);
            case 2:
                return App.instance.getString(R.string.week);
            case 3:
                return App.instance.getString(R.string.month);
            case 4:
                return DateBucketHelper.getDateFormat().format(getTime());
            default:
                return Integer.toString(get(1));
        }
    }
}
