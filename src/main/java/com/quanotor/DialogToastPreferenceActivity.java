package com.quanotor;

import android.preference.PreferenceActivity;

public class DialogToastPreferenceActivity extends PreferenceActivity {
}
