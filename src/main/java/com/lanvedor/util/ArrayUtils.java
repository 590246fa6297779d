/*
 * Static helpers for arrays. One tests membership by identity or equals. One copies a collection
 * into an array, reusing the caller's array when it is large enough. The others turn a Bundle's
 * serializable value into a byte[][] by casting each element.
 */
package com.lanvedor.util;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

public class ArrayUtils {
    /**
     * Linear scan that tests identity first, so a null obj finds a null element, and otherwise
     * uses obj.equals. An empty array returns false, and a null array throws NullPointerException.
     */
    public static boolean contains(Object[] array, Object obj) {
        boolean ret = false;
        for (Object element : array) {
            if (element == obj || (obj != null && element != null && obj.equals(element))) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static Object[] toArray(Collection<?> collection, Object[] array) {
        Object[] result;
        int i = Log.bypassFlag;
        // Lists delegate to List.toArray(array), which reuses or grows the array under the
        // Collection contract.
        if (collection instanceof List) {
            result = ((List) collection).toArray(array);
        } else if (array.length >= collection.size()) {
            int index = 0;
            for (Object o : collection) {
                array[index++] = o;
                if (i != 0) {
                    break;
                }
            }
            result = array;
        } else {
            // Array.newInstance keeps the runtime component type of the passed array, so the
            // result can still be cast to, say, String[].
            Object[] grown = (Object[]) Array.newInstance(array.getClass().getComponentType(), collection.size());
            int index = 0;
            for (Object element : collection) {
                grown[index++] = element;
                if (i != 0) {
                    break;
                }
            }
            result = grown;
        }
        return result;
    }

    public static byte[][] getByteArrays(Bundle bundle, String str) {
        // A null bundle or key gives null. The stored value must be an Object[], or the cast
        // throws ClassCastException.
        return (bundle == null || str == null) ? (byte[][]) null : toByteArrays((Object[]) bundle.getSerializable(str));
    }

    public static byte[][] toByteArrays(Object[] objects) {
        byte[][] result;
        int i = Log.bypassFlag;
        if (objects != null) {
            byte[][] arrays = new byte[objects.length][];
            int index = 0;
            while (index < objects.length) {
                // Each element must be a byte[] or null; any other type throws ClassCastException.
                arrays[index] = (byte[]) objects[index];
                index++;
                if (i != 0) {
                    break;
                }
            }
            result = arrays;
        } else {
            result = (byte[][]) null;
        }
        return result;
    }
}
