/*
 * When the held EULA's dialog 5 is cancelled, this handler removes that dialog and shows dialog 6
 * in its place.
 */
package com.quanotor;

import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener
{
    final EULA eula;

    EulaCancelListener(EULA eula1)
    {
        eula = eula1;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        eula.removeDialog(5);
        eula.showDialog(6);
    }
}
