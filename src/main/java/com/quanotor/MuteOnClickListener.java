/*
 * Positive-button handler of a mute dialog. It saves the chosen option index to shared preferences
 * and turns the matching minute count into a duration. It records a GroupMuteEvent for qualifying
 * groups and stores the chat's mute end time and checkbox state in ChatSettingsCache.
 * selectedIndex is read at click time, so any change the dialog makes to that one-element array
 * after construction is picked up.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.GroupMuteEvent;

class MuteOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MuteDialogFragment dialog;
    final int selectedIndex[];
    final int minuteOptions[];
    final String chatJid;
    final CheckBox checkBox;

    MuteOnClickListener(MuteDialogFragment mutedialogfragment, int selection[], int minutes[], String jid, CheckBox checkbox)
    {
    	super();
        dialog = mutedialogfragment;
        selectedIndex = selection;
        minuteOptions = minutes;
        chatJid = jid;
        checkBox = checkbox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // Preferences file name and key come from strings[0] and strings[1]; mode 0 is private,
        // and commit writes synchronously before continuing.
        App.instance.getSharedPreferences(strings[0], 0).edit().putInt(strings[1], selectedIndex[0]).commit();
        // Multiplying by 60L makes the arithmetic long, so large minute counts cannot overflow
        // int; for example, 480 minutes gives 480*60*1000 = 28,800,000 ms.
        long muteMillis = minuteOptions[selectedIndex[0]] * 60L * 1000L;
        // Only group jids for which JidUtils.hasPending is true record the event, with groupSize
        // taken from JidUtils.getChat for that jid.
        if(JidUtils.isGroupJid(chatJid) && JidUtils.hasPending(chatJid))
        {
            GroupMuteEvent groupmuteevent = new GroupMuteEvent();
            groupmuteevent.muteTime = (double) muteMillis;
            groupmuteevent.groupSize = (double) JidUtils.getChat(chatJid).size();
            FieldStatsCache.recordRecord(dialog.getActivity(), groupmuteevent);
        }
        // The stored value is an absolute end time, duration plus the current clock, not the
        // duration itself.
        ChatSettingsCache.getInstance(dialog.getActivity()).setMuteState(chatJid, muteMillis + System.currentTimeMillis(), checkBox.isChecked());
	
    }

	/**
	 * Two-entry table: the preferences file name and the key under which the option index is
	 * saved.
	 */
	private static final String strings[];
	// Decodes the obfuscated string table.
	static {
String[] result = new String[2];
String encoded = "";
int state = -1;
String[] target = result;
int index = 0;
while (true) {
char[] chars = encoded.toCharArray();
int len = chars.length;
for(int idx = 0; len > idx; idx++) {
char ch = chars[idx];
// The key repeats every five characters: 81, 93, 88, 23, 122.
chars[idx] = (char)(ch ^ 
                    ((idx % 5) == 0 ? 81 : 
                    ((idx % 5) == 1 ? 93 : 
                    ((idx % 5) == 2 ? 88 : 
                    ((idx % 5) == 3 ? 23 : 
                    122)))
                    ))
                    ;
}
String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
// State -1 fills slot 0 and moves to state 0; state 0 fills slot 1, publishes the table, and
// exits.
switch(state) {
case 0:
result[index] = decoded;
strings = target;
break;
default:
result[index] = decoded;
++index;
result = target;
encoded = "";
state = 0;
continue;
}
break;
}
}
}
