/*
 * Empty package-private class that declares no fields or methods.
 */
package com.quanotor.messaging;

class MessagingBase {
}
