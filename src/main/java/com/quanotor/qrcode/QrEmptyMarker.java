/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.quanotor.qrcode;

class QrEmptyMarker {
}
