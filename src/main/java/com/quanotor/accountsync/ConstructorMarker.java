/*
 * Empty type that serves only as the extra parameter of CreateAccountTask's forwarding
 * constructor.
 */
package com.quanotor.accountsync;

class ConstructorMarker {
}
