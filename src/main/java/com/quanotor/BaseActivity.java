package com.quanotor;

public class BaseActivity extends DialogToastActivity {
}
