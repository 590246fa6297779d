/*
 * SSLSocketFactory that picks an SSLContext once, in its constructor. It tries three protocol
 * names from the string table in order and keeps the first one the platform supports. A subclass
 * turns that context into the real factory through createDelegate, built lazily on first use and
 * reused afterwards. Every socket-creation and cipher-suite method forwards to that delegate. If
 * none of the three protocols is available, construction logs and throws a RuntimeException
 * wrapping NoSuchAlgorithmException.
 */
package com.quanotor.messaging;

import com.lanvedor.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import jo.yousef.whatsapp.yo;

abstract class SslSocketFactoryWrapper extends SSLSocketFactory {
   private static final String[] strings;

   // XOR-decodes the string table
   static {
      String[] table = new String[5];
      String encoded = "";
      byte state = -1;
      String[] target = table;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
            case 0:
               key = '\u0012';
               break;
            case 1:
               key = ':';
               break;
            case 2:
               key = ' ';
               break;
            case 3:
               key = '[';
               break;
            default:
               key = 'Z';
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = yo.ApplyYou(interned);
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = table;
            state = 1;
            break;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = table;
            state = 2;
            break;
         case 2:
            target[index] = decoded;
            index = 4;
            target = table;
            encoded = "";
            state = 3;
            break;
         case 3:
            target[index] = decoded;
            strings = table;
            break decode;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = table;
            state = 0;
         }
      }
   }

   /**
    * Created by getDelegate and guarded by this object's monitor, because getDelegate is
    * synchronized.
    */
   private SSLSocketFactory delegate;
   private final SSLContext context;

   protected SslSocketFactoryWrapper() {
      Object candidate = null;
      // Once a context exists, each createContext call returns it unchanged, so a later name is
      // tried only if every earlier one failed. For example, if slot 1 is unsupported and slot 0
      // works, slot 2 is never requested.
      candidate = createContext((SSLContext)candidate, strings[1]);
      candidate = createContext((SSLContext)candidate, strings[0]);
      candidate = createContext((SSLContext)candidate, strings[2]);
      if (candidate == null) {
         // Reached only when all three names threw NoSuchAlgorithmException; the exception is
         // logged before it is wrapped and thrown.
         NoSuchAlgorithmException e = new NoSuchAlgorithmException(strings[3]);
         Log.logErrorException(e);
         throw new RuntimeException(e);
      } else {
         this.context = (SSLContext)candidate;
      }
   }

   /**
    * Returns context if it is non-null. Otherwise it calls getInstance, and on
    * NoSuchAlgorithmException it logs the protocol name and returns null so the next call can try
    * another name.
    */
   private static SSLContext createContext(SSLContext context, String protocol) {
      SSLContext result;
      if (context != null) {
         result = context;
      } else {
         try {
            // getInstance returns an SSLContext that has not been initialized; nothing here calls
            // init, so that is left to createDelegate.
            result = SSLContext.getInstance(protocol);
         } catch (NoSuchAlgorithmException e) {
            Log.w(protocol + strings[4] + e);
            result = null;
         }
      }

      return result;
   }

   /**
    * Synchronization makes concurrent first calls build only one delegate. If createDelegate
    * throws, delegate stays null and the next call tries again.
    */
   private synchronized SSLSocketFactory getDelegate() {
      try {
         if (this.delegate == null) {
            this.delegate = this.createDelegate(this.context);
         }
      } catch (RuntimeException e) {
         throw e;
      }

      return this.delegate;
   }

   /**
    * Receives the context chosen in the constructor. A null return leaves delegate null, so
    * createDelegate is called again on the next use and the forwarding call fails.
    */
   protected abstract SSLSocketFactory createDelegate(SSLContext context);

   /**
    * Every createSocket variant and both cipher-suite queries go through getDelegate, so each call
    * briefly takes the object's lock.
    */
   @Override
   public Socket createSocket() throws IOException {
      return this.getDelegate().createSocket();
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
      return this.getDelegate().createSocket(host, port);
   }

   @Override
   public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
      return this.getDelegate().createSocket(host, port, localAddress, localPort);
   }

   @Override
   public Socket createSocket(InetAddress address, int port) throws IOException {
      return this.getDelegate().createSocket(address, port);
   }

   @Override
   public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
      return this.getDelegate().createSocket(address, port, localAddress, localPort);
   }

   @Override
   public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
      return this.getDelegate().createSocket(socket, host, port, autoClose);
   }

   @Override
   public String[] getDefaultCipherSuites() {
      return this.getDelegate().getDefaultCipherSuites();
   }

   @Override
   public String[] getSupportedCipherSuites() {
      return this.getDelegate().getSupportedCipherSuites();
   }
}
