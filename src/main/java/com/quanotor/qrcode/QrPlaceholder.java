/*
 * Empty class; its type is the second constructor parameter of QrOverlayAnimation.
 */
package com.quanotor.qrcode;

class QrPlaceholder {
}
