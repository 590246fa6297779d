/*
 * Handles a tap on an emoji image in the picker, and ignores taps while the list's popup is open.
 * A modifier-capable emoji with no stored choice goes to markFirstUse. Otherwise a
 * shared-preferences counter limits how often a hint appears, and the code and modifier go to
 * recordEmoji.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvedor.util.TextFormatter;
import jo.yousef.whatsapp.yo;

class EmojiPickerClickListener implements View.OnClickListener {
    private static final String[] strings;
    final EmojiList list;

    EmojiPickerClickListener(EmojiList emojiList) {
        this.list = emojiList;
    }

    @Override
    public void onClick(View view) {
        // Returns only when a popup exists and is showing; a null or dismissed popup lets the tap
        // through.
        if (!(EmojiList.getPopup(this.list) == null || !EmojiList.getPopup(this.list).isShowing())) {
            return;
        }
        EmojiPicker$EmojiImageView imageView = (EmojiPicker$EmojiImageView) view;
        // The key is the emoji code written as decimal text, and the default -1 means no value is
        // stored for it.
        if (TextFormatter.hasModifierSupport(EmojiPicker$EmojiImageView.getEmojiCode(imageView))
                && EmojiList.getPreferences().getInt(Integer.toString(EmojiPicker$EmojiImageView.getEmojiCode(imageView)), -1) < 0) {
            EmojiList.markFirstUse(this.list, (EmojiPicker$EmojiImageView) view);
            // With App.debugFlag zero this branch ends the tap; otherwise the steps below run as
            // well.
            if (App.debugFlag == 0) {
                return;
            }
        }
        if (TextFormatter.hasModifierSupport(EmojiPicker$EmojiImageView.getEmojiCode(imageView))) {
            SharedPreferences preferences = App.instance.getSharedPreferences(strings[0], 0);
            int count = preferences.getInt(strings[1], 0);
            // When the counter read is below 3, count + 1 is saved under strings[2] with commit(),
            // which writes synchronously, and then the hint is shown; for example, a stored 2 is
            // written as 3.
            if (count < 3) {
                SharedPreferences.Editor edit = preferences.edit();
                String key = strings[2];
                count++;
                edit.putInt(key, count).commit();
                EmojiList.showEmojiHint(this.list, EmojiPicker$EmojiImageView.getEmojiCode(imageView), EmojiPicker$EmojiImageView.getEmojiModifier(imageView));
            }
        }
        // Every tap that reaches this line is recorded, whether or not a hint was shown.
        EmojiList.recordEmoji(this.list, EmojiPicker$EmojiImageView.getEmojiCode(imageView), EmojiPicker$EmojiImageView.getEmojiModifier(imageView));
    }

    static {
        // Fills indexes 0 to 2 with the same XOR and yo.ApplyYou loop as i runs -1, 0, 1, then
        // publishes the array as strings.
        String[] strArr = new String[3];
        String str = "";
        int i = -1;
        String[] strArr2 = strArr;
        int i2 = 0;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int i3 = 0; length > i3; i3++) {
                char c = charArray[i3];
                int key;
                switch (i3 % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 60;
                        break;
                    default:
                        key = 87;
                        break;
                }
                charArray[i3] = (char) (key ^ c);
            }
            String ApplyYou = yo.ApplyYou(new String(charArray).intern());
            switch (i) {
                case 0:
                    strArr[i2] = ApplyYou;
                    i2 = 2;
                    strArr = strArr2;
                    str = "";
                    i = 1;
                    continue;
                case 1:
                    strArr[i2] = ApplyYou;
                    strings = strArr2;
                    break;
                default:
                    strArr[i2] = ApplyYou;
                    str = "";
                    i2 = 1;
                    strArr = strArr2;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
