/*
 * Orders camera sizes by pixel area, largest first.
 */
package com.quanotor.camera;

import android.hardware.Camera;

import java.util.Comparator;

class SizeAreaComparator implements Comparator {
    final CameraView view;

    SizeAreaComparator(CameraView paramCameraView) {
        this.view = paramCameraView;
    }

    public int compareByArea(Camera.Size paramSize1, Camera.Size paramSize2) {
        int i = paramSize1.width * paramSize1.height;
        int j = paramSize2.width * paramSize2.height;
        // 1920x1080 (2073600) against 1280x720 (921600) returns -1, so the larger size sorts
        // ahead.
        if (i > j)
            return -1;
        if (i == j)
            return 0;
        return 1;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compareByArea((Camera.Size) paramObject1, (Camera.Size) paramObject2);
    }
}
