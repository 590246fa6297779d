/*
 * Inflater factory that builds only the two ViewGroup classes named in strings, by reflection
 * through the inflating context's class loader and the (Context, AttributeSet) constructor. After
 * building one it posts a DeferredLayoutRunnable holding this factory and the new view to a
 * Handler, so that work runs later on the current thread's Looper. Any other name, or any failure,
 * returns null, and the inflater then creates the view its usual way.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import jo.yousef.whatsapp.yo;

final class ViewFactory
  implements LayoutInflater.Factory
{
  private static final String[] strings = new String[2];
  /**
   * Reaches DeferredLayoutRunnable through this factory, which is passed to it.
   */
  final Activity activity;

  ViewFactory(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  // Decodes the obfuscated class name strings.
  static
  {
            String s = "";
            // Stage -1 fills slot 0, then stage 0 fills slot 1 and the loop exits.
            int stage = -1;
            String[] target = strings;
            int slot = 0;

            while (true)
            {
                char[] charArray = s.toCharArray();
                int len = charArray.length;
                int bitwiseMask = len > 0 ? 0 : 1;
                int pos = 0;
                while (bitwiseMask == 0)
                {
                    int hjk;
                    switch (pos % 5)
                    {
                    case 0:
                            hjk = 14;
                            break;
                    case 1:
                            hjk = 74;
                            break;
                    case 2:
                            hjk = 74;
                            break;
                    case 3:
                            hjk = 41;
                            break;
                    default:
                            hjk = 118;
                            break;
                    }

                    charArray[pos] = (char)(hjk ^ charArray[pos]);
                    pos++;
                    bitwiseMask = len >  pos ? 0 : 1;
                }

                String str = new String(charArray).intern();
                String decoded = yo.ApplyYou(str);
                switch (stage)
                {
                case 0:
                        target[slot] = decoded;
                        break;
                default:
                        target[slot] = decoded;
                        s = "";
                        slot = 1;
                        target = strings;
                        stage = 0;
                        continue;
                }
                break;
            }
  }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The match ignores case, but loadClass below uses the name exactly as written.
        if (!name.equalsIgnoreCase(strings[1]))
            if (!name.equalsIgnoreCase(strings[0]))
                return null;
        try {
            ClassLoader cLoader = context.getClassLoader();
            Class<?> clazz = cLoader.loadClass(name);
            // asSubclass throws ClassCastException for a class that is not a ViewGroup, which the
            // catch turns into null.
            Class<? extends ViewGroup> vg = clazz.asSubclass(ViewGroup.class);
            Constructor<? extends ViewGroup> ctor = vg.getConstructor(new Class[] { Context.class, AttributeSet.class });
            ViewGroup vgSync = ctor.newInstance(new Object[] { context, attrs });
            // new Handler() binds to the current thread's Looper and throws without one, which
            // also ends in null.
            Handler handler = new Handler();
            handler.post(new DeferredLayoutRunnable(this, vgSync));
            return vgSync;
        } catch (Exception e) {
            return null;
        }
    }
}
