/*
 * Background task that runs before LocationMapTask resolves the location. It downloads the place's
 * details if they are not yet loaded, copies the place URL into the message's media URL, and can
 * append the address to the title on a new line.
 */
package com.quanotor;

import android.content.Context;

import com.quanotor.protocol.Packet;

final class PlaceDetailsTask extends LocationMapTask
{

    PlaceDetailsTask(Context context, Packet packet, PlaceInfo placeinfo, boolean flag)
    {
        super(context, packet);
        place = placeinfo;
        appendAddress = flag;
    }

    @Override
    public Boolean resolveLocation(Void avoid[])
    {
        // Details are fetched only once, so a place that already has them leaves the message as it
        // is.
        if(!place.hasDetails)
        {
            place.downloadDetails();
            message.mediaUrl = place.url;
            if(appendAddress && place.address != null)
                message.title = (new StringBuilder()).append(message.title).append("\n").append(place.address).toString();
        }
        return super.resolveLocation(avoid);
    }

    @Override
    public Object doInBackground(Object aobj[])
    {
        return resolveLocation((Void[])aobj);
    }

    final PlaceInfo place;
    final boolean appendAddress;
}
