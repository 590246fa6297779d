/*
 * Dialog activity base that does three things. It starts DescribeProblemActivity with up to three
 * extras, sends feedback text through a background FeedbackTask, and builds two dialogs by id. Id
 * 122 is a progress dialog that cannot be cancelled, and id 123 is a yes/cancel prompt. The extra
 * keys come from a three-entry table filled at class load, by XOR-ing each character with a key
 * chosen by position modulo 5 and then applying yo.ApplyYou.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import jo.yousef.whatsapp.yo;

public class UserFeedbackActivity extends DialogToastActivity {
	static final String[] strings;
	
	static {
		String[] decoded = new String[3];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 8;
					break;
				default:
					key = 31;
				}
				chars[pos] = (char) (key ^ c);
			}
			String value = yo.ApplyYou(new String(chars).intern());
			switch (state) {
			default:
				decoded[index] = value;
				encoded = "";
				index = 1;
				state = 0;
				continue;
			case 0:
				decoded[index] = value;
				encoded = "";
				index = 2;
				state = 1;
				continue;
			case 1:
				decoded[index] = value;
			}
			break;
		}
		strings = decoded;
	}

  /**
   * first goes under key 2 and second under key 1. number is put under key 0 only when it is
   * non-null, so the receiving activity must treat it as possibly absent.
   */
  public static void startDescribeProblemActivity(Context context, String first, String second, Integer number) {
    Intent intent = new Intent(context, DescribeProblemActivity.class);
    intent.putExtra(strings[2], first);
    intent.putExtra(strings[1], second);
    if (number != null)
      intent.putExtra(strings[0], number);
    context.startActivity(intent);
  }

  protected void sendFeedback(String feedback) {
    // The task runs through TaskRunner with an empty argument array. The activity is passed twice
    // as the task's context objects.
    TaskRunner.execute(new FeedbackTask(this, this, false, false, feedback), new String[0]);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // The default label comes first, but Java still matches 122 and 123 before falling back to the
    // superclass.
    switch (id) {
    default:
      return super.onCreateDialog(id);
    case 122:
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.setMessage(getString(R.string.register_connecting));
      progressDialog.setIndeterminate(true);
      // The dialog cannot be cancelled, so it stays up until code dismisses it.
      progressDialog.setCancelable(false);
      return progressDialog;
    case 123:
      return new AlertDialog.Builder(this).setMessage(R.string.settings_network_service_unknown)
          .setPositiveButton(R.string.yes, new FeedbackDialogListener(this))
          .setNegativeButton(R.string.cancel, new UserFeedbackDialogListener(this)).create();
    }
  }
}
