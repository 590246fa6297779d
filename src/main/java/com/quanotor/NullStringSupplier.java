/*
 * A StringProvider whose getValue always returns null, whatever string it was built with. That
 * string is kept in value but never returned.
 */
package com.quanotor;

class NullStringSupplier implements StringProvider {
    String value;

    public NullStringSupplier(String str) {
        this.value = str;
    }

    @Override // com.quanotor.StringProvider
    public String getValue() {
        return null;
    }
}
