/*
 * Builds its screen in code rather than from a layout: a vertical column with an install button
 * above a help icon button. Each button passes its click to a listener that is given this
 * activity.
 */
package com.quanotor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

// Shown when the installed package is found damaged: offers a fresh manual install and the help page.
public class CorruptInstallationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are added in this order, so the install button sits above the help icon.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button install = new Button(this);
        install.setText(R.string.manually_install_software);
        install.setOnClickListener(new OpenLinkClickListener(this));
        layout.addView(install);
        ImageButton help = new ImageButton(this);
        help.setImageResource(android.R.drawable.ic_menu_help);
        help.setOnClickListener(new InstallHelpClickListener(this));
        layout.addView(help);
        setContentView(layout);
    }
}
