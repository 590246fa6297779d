/*
 * StringProvider that returns, unchanged, the string it was constructed with.
 */
package com.quanotor;

 class NamedValue implements StringProvider {
     String value;
     
     public NamedValue(String paramString) {
         this.value = paramString;
     }
     
     @Override
     public String getValue() {
         return value;
     }
 }
