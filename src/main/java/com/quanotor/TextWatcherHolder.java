package com.quanotor;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

// The views and watchers of one country code + phone number entry pair (registration and change number screens).
class TextWatcherHolder {
	EditText editText;
	EditText searchEditText;
	TextView textView;
	TextWatcher watcher;
	TextWatcher numberWatcher;
	TextWatcher changeWatcher;
	int selectionStart;
	int selectionEnd;
	String text;
}
