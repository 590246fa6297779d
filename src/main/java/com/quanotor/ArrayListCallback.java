/*
 * Callback interface that receives a raw ArrayList once a list is ready.
 */
package com.quanotor;

import java.util.ArrayList;

interface ArrayListCallback {
    void onListReady(ArrayList arrayList);
}
