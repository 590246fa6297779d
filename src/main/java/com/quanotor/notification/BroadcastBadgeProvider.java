/*
 * Badge strategy that announces the count in one broadcast carrying the count, this app's package
 * name and the shared component class. The action and extra keys come from its own six-slot table.
 * getSupportedPackages lists two package names from that table, and BadgeProvider.getProvider
 * matches them against the resolved packages to choose this strategy.
 */
package com.quanotor.notification;

import android.content.Intent;

import com.quanotor.DialogToastActivity;

import java.util.Arrays;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class BroadcastBadgeProvider extends BadgeProvider
{
    private static final String[] strings;

    @Override
    public void setBadgeCount(int count)
    {
        Intent intent = new Intent(strings[5]);
        intent.putExtra(strings[3], count);
        intent.putExtra(strings[4], getPackageName());

        intent.putExtra(strings[2], getComponentClass());

        // sendBroadcast returns without waiting for receivers, so nothing here confirms that the
        // badge changed.
        getContext().sendBroadcast(intent);

        // Raising the shared changeCount makes later methods that snapshot it stop their loops
        // after one pass.
        if(DialogToastActivity.flagEnabled){
            changeCount++;
        }
    }

    @Override
    public List getSupportedPackages()
    {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(new String[] { strings[1], strings[0] });
    }

    static
    {
        // Same table scheme as BadgeProvider, with its own keys 115, 53, 86, 93 and 72 cycled by
        // index % 5 (index 4 uses 72). Slots fill in order from 0 to 5, and storing slot 5 takes
        // the labelled break that ends the loop, after which strings is assigned.
        String[] decoded = new String[6];
        String string = "";
        int length = -1;
        String[] result = decoded;

        decoding:
        while(true)
        {
            char[] chars = string.toCharArray();
            int charCount = chars.length;

            for (int index = 0; charCount > index; ++index)
            {
                char ch = chars[index];
                byte key;
                switch(index % 5)
                {
                    case 0:
                        key = 115;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 93;
                        break;
                    default:
                        key = 72;
                }
                chars[index] = (char)(ch ^ key);
            }
            String Testerino = yo.ApplyYou(new String(chars).intern());
            switch(length)
            {
                default:
                    decoded[0] = Testerino;
                    string = "";
                    length = 1;
                    result = decoded;
                    break;
                case 1:
                    decoded[1] = Testerino;
                    string = "";
                    length = 2;
                    result = decoded;
                    break;
                case 2:
                    decoded[2] = Testerino;
                    string = "";
                    length = 3;
                    result = decoded;
                    break;
                case 3:
                    decoded[3] = Testerino;
                    string = "";
                    length = 4;
                    result = decoded;
                    break;
                case 4:
                    decoded[4] = Testerino;
                    string = "";
                    length = 5;
                    result = decoded;
                    break;
                case 5:
                    decoded[5] = Testerino;
                    break decoding;
            }
        }
        strings = result;
    }
}
