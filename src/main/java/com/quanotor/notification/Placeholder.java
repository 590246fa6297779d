/*
 * Empty package-private class with no members or behaviour.
 */
package com.quanotor.notification;

class Placeholder {}
