/*
 * Static helpers for the Drive backup code: breadth-first walks that count files or sum their
 * sizes, hashing of a file or of its first bytes, a Play services error dialog, and path and URL
 * helpers. It also maps codes to texts from a string table built once in the static block, and has
 * network checks that depend on GoogleDriveService.controlFlag and ConfigStore.mutedFlag.
 */
package com.quanotor.gdrive;


import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.ConnectionType;
import com.quanotor.ConfigStore;
import com.quanotor.FileHelper;
import com.quanotor.IntegrityGuard;
import com.quanotor.NetworkType;
import com.quanotor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Queue;

import jo.yousef.whatsapp.yo;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public final class GoogleDriveUtils {
	private static final String[] strings;

	/* Decodes the string table. */
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		int[] key = {115, 96, 18, 93, 22};
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] cs = encoded[n].toCharArray();
			// Same scheme for every table entry: each char is XORed with key[i % 5], then interned
			// and passed through yo.ApplyYou.
			for (int i = 0; i < cs.length; i++) cs[i] = (char) (key[i % 5] ^ cs[i]);
			decoded[n] = yo.ApplyYou(new String(cs).intern());
		}
		strings = decoded;
	}

/**
 * A missing path gives 0, and a plain file gives 1, or 0 if it is empty and countEmptyFiles is
 * false. Directories are walked breadth-first through a queue, and with a zero controlFlag they
 * are queued but not counted. Example: a.txt (10 bytes), b.txt (0 bytes), sub/c.txt (3 bytes)
 * gives 3 with countEmptyFiles true and 2 with it false.
 */
static long countFiles(final File file, final boolean countEmptyFiles) {
		int n = GoogleDriveService.controlFlag;
		long lng = 0L;
		if (file.exists()) {
		  if (file.isDirectory() == false) {
		    if (countEmptyFiles == true) return 1;
		    if (file.length() > 0) return 1;
        return 0;
      }
      
      Queue<File> fq = new LinkedList<File>();
      fq.add(file);
      while (fq.peek() != null) {
        final File f = fq.poll();
				File[] files = f.listFiles();
				// listFiles returns null for an unreadable directory, and such a directory adds
				// nothing.
				if (files != null) {
          for (final File aFile: files) {
            if (aFile.exists() == false) {
              // A nonzero controlFlag ends the walk after the first listed entry.
              if (n != 0) break;
              continue;
            }
            
            if (aFile.isDirectory() == true) {
              fq.add(aFile);
              if (n == 0) continue;
            }
            if (countEmptyFiles == false) {
              lng += (aFile.length() > 0 ? 1 : 0);
              if (n != 0) break;
              continue;
            }
            lng++;
            if (n != 0) break;
          }
				}
        if (n != 0) break;
      }
		}
		return lng;
	}/* countFiles */

	static Dialog createErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener listener, boolean isForBackupError) {
	  // Listener for the positive button.
		PlayServicesErrorListener errListener = new PlayServicesErrorListener(errorCode, activity, requestCode);
		
		// Not cancelable, so the dialog is left only through its buttons, and Skip hands the
		// caller's cancel listener the outcome.
		AlertDialog.Builder b = (new AlertDialog.Builder(activity)).setCancelable(false);
		b.setNegativeButton(R.string.skip, new DialogCancelListener(listener));
		
		Dialog dialog = null;
    // The three codes handled here get a custom dialog whose text is chosen by isForBackupError;
    // SUCCESS gives null, so callers must check for null before showing.
    switch (errorCode) {
    case ConnectionResult.SERVICE_MISSING: // Google Play services are missing on the device.
      int message = isForBackupError ? R.string.google_drive_error_google_play_services_are_missing_message_at_backup_time : R.string.google_drive_error_google_play_services_are_missing_message_at_restore_time;
      dialog = b.setTitle(R.string.google_drive_error_google_play_services_are_missing_title)
          .setMessage(message)
          .setPositiveButton(R.string.google_drive_error_google_play_services_are_missing_positive_button_label, errListener)
          .create();
      break;
      
    case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: // Google Play services are out of date.
      message = isForBackupError ? R.string.google_drive_error_google_play_services_updation_required_message_at_backup_time : R.string.google_drive_error_google_play_services_updation_required_message_at_restore_time;
      dialog = b.setTitle(R.string.google_drive_error_google_play_services_updation_required_title)
          .setMessage(message)
          .setPositiveButton(R.string.google_drive_error_google_play_services_update_required_positive_button_label, errListener)
          .create();
      break;
      
    case ConnectionResult.SERVICE_DISABLED: // Google Play services have been disabled on the device.
      message = isForBackupError ? R.string.google_drive_error_google_play_services_disabled_message_at_backup_time : R.string.google_drive_error_google_play_services_disabled_message_at_restore_time;
      dialog = b.setTitle(R.string.google_drive_error_google_play_services_disabled_title)
          .setMessage(message)
          .setPositiveButton(R.string.google_drive_error_google_play_services_disabled_positive_button_label, errListener)
          .create();
      break;
      
    case ConnectionResult.SUCCESS: // All is well.
      dialog = null;
      break;
      
    default: // Other errors use the default Play services dialog.
    	dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, requestCode, listener);
    }
    
		return dialog;
	}/* createErrorDialog */

	/**
	 * Codes 10 to 17 each map to one entry of the string table, and any other value throws, with
	 * the code appended to the exception message.
	 */
	public static String getErrorMessage(@ErrorCode int cause) {
			switch(cause) {
			case 10: return strings[2];
			case 11: return strings[7];
			case 12: return strings[8];
			case 13: return strings[5];
			case 14: return strings[6];
			case 15: return strings[3];
			case 16: return strings[10];
			case 17: return strings[4];
			default: throw new IllegalArgumentException(strings[9] + cause);
		  }
	}/* getErrorMessage */

	static String computeHash(final File file) {
		return computeHash(file, file.length());	
	}/* computeHash */

	/**
	 * Hashes only the first limit bytes, using the algorithm named in the string table. A missing
	 * file, or a limit larger than the file, gives null, and an IOException is logged and also
	 * gives null.
	 */
	static String computeHash(final File f, long limit) {
		String hash = null;
		
		MessageDigest digest;
		// The digest is obtained before the existence check, so an unavailable algorithm throws
		// even for a missing file.
		try { digest = MessageDigest.getInstance(strings[1]); }
		catch (NoSuchAlgorithmException exception) { throw new RuntimeException(exception); }

		if (f.exists() == false) return hash;
		
		if (limit > f.length()) return hash;
		
		long total = 0;
		int r = 0;
		byte[] b = new byte[4096];
		digest.reset();
		BufferedInputStream is = null;
		
		try {
		  is = new BufferedInputStream(new FileInputStream(f));
			while (r != -1) {
				// A read of 0 bytes loops again; -1 makes the while condition false and ends the
				// loop.
				if ((r = is.read(b, 0, b.length)) <= 0) continue;
				// Example with limit 5000: the first 4096-byte chunk is digested whole (total
				// 4096), and the next chunk gets left = 904 bytes before the loop breaks. With a
				// limit of 0 the first chunk adds 0 bytes.
				if ((r + total) < limit) digest.update(b, 0, r);
				else {
					int left = (int)(limit - total);
					digest.update(b, 0, left);
					break;
				}
				
				total += r;
			}
			
			hash = IntegrityGuard.toHex(digest.digest());
		}
		catch (IOException ex) {
			Log.logErrorWithCause(strings[0], ex);
		}
		finally { BitmapUtils.closeQuietly(is); }
		
		return hash;
	}/* computeHash */

	/** The path relative to the app's folder on the storage, under which a file is kept on Drive. */
	static String toRelativePath(String path) {
		// The trailing separator keeps a sibling folder whose name only begins like the root from
		// matching. Example: <root>/Media/a.jpg gives Media/a.jpg, while a path outside the root
		// gives just a.jpg.
		String root = FileHelper.getRootDir().getAbsolutePath() + File.separator;
		return path.startsWith(root) ? path.substring(root.length()) : new File(path).getName();
	}

	/** Removes the app cache dir path from given path and returns the stripped path. */
  public static String stripAppRoot(String path) {
      // String.replace removes every occurrence, and the separator after the cache path stays, so
      // <cache>/x/y becomes /x/y.
      return path.replace(App.cacheDir.getAbsolutePath() + "", "");
  }
  
	static String appendQueryParam(String url, String key, String value) {
		// buildUpon keeps the existing query, and appendQueryParameter encodes the key and value
		// before adding them at the end.
		Uri.Builder b = Uri.parse(url).buildUpon();
		Uri uri = b.appendQueryParameter(key, value).build();
		return uri.toString();
	}/* appendQueryParam */

	/** Walks the http headers of the response without logging them. */
	static void logResponseHeaders(final HttpResponse response) {
	  int n = GoogleDriveService.controlFlag;
		for (Header h : response.getAllHeaders()) {
			if (n != 0) break;
		}
	}/* logResponseHeaders */

	/** Walks the http headers of the request without logging them. */
	static void logRequestHeaders(final HttpRequestBase request) {
	  int n = GoogleDriveService.controlFlag;
		for (Header h : request.getAllHeaders()) {
			if (n != 0) break;
		}
	}/* logRequestHeaders */
	
	/**
	 * With a zero controlFlag, constraints 0 and 2 allow only connType 2 or 3, and constraint 1
	 * allows those or else returns ConfigStore.mutedFlag. Constraint 3 always allows. An unknown
	 * constraint, or any constraint when the flag is nonzero, ends in the IllegalStateException
	 * below.
	 */
	public static boolean isNetworkAllowed(@NetworkType int constraint, @ConnectionType int connType) {
	  int n = GoogleDriveService.controlFlag;
		switch (constraint) {
		  case 0: 
		    if (n == 0 && ((connType == 2) || connType == 3)) return true;
		    if (n != 0) break;
		    return false;
		    
		  case 1: 
		    if (n == 0 && ((connType == 2) || connType == 3)) return true;
		    if (n != 0) break;
		    return ConfigStore.mutedFlag;
		    
		  case 2: 
		    if (n == 0 && ((connType == 2) || connType == 3)) return true;
		    if (n != 0) break;
		    return false;
		    
		  case 3:
		    if (n != 0) break;
		    return true;
		    
		  default: break;
		}
		
		throw new IllegalStateException(strings[17]);
	}/* isNetworkAllowed */
	
	/** 
	 * Returns true if the given activity is finishing or destroyed
	 * and does not support user interaction anymore.
	 */
	public static boolean isActivityGone(@NonNull Activity activity) {
    return activity.isFinishing() ||
          // isDestroyed() exists from API level 17 on.
          (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}/* isActivityGone */
  
  /** Returns total size of the given file or folder in bytes. */
  static long getTotalSize(final File file) {
    // Sums the lengths of plain files under a folder, walked breadth-first like countFiles; a
    // plain file gives its own length and a missing path gives 0. Example: a.txt of 10 bytes and
    // sub/c.txt of 3 bytes give 13.
    long lng = 0L;
    int n = GoogleDriveService.controlFlag;
    
    if (file.exists()) {
      if (file.isDirectory() == false) return file.length();
      
      Queue<File> fq = new LinkedList<File>();
      fq.add(file);
      while (fq.peek() != null) {
        final File f = fq.poll();
        File[] files = f.listFiles();
        if (files != null) {
          for (final File aFile: files) {
            if (aFile.exists() == false) {
              if (n != 0) break;
              continue;
            }
            
            if (aFile.isDirectory() == true) {
              fq.add(aFile);
              if (n == 0) continue;
            }
            lng += aFile.length();
            if (n != 0) break;
          }
        }
        if (n != 0) break;
      }
    }
    
    return lng;
  }/* getTotalSize */
  
  /**
   * Modes 1 to 4 map to entries of the string table, and any other mode throws with the mode in
   * the message.
   */
  static String getDisplayName(@BackupMode int mode) {
		switch (mode) {
		case 1: return strings[15];
		case 2: return strings[12];
		case 3: return strings[14];
		case 4: return strings[13];
		default: throw new IllegalArgumentException(strings[11] + mode);
		}/* switch */
  }/* getDisplayName */

  /**
   * Resolves the app folder path specified for argument.
   * If the resulting location is out of app cache dir bounds, returns null.
   * 
   * @param path : path relative to app cache dir. 
   * @return file : path representing the given path location.
   */
  public static String resolveAppPath(String path) {
      // Joins the path under the cache directory, then keeps it only if the joined absolute path
      // string starts with the cache path.
      String resolved = new File(App.cacheDir.getAbsolutePath(), path).getAbsolutePath();
      return (resolved.startsWith(App.cacheDir.getAbsolutePath())) ? resolved : null;
  }/* resolveAppPath */
  
	public static boolean isBackupAllowed(@NetworkType int networkType, @ConnectionType int connType) {
		// isNetworkAllowed runs first, so an unknown networkType throws before the networkType ==
		// 1 test. With a zero controlFlag, type 1 is always allowed whatever connType is.
		return (isNetworkAllowed(networkType, connType) || (networkType == 1));
	}/* isBackupAllowed */

	/** Keeps the first character and the text from just before the marker, joined by a fixed string. */
	static String normalizeName(String s) {
		// Null comes back as null. When the marker is found at index i > 1, the result is the
		// first char, then strings[16], then the text from index i - 1 on. Example: with i = 4,
		// the chars at indexes 1 and 2 are replaced by the fixed string.
		if (s == null) return null;
		
		int i = s.indexOf("");
		if (i > 1) s = s.charAt(0) + strings[16] + s.substring(i - 1);
		
		return s;
	}/* normalizeName */
}
