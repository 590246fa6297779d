/*
 * Logs storage details for a directory. logSpace writes total, usable and free space on API 9 or
 * later, then walks the tree. The walk logs each entry with a two-character read/write flag and
 * its path, and logs each directory's summed size after its children. logStorageInfo wraps
 * construction and logging and turns any exception into a warning. Message fragments come from the
 * strings table built at class load.
 */
package com.lanvedor.util;

import android.os.Build;

import java.io.File;

import jo.yousef.whatsapp.yo;

public class StorageLogger {
	private final File directory;

  /**
   * Rejects null with NullPointerException and non-directories, including missing paths, with
   * IllegalArgumentException. The field therefore holds a directory that existed when the object
   * was built.
   */
  public StorageLogger(File dir) {
    if (dir == null) {
      throw new NullPointerException(strings[4]);
    }
    if (!dir.isDirectory()) {
      throw new IllegalArgumentException(strings[3]);
    } 
    this.directory = dir;
  }




  /**
   * Returns "rw", "r-", "-w" or "--" from File.canRead and File.canWrite.
   */
  private static String permissionString(File file) {
	  char[] ardel = new char[] {'-', '-'};
    if (file.canRead()) {
      ardel[0] = 'r';
    }
    if (file.canWrite()) {
      ardel[1] = 'w';
    }
    return new String(ardel);
  }
  
  public void logSpace(int level, String tag) {
    // getTotalSpace, getUsableSpace and getFreeSpace exist from API level 9, so older devices log
    // only the tree.
    if (Build.VERSION.SDK_INT >= 9) {
      Log.log(level, tag + strings[2] + this.directory.getTotalSpace());
      Log.log(level, tag + strings[0] + this.directory.getUsableSpace());
      Log.log(level, tag + strings[1] + this.directory.getFreeSpace());
    } 
    // The returned byte total is not used here; the sizes appear only in the log.
    computeSize(level, tag, this.directory);
  }
  
  /**
   * Catches every Exception, including the constructor's errors and the walk's
   * IllegalStateException, so callers never see a failure from logging.
   */
  public static void logStorageInfo(int level, String tag, File dir) {
    try {
      (new StorageLogger(dir)).logSpace(level, tag);
    } catch (Exception e) {
      Log.w(tag + strings[5] + e);
    } 
  }
  
  /**
   * Recursive. A directory returns the sum of its children and a file returns its length; e.g. a
   * directory with files of 100 and 250 bytes and an empty subdirectory returns 350. Each nesting
   * level adds one stack frame.
   */
  private static long computeSize(int cat, String tag, File file) {
  	  
	  int i = Log.bypassFlag;
	  
    String perm = permissionString(file);
    long ret = 0L;
    if (file.isDirectory()) {
      Log.log(cat, tag + strings[8] + perm + " " + file.getAbsolutePath());
      File[] files = file.listFiles();
      // listFiles returns null on an I/O error or a denied listing. That aborts the whole walk
      // with IllegalStateException, which logStorageInfo logs as a warning.
      if (files == null) {
        throw new IllegalStateException(strings[7] + file);
      }
      for (File f : files) {
    	ret += computeSize(cat, tag, f);
    	if (i != 0) {
    		break;
    	}
      } 
      // Logged after the children, so a directory's total appears below its contents.
      Log.log(cat, tag + strings[6] + perm + " " + file.getAbsolutePath() + strings[9] + ret);
    } else {
      Log.log(cat, tag + strings[10] + perm + " " + file.getAbsolutePath() + " " + file.length());
      ret += file.length();
    } 
    return ret;
  }

  private static final String strings[];

  static {
	  // Fills the eleven-slot table with the same per-slot decode steps, advancing from slot 0 to
	  // slot 10.
	  String[] decoded = new String[11];
	  String str = "";
	  int i = -1;
	  String[] target = decoded;
	  int j = 0;
	  while (true) {
		  char[] arr = str.toCharArray();
		  int k = arr.length;
		  for (int i1 = 0; k > i1; i1++) {
			  char c = arr[i1];
			  int p = 0;
			  switch (i1 % 5) {
			  case 0:
				  p = 37;
				  break;
			  case 1:
				  p = 25;
				  break;
			  case 2:
				  p = 106;
				  break;
			  case 3:
				  p = 66;
				  break;
			  default:
				  p = 0x75;
				  break;
			  }
			  arr[i1] = (char) (c ^ p);
		  }
		  String result = new String(arr);
		  String ver = result.intern();
		  String decr = yo.ApplyYou(ver);
		  switch (i) {
		  case 0:
			  target[j] = decr;
			  decoded = target;
			  i = 1;
			  j = 2;
			  str = "";
			  target = decoded;
			  continue;
		  case 1:
			  target[j] = decr;
			  decoded = target;
			  i = 2;
			  j = 3;
			  str = "";
			  target = decoded;
			  continue;
		  case 2:
			  target[j] = decr;
			  decoded = target;
			  i = 3;
			  j = 4;
			  str = "";
			  target = decoded;
			  continue;
		  case 3:
			  target[j] = decr;
			  decoded = target;
			  i = 4;
			  j = 5;
			  str = "";
			  target = decoded;
			  continue;
		  case 4:
			  target[j] = decr;
			  decoded = target;
			  i = 5;
			  j = 6;
			  str = "";
			  target = decoded;
			  continue;
		  case 5:
			  target[j] = decr;
			  decoded = target;
			  i = 6;
			  j = 7;
			  str = "";
			  target = decoded;
			  continue;
		  case 6:
			  target[j] = decr;
			  decoded = target;
			  i = 7;
			  j = 8;
			  str = "";
			  target = decoded;
			  continue;
		  case 7:
			  target[j] = decr;
			  decoded = target;
			  i = 8;
			  j = 9;
			  str = "";
			  target = decoded;
			  continue;
		  case 8:
			  target[j] = decr;
			  decoded = target;
			  i = 9;
			  j = 10;
			  str = "";
			  target = decoded;
			  continue;
		  case 9:
			  target[j] = decr;
			  decoded = target;
			  break;
		  default:
			  decoded[j] = decr;
			  i = 0;
			  j = 1;
			  str = "";
			  target = decoded;
			  continue;
		  }
		  break;
	  }
	  strings = decoded;

  }


}
