/*
 * Immutable holder that pairs two sets, stored by reference.
 */
package com.lanvedor.util;

import java.util.Set;

public final class SetPair
{

    public SetPair(Set firstSet, Set secondSet)
    {
        first = firstSet;
        second = secondSet;
    }

    public final Set first;
    public final Set second;
}
