/*
 * Holder of four strings that passes each one through NullChecker.checkNotNull when it is built.
 */
package com.quanotor;

final class StringQuad
{
  public final String first;
  public final String fourth;
  public final String second;
  public final String third;
  
  public StringQuad(String first, String second, String third, String fourth)
  {
    this.first = ((String)NullChecker.checkNotNull(first));
    this.second = ((String)NullChecker.checkNotNull(second));
    this.third = ((String)NullChecker.checkNotNull(third));
    this.fourth = ((String)NullChecker.checkNotNull(fourth));
  }
  
  @Override
  public String toString()
  {
    // third is left out of the text, so ("a","b","c","d") prints "a b d".
    return this.first + " " + this.second + " " + this.fourth;
  }
}
