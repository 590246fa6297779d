package com.quanotor;

interface TextListener {
    void onText(CharSequence text);
}
