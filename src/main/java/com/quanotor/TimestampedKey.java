package com.quanotor;

class TimestampedKey
{
  long timestamp;
  String key;

  TimestampedKey()
  {
  }
}
