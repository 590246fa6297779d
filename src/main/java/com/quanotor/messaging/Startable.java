/*
 * Minimal contract for components that can be started and later stopped.
 */
package com.quanotor.messaging;

interface Startable {

   void start();

   void stop();
}
