/*
 * Button that starts a restore of a backup folder on external storage into the app's data
 * directory. Each constructor calls init, which makes the button its own click listener. onClick
 * starts a CopyingTask when the folder exists and otherwise shows a toast. yo.IsYo selects both
 * paths.
 */
package jo.yousef.whatsapp;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public class RestoreBtn extends Button implements View.OnClickListener {
	public RestoreBtn(Context context){
		super(context);
		init();
	}
	public RestoreBtn(Context context,AttributeSet attrs){
		super(context, attrs);
		init();
	}
	public RestoreBtn(Context context,AttributeSet attrs,int num){
		super(context,attrs,num);
		init();
	}
	/**
	 * Looks the resource up by name at run time; an unknown name makes getIdentifier return 0, and
	 * getString then throws.
	 */
	public String getString(String string){
		return getContext().getString(getContext().getResources().getIdentifier(string, "string", getContext().getPackageName()));
	}
	public void init(){
		setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		File backup=new File(Environment.getExternalStorageDirectory(),yo.IsYo?"quanotor/YoBackup":"WhatsApp/YoBackup");
		// The task receives a new File for the same backup path, plus the data-directory target
		// chosen by yo.IsYo.
		if(backup.exists())
			new CopyingTask(getContext(),false,new File(Environment.getExternalStorageDirectory(),yo.IsYo?"quanotor/YoBackup":"WhatsApp/YoBackup"),new File(Environment.getDataDirectory(),yo.IsYo?"data/com.quanotor":"data/com.lanvedor")).execute();
		else
			Toast.makeText(getContext(), getString("YoNoBackup"), Toast.LENGTH_SHORT).show();
	}
}
