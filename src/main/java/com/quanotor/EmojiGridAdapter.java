/*
 * Exposes the emoji weight list from EmojiList as a CounterArray, capped at 35 entries. Each
 * position gives an emoji code as its key and the stored modifier as its count. Out-of-range
 * positions log a formatted error with the index and the list size. In that case they fall back to
 * the first default code, or a count of 0.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class EmojiGridAdapter extends CounterArray
{
    private static final String strings[];

    /**
     * The two nulls go into the CounterArray slots that this class does not fill. The size, key
     * and count come from the overrides below.
     */
    private EmojiGridAdapter(int i, int j, int k)
    {
        super(i, null, j, k, null);
    }

    /**
     * The comparator argument is not stored or used. It only selects this constructor.
     */
    EmojiGridAdapter(int i, int j, int k, EmojiWeightComparator emojiweightcomparator)
    {
        this(i, j, k);
    }

    @Override
    public int size2()
    {
        int i = EmojiList.getWeights().size();
        // The list is capped at 35. With 50 weights the size is 35, and with 12 it is 12.
        return Math.min(35, i);
    }

    @Override
    public int getKey(int i)
    {
        int j;
        // Each call reads the weight list again, so the bound is checked against the list as it is
        // right now.
        if(i < EmojiList.getWeights().size())
        {
            EmojiPicker$EmojiWeight emojiweight = (EmojiPicker$EmojiWeight)EmojiList.getWeights().get(i);
            j = emojiweight.code;
        } else
        {
            Log.logErrorFormatted(strings[0], null, new Object[] {
                Integer.valueOf(i), Integer.valueOf(EmojiList.getWeights().size())
            });
            // The fallback keeps the grid filled with a valid code instead of throwing.
            j = EmojiList.getDefaultCodes()[0];
        }
        return j;
    }

    @Override
    public int getPersistedCount(int i)
    {
        int j = 0;
        if(i < EmojiList.getWeights().size())
        {
            EmojiPicker$EmojiWeight emojiweight = (EmojiPicker$EmojiWeight)EmojiList.getWeights().get(i);
            // The modifier field of the weight is returned as its persisted count.
            j = emojiweight.modifier;
        } else
        {
            // After the error is logged, the count stays 0.
            Log.logErrorFormatted(strings[1], null, new Object[] {
                Integer.valueOf(i), Integer.valueOf(EmojiList.getWeights().size())
            });
        }
        return j;
    }

    // decodes the string table
    static
    {
        // Each entry is XORed with a five-value key chosen by index mod 5 and then passed through
        // ApplyYou.
        String as[] = new String[2];
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = "".toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                int j1;
                switch(l % 5)
                {
                case 0:
                    j1 = 42;
                    break;

                case 1:
                    j1 = 7;
                    break;

                case 2:
                    j1 = 42;
                    break;

                case 3:
                    j1 = 84;
                    break;

                default:
                    j1 = 45;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
    }
}
