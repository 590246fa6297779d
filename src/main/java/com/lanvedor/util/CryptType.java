package com.lanvedor.util;

// The backup file formats (.crypt .. .crypt8); each needs its own cipher set-up.
public enum CryptType {
    CRYPT1, CRYPT2, CRYPT3, CRYPT4, CRYPT5, CRYPT6, CRYPT7, CRYPT8
}
