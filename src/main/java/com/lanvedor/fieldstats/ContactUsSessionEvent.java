/*
 * Captures one contact-us session, including FAQ search figures and a free-text problem
 * description, and writes it to FieldStatsCache through updateFields. Key values and the
 * description string are recorded unconditionally, while the timers and counts are recorded only
 * when non-null, all between the CONTACT_US_SESSION marker and the closing EVENT key. It also
 * shares the static FieldStatsCounters.contactUsCount with FieldStatsWriter, bumping it after the
 * record is written when DialogToastActivity.flagEnabled is set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

import com.quanotor.DialogToastActivity;

public final class ContactUsSessionEvent extends FieldStatsRecord
{
    public Double automaticEmail;
    public Double bestId;
    public Double bestReadTime;
    public Double contactUsTime;
    public Double exitState;
    public Double faq;
    public Double generatedCount;
    public Double logs;
    public Double menuFaqTime;
    public Double outage;
    public Double outageEmail;
    /**
     * This is the only String field; it goes through recordKeyString rather than recordKeyValue.
     */
    public String problemDescription;
    public Double readCount;
    public Double screenshotCount;
    public Double searchReadTime;
    
    @Override
    void updateFields(final Context context) {
        // The counter is read before any recording, so the later increment builds on this
        // snapshot. A change made to it by a FieldStatsCache call during this method would be
        // overwritten when the flag is set.
        final int contactUsCount = FieldStatsCounters.contactUsCount;
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.CONTACT_US_SESSION.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_AUTOMATIC_EMAIL, this.automaticEmail);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_EXIT_STATE, this.exitState);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_FAQ, this.faq);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_LOGS, this.logs);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_OUTAGE, this.outage);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.CONTACT_US_OUTAGE_EMAIL, this.outageEmail);
        FieldStatsCache.recordKeyString(context, FieldStatsKey.CONTACT_US_PROBLEM_DESCRIPTION, this.problemDescription);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.SEARCH_FAQ_RESULTS_BEST_ID, this.bestId);
        if (this.menuFaqTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.CONTACT_US_MENU_FAQ_T, this.menuFaqTime);
        }
        if (this.screenshotCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.CONTACT_US_SCREENSHOT_C, this.screenshotCount);
        }
        if (this.contactUsTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.CONTACT_US_T, this.contactUsTime);
        }
        if (this.bestReadTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.SEARCH_FAQ_RESULTS_BEST_READ_T, this.bestReadTime);
        }
        if (this.generatedCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.SEARCH_FAQ_RESULTS_GENERATED_C, this.generatedCount);
        }
        if (this.readCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.SEARCH_FAQ_RESULTS_READ_C, this.readCount);
        }
        if (this.searchReadTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.SEARCH_FAQ_RESULTS_READ_T, this.searchReadTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
        // The increment happens only after the closing EVENT key, so it does not affect the
        // records written above. With the flag off the counter stays as it was; with it on, a
        // count of 0 becomes 1.
        if (DialogToastActivity.flagEnabled) {
            FieldStatsCounters.contactUsCount = contactUsCount + 1;
        }
    }
}
