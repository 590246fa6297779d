package com.quanotor.proto;

/**
 * Marker type: it only gives the package-private constructors of the E2E classes a signature of their own.
 */
final class E2E$1
{
  private E2E$1()
  {
  }
}
