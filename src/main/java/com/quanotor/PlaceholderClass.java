/*
 * Declares an empty package-private class with no members.
 */
package com.quanotor;

class PlaceholderClass {}
