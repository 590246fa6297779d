package com.quanotor;

import java.io.File;

// The user's own entry. It has no row in the contacts table: its photo files and versions are kept here.
public class SelfContactInfo extends Contact
{
    // the server part of the own address sits, like every string of the app, in masked tables that are left empty
    private static final String suffix = "";
    public final String jid;

    SelfContactInfo()
    {
        super(App.getJabberId() + suffix);
        jid = contactKey;
    }

    @Override
    public void setVersions(int thumbVersion, int fullVersion)
    {
        this.thumbVersion = thumbVersion;
        this.fullVersion = fullVersion;
        updatedAt = System.currentTimeMillis();
    }

    // the own photo is due again when its file is gone
    @Override
    public boolean setVersionsCheck(boolean thumb)
    {
        return !(thumb ? getThumbFile() : getPhotoFile()).exists();
    }

    @Override
    public File getThumbFile()
    {
        return getThumbFileFor(contactKey);
    }

    public File getPhotoFile()
    {
        return getAvatarFileFor(contactKey);
    }
}
