/*
 * Uncaught-exception hook that logs the crash, creates a crash marker file, logs a file listing,
 * and then passes the exception to the handler that was the default when this object was built.
 * Each logging step is guarded, so a failure there does not stop the hand-off in the finally
 * block.
 */
package com.quanotor;

import com.lanvedor.util.Log;

final class AppExceptionHandler
    implements Thread.UncaughtExceptionHandler
{
    // Decodes the obfuscated string constants.
    static 
    {
        // Each string is decoded at class load by XOR-ing every character with one of five keys
        // chosen by its position mod 5, then passing the result through ApplyYou.
        String encoded[] = { "", "", "" };
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char ac[] = encoded[n].toCharArray();
            for (int j = 0; ac.length > j; j++) 
            {
                char c = ac[j];
                int key;
                switch (j % 5) 
                {
                    case 0:
                        key = 107;
                        break;

                    case 1:
                        key = 65;
                        break;

                    case 2:
                        key = 17;
                        break;

                    case 3:
                        key = 16;
                        break;

                    default:
                        key = 124;
                        break;
                }
                ac[j] = (char)(key ^ c);
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = decoded;
    }

    AppExceptionHandler() 
    {
        // Captured at construction, so delegation goes to whatever default was installed before
        // this handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) 
    {
        // Read once up front, so the finally block acts on the value seen when the crash began.
        int debugFlag = App.debugFlag;
        try 
        {
            Log.logErrorWithCause(strings[1], e);
            try 
            {
                // The marker, listing and log line share one inner try, so a failure in any of
                // them is logged with strings[2] instead of escaping.
                App.getCrashMarker().createNewFile();
                App.logFileListing();
                // The log line is written while holding the object returned by App.getLock().
                synchronized (App.getLock())
                {
                    Log.i(strings[0]);
                }
            }
            catch (Exception exception1)
            {
                Log.logErrorWithCause(strings[2], exception1);
            }
        }
        catch (Exception ignored)
        {
            // The crash is still passed on to the default handler below.
        }
        finally
        {
            // A WrappedRuntimeException is unwrapped: its inner exception is logged and passed to
            // the default handler, and the wrapper itself is passed as well only when debugFlag
            // was nonzero.
            if (e instanceof com.quanotor.protocol.WrappedRuntimeException) 
            {
                com.quanotor.protocol.WrappedRuntimeException wrappedruntimeexception = (com.quanotor.protocol.WrappedRuntimeException)e;
                Log.logErrorWithCause(wrappedruntimeexception.getMessage(), wrappedruntimeexception.getWrapped());
                defaultHandler.uncaughtException(t, wrappedruntimeexception.getWrapped());
                if (debugFlag != 0)
                    defaultHandler.uncaughtException(t, e);
            } else 
            {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

    private final Thread.UncaughtExceptionHandler defaultHandler;
    private static final String strings[];
}
