/*
 * A class with no fields and an empty constructor, so its instances carry no state.
 */
package com.quanotor;

class EmptyHolder
{

    EmptyHolder()
    {
    }
}
