/*
 * Holds an array of ids alongside an array of byte blocks, with nothing linking the two arrays.
 */
package com.quanotor.protocol;

final class IdBlockPair
{

    public int ids[];
    public byte blocks[][];

    IdBlockPair()
    {
    }
}
