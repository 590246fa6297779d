package com.quanotor;

import android.support.v7.app.AppCompatActivity;

public class DialogToastActivity extends AppCompatActivity {
}
