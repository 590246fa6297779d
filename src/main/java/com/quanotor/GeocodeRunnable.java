/*
 * Turns a latitude and longitude into one line of address text for LocationPicker2. run() makes
 * the blocking Geocoder lookup on the calling thread and joins the first result's address lines
 * with a fixed separator. It then hands the text to the UI thread through AddressUpdateTask. No
 * result, or an exception, posts a task that clears the address view instead.
 */
package com.quanotor;

import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

class GeocodeRunnable implements Runnable {
  private static final String separator;
  double latitude;
  double longitude;
  final LocationPicker2 picker;

   // Decodes the masked string constant.
   static {
     // Same five-key XOR as the other string constants, here with keys 94, 23, 13, 31 and 127.
     char[] chars = "".toCharArray();
     int length = chars.length;

     for(int index = 0; length > index; index++) {
       char value = chars[index];
       int key;
       switch(index % 5) {
         case 0:
           key = 94;
           break;
         case 1:
           key = 23;
           break;
         case 2:
           key = 13;
           break;
         case 3:
           key = 31;
           break;
         default:
           key = 127;
       }

       chars[index] = (char)(key ^ value);
     }

     separator = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
   }
    
    GeocodeRunnable(LocationPicker2 locationPicker, double latitude, double longitude) {
        this.picker = locationPicker;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        int debugFlag = App.debugFlag;
        Geocoder geocoder = new Geocoder(App.instance, Locale.getDefault());
        TextView addressView = (TextView)this.picker.findViewById(R.id.map_center_address);

        try {
            // Asks for at most one result; a null or empty list falls through to the clearing
            // task.
            List<Address> addresses = geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if(addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder builder = new StringBuilder();
                int line = 0;

                // getMaxAddressLineIndex() is the last used index, so it is included.
                while(line <= address.getMaxAddressLineIndex()) {
                    if(line != 0) {
                        builder.append(separator);
                    }

                    builder.append(address.getAddressLine(line));
                    ++line;
                    if(debugFlag != 0) {
                        break;
                    }
                }

                this.picker.runOnUiThread(new AddressUpdateTask(this, address, builder, addressView));
                // With debugFlag zero the method ends here; otherwise the clearing task is posted
                // as well.
                if(debugFlag == 0) {
                    return;
                }
            }

            this.picker.runOnUiThread(new ClearTextRunnable(this, addressView));
        } catch (Exception e) {
            this.picker.runOnUiThread(new ClearTextRunnable2(this, addressView));
        }
    }
}
