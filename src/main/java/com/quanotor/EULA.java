/*
 * Runs the terms-acceptance screen and the device checks that come before phone registration.
 * onCreate first checks free storage and opens the insufficient-storage screen below 1 MiB. If a
 * saved version is already set, it jumps to Main. Otherwise it wires the terms and accept buttons
 * and runs the diagnostics, device and clock checks, each shown as a numbered dialog built in
 * onCreateDialog. Building dialog 6 or 8 records agreeState, which onResume uses to show that
 * dialog again. Log messages and intent extra keys come from the string table filled in the static
 * initializer.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.lanvedor.util.CharSequencePair;
import com.lanvedor.util.Log;
import com.lanvedor.util.SetPair;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EULA extends UserFeedbackActivity {
	/**
	 * Starts as AGREE_NONE, so onResume shows nothing until dialog 6 or 8 has been built.
	 */
	private EulaChoice agreeState = EulaChoice.AGREE_NONE;

	/**
	 * Sets agreeState on the given instance and returns the same value, so code outside the
	 * instance can change which dialog onResume shows again. Setting AGREE_NONE stops the re-show.
	 */
	static EulaChoice setAgreeState(EULA eula, EulaChoice state) {
		eula.agreeState = state;
		return state;
	}

	/**
	 * Lets other classes in the package start the private registration hand-off on a given
	 * instance.
	 */
	static void registerPhone(EULA eula) {
		eula.openRegisterPhone();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
            try {
            	Log.i(strings10[9]);
            	super.onCreate(savedInstanceState);
            	setContentView(com.quanotor.R.layout.eula);
            	try {
            	// 1048576 bytes is 1 MiB, and the extra passes the same threshold to the storage
            	// screen. Creation carries on after that screen is launched.
            	if (App.getAvailableStorage() < 1048576L) {
            		final Intent intent = new Intent(this, InsufficientStorageSpaceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(strings10[8], 1048576L);
                    startActivity(intent);
            	}
            	} catch (Exception e) {
            		throw e;
            	}
                refreshBackground();
                // Any nonzero saved version sends the user straight to Main and closes this
                // screen, skipping every check below.
                if (App.getSavedVersion(this) != 0)
                {
                    Log.e(strings10[7]);
                    startActivity(new Intent(this, Main.class));
                    finish();
                } else
                {
                	updateLogoVisibility();
                	SetPair pair;
					try {
						// Blocks for up to 10 seconds. A timeout or any other failure is logged
						// and treated the same as having no diagnostics.
						pair = App.diagnosticsListener.getDiagnostics(10L, TimeUnit.SECONDS);
					} catch (Exception exception) {
                        Log.w(strings10[5] + exception);
                        pair = null;
                    }
                    // The custom ROM check only runs when no task killer dialog was shown
                    boolean taskKillerShown = false;
                    try{
                    	if (pair != null && pair.first != null) {
                    		showDialog(6);
                    		// This is only true when debugFlag is 0. With a nonzero flag, dialog 6
                    		// is shown and the device check below still runs.
                    		taskKillerShown = App.debugFlag == 0;
                    	}
                    } catch (Exception e) {
                    	throw e;
                    }
                    if (!taskKillerShown)
                    {
                    	try{
                           	// Any non-null device description raises dialog 8.
                           	if (IntegrityGuard.describeDevice() != null)
                           	{
                           		showDialog(8);
                           	}
                        } catch (Exception e) {
                        	throw e;
                        }
                    }
                    Button button = (Button)findViewById(com.quanotor.R.id.eula_view);
                    SpannableString spannablestring = new SpannableString(getText(com.quanotor.R.string.eula_terms_of_service));
                    // The underline covers the whole text, from 0 to its length, so the terms
                    // button reads as a link.
                    spannablestring.setSpan(new UnderlineSpan(), 0, spannablestring.length(), 0);
                    button.setText(spannablestring);
                    Button button1 = (Button)findViewById(com.quanotor.R.id.eula_accept);
                    try{
                    	button.setOnClickListener(new EulaLinkClickListener(this));
                        button1.setOnClickListener(new EulaNetworkCheckListener(this));
                        // A true boolean extra on the launching intent opens dialog 1 straight
                        // away.
                        if (getIntent().getBooleanExtra(strings10[10], false))
                        {
                            showDialog(1);
                        }
                    } catch (Exception e) {
                    	throw e;
                    }
                    try{
                    	// Stores 0 through the same call that openRegisterPhone later uses to
                    	// store 1.
                    	App.storeInt(this, 0);
                        // Clock skew is logged and raises dialog 9, independently of the other
                        // checks.
                        if (App.instance.isClockSkewed())
                        {
                        	Log.w(strings10[6]);
                        	showDialog(9);
                        }
                    } catch (Exception e) {
                    	throw e;
                    }
                }
            } catch (Exception exception) { throw exception; }
	}

	/**
	 * Stores 1, starts RegisterPhone with a boolean extra set to true, and finishes, so this
	 * screen is removed from the back stack.
	 */
	private final void openRegisterPhone() {
		Log.i(strings10[2]);
		App.storeInt(this, 1);
		Intent intent = new Intent(this, RegisterPhone.class);
		intent.putExtra(strings10[3], true);
		startActivity(intent);
		finish();
	}

	/**
	 * The logo is visible only in portrait with debugFlag 0. In portrait with a nonzero flag, it
	 * is set visible and then hidden straight away by the final line.
	 */
	private final void updateLogoVisibility() {
		Configuration cfg = getResources().getConfiguration();
		if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.logo).setVisibility(View.VISIBLE);
			if (App.debugFlag == 0) {
				return;
			}
		}
		findViewById(R.id.logo).setVisibility(View.GONE);
	}

	private final void refreshBackground() {
		updateLogoVisibility();
		// The background is cleared to no resource and then set again, so it is reapplied for the
		// current configuration.
		findViewById(R.id.eula_layout).setBackgroundResource(0);
		findViewById(R.id.eula_layout).setBackgroundResource(R.drawable.background);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This also reruns updateLogoVisibility, so a rotation shows or hides the logo.
		refreshBackground();
	}
	
	/**
	 * Builds each dialog that showDialog asks for. Ids 1, 2, 3, 5, 6, 7, 8 and 9 are handled here,
	 * and any other id goes to the superclass. Ids 6 and 8 also change agreeState.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
	   int debugVal = App.debugFlag;
	   Dialog dialog;
	   switch (id) {
		   case 1:
			   dialog = new AlertDialog.Builder(this).setMessage(com.quanotor.R.string.register_first).setPositiveButton(com.quanotor.R.string.ok, new EulaDialogClickListener(this)).create();
			   break;
		   case 2:
			   dialog = new AlertDialog.Builder(this).setTitle(com.quanotor.R.string.alert).setMessage(com.quanotor.R.string.registration_cellular_network_required).setPositiveButton(com.quanotor.R.string.ok, new CellularNetworkAlertListener(this)).create();
			   break;
		   case 3: {
		      String s = getString(com.quanotor.R.string.eula_tablets_not_supported);
		      try {
		    	  dialog = new AlertDialog.Builder(this).setTitle(com.quanotor.R.string.alert).setMessage(s).setPositiveButton(com.quanotor.R.string.ok, new EulaClickListener(this)).create();
		    	  break;
		      } catch (Exception e) {
		    	  throw e;
		      }
		   }
		   case 5: {
			   SetPair diagPair;
			   		try {
				   		diagPair = App.diagnosticsListener.getDiagnostics();
			   		} catch (Exception exception) {
			   			Log.w(strings10[11] + exception);
			   			diagPair = null;
			   		}
			   		String diagnostics;
			   		// With debugVal 0 and no entries, the text is empty. Otherwise each entry's
			   		// first value goes on its own tab-indented line: entries A and B give
			   		// "\tA\n\tB" once the final newline is cut. With a nonzero debugVal, only the
			   		// first entry is listed.
			   		if ((diagPair == null || diagPair.first == null || diagPair.first.isEmpty()) && debugVal == 0) {
			   			diagnostics = "";
			   		} else {
			   			StringBuilder diagnosticsList = new StringBuilder();
			   			for (CharSequencePair entry : (Set<CharSequencePair>) diagPair.first) {
			   				diagnosticsList.append('\t').append(entry.first).append('\n');
			   				if (debugVal != 0)
			   					break;
			   			}
			   			// Drop the trailing line break
			   			diagnosticsList.setLength(diagnosticsList.length() - 1);
			   			diagnostics = diagnosticsList.toString();
			   		}
			   		try {
			   			AlertDialog.Builder mainDialog = new AlertDialog.Builder(this);
			   			String s ;
			   			// SDK level 7 or lower picks the v7 message. In both cases the diagnostics
			   			// text is passed as the format argument.
			   			if (Build.VERSION.SDK_INT <= 7)
		                    s = getString(com.quanotor.R.string.task_killer_info_v7, diagnostics);
		                else
		                    s = getString(com.quanotor.R.string.task_killer_info_modern, diagnostics);
			   			dialog = mainDialog.setMessage(s).setOnCancelListener(new EulaCancelListener(this)).create();
			   		} catch (Exception e) {
			   			throw e ;
			   		}
		   }
		   	break;
		   case 6: {
			   // Recording AGREE_1 makes onResume show this dialog again. It cannot be cancelled,
			   // so its two buttons are the only way out.
			   agreeState = EulaChoice.AGREE_1;
			   dialog = new AlertDialog.Builder(this).setTitle(com.quanotor.R.string.alert).setMessage(com.quanotor.R.string.task_killer_detected).setCancelable(false).setPositiveButton(com.quanotor.R.string.dialog_button_more_info, new EulaShowDialogListener(this)).setNegativeButton(com.quanotor.R.string.ok, new EulaDialogClickListener2(this)).create();
			   
			   break;
		   }
		   case 7: {
		      dialog = (new AlertDialog.Builder(this)).setMessage(com.quanotor.R.string.custom_rom_info).setOnCancelListener(new EulaCancelListener2(this)).create();
			   break;
		   }
		   case 8: {
			   // Recording AGREE_2 makes onResume show this non-cancelable dialog again.
			   agreeState = EulaChoice.AGREE_2;
			   try {
				   dialog = (new AlertDialog.Builder(this)).setTitle(com.quanotor.R.string.alert).setMessage(com.quanotor.R.string.custom_rom_detected).setCancelable(false).setPositiveButton(com.quanotor.R.string.dialog_button_more_info, new ShowEulaDialogListener(this)).setNegativeButton(com.quanotor.R.string.ok, new EulaDisagreeListener(this)).create();	  
			   } catch (Exception e) {
				   throw e;
			   }
			   break;
		   }
		   case 9: {
		       try {
		    	   dialog = (new AlertDialog.Builder(this)).setTitle(com.quanotor.R.string.alert).setMessage(com.quanotor.R.string.clock_wrong).setPositiveButton(com.quanotor.R.string.ok, new DismissEulaListener(this)).create();
		       } catch (Exception e) {
		    	   throw e;
		       }
		       
		       break;
		   }
		   default:
			   dialog = super.onCreateDialog(id);
			   break;
	   }  
	   return dialog;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
	   menu.add(0, 0, 0, com.quanotor.R.string.register_contact_support).setIcon(com.quanotor.R.drawable.ic_menu_help);
	   // Item 0 always opens support feedback. Log level 3 adds items 1 and 2, whose handlers
	   // delete files through IntegrityGuard.
	   if (App.logLevel == 3) {
	      menu.add(0, 1, 0, strings10[0]);
	      menu.add(0, 2, 0, strings10[1]);
	   }
	   return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
	   // Ids match those added in onCreateOptionsMenu. Any other id returns false, so the
	   // selection is left for other handlers.
	   switch (item.getItemId()) {
		   case 0: {
			   sendFeedback(strings10[4]);
		       return true;
		   }
		   case 1: {
			   IntegrityGuard.deleteSecondaryFile();
		       return true;
		   }
		   case 2: {
			   IntegrityGuard.deleteInstallFiles();
		       return true;
		   }
		   default: {
		       return false;
		   }
	   }
   }

   @Override
   public void onResume() {
	   super.onResume();
	   // Shows again the blocking dialog recorded in agreeState. For AGREE_1, a nonzero debugFlag
	   // also shows dialog 8, matching the order used in onCreate.
	   switch (agreeState) {
		   case AGREE_1: {
			   try {
				   showDialog(6);
				   if (App.debugFlag != 0) {
					   showDialog(8);
				   }
			   } catch (Exception e) {
				   throw e;
			   }
			   break;
		   }
		   case AGREE_2: {
			   try {
				   showDialog(8);
			   } catch (Exception e) {
				   throw e;
			   }
		       break;
		   }
		   case AGREE_NONE: {
			   break;
		   }
	   }
   }

   // Decoded string table
   private static final String strings10[];
   
   static {
	   // Fills twelve slots in order. Each pass XORs every character of the current text with a
	   // position-based key, interns the result, passes it through an external transform and
	   // stores it at slot j.
	   String s[] = new String[12];
	   // The state i starts at -1, so the default branch fills slot 0 and moves on to i=0, j=1.
	   // Each case then stores its slot and moves both counters up by one, until case 10 fills
	   // slot 11 and leaves the loop.
	   int i = -1;
	   String as1[] = s;
	   String obj = "";
	   int j = 0;
	   decode:
	   while (true) {
	        String as[] = as1;
	        char ac1[] = obj.toCharArray();
	        for (int l = 0; l < ac1.length; l++) {
	            int key;
	            // The key repeats every five characters. For example, position 7 gives 7 % 5 = 2,
	            // so the key is 89.
	            switch (l % 5) {
	            case 0:
	            	key = 60;
	            	break;
	            case 1:
	            	key = 44;
	            	break;
	            case 2:
	            	key = 89;
	            	break;
	            case 3:
	            	key = 76;
	            	break;
	            default:
	            	key = 56;
	            	break;
	            }
	            ac1[l] = (char)(key ^ ac1[l]);
	        }

	        String s2 = new String(ac1);
	        s2 = s2.intern();

	        s2 = jo.yousef.whatsapp.yo.ApplyYou(s2);
	        
	        switch(i) {
	        case 0:
	        	as[j] = s2;
	        	obj = "";
		        j = 2;
		        as1 = as;
		        i = 1;
		        continue;
	        case 1:
	        	as[j] = s2;
	        	obj = "";
		        j = 3;
		        as1 = as;
		        i = 2;
		        continue;
	        case 2:
	        	as[j] = s2;
	        	obj = "";
		        j = 4;
		        as1 = as;
		        i = 3;
		        continue;
	        case 3:
	        	as[j] = s2;
	        	obj = "";
		        j = 5;
		        as1 = as;
		        i = 4;
		        continue;
	        case 4:
	        	as[j] = s2;
	        	obj = "";
		        j = 6;
		        as1 = as;
		        i = 5;
		        continue;
	        case 5:
	        	as[j] = s2;
	        	obj = "";
		        j = 7;
		        as1 = as;
		        i = 6;
		        continue;
	        case 6:
	        	as[j] = s2;
	        	obj = "";
		        j = 8;
		        as1 = as;
		        i = 7;
		        continue;
	        case 7:
	        	as[j] = s2;
	        	obj = "";
		        j = 9;
		        as1 = as;
		        i = 8;
		        continue;
	        case 8:
	        	as[j] = s2;
	        	obj = "";
		        j = 10;
		        as1 = as;
		        i = 9;
		        continue;
	        case 9:
	        	as[j] = s2;
	        	obj = "";
		        j = 11;
		        as1 = as;
		        i = 10;
		        continue;
	        case 10:
	        	as[j] = s2;
	        	break decode;
	        default:
	        	as[j] = s2;
	        	obj = "";
		        j = 1;
		        as1 = as;
		        i = 0;
		        continue;
	        }
	    }
	    // strings10 points at the filled array, which the rest of the class reads by indexes 0 to
	    // 11.
	    strings10 = as1;
   }
}
