package com.quanotor;

public class DialogToastListActivity extends DialogToastActivity {
}
