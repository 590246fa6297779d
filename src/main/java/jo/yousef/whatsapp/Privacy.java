package jo.yousef.whatsapp;

import android.os.Bundle;

import com.quanotor.DialogToastPreferenceActivity;

public class Privacy extends DialogToastPreferenceActivity
{
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        // the switches are read back by yo.getBoolean from the same file
        getPreferenceManager().setSharedPreferencesName("quanotor");
        addPreferencesFromResource(Settings.getResID("yo_privacy", "xml"));
    }
}
