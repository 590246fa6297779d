package com.quanotor;

public interface ItemFilter {
    boolean matches(ContactInfo contactInfo);
}
