/*
 * Resolves a stored host string, optionally with a port, into an InetSocketAddress, reading it
 * from a serialized file in the app's files directory. readCachedFile caches the first value it
 * loads in static fields, and readProxyString returns that raw string. resolveProxyAddress splits
 * off a port, defaulting to 5222, and resolves the host through App.dnsResolver.
 */
package com.quanotor.messaging;

import android.content.Context;

import com.lanvedor.util.Log;
import com.quanotor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.List;

import jo.yousef.whatsapp.yo;

public final class ProxyResolver {

   private static final String[] strings;

   /**
    * This is set only after a successful read. A missing or unreadable file is therefore retried
    * on each call, while a loaded value is never read from the file again.
    */
   private static boolean loaded;

   private static String cachedHost;

   static {
      String[] encoded = new String[]{"", "", ""};
      strings = new String[encoded.length];

      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 60;
               break;
            case 1:
               key = 93;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 28;
            }

            chars[i] = (char)(c ^ key);
         }

         strings[n] = yo.ApplyYou((new String(chars)).intern());
      }
   }

   /**
    * Synchronized on the class so loaded and cachedHost change together. The file must hold one
    * serialized String; any other type ends in a ClassCastException and a null result.
    */
   private static synchronized String readCachedFile(File file) {
      if(loaded) {
         return cachedHost;
      }

      try {
         ObjectInputStream stream = new ObjectInputStream(new FileInputStream(file));
         Object value = stream.readObject();
         stream.close();
         cachedHost = (String)value;
         loaded = true;
         return cachedHost;
      } catch (FileNotFoundException e) {
         // no stored value yet
      } catch (IOException e) {
         Log.logWarnException(e);
      } catch (ClassNotFoundException e) {
         Log.logWarnException(e);
      } catch (ClassCastException e) {
         Log.logWarnException(e);
      }

      return null;
   }

   static InetSocketAddress resolveProxyAddress(Context context) {
      InetSocketAddress address = null;
      // Below level 3 the file is never read and null is returned.
      if(App.logLevel >= 3) {
         String cached = readCachedFile(getProxyFile(context));
         if(cached != null) {
            // The port stays 5222 unless the value contains character code 58 and splits into
            // exactly two parts, or Config.flag is non-zero. In that case the first part becomes
            // the host and the second the port, so parts {host, "443"} give port 443. A
            // non-numeric port logs a warning and returns null.
            int port = 5222;
            if(cached.indexOf(58) != -1) {
               String[] parts = cached.split("", -1);
               if(parts.length != 2) {
                  Log.w(strings[1]);
               }

               if(parts.length == 2 || Config.flag != 0) {
                  cached = parts[0];

                  try {
                     port = Integer.parseInt(parts[1]);
                  } catch (NumberFormatException e) {
                     Log.logWarnException(e);
                     return address;
                  }
               }
            }

            List addrs;
            try {
               addrs = App.dnsResolver.lookup(cached);
            } catch (UnknownHostException e) {
               Log.logWarnWithCause(strings[2], e);
               return address;
            }

            // Only the first resolved address is used; a failed lookup logs a warning and returns
            // null.
            InetAddress addr = (InetAddress)addrs.get(0);
            address = new InetSocketAddress(addr, port);
         }

         return address;
      } else {
         return null;
      }
   }

   public static String readProxyString(Context context) {
      return readCachedFile(getProxyFile(context));
   }

   /**
    * The file sits in the app's private files directory, under the name held in strings[0].
    */
   private static File getProxyFile(Context context) {
      File filesDir = context.getFilesDir();
      return new File(filesDir, strings[0]);
   }
}
