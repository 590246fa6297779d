package com.lanvedor.util;

public class TextFormatter {
}
