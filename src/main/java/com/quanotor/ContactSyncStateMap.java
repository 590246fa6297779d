/*
 * Builds a lookup from each ContactLoadResult ordinal to a fixed switch index from 1 to 5.
 */
package com.quanotor;

import com.quanotor.contact.ContactLoadResult;

class ContactSyncStateMap {
    static final int[] stateOrdinals = new int[ContactLoadResult.values().length];

    static {
        // A NoSuchFieldError from a missing constant is swallowed, so that slot keeps the default
        // 0 and class initialisation still completes.
        try { stateOrdinals[ContactLoadResult.UP_TO_DATE.ordinal()] = 1; } catch (NoSuchFieldError ex) { }
        try { stateOrdinals[ContactLoadResult.IN_PROGRESS.ordinal()] = 2; } catch (NoSuchFieldError ex) { }
        try { stateOrdinals[ContactLoadResult.DELAYED.ordinal()] = 3; } catch (NoSuchFieldError ex) { }
        try { stateOrdinals[ContactLoadResult.FAILED.ordinal()] = 4; } catch (NoSuchFieldError ex) { }
        try { stateOrdinals[ContactLoadResult.NETWORK_UNAVAILABLE.ordinal()] = 5; }
        catch (NoSuchFieldError ex) { }
    }

}
