/*
 * Callback interface that receives a single string result.
 */
package com.quanotor;

public interface StringResultListener {
   void onStringReceived(String value);
}
