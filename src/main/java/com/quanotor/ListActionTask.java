/*
 * Task that passes a list and a tag to App.postListTask when executed. It describes itself as a
 * decoded prefix, the list size, a second decoded string and the tag.
 */
package com.quanotor;

import java.util.List;

public class ListActionTask extends TaskBase {

    /**
     * Two strings are built at class load by XOR with a key that repeats every five characters,
     * then passed through ApplyYou.
     */
    private static final String[] strings;


    static {
        String[] Str = new String[0x2];
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 67;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            Str[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = Str;
    }

    String tag;

    List items;

    public ListActionTask(final List items, final String tag) {
        super();
        this.items = items;
        this.tag = tag;
    }

    @Override
    public void execute() {
        App.postListTask(this.items, this.tag);
    }

    @Override
    public String describe() {
        final String[] stringsObj = strings;
        final StringBuilder localStringBuilder = new StringBuilder();
        // For example, four items with tag x give strings[0] followed by "4", then strings[1],
        // then "x". A null items list makes size() throw a NullPointerException.
        return localStringBuilder.append(stringsObj[0]).append(this.items.size())
                .append(stringsObj[1])
                .append(this.tag).toString();
    }
}
