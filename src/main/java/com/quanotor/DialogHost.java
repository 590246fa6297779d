package com.quanotor;

public interface DialogHost {
}
