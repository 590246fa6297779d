/*
 * Produces a small map snapshot for a location message and sends it. The task works as an
 * AsyncTask. onPreExecute registers two location listeners and marks the media as transferring.
 * doInBackground takes the packet's coordinates or waits for a location, then downloads a map
 * image, crops it and encodes it as JPEG. onPostExecute either attaches the image and coordinates
 * to the packet and sends it, or refreshes the message and may prompt about a disabled provider;
 * on both paths it unregisters the listeners, which are given this task when created.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import com.quanotor.protocol.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class LocationMapTask extends AsyncTask {
    /**
     * Filled once by the static block with 19 entries. By use, they hold the system-service name,
     * location provider names, request URL pieces and log prefixes.
     */
    private static final String[] strings;
    /**
     * Not final, so a change affects only tasks constructed afterwards, because zoom copies it at
     * construction.
     */
    public static int DEFAULT_ZOOM;
    LocationListener gpsListener;
    LocationListener networkListener;
    /**
     * True once a target location is available. The constructor sets it when the packet already
     * carries coordinates, and resolveLocation polls it.
     */
    boolean hasTarget;
    protected final Packet message;
    public int zoom = DEFAULT_ZOOM;
    private final MediaData mediaData;
    private final LocationManager locationManager;
    /**
     * JPEG bytes produced on the background thread and attached to the packet in finishTransfer.
     * It stays null when no map was fetched.
     */
    private byte[] mapImage = null;
    private Location location;
    int state = 0;
    /**
     * Fallbacks tried by resolveLocation when the packet had no coordinates: sentLocation when
     * hasTarget is set, then lastLocation.
     */
    Location sentLocation = null;
    Location lastLocation = null;

    public LocationMapTask(Context context, Packet packet) {
        this.message = packet;
        this.mediaData = (MediaData) packet.payload;
        // strings[7] is the system-service name passed to getSystemService, and the result is cast
        // to LocationManager.
        this.locationManager = (LocationManager) context.getSystemService(strings[7]);
        // Either coordinate being exactly 0.0 means no location. A point on the equator or the
        // prime meridian is therefore treated as missing and is resolved later instead.
        if (packet.latitude != 0.0d && packet.longitude != 0.0d) {
            // The provider name of this Location is left empty; only latitude and longitude are
            // set.
            this.location = new Location("");
            this.location.setLatitude(packet.latitude);
            this.location.setLongitude(packet.longitude);
            this.hasTarget = true;
        }
    }

    /**
     * Same as getMapJpeg at DEFAULT_ZOOM, which is 15 unless reassigned.
     */
    public static byte[] getMapImage(double latitude, double longitude) {
        return getMapJpeg(latitude, longitude, DEFAULT_ZOOM);
    }

    /**
     * Returns null when fetchMapBitmap gives no bitmap. Otherwise the bitmap is encoded at JPEG
     * quality 80 and then recycled, so callers only ever get bytes, never the bitmap.
     */
    public static byte[] getMapJpeg(double latitude, double longitude, int zoomLevel) {
        byte[] bytes;
        Bitmap bitmap = fetchMapBitmap(latitude, longitude, zoomLevel);
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect, so ignoring its IOException loses
                // no data.
                byteArrayOutputStream.close();
            } catch (IOException e) {
            }
            bitmap.recycle();
        } else {
            bytes = null;
        }
        return bytes;
    }

    public static Bitmap fetchMapBitmap(double latitude, double longitude, int zoomLevel) {
        Bitmap bitmap = null;
        Bitmap result;
        boolean retry = false;
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // Gives up on connecting after 15 seconds and on a stalled read after 30 seconds. A
        // timeout surfaces as an IOException.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 30000);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
        InputStream content = null;
        try {
            // Zoom is clamped to 1..21 before it goes into the URL, so zoom 0 requests 1 and zoom
            // 25 requests 21.
            content = defaultHttpClient.execute(new HttpGet(strings[17] + latitude + "" + longitude + strings[15]
                    + Math.min(21, Math.max(1, zoomLevel)) + strings[8] + latitude + "" + longitude))
                    .getEntity().getContent();
            bitmap = BitmapFactory.decodeStream(content, null, MediaUtils.decodeOptions);
            // Only a 170x170 image is accepted from the first request. A null or other-sized
            // decode sets retry, so the second request is tried; an IOException from execute
            // itself leaves retry false and skips it.
            if (bitmap == null || bitmap.getWidth() != 170 || bitmap.getHeight() != 170) {
                retry = true;
                throw new IOException(strings[13]);
            }
            // crop the 100x100 center of the 170x170 image
            result = Bitmap.createBitmap(bitmap, 35, 35, 100, 100);
            // createBitmap can return the source bitmap itself, so the source is recycled only
            // when a new bitmap was made; recycling a shared one would destroy the result.
            if (bitmap != result) {
                bitmap.recycle();
            }
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                }
            }
        } catch (IOException e) {
            // Any IO failure on the first request ends with the partial bitmap recycled, the
            // stream closed and result set to null. Only the retry flag then decides whether a
            // second request follows.
            Log.w(strings[18] + e.toString());
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e2) {
                }
            }
            result = null;
        } catch (Throwable th) {
            // Unchecked errors get the same cleanup and are then rethrown to the caller.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (content != null) {
                try {
                    content.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
        // The second request uses a different URL with MapsConfig.requestParam appended. It must
        // return an image that is already 100x100, so no cropping is done.
        if (result == null && retry) {
            try {
                content = defaultHttpClient.execute(new HttpGet(strings[16] + latitude + "" + longitude + ""
                        + Math.min(21, Math.max(1, zoomLevel)) + strings[9] + latitude + "" + longitude
                        + strings[11] + strings[10] + MapsConfig.requestParam)).getEntity().getContent();
                result = BitmapFactory.decodeStream(content, null, MediaUtils.decodeOptions);
                if (result == null || result.getWidth() != 100 || result.getHeight() != 100) {
                    throw new IOException(strings[12]);
                }
                if (content != null) {
                    try {
                        content.close();
                    } catch (IOException e) {
                    }
                }
                return result;
            } catch (IOException e) {
                // A failure of the second request is logged, and the stream is closed before
                // returning.
                Log.w(strings[14] + e.toString());
                if (content != null) {
                    try {
                        content.close();
                    } catch (IOException e2) {
                    }
                }
                return result;
            } catch (Throwable th) {
                if (content != null) {
                    try {
                        content.close();
                    } catch (IOException e) {
                    }
                }
                throw th;
            }
        }
        return result;
    }

    /**
     * Runs on the background thread. When the constructor already set a location, the polling is
     * skipped and the map is fetched directly.
     */
    public Boolean resolveLocation(Void... params) {
        int debugFlag = App.debugFlag;
        if (this.location == null) {
            // wait up to 10 seconds for a location
            int attempts = 0;
            // Polls hasTarget every 250 ms, at most 40 times, so the wait lasts about 10 seconds.
            // With a nonzero App.debugFlag the loop body runs only once.
            do {
                if (this.hasTarget || attempts >= 40) {
                    break;
                }
                try {
                    // An interrupt only cuts one sleep short; the attempt still counts and polling
                    // goes on.
                    Thread.sleep(250L);
                } catch (InterruptedException e) {
                }
                attempts++;
            } while (debugFlag == 0);
            boolean resolved = false;
            // With a target, sentLocation is used. A nonzero debugFlag leaves resolved false, so
            // the lastLocation fallback is still checked and can replace it.
            if (this.hasTarget) {
                this.location = this.sentLocation;
                resolved = debugFlag == 0;
            }
            if (!resolved) {
                if (this.lastLocation != null) {
                    Log.i(strings[5] + this.lastLocation.toString());
                    this.location = this.lastLocation;
                    resolved = debugFlag == 0;
                }
                if (!resolved) {
                    // With no location at all, the task returns false without fetching a map, and
                    // finishTransfer takes the failure path.
                    Log.i(strings[6]);
                    return false;
                }
            }
        }
        // The result reflects only whether a location was found. mapImage may still be null if the
        // download failed.
        this.mapImage = getMapJpeg(this.location.getLatitude(), this.location.getLongitude(), this.zoom);
        return true;
    }

    /**
     * Runs on the UI thread before the background work. Each listener is created once, reused
     * afterwards, and given this task.
     */
    void startLocationUpdates() {
        if (this.networkListener == null) {
            this.networkListener = new NetworkLocationListener(this);
        }
        if (this.gpsListener == null) {
            this.gpsListener = new GpsLocationListener(this);
        }
        try {
            // Asks for updates at most every 1000 ms or every 1 metre of movement. LocationManager
            // throws IllegalArgumentException for an unknown provider; the listener is then set to
            // null so stopLocationUpdates skips it.
            this.locationManager.requestLocationUpdates(strings[3], 1000L, 1.0F, this.networkListener);
        } catch (IllegalArgumentException e) {
            Log.w(strings[2] + e.toString());
            this.networkListener = null;
        }
        try {
            // Same registration for the second provider. It is handled separately, so a failure on
            // one provider does not stop the other.
            this.locationManager.requestLocationUpdates(strings[1], 1000L, 1.0F, this.gpsListener);
        } catch (IllegalArgumentException e) {
            Log.w(strings[4] + e.toString());
            this.gpsListener = null;
        }
    }

    /**
     * Runs on the UI thread with the result of resolveLocation. The transferring flag is cleared
     * on both paths.
     */
    public void finishTransfer(Boolean success) {
        int debugFlag = App.debugFlag;
        this.mediaData.transferring = false;
        if (success) {
            this.mediaData.transferred = true;
            // payload is read before setBytes and written back after it, so the packet keeps the
            // same MediaData object whatever setBytes does to that field.
            MediaData mediaData = (MediaData) this.message.payload;
            this.message.state = 1;
            this.message.setBytes(this.mapImage);
            this.message.payload = mediaData;
            // Copies the coordinates actually used for the map, which may come from the device
            // rather than from the original packet.
            if (this.location != null) {
                this.message.latitude = this.location.getLatitude();
                this.message.longitude = this.location.getLongitude();
            }
            App.sendMessageNow(this.message);
        }
        // A nonzero App.debugFlag runs this failure branch even after a successful send.
        if (!success || debugFlag != 0) {
            App.messageSender.updateMessage(this.message, false, -1);
            // strings[0] names the provider whose disabled state leads to the prompt.
            if (!this.locationManager.isProviderEnabled(strings[0])) {
                // show the dialog if this chat is open, otherwise remember the chat
                ConversationHolder holder = Conversation.getActive();
                boolean dialogShown = false;
                // Dialog 2 is shown only when the open conversation has the same remote jid. A
                // nonzero debugFlag leaves dialogShown false, so the jid is also added to
                // pendingChatIds.
                if (holder.isValid() && holder.getConversation().jid.equals(this.message.connection.remoteJid)) {
                    holder.getConversation().showDialog(2);
                    dialogShown = debugFlag == 0;
                }
                if (!dialogShown) {
                    Conversation.pendingChatIds.add(this.message.connection.remoteJid);
                }
            }
        }
        // Listeners are removed on every outcome, so location updates end when the task completes.
        stopLocationUpdates();
    }

    /**
     * Each listener is set to null after removal, so a second call does nothing.
     */
    public void stopLocationUpdates() {
        if (this.locationManager != null) {
            if (this.networkListener != null) {
                this.locationManager.removeUpdates(this.networkListener);
                this.networkListener = null;
            }
            if (this.gpsListener != null) {
                this.locationManager.removeUpdates(this.gpsListener);
                this.gpsListener = null;
            }
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // AsyncTask passes its params here; resolveLocation does not read them.
        return resolveLocation((Void[]) params);
    }

    @Override
    public void onPostExecute(Object result) {
        // The Boolean is unboxed in finishTransfer. It is never null, because resolveLocation
        // returns only true or false.
        finishTransfer((Boolean) result);
    }

    @Override
    public void onPreExecute() {
        // Listeners are registered before doInBackground starts its poll of up to 10 seconds.
        startLocationUpdates();
        this.mediaData.transferring = true;
        // updateMessage is called after transferring is set, so the update sees the new flag.
        App.messageSender.updateMessage(this.message, false, -1);
    }

    static {
        // Builds the 19 strings once, when the class loads. Each pass XORs every character with a
        // key chosen by its position modulo 5, runs the result through ApplyYou and stores it in
        // the current slot.
        String[] decodedStrings = new String[19];
        String encoded = "";
        int step = -1;
        int index = 0;
        decode:
        while (true) {
            int nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[pos] = (char) (key ^ c);
                pos++;
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // step starts at -1, so the default branch fills slot 0. Cases 0 to 16 fill slots 1 to
            // 17 and advance, and case 17 fills slot 18 and leaves the loop, making 19 passes in
            // all.
            switch (step) {
                case 0:
                    decodedStrings[index] = decoded;
                    nextStep = 1;
                    encoded = "";
                    index = 2;
                    step = nextStep;
                    break;
                case 1:
                    decodedStrings[index] = decoded;
                    nextStep = 2;
                    encoded = "";
                    index = 3;
                    step = nextStep;
                    break;
                case 2:
                    decodedStrings[index] = decoded;
                    nextStep = 3;
                    encoded = "";
                    index = 4;
                    step = nextStep;
                    break;
                case 3:
                    decodedStrings[index] = decoded;
                    nextStep = 4;
                    encoded = "";
                    index = 5;
                    step = nextStep;
                    break;
                case 4:
                    decodedStrings[index] = decoded;
                    nextStep = 5;
                    encoded = "";
                    index = 6;
                    step = nextStep;
                    break;
                case 5:
                    decodedStrings[index] = decoded;
                    nextStep = 6;
                    encoded = "";
                    index = 7;
                    step = nextStep;
                    break;
                case 6:
                    decodedStrings[index] = decoded;
                    nextStep = 7;
                    encoded = "";
                    index = 8;
                    step = nextStep;
                    break;
                case 7:
                    decodedStrings[index] = decoded;
                    nextStep = 8;
                    encoded = "";
                    index = 9;
                    step = nextStep;
                    break;
                case 8:
                    decodedStrings[index] = decoded;
                    nextStep = 9;
                    encoded = "";
                    index = 10;
                    step = nextStep;
                    break;
                case 9:
                    decodedStrings[index] = decoded;
                    nextStep = 10;
                    encoded = "";
                    index = 11;
                    step = nextStep;
                    break;
                case 10:
                    decodedStrings[index] = decoded;
                    nextStep = 11;
                    encoded = "";
                    index = 12;
                    step = nextStep;
                    break;
                case 11:
                    decodedStrings[index] = decoded;
                    nextStep = 12;
                    encoded = "";
                    index = 13;
                    step = nextStep;
                    break;
                case 12:
                    decodedStrings[index] = decoded;
                    nextStep = 13;
                    encoded = "";
                    index = 14;
                    step = nextStep;
                    break;
                case 13:
                    decodedStrings[index] = decoded;
                    nextStep = 14;
                    encoded = "";
                    index = 15;
                    step = nextStep;
                    break;
                case 14:
                    decodedStrings[index] = decoded;
                    nextStep = 15;
                    encoded = "";
                    index = 16;
                    step = nextStep;
                    break;
                case 15:
                    decodedStrings[index] = decoded;
                    nextStep = 16;
                    encoded = "";
                    index = 17;
                    step = nextStep;
                    break;
                case 16:
                    decodedStrings[index] = decoded;
                    nextStep = 17;
                    encoded = "";
                    index = 18;
                    step = nextStep;
                    break;
                case 17:
                    decodedStrings[index] = decoded;
                    break decode;
                default:
                    decodedStrings[index] = decoded;
                    nextStep = 0;
                    encoded = "";
                    index = 1;
                    step = nextStep;
                    break;
            }
        }
        strings = decodedStrings;
        // Assigned after the strings; tasks constructed later copy it into zoom.
        DEFAULT_ZOOM = 15;
    }
}
