/*
 * Runs push registration as an IntentService: the broadcast receiver, requestRegistration and
 * requestUnregister all hand intents to it through forwardToService. onHandleIntent splits on
 * action: a registration response is handled by its error, unregistered or registration-id extra,
 * and a registration request is checked against stored state. RegistrationStore holds that state
 * (id, version code, retry and failure counts) across calls. scheduleRetry builds a request intent
 * and then either arms an alarm after a backoff delay or starts the request at once. When
 * debugEnabled is set, branches fall through to later ones instead of returning.
 */
package com.quanotor.c2dm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.lanvedor.util.Log;
import com.quanotor.App;

import java.util.Random;

import jo.yousef.whatsapp.yo;

public class C2DMRegistrar extends IntentService
{
  /**
   * 33 decoded entries, used by index as log texts, actions, extra keys and a system service name.
   */
  private static final String[] strings;
  private static final String registrationAction;
  private static final String serviceClassName;
  /**
   * When false, each handled branch returns early; when true, execution continues into the
   * following branches and their logging.
   */
  public static boolean debugEnabled = false;
  private final Random random = new Random();
  /**
   * Bound to this service instance; isRegistered builds its own store from a plain Context.
   */
  private final RegistrationStore store = new RegistrationStore(this);
  
  // Decodes the obfuscated string table, then builds the registration action from the class name
  static
  {
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", ""
    };
    String[] arrayOfString = new String[33];

    // Each entry is decoded on its own, so the key cycle restarts at position 0 for every string.
    for (int j = 0; j < encoded.length; j++)
    {
      char[] charArray = encoded[j].toCharArray();
      for (int k = 0; k < charArray.length; k++)
      {
        int c = charArray[k];
        switch (k % 5)
        {
        case 0:
          c ^= 0x51;
          break;
        case 1:
          c ^= 0x29;
          break;
        case 2:
          c ^= 0x66;
          break;
        case 3:
          c ^= 0x16;
          break;
        default:
          c ^= 0x57;
          break;
        }
        charArray[k] = (char)c;
      }
      arrayOfString[j] = yo.ApplyYou(new String(charArray).intern());
    }
    strings = arrayOfString;
    // Used both as the worker thread name in the constructor and as the explicit target class in
    // forwardToService.
    serviceClassName = C2DMRegistrar.class.getCanonicalName();

    char[] suffix = "".toCharArray();
    for (int k = 0; k < suffix.length; k++)
    {
      int c = suffix[k];
      switch (k % 5)
      {
      case 0:
        c ^= 0x51;
        break;
      case 1:
        c ^= 0x29;
        break;
      case 2:
        c ^= 0x66;
        break;
      case 3:
        c ^= 0x16;
        break;
      default:
        c ^= 0x57;
        break;
      }
      suffix[k] = (char)c;
    }
    // Prefixing the canonical class name ties the request action to this class; onHandleIntent
    // matches on it.
    registrationAction = serviceClassName + yo.ApplyYou(new String(suffix).intern());
  }
  
  
  public C2DMRegistrar()
  {
    super(serviceClassName);
  }

  private void retryRegistration()
  {
    Log.i(strings[12]);
    // Not forced, so an already pending retry is kept rather than replaced.
    scheduleRetry(false);
  }

  static void forwardToService(Context context, Intent intent)
  {
    // Makes any intent explicit, including a received broadcast, so it is delivered to this
    // service.
    intent.setClassName(context, serviceClassName);
    context.startService(intent);
  }

  public static void requestRegistration(Context context, String senderId) {
	  
    Intent intent = new Intent(registrationAction);
    
    if (senderId != null)
      intent.putExtra(strings[27], senderId);
    
    forwardToService(context, intent);
  }

  private void handleRegistrationId(String registrationId)
  {
    // Read before the pending state is cleared; it is written back only when positive.
    int i = this.store.getVersionCode();

    Object[] args = new Object[2];
    args[0] = registrationId;
    args[1] = Integer.valueOf(i);
    Log.logInfoFormatted(strings[9], null, args);

    this.store.clearPendingRegistration();

    // No stored id means this is a first registration, which also writes 0 through
    // App.savePreferenceInt.
    if (this.store.getRegistrationId() == null)
    {
      Log.i(strings[10]);
      App.savePreferenceInt(this, 0);
    }

    this.store.setRegistrationId(registrationId);
    if (i > 0)
      this.store.setVersionCode(i);
    notifyApp(registrationId);
  }

  private void scheduleRetry(boolean force)
  {
    boolean bool = debugEnabled;
    Log.i(strings[19]);
    String action = strings[22];
    String packageName = strings[26];
    String extraKey = strings[25];
    String extraValue = strings[21];
    String pendingIntentKey = strings[20];
    Intent intent = new Intent(action).setPackage(packageName).putExtra(extraKey, extraValue).putExtra(pendingIntentKey, PendingIntent.getBroadcast(this, 0, new Intent(), 0));
    // FLAG_NO_CREATE: only looks up an already scheduled retry
    PendingIntent existing = PendingIntent.getService(this, 0, intent, 536870912);

    if (!force && existing != null)
    {
      Log.i(strings[16]);
      return;
    }

    long delay = getBackoffDelay();
    // A zero delay, which happens when the retry count is 0, skips the alarm and starts the
    // request immediately.
    if (delay > 0L)
    {
      Object[] args = new Object[1];
      args[0] = Long.valueOf(delay);
      Log.logInfoFormatted(strings[17], null, args);
      PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent, 0);
      AlarmManager alarmManager = (AlarmManager)getSystemService(strings[24]);

      if (Build.VERSION.SDK_INT >= 19)
      {
        // Type 3 is ELAPSED_REALTIME, measured from boot, and it does not wake the device.
        alarmManager.setExact(3, SystemClock.elapsedRealtime() + delay, alarmIntent);
        if (!bool)
          return;
      }
      alarmManager.set(3, delay + SystemClock.elapsedRealtime(), alarmIntent);
      if (!bool)
        return;
    }

    Log.i(strings[18]);
    try
    {
      startService(intent);
    }
    catch (SecurityException e)
    {
      Log.e(strings[23]);
    }
  }

  public static boolean isRegistered(Context context)
  {
    RegistrationStore registrationStore = new RegistrationStore(context);
    return registrationStore.hasRegistration();
  }

  // Exponential backoff (15 s base, capped at 2^10) with random jitter
  private long getBackoffDelay()
  {
    int i = this.store.getRetryCount();
    long l;
    if (i == 0)
    {
      l = 0L;
    }
    else
    {
      double d = 0.5D + random.nextDouble();
      l = (long)(d * (15000L * (1L << Math.min(i - 1, 10))));
    }
    return l;
  }

  public static void requestUnregister(Context context)
  {
    Log.i(strings[29]);
    
    Intent intent = new Intent(strings[30]);
    intent.putExtra(strings[31], strings[28]);
    forwardToService(context, intent);
  }

  private void handleError(String error)
  {
    // Only the error equal to strings[13] is retried: the count is raised and a forced retry is
    // scheduled. Other errors clear the stored registration and the pending id.
    if (error.equals(strings[13]))
    {
      Object[] args = new Object[1];
      args[0] = error;
      Log.logInfoFormatted(strings[14], null, args);
      this.store.incrementRetryCount();
      scheduleRetry(true);
      if (!debugEnabled)
        return;
    }
    Object[] args = new Object[1];
    args[0] = error;
    Log.logWarnFormatted(strings[15], null, args);
    this.store.clearRegistration();
    this.store.clearPendingId();
  }

  private void notifyApp(String registrationId)
  {
    App.sendStringMessage(registrationId, strings[11]);
  }

  @Override
  public void onHandleIntent(Intent intent)
  {
    boolean bool = debugEnabled;

    if (intent == null)
    {
      Log.w(strings[4]);
      if (!bool)
        return;
    }

    // A response intent; its extras are checked in the order error, unregistered, registration,
    // and the first non-null one is handled unless debugEnabled is set.
    if (strings[5].equals(intent.getAction()))
    {
      String error = intent.getStringExtra(strings[6]);
      String unregistered = intent.getStringExtra(strings[8]);
      String registration = intent.getStringExtra(strings[1]);

      dispatch:
      {
        if (error != null)
        {
          handleError(error);
          if (!bool)
            break dispatch;
        }
        if (unregistered != null)
        {
          retryRegistration();
          if (!bool)
            break dispatch;
        }
        if (registration != null)
        {
          handleRegistrationId(registration);
          if (!bool)
            break dispatch;
        }
        // Reached when none of the three extras is present, or in debug mode.
        Object[] args = new Object[1];
        args[0] = intent;
        Log.logWarnFormatted(strings[7], null, args);
      }
      if (!bool)
        return;
    }

    if (registrationAction.equals(intent.getAction()))
    {
      String receivedId = intent.getStringExtra(strings[3]);
      String registrationId = store.getRegistrationId();
      int versioncode = store.getVersionCode();
      int failurecount = store.getFailureCount();
      
      Object[] args = new Object[4];
      args[0] = registrationId;
      args[1] = receivedId;
      args[2] = Integer.valueOf(versioncode);
      args[3] = Integer.valueOf(failurecount);
      Log.logInfoFormatted(strings[0], null, args);
      
      // A retry is needed when the stored or received id is missing, when they differ, or when the
      // stored version code differs from the failure count.
      if ((registrationId == null) || (receivedId == null) || (!receivedId.equals(registrationId)) || (versioncode != failurecount))
      {
        scheduleRetry(false);
      }
      if (!bool)
        return;
    }

    // An unmatched action is logged as a warning; in debug mode the handled branches end here too.
    Object[] args = new Object[1];
    args[0] = intent;
    Log.logWarnFormatted(strings[2], null, args);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    boolean bool = false;

    if (intent != null)
    {
      String str = strings[32];
      String k = intent.getAction();
      bool = str.equals(k);
    }
    
    // Only the action strings[32] asks for redelivery, so the system resends that intent if the
    // process dies before it is handled; other intents are dropped.
    setIntentRedelivery(bool);
    
    return super.onStartCommand(intent, flags, startId);
  }
}
