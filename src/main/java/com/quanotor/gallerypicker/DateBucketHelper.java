/*
 * Sorts a timestamp into an age bucket for grouping gallery media. The constructor fixes four
 * cutoffs from the current time. getBucketFor checks a timestamp against those cutoffs from newest
 * to oldest. It returns one of three shared buckets, or a new bucket for a month or a year. The
 * static block builds the shared date format that getDateFormat hands out.
 */
package com.quanotor.gallerypicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import jo.yousef.whatsapp.yo;

public class DateBucketHelper {


    /**
     * Static, so every helper shares the one instance built in the static block.
     */
    private static SimpleDateFormat dateFormat;

    private Calendar yearCutoff;

    private DateBucket monthBucket;

    private DateBucket recentBucket;

    private DateBucket weekBucket;

    /**
     * Field 6 is Calendar.DAY_OF_YEAR, so the cutoffs sit 2, 7, 28 and 366 days before
     * construction. They are never refreshed, so a helper kept past midnight still measures from
     * the day it was made.
     */
    public DateBucketHelper() {
        this.recentBucket = new DateBucket(1, Calendar.getInstance());
        this.recentBucket.add(6, -2);
        this.weekBucket = new DateBucket(2, Calendar.getInstance());
        this.weekBucket.add(6, -7);
        this.monthBucket = new DateBucket(3, Calendar.getInstance());
        this.monthBucket.add(6, -28);
        this.yearCutoff = Calendar.getInstance();
        this.yearCutoff.add(6, -366);
    }

    static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * The first cutoff the time is after wins, so the check order matters. For example, a photo
     * from 10 days ago is not after the 7-day cutoff but is after the 28-day one, so it gets
     * monthBucket (type 3).
     */
    public DateBucket getBucketFor(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeMillis));
        if (c.after(this.recentBucket)) {
            return this.recentBucket;
        }
        if (c.after(this.weekBucket)) {
            return this.weekBucket;
        }
        if (c.after(this.monthBucket)) {
            return this.monthBucket;
        }
        // Between 28 and 366 days old, each call builds a new type 4 bucket dated the first day of
        // that month.
        if (c.after(this.yearCutoff)) {
            return new DateBucket(4, new GregorianCalendar(
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), 1));
        }
        // Anything older gets a new type 5 bucket, dated February 1 of its year.
        return new DateBucket(5, new GregorianCalendar(
                c.get(Calendar.YEAR), Calendar.FEBRUARY, 1));

    }


    private static final String[] strings;

    // Decodes the XOR-masked string table; the second pattern is the fallback date format.
    static {
        String[] decoded = new String[2];
        char[] data;
        String encoded = "";
        int i = -1;
        String[] result = decoded;
        int j = 0;
        // Each pass unmasks encoded, runs it through yo.ApplyYou and stores it, with i counting
        // passes. The default branch fills slot 0. Case 0 fills slot 1, publishes the table,
        // builds dateFormat and ends the loop.
        decode:
        while (true) {
            data = encoded.toCharArray();
            int length = data.length;
            for (int m = 0; length > m; m++) {
                char ch = data[m];
                switch (m % 5) {
                    case 0:
                        data[m] = (char) (ch ^ '#');
                        break;
                    case 1:
                        data[m] = (char) (ch ^ 'd');
                        break;
                    case 2:
                        data[m] = (char) (ch ^ 'f');
                        break;
                    case 3:
                        data[m] = (char) (ch ^ 'V');
                        break;
                    default:
                        data[m] = (char) (ch ^ 0x18);
                        break;
                }
            }

            String value = new String(data).intern();
            value = yo.ApplyYou(value);

            switch (i) {
                case 0:
                    decoded[j] = value;
                    strings = result;
                    try {
                        dateFormat = new SimpleDateFormat(strings[0], Locale.getDefault());
                    } catch (IllegalArgumentException exc) {
                        dateFormat = new SimpleDateFormat(strings[1],
                                Locale.getDefault());
                    }
                    break decode;
                default:
                    decoded[j] = value;
                    j = 1;
                    result = decoded;
                    encoded = "";
                    i = 0;
                    break;
            }
        }
    }
}
