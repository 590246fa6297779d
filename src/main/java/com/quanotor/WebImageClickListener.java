/*
 * Click handler for a WebImagePicker. It reads the clicked view's String tag, finds the picker's
 * image record whose name equals that tag and starts a search with it. Nothing happens if the tag
 * or the picker's source URI is null, or if no record matches.
 */
package com.quanotor;

import android.view.View;

import java.util.Iterator;

class WebImageClickListener
    implements android.view.View.OnClickListener
{

    WebImageClickListener(WebImagePicker webimagepicker)
    {
        picker = webimagepicker;
    }

    @Override
    public void onClick(View view)
    {

	    int i = App.debugFlag;
        
        String s = (String)view.getTag();
        if(s != null && WebImagePicker.getSourceUri(picker) != null)
        {
            Iterator iterator = WebImagePicker.getImages(picker).iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                ContactRecord contactrecord = (ContactRecord)iterator.next();
                // Records whose name differs are skipped. The first match starts the search and
                // ends the loop.
                if(!s.equals(contactrecord.name))
                {
                    continue;
                }
                WebImagePicker.startSearch(picker, contactrecord);
                break;
            } while(i == 0);
        }        
    }

    final WebImagePicker picker;
}
