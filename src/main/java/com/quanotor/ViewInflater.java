package com.quanotor;

public class ViewInflater {
}
