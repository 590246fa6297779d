/*
 * Contact subclass for a group being created. It has no jid or name, both photo versions set to
 * -1, and a version check that always returns false. Its thumbnail and avatar both point to the
 * cropped profile-photo file, and it reports itself as a broadcast.
 */
package com.quanotor;

import java.io.File;

class NewGroupContact extends Contact
{
    final NewGroup group;

    public NewGroupContact(NewGroup newGroup)
    {
        // Every value passed to the Contact constructor is null or 0, so this contact has no key.
        super(null, null, 0, null);
        group = newGroup;
        thumbVersion = -1;
        fullVersion = -1;
    }

    @Override
    public boolean setVersionsCheck(boolean flag)
    {
        // Always false, so version updates never mark this contact as changed.
        return false;
    }

    @Override
    public File getThumbFile()
    {
        // The thumbnail and the avatar are the same cropped file.
        return ProfilePhotoHelper.getCroppedFile();
    }

    @Override
    public File getAvatarFile()
    {
        return ProfilePhotoHelper.getCroppedFile();
    }

    @Override
    public boolean isBroadcast()
    {
        return true;
    }
}
