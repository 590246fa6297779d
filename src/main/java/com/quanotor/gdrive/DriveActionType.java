/*
 * Annotation that marks int values limited to 21, 22, 23 or 24 for lint checks.
 */
package com.quanotor.gdrive;

import android.support.annotation.IntDef;

@IntDef({21, 22, 23, 24})
@interface DriveActionType {
}
