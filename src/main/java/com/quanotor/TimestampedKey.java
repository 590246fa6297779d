package com.quanotor;

class TimestampedKey
{
  long timestamp;
  String key;

  private TimestampedKey()
  {
  }

  TimestampedKey(TimestampedKeyStore paramTimestampedKeyStore)
  {
    this();
  }
}
