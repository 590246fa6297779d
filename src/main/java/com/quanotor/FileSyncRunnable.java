/*
 * Applies a BaseRequest to a Contact's stored avatar files. It passes the payload and signature to
 * writeAvatarFiles, then settles the thumbnail and full-size version numbers against
 * request.level, deleting files it judges stale. setVersions stores both versions at once.
 * Afterwards it invalidates the logger or backupTimer entry for whichever part arrived, and posts
 * a DeferredAppUpdate to the app handler when either part was present.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class FileSyncRunnable implements Runnable
{

    final Contact fileCache;
    final MessagingCallbacks sessionStore;
    final BaseRequest request;

    FileSyncRunnable(MessagingCallbacks callbacks, Contact contactInfo, BaseRequest request1)
    {
        super();
        sessionStore = callbacks;
        fileCache = contactInfo;
        request = request1;
    }

    @Override
    public void run()
    {   int debug = App.debugFlag;
        fileCache.writeAvatarFiles(request.payload, request.signature);
        // A new stamp takes the request's version; otherwise a stale local file is dropped.
        int version = fileCache.thumbVersion;
        thumb: {
            // With a payload present and debugFlag zero, the thumbnail version simply becomes
            // request.level and the stale checks are skipped.
            if(request.payload != null) {
                version = request.level;
                if(debug == 0)
                    break thumb;
            }
            // Equal versions keep the file. A higher request level, e.g. 5 against a stored 3,
            // deletes the thumbnail and resets its version to 0. A lower one, e.g. 2 against 3,
            // only logs an error and keeps the file unless debugFlag is nonzero.
            if(version != request.level) {
                if(request.level < version)
                {
                    Log.e((new StringBuilder()).append(strings[3]).append(request.level).append(strings[2]).append(version).toString());
                    if(debug != 0) {
                        fileCache.getThumbFile().delete();
                        version = 0;
                    }
                }
                else
                {
                    fileCache.getThumbFile().delete();
                    version = 0;
                }
            }
        }
        // The full-size avatar follows the same rule as the thumbnail, keyed on request.signature
        // and fullVersion, with getAvatarFile as the file to drop.
        int version2 = fileCache.fullVersion;
        full: {
            if(request.signature != null) {
                version2 = request.level;
                if(debug == 0)
                    break full;
            }
            if(version2 != request.level) {
                if(request.level < version2)
                {
                    Log.e((new StringBuilder()).append(strings[0]).append(request.level).append(strings[1]).append(version2).toString());
                    if(debug != 0) {
                        fileCache.getAvatarFile().delete();
                        version2 = 0;
                    }
                }
                else
                {
                    fileCache.getAvatarFile().delete();
                    version2 = 0;
                }
            }
        }
        // Both decisions are made before this single store, so a version reset to 0 is saved
        // together with its file's deletion.
        fileCache.setVersions(version, version2);
        if(request.payload != null)
            App.logger.invalidate(fileCache.contactKey);
        if(request.signature != null)
            App.backupTimer.invalidate(fileCache.contactKey);
        // The UI update is posted only when at least one of payload or signature was supplied.
        if(request.payload != null || request.signature != null)
            App.instance.getHandler().post(new DeferredAppUpdate(this));
    }


	/**
	 * Four-entry table for the two mismatch log lines: entries 3 and 2 frame the thumbnail
	 * message, and entries 0 and 1 frame the full-size one.
	 */
	private static final String strings[];
	// Decodes the obfuscated string table.
	static {
String[] result = new String[4];
String encoded = "";
int state = -1;
String[] target = result;
int index = 0;
while (true) {
char[] chars = encoded.toCharArray();
int len = chars.length;
for(int idx = 0; len > idx; idx++) {
char ch = chars[idx];
// The key repeats every five characters: 124, 122, 40, 118, 122. For example, index 6 has 6 % 5 =
// 1 and uses 122.
chars[idx] = (char)(ch ^ 
                    ((idx % 5) == 0 ? 124 : 
                    ((idx % 5) == 1 ? 122 : 
                    ((idx % 5) == 2 ? 40 : 
                    ((idx % 5) == 3 ? 118 : 
                    122)))
                    ))
                    ;
}
String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
// Each pass decodes one string into slot index. The state runs default → 0 → 1 → 2, so four passes
// fill slots 0 to 3, and the last pass publishes the array to strings and leaves the loop.
switch(state) {
case 0:
result[index] = decoded;
encoded = "";
++index;
result = target;
state = 1;
continue;
case 1:
result[index] = decoded;
++index;
result = target;
encoded = "";
state = 2;
continue;
case 2:
result[index] = decoded;
strings = target;
break;
default:
result[index] = decoded;
encoded = "";
++index;
result = target;
state = 0;
continue;
}
break;
}
}

}
