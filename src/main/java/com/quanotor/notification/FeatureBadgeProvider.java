/*
 * Badge strategy driven by a version number found among the names of the system's available
 * features. getFeatureVersion scans those names once per instance through parseVersion and caches
 * the first value that parses. getSupportedPackages offers its single package name only from
 * version 4 upward. From version 5, setBadgeCount sends one component-keyed broadcast and normally
 * returns. From version 4, it sends a package broadcast plus one broadcast per badge id;
 * queryBadgeIds reads those ids from content-provider rows that point at this app's component.
 * Actions, keys, the URI, the regex and the version prefix all come from the 22-slot table built
 * in the static block.
 */
package com.quanotor.notification;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.lanvedor.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jo.yousef.whatsapp.yo;

public class FeatureBadgeProvider
        extends BadgeProvider
{
    private static final String[] strings;
    /**
     * Compiled on the first prefixed name and then shared by every instance.
     */
    private static Pattern versionPattern = null;
    /**
     * -1 means no scan has run yet; after a scan, 0 means no feature name gave a version.
     */
    private float cachedVersion = -1f;

    /**
     * Returns null for a null name or for one without the table prefix, so unrelated features are
     * ignored. A prefixed name that the whole pattern fails to match throws NumberFormatException,
     * as does a group 1 that Float.parseFloat rejects. If group 1 captured 4.5, the result is
     * 4.5f.
     */
    private static final Float parseVersion(String versionStr)
    {
        Float version = null;
        if ((versionStr != null) && (versionStr.startsWith(strings[0])))
        {
            if (versionPattern == null) {
                versionPattern = Pattern.compile(strings[1]);
            }

            Matcher m = versionPattern.matcher(versionStr);

            if (!m.matches()) {
                throw new NumberFormatException(strings[2]);
            }

            String v = m.group(1);

            version = Float.parseFloat(v);
        }

        return version;
    }

    /**
     * Collects the ids of rows whose stored intent URI names this app's package and the shared
     * component class, and a HashSet collapses duplicate ids. The selection argument is this app's
     * package name. The cursor is closed in finally, even when reading a row throws.
     */
    private final Set queryBadgeIds()
    {
        int changes = changeCount;
        Set ids = new HashSet();

        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cr = null;

        try
        {
            Uri suiteUri = Uri.parse(strings[16]);
            String[] projection = { strings[20], strings[18] };
            String selection = strings[19];
            String[] selectionArgs = { "" + getPackageName() + "" };

            cr = contentResolver.query(suiteUri, projection, selection, selectionArgs, null);

            int idColumnIndex = cr.getColumnIndex(strings[17]);
            int intentColumnIndex = cr.getColumnIndex(strings[21]);

            // On an empty cursor, isAfterLast is already true, so the loop body never runs and an
            // empty set comes back.
            cr.moveToFirst();
            while (!cr.isAfterLast())
            {
                String intentUri = cr.getString(intentColumnIndex);
                boolean keep = false;
                try
                {
                    // A row whose intent names no explicit component is left out.
                    Intent intent = Intent.parseUri(intentUri, 0);
                    ComponentName cn = intent.getComponent();
                    if (cn != null)
                    {
                        keep = (getPackageName().equals(cn.getPackageName())) && (getComponentClass().equals(cn.getClassName()));
                    }
                }
                catch (URISyntaxException ignored) {
                    // rows with an unparsable intent are skipped
                }
                if (keep) {
                    // Only kept rows have their id read, boxed as an Integer for the set.
                    ids.add(Integer.valueOf(cr.getInt(idColumnIndex)));
                }
                cr.moveToNext();
                // With a nonzero snapshot, only the first row is examined.
                if (changes != 0) {
                    break;
                }
            }
        }
        finally
        {
            if (cr != null) {
                cr.close();
            }
        }

        return ids;
    }

    /**
     * Sets cachedVersion to 0 before scanning, so if no name parses, or the package manager
     * throws, later calls return 0 without scanning again. The first feature, in the order
     * getSystemAvailableFeatures returns them, whose name yields a version wins.
     */
    private final float getFeatureVersion()
    {
        int changes = changeCount;
        if (this.cachedVersion < 0.0f)
        {
            this.cachedVersion = 0.0F;

            Context context = getContext();
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();

            for (FeatureInfo featureInfo : features)
            {
                Float version = null;
                try
                {
                    version = parseVersion(featureInfo.name);
                }
                catch (NumberFormatException e)
                {
                    // features with a malformed version are skipped
                }
                // A null from parseVersion means the name lacked the prefix, so the scan moves on.
                if (version != null)
                {
                    this.cachedVersion = version.floatValue();
                    break;
                }
                if (changes != 0) {
                    break;
                }
            }

            // Logged once per instance, because this block runs only while cachedVersion is
            // negative.
            Log.i(strings[15] + this.cachedVersion);
        }

        return this.cachedVersion;
    }

    @Override
    public void setBadgeCount(int count)
    {
        int changes = changeCount;
        Context context = getContext();
        // Tiers by version: 5.0 sends the component broadcast and returns; 4.5 skips that and
        // sends the package and per-id broadcasts; 3.0 sends nothing.
        float version = getFeatureVersion();
        if (version >= 5.0F)
        {
            Intent badgeCountIntent = new Intent(strings[12]);

            if (Build.VERSION.SDK_INT >= 12) {
                // setFlags replaces any existing flags with 16, and the call is limited to SDK
                // level 12 and up.
                badgeCountIntent.setFlags(16);
            }
            ComponentName cn = new ComponentName(getPackageName(), getComponentClass());
            // flattenToShortString writes package/class, shortening the class to a leading-dot
            // form when it starts with the package name.
            badgeCountIntent.putExtra(strings[13], cn.flattenToShortString());

            badgeCountIntent.putExtra(strings[4], count);

            context.sendBroadcast(badgeCountIntent);

            // With a zero snapshot the version-5 path ends here; otherwise it also runs the
            // version-4 block below.
            if(changes == 0){
            	return;
            }
        }

        if (version >= 4.0F)
        {
            Intent badgePackageIntent = new Intent(strings[3]);

            if (Build.VERSION.SDK_INT >= 12) {
                badgePackageIntent.setFlags(16);
            }
            badgePackageIntent.putExtra(strings[5], getPackageName());

            badgePackageIntent.putExtra(strings[6], count);

            context.sendBroadcast(badgePackageIntent);

            // Each id found for this component gets its own broadcast, so an empty set sends only
            // the package broadcast above.
            Set<Integer> ids = queryBadgeIds();
            for (Integer id : ids)
            {
                Intent badgePackageLongIntent = new Intent(strings[9]);

                if (Build.VERSION.SDK_INT >= 12) {
                    badgePackageLongIntent.setFlags(16);
                }
                badgePackageLongIntent.putExtra(strings[11], getPackageName());

                // The id is sent as a long, although the query read it as an int.
                badgePackageLongIntent.putExtra(strings[8], id.longValue());

                ComponentName cn = new ComponentName(getPackageName(), getComponentClass());
                // The component goes in as a one-element String array rather than a single string.
                badgePackageLongIntent.putExtra(strings[7], new String[] { "" + cn.flattenToShortString() + "" });

                badgePackageLongIntent.putExtra(strings[10], count);

                context.sendBroadcast(badgePackageLongIntent);
                // With a nonzero snapshot, only the first id is broadcast.
                if(changes != 0){
                	break;
                }
            }
        }
    }

    @Override
    public List getSupportedPackages()
    {
        List packages;
        // getProvider calls this, which triggers the feature scan, so below version 4 the list is
        // empty and package matching never picks this provider.
        if (getFeatureVersion() >= 4.0F)
        {
            packages = Arrays.asList(new String[] { strings[14] });
        }
        else
        {
            packages = new ArrayList();
        }

        return packages;
    }

    static
    {
        // Same table scheme as BadgeProvider, with keys 44, 25, 68, 10 and 32 cycled by index % 5
        // (index 9 gives 4, so key 32). Slots fill in order from 0 to 21, and slot 21 takes the
        // labelled break.
        String[] decoded = new String[22];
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
                        key = 44;
                        break;
                    case 1:
                        key = 25;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 10;
                        break;
                    default:
                        key = 32;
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
                    string = "";
                    length = 6;
                    result = decoded;
                    break;
                case 6:
                    decoded[6] = Testerino;
                    string = "";
                    length = 7;
                    result = decoded;
                    break;
                case 7:
                    decoded[7] = Testerino;
                    string = "";
                    length = 8;
                    result = decoded;
                    break;
                case 8:
                    decoded[8] = Testerino;
                    string = "";
                    length = 9;
                    result = decoded;
                    break;
                case 9:
                    decoded[9] = Testerino;
                    string = "";
                    length = 10;
                    result = decoded;
                    break;
                case 10:
                    decoded[10] = Testerino;
                    string = "";
                    length = 11;
                    result = decoded;
                    break;
                case 11:
                    decoded[11] = Testerino;
                    string = "";
                    length = 12;
                    result = decoded;
                    break;
                case 12:
                    decoded[12] = Testerino;
                    string = "";
                    length = 13;
                    result = decoded;
                    break;
                case 13:
                    decoded[13] = Testerino;
                    string = "";
                    length = 14;
                    result = decoded;
                    break;
                case 14:
                    decoded[14] = Testerino;
                    string = "";
                    length = 15;
                    result = decoded;
                    break;
                case 15:
                    decoded[15] = Testerino;
                    string = "";
                    length = 16;
                    result = decoded;
                    break;
                case 16:
                    decoded[16] = Testerino;
                    string = "";
                    length = 17;
                    result = decoded;
                    break;
                case 17:
                    decoded[17] = Testerino;
                    string = "";
                    length = 18;
                    result = decoded;
                    break;
                case 18:
                    decoded[18] = Testerino;
                    string = "";
                    length = 19;
                    result = decoded;
                    break;
                case 19:
                    decoded[19] = Testerino;
                    string = "";
                    length = 20;
                    result = decoded;
                    break;
                case 20:
                    decoded[20] = Testerino;
                    string = "";
                    length = 21;
                    result = decoded;
                    break;
                case 21:
                    decoded[21] = Testerino;
                    break decoding;
            }
        }
        // Assigned only after all 22 slots are filled, since every other member of the class
        // indexes into this table.
        strings = result;
    }
}
