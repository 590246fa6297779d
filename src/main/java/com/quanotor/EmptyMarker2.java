package com.quanotor;

/* package */ class EmptyMarker2
{
}
