/*
 * Collects one result for a thread waiting on a ConditionVariable. onResult looks up a list in the
 * result map under a fixed key and appends its first string to the shared StringBuffer. It then
 * opens the condition so the waiter can go on. Progress updates are ignored.
 */
package com.quanotor;

import android.os.ConditionVariable;

import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResultCapture implements ResultCallback2 {
    /**
     * The map key for the result list, built once by the static block.
     */
    private static final String resultKey;
    final StringBuffer buffer;
    final ConditionVariable lock;

    /**
     * Each character is XORed with a key picked by index mod 5. The result is then interned and
     * passed through ApplyYou.
     */
    static 
    {
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            default:
                c1 = 'O';
                break;

            case 0: // '\0'
                c1 = '0';
                break;

            case 1: // '\001'
                c1 = '@';
                break;

            case 2: // '\002'
                c1 = 'W';
                break;

            case 3: // '\003'
                c1 = '+';
                break;
            }
            ac[j] = (char)(c1 ^ c);
        }

        String s = (new String(ac)).intern();
        resultKey = jo.yousef.whatsapp.yo.ApplyYou(s);
    }

    ResultCapture(StringBuffer stringbuffer, ConditionVariable conditionvariable) {
        buffer = stringbuffer;
        lock = conditionvariable;
    }

    @Override
    public void onProgress(long l) {
    }

    @Override
    public void onResult(Map map, String s) {
    	int debugFlag = App.debugFlag;
    	for(Map.Entry entry : (Set<Map.Entry>)map.entrySet())
    	{
    		if(debugFlag != 0)
    			break;
    	}
    	List list = (List)map.get(resultKey);
    	// A missing or empty list leaves the buffer unchanged. Only the first element is used, so
    	// ["a", "b"] appends "a".
    	if(list != null && !list.isEmpty())
    	{
    		StringBuffer stringbuffer = buffer;
    		String s1 = (String)list.get(0);
    		stringbuffer.append(s1);
    	}
    	// Opened even when nothing was appended, so the waiting thread is released whenever
    	// onResult runs.
    	lock.open();
    }
}
