/*
 * Holds stats records as nested types; Call gathers the measurements of one call and writes them
 * out through FieldStatsCache. Callers fill its public fields, then updateFields marks the EVENT
 * key with the call event's code, writes every String field with recordKeyString and every other
 * field except callOfferElapsedT with recordKeyValue, each under its own key, records
 * callOfferElapsedT as a separate event, and finally records the EVENT key once more with no
 * value. Fields left null are passed to the cache calls as null, apart from callOfferElapsedT,
 * which is skipped.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class Events {

    // Every field is a Double or a String: CallStats copies them to and from a Bundle by reflection.
    public static final class Call extends FieldStatsRecord {
        public Double builtinAecAvailable;
        public String builtinAecImplementor;
        public String builtinAecUuid;
        public Double builtinAgcAvailable;
        public Double builtinNsAvailable;
        public Double callAndroidAudioMode;
        public Double callFromUi;
        public Double callOfferElapsedT;
        public String callPeerAppVersion;
        public String callPeerPlatform;
        public Double callRelayBindStatus;
        public Double callResult;
        public Double callSetupErrorType;
        public Double callSide;
        public Double callTermReason;
        public Double callWakeupSource;
        public Double longConnect;
        public Double numberOfProcessors;
        public Double peerUserId;
        public Double peerXmppStatus;
        public String userDescription;
        public Double userRating;
        public Double xmppStatus;

        /**
         * The writes run in a fixed order: the EVENT key first, then the keyed fields, then the
         * elapsed-time event, then the EVENT key again; callOfferElapsedT alone goes through
         * recordEvent instead of a key.
         */
        @Override
        void updateFields(final Context context) {
            FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.CALL.getCode());
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.BUILTIN_AEC_AVAILABLE, this.builtinAecAvailable);
            FieldStatsCache.recordKeyString(context, FieldStatsKey.BUILTIN_AEC_IMPLEMENTOR, this.builtinAecImplementor);
            FieldStatsCache.recordKeyString(context, FieldStatsKey.BUILTIN_AEC_UUID, this.builtinAecUuid);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.BUILTIN_AGC_AVAILABLE, this.builtinAgcAvailable);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.BUILTIN_NS_AVAILABLE, this.builtinNsAvailable);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_ANDROID_AUDIO_MODE, this.callAndroidAudioMode);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_FROM_UI, this.callFromUi);
            FieldStatsCache.recordKeyString(context, FieldStatsKey.CALL_PEER_APP_VERSION, this.callPeerAppVersion);
            FieldStatsCache.recordKeyString(context, FieldStatsKey.CALL_PEER_PLATFORM, this.callPeerPlatform);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_RELAY_BIND_STATUS, this.callRelayBindStatus);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_RESULT, this.callResult);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_SETUP_ERROR_TYPE, this.callSetupErrorType);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_SIDE, this.callSide);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_TERM_REASON, this.callTermReason);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_WAKEUP_SOURCE, this.callWakeupSource);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_LONG_CONNECT, this.longConnect);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.NUMBER_OF_PROCESSORS, this.numberOfProcessors);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.PEER_USER_ID, this.peerUserId);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.PEER_XMPP_STATUS, this.peerXmppStatus);
            FieldStatsCache.recordKeyString(context, FieldStatsKey.CALL_USER_DESCRIPTION, this.userDescription);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.CALL_USER_RATING, this.userRating);
            FieldStatsCache.recordKeyValue(context, FieldStatsKey.XMPP_STATUS, this.xmppStatus);
            // Only this value is null-checked: a missing elapsed time records no event at all,
            // while the key calls above receive their nulls unchanged.
            if (this.callOfferElapsedT != null) {
                FieldStatsCache.recordEvent(context, FieldStatEvent.CALL_OFFER_ELAPSED_T, this.callOfferElapsedT);
            }
            // Called last and without a value, so the EVENT key is recorded once before the fields
            // and once after them.
            FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
        }
    }
}
