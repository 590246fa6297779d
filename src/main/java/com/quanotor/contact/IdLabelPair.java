/*
 * Holds a numeric id together with a name string.
 */
package com.quanotor.contact;

class IdLabelPair {
  long id;
  String name;

  IdLabelPair(long l, String s) {
    id = l;
    name = s;
  }
}
