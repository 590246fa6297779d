/*
 * Countdown for SMS code verification. onTick fills a progress bar by the elapsed share of
 * totalMillis. onFinish re-enables code entry and hides the timeout views, and if a code was saved
 * it resets the backoff and starts VerifySmsTask with that code.
 */
package com.quanotor;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.lanvedor.util.Log;

class SmsVerifyTimer extends CountDownTimer
{
    // Decodes the obfuscated string constants.
    static
    {
        // Decoded once at class load: each character is XOR-ed with one of five keys cycling by
        // position mod 5, then passed through ApplyYou.
        String encoded[] = { "", "" };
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
                    key = 124;
                    break;

                case 1:
                    key = 5;
                    break;

                case 2:
                    key = 98;
                    break;

                case 3:
                    key = 114;
                    break;

                default:
                    key = 114;
                    break;
                }
                ac[j] = (char)(key ^ c);
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = decoded;
    }

    SmsVerifyTimer(VerifySms verifySms, long millisecondsLeft, long countdownInterval, ProgressBar timeoutPb, long timeOfVerify, View timeoutHumanDisplay)
    {
        // The timer's length can be shorter than totalMillis, so a resumed countdown starts
        // part-filled; with a total of 60000 and 30000 left, the first tick shows about 50.
        super(millisecondsLeft, countdownInterval);
        this.verifySms = verifySms;
        progressBar = timeoutPb;
        totalMillis = timeOfVerify;
        indicatorView = timeoutHumanDisplay;
    }

    @Override
    public void onFinish()
    {
        VerifySms.getCodeInput(verifySms).setEnabled(true);
        // 8 is View.GONE, so both views also stop taking layout space.
        indicatorView.setVisibility(8);
        progressBar.setVisibility(8);
        String smsSavedCode = VerifySms.getSavedCodeFor(verifySms);
        if (smsSavedCode != null)
        {
            Log.i(strings[1]);
            // The backoff is reset before the task starts; the task gets the saved code and
            // strings[0] as its parameters.
            VerifySms.callResetBackoff(verifySms);
            TaskRunner.execute(new VerifySmsTask(verifySms), new String[] {
                smsSavedCode, strings[0]
            });
        }
    }

    @Override
    public void onTick(long millisecondsUntilDone)
    {
        // With totalMillis 60000 and 15000 left, elapsed is 45000 and the bar is set to 75.
        double elapsed = (double)(totalMillis - millisecondsUntilDone);
        int percentComplete = (int)((elapsed * 100D) / (double)totalMillis);
        progressBar.setProgress(percentComplete);
    }

    final VerifySms verifySms;
    final ProgressBar progressBar;
    final long totalMillis;
    final View indicatorView;
    private static final String strings[];
}
