package com.quanotor;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import jo.yousef.whatsapp.yo;

class AttachmentPickClickListener
implements View.OnClickListener {
    /**
     * Attachment slot this listener serves. It selects the entry checked in getAttachments and
     * offsets the request code.
     */
    final int requestIndex;
    final DescribeProblemActivity activity;
    /**
     * Used as: 0 extra intent action, 1 pick action, 2 extra key, 3 MIME type.
     */
    private static final String[] STRINGS = new String[]{decode(""), decode(""), decode(""), decode("")};

    AttachmentPickClickListener(DescribeProblemActivity activity, int requestIndex) {
        this.activity = activity;
        this.requestIndex = requestIndex;
    }

    // Removes the XOR mask from a string constant before the shared transform.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 43;
                    break;
            }
            cs[i] = (char) (key ^ cs[i]);
        }
        return yo.ApplyYou(new String(cs).intern());
    }

    @Override
    public void onClick(View view) {
        Intent pickIntent = new Intent(STRINGS[1], MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        pickIntent.setType(STRINGS[3]);
        // A null title gives the chooser no custom title.
        Intent chooser = Intent.createChooser(pickIntent, null);
        // The extra intent is added only when the slot is already filled. An empty slot gets the
        // chooser alone.
        if (DescribeProblemActivity.getAttachments(activity)[this.requestIndex] != null) {
            Intent cameraIntent = new Intent(STRINGS[0], null);
            chooser.putExtra(STRINGS[2], new Intent[]{cameraIntent});
        }
        this.activity.startActivityForResult(chooser, 1 + this.requestIndex);
    }
}
