/*
 * Handles a tap on the group photo in GroupChatInfo. An unsubscribed group JID gets a
 * not-authorized message. Otherwise, a group contact with a loadable avatar opens ViewProfilePhoto
 * with a shared-element transition. When the avatar is not loadable, the photo picker starts
 * instead. The intent extra name comes from a static string built when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

class PhotoClickListener implements View.OnClickListener
{
    private static final String strings;
    final GroupChatInfo groupChat;
    
    static {
        // Builds the extra name: each character is XORed with a key picked by index mod 5 (8, 109,
        // 71, 73, else 113), then the result is interned and passed through ApplyYou.
        char[] array = "".toCharArray();
        final int length = array.length;
        for (int i = 0; length > i; ++i) {
            final char c = array[i];
            int n = 0;
            switch (i % 5) {
                default: {
                    n = 113;
                    break;
                }
                case 0: {
                    n = 8;
                    break;
                }
                case 1: {
                    n = 109;
                    break;
                }
                case 2: {
                    n = 71;
                    break;
                }
                case 3: {
                    n = 73;
                    break;
                }
            }
            array[i] = (char)(n ^ c);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(array).intern());
    }
    
    PhotoClickListener(final GroupChatInfo groupChat) {
        this.groupChat = groupChat;
    }
    
    @Override
    public void onClick(final View view) {
        final int debugFlag = App.debugFlag;
        // Subscription is checked first, before the avatar is looked at.
        if (!JidUtils.isSubscribed(GroupChatInfo.getGroupJid(this.groupChat))) {
            this.groupChat.showMessageText(this.groupChat.getString(R.string.failed_update_photo_not_authorized));
            if (debugFlag == 0) {
                return;
            }
        }
        if (GroupChatInfo.getGroupContact(this.groupChat).avatarLoadable) {
            // Carries the group contact key under the static extra name and uses request code 14.
            // The picture view and the R.string.transition_photo name tie the shared-element
            // animation to the new activity.
            final Intent intent = new Intent(this.groupChat, ViewProfilePhoto.class);
            intent.putExtra(PhotoClickListener.strings, GroupChatInfo.getGroupContact(this.groupChat).contactKey);
            ActivityCompat.startActivityForResult(this.groupChat, intent, 14, ActivityOptionsCompat.makeSceneTransitionAnimation(this.groupChat, GroupChatInfo.getPictureView(this.groupChat), this.groupChat.getString(R.string.transition_photo)).toBundle());
            if (debugFlag == 0) {
                return;
            }
        }
        // Uses request code 12, which keeps the picker's result apart from the viewer's code 14.
        ProfilePhotoHelper.startPhotoPicker(GroupChatInfo.getGroupContact(this.groupChat), this.groupChat, 12);
    }
}
