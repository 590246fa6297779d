/*
 * Hosts the mod's preference screen and its update check. Static helpers hold a shared Context,
 * sContext, which must be set by initContextVar or onCreate before resources are looked up by name
 * or the screen is started. Clicking the update preference starts a checkForUpdateTask. That task
 * is kept in a static field so a recreated activity can reattach to it. The task calls
 * checkForNewerVersion off the main thread and hands the result string back through a Bundle to
 * onCreateDialog. Preference changes are mirrored into the private "quanotor" preferences file
 * that yo.getBoolean reads.
 */
package jo.yousef.whatsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import com.quanotor.DialogToastPreferenceActivity;

import java.io.DataInputStream;
import java.net.URL;

import org.json.JSONObject;

public class Settings extends DialogToastPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceClickListener 
{
	/**
	 * The current build is 2.12.200, stored as three parts. Each part is compared with the
	 * server's matching number and also goes into the report subject.
	 */
	public static int buildNo1=2, buildNo2=12, buildNo3=200;

	/**
	 * Holds the running update check across activity recreation. It is set on click, reattached in
	 * onCreate, detached in onDestroy and cleared by the task once it has shown its result.
	 */
	public static checkForUpdateTask sCheckForUpdateTask = null;
    public static Context sContext = null;

    /**
     * Editor on the "quanotor" file, created in onCreate. updatePrefSummary writes through it, so
     * no preference change can be mirrored before onCreate has run.
     */
    public SharedPreferences.Editor editor = null;
	
	public static final int DIALOG_ID_UPDATE_CONNECTING = 3;
	public static final int DIALOG_ID_UPDATE_RESULT = 4;
    /**
     * Set as a side effect of each successful fetch and read by the download button of the result
     * dialog.
     */
    public static String url=null;
	
	
	public static String checkForNewerVersion()
	{
		//fetch the latest version as JSON; returns "0" if up to date, "-1" on error, else the newer version
		String result = "-1"; 

		try 
		{
        	// This is a blocking network call, so it must run off the main thread; its one caller
        	// here is checkForUpdateTask.doInBackground.
        	URL url = new URL("http://mod-updates.example/Yowa/GetWAVer");
            DataInputStream in = new DataInputStream(url.openStream());
            String str = "";
            String t;
            // The reply is read line by line and joined without newlines before it is parsed as
            // one JSON object.
            while((t = in.readLine()) != null)
            	str += t;
            
            // getInt throws when a key is missing or not numeric. That lands in the catch like any
            // I/O failure and yields "-1".
            JSONObject jObject = new JSONObject(str);
            int Ver1 = jObject.getInt("ver1");
            int Ver2 = jObject.getInt("ver2");
            // The three numbers are then concatenated with no separators into the file name, so 2,
            // 13 and 0 give "WA2130.apk". url is set even when no newer version exists.
            int Ver3 = jObject.getInt("ver3");
            
            //create url
            Settings.url = "http://mod-updates.example/Yowa/WA" + Ver1 + Ver2 + "" + Ver3 + ".apk";
            
            
            // A version counts as newer when any part exceeds the matching build part. With build
            // 2.12.200, a server answer of 2.13.0 passes on the second part and returns "2.13.0",
            // while 2.12.200 returns "0".
            if (Ver1 > buildNo1 || Ver2 > buildNo2 || Ver3 > buildNo3)
            	result = Ver1 + "." + Ver2 + "." + Ver3;
            else
            	result = "0";
        	} 
		catch (Exception e) 
		{
			e.printStackTrace();
	        result = "-1";
		} 
		
		return result;
	}
    
    
    public static void initContextVar(Context context) 
    {
        // For an activity, its application context is kept instead of the activity itself, so the
        // static field does not pin one screen. Any other context is stored as given.
        if (context instanceof Activity) 
        {
        	sContext = context.getApplicationContext();
        } 
        else 
        {
            sContext = context;
        }

        if(sContext == null)
        	Log.d("YoMod", "Context var initialized to NULL!!!");
    }
    
    public static void showSettings() 
    {
        Intent intent = new Intent(sContext, Settings.class);
        // The new-task flag is needed because sContext may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sContext.startActivity(intent);
    }
    
    public static int getResID(String name, String type) 
    {
		// Finds a resource id by name in the host package at run time; getIdentifier returns 0
		// when nothing matches. This needs sContext to be set.
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}
	
	public static String getString(String name) 
	{
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return sContext.getString(sContext.getResources().getIdentifier(name, "string", sContext.getPackageName()));
	}

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	
        if (sContext == null)
        {
        	// Fallback for when the screen is opened without initContextVar having run.
        	sContext = this.getBaseContext();
        }
        
        addPreferencesFromResource(getResID("yo_settings", "xml"));
        
        SharedPreferences settings = sContext.getSharedPreferences("quanotor", Context.MODE_PRIVATE);
        editor = settings.edit();

    	// Each of these keys must exist in the XML. findPreference returns null for an unknown
    	// key, and the following setOnPreferenceClickListener would then throw.
    	Preference i = findPreference("cforu");
        i.setOnPreferenceClickListener(this);
    	i = findPreference("report");
        i.setOnPreferenceClickListener(this);
    	i = findPreference("about");
        i.setOnPreferenceClickListener(this);
    	i = findPreference("share");
        i.setOnPreferenceClickListener(this);
    	i = findPreference("donate");
        i.setOnPreferenceClickListener(this);
        
        i = findPreference("Yoprivacy");
        i.setOnPreferenceClickListener(this);
        
        if (sCheckForUpdateTask != null) 
        {
            // A rotation does not stop the task, so pointing it at the new instance lets its
            // dialogs appear here.
            sCheckForUpdateTask.attach(this);  // Reattach a running update check to this activity
        }
    }
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onResume() 
    {
        super.onResume();
        // The listener is registered only while the screen is visible and removed in onPause,
        // keeping the two calls balanced.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onPause() 
    {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle b) 
    {
        switch (id) 
        {
            case DIALOG_ID_UPDATE_CONNECTING: 
            {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString("YoConnect"));
                // Not cancelable, so it stays up until the task removes it in onPostExecute.
                dialog.setCancelable(false);
                return dialog;
            }

            case DIALOG_ID_UPDATE_RESULT: 
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true).setTitle(getString("YoUpInfo"));
                // The result arrives only through the Bundle given to showDialog, so this case
                // needs one. "0" means up to date, "-1" means error, and anything else is a
                // version string.
                final String newVerStr = b.getString("upd_chk_res");

                if (newVerStr.equals("0")) 
                {
                    builder.setMessage(getString("YoUpToDate"));
                    builder.setNegativeButton(getString("YoOK"), new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            // removeDialog, unlike dismiss, drops the cached managed dialog, so
                            // the next check builds a fresh one with its own result.
                            Settings.this.removeDialog(DIALOG_ID_UPDATE_RESULT);
                        }
                    });
                }
                else if (newVerStr.equals("-1")) 
                {
                    builder.setMessage(getString("YoErrUp"));
                    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            Settings.this.removeDialog(DIALOG_ID_UPDATE_RESULT);
                        }
                    });
                }
                else 
                {
                    // The resource text is used as a format string that receives the version, such
                    // as "2.13.0".
                    builder.setMessage(String.format(getString("YoFoundUp"), newVerStr));
                    builder.setNegativeButton(getString("YoLater"), new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString("YoUDownload"), new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id) 
                        {
                            // Opens the link stored by the last checkForNewerVersion call in
                            // whichever app handles it.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                        }
                    });
                }
                return builder.create();
            }

            default:
                // Other ids go to the base class without the bundle.
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() 
    {
        if (sCheckForUpdateTask != null) 
        {
            // Detaching means the task keeps no reference to a destroyed activity; a recreated one
            // reattaches in onCreate.
            sCheckForUpdateTask.detach();
        }
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
	public boolean onPreferenceClick(Preference preference) 
    {
        if(preference.getKey().equals("cforu"))
        {
        	// Each click makes a new task, because an AsyncTask can execute only once. The static
        	// field is replaced.
        	sCheckForUpdateTask = new checkForUpdateTask(this);
            sCheckForUpdateTask.execute();
        }
        else if(preference.getKey().equals("Yoprivacy"))
        {
            // This screen is started through the base context with a new-task flag, not from this
            // activity directly.
            Intent intent = new Intent(getBaseContext(),jo.yousef.whatsapp.Privacy.class);
            Context c = getBaseContext();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        }
        else if(preference.getKey().equals("report"))
        {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL , new String[]{"reports@mail.example"});
			i.putExtra(Intent.EXTRA_SUBJECT, "quanotor v" + buildNo1 + "." + buildNo2 + "." + buildNo3);
			i.putExtra(Intent.EXTRA_TEXT   , "");
			try 
			{
			    // ActivityNotFoundException is caught here and shown as a toast instead of ending
			    // the app.
			    startActivity(Intent.createChooser(i, "Report..."));
			} 
			catch (ActivityNotFoundException ex) 
			{
			    Toast.makeText(this, "Can't find email client.", Toast.LENGTH_SHORT).show();
			}
        }
        else if(preference.getKey().equals("about"))
        {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mod-updates.example/"));
			startActivity(i);       
        }
        else if(preference.getKey().equals("donate"))
        {
	        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=reports%40mail%2eexample&lc=US&item_name=Donate%20to%20Developer&currency_code=EUR&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted"));
	        startActivity(i);
        }
        else if(preference.getKey().equals("share"))
        {
            // The texts are looked up by name through sContext, which onCreate has made non-null.
            String shareBody = sContext.getString(getResID("YoShareBdy", "string"));

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sContext.getString(getResID("YoShareSbj", "string")));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, sContext.getString(getResID("YoShare", "string"))));
        }
        
        // Returns true for every key, including keys no branch matches, marking each click as
        // handled.
        return true;
    }
    
    @SuppressWarnings("deprecation")
	private void updatePrefSummary(Preference p) 
    {
        if (p == null) 
        {
            return;
        }

        String key = p.getKey();

        if (p instanceof ListPreference) 
        {
            ListPreference listPref = (ListPreference) p;
            editor.putString(key, listPref.getValue());
            // commit writes synchronously, so the value can be read as soon as this returns.
            editor.commit();
        } 
        else if (p instanceof EditTextPreference) 
        {
            EditTextPreference editTextPref = (EditTextPreference) p;
            p.setSummary(editTextPref.getText());
        } 
        else if (p instanceof CheckBoxPreference) 
        {
        	CheckBoxPreference CBP = (CheckBoxPreference) p;
            editor.putBoolean(key, CBP.isChecked());
            editor.commit();
        } 
    }
    
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
        // Called for each changed key while the screen is resumed. A key that is not on the screen
        // gives null, which updatePrefSummary ignores.
        Preference p = findPreference(key);
        updatePrefSummary(p);
    }
       
}
