/*
 * Renders a shared-location message as a conversation row: a non-interactive lite map or a
 * thumbnail, a place name and address taken from the message title, and a control button whose
 * role follows the transfer state. The constructor looks up the views and calls bindLocation, and
 * updateMessage and rebind call it again so a reused row is redrawn from its current message.
 * Static state is shared by every row: strings built once at class load, a cached version code of
 * another installed package, and a marker icon. openInMaps turns coordinates and an optional name
 * into an intent and starts it.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.text.NumberFormat;

public class ConversationRowLocation extends ConversationRow
{
	/**
	 * Shared by all rows; it stays null until setMarkerIcon is called.
	 */
	private static BitmapDescriptor markerIcon;
	
	/**
	 * The view fields are found once in the constructor; controlFrame and messageInfoHolder are
	 * null-checked before use because some layouts may lack them.
	 */
	private final ImageView thumbView;
	private final View thumbButton;
	private final TextView controlButton;
	private final View controlFrame;
	private final View mapProgressBar;
	private final TextEmojiLabel placeNameLabel;
	private final TextView placeAddressView;
	private final View messageInfoHolder;
	
	/**
	 * Replaced on every bind by casting the message payload.
	 */
	private MediaData mediaData;
	
	/**
	 * Created lazily on the first bind that shows a map, then kept and reused by later binds of
	 * this row.
	 */
	private MapView mapView;
	
	/**
	 * One instance serves both the thumbnail and the control button.
	 */
	private ConversationRowLocationClickListener clickListener;
	
	/**
	 * Ten strings filled in order by the static block and read only by index.
	 */
	private static final String[] strings4;
	/**
	 * Holds -1 until the first lookup, then the found version code, or 0 when the package is not
	 * installed.
	 */
	private static int cachedVersionCode;
	
	static
	{
		// Each pass of the loop turns the current input into one string and stores it in the next
		// slot; state starts at -1, which reaches the default case and fills slot 0.
		String[] decodedStrings = new String[10];
		
		String decoded_0_1 = "";
		int state = -1;
		
		while (true)
		{
			char[] temptext = decoded_0_1.toCharArray();
			int j = temptext.length;
			// Each char is XORed with one of five keys, chosen by its position modulo 5, so the
			// key pattern repeats every five chars.
			for (int i = 0; j > i; i++)
			{
				switch (i % 5)
				{
					case 0:
						temptext[i] = (char) (temptext[i] ^ 0x7A);
						continue;
					case 1:
						temptext[i] = (char) (temptext[i] ^ 0x50);
						continue;
					case 2:
						temptext[i] = (char) (temptext[i] ^ 0x56);
						continue;
					case 3:
						temptext[i] = (char) (temptext[i] ^ 0x76);
						continue;
					case 4:
						temptext[i] = (char) (temptext[i] ^ 0x50);
						continue;
					default:
						continue;
				}
			}
			String temptext1 = new String(temptext);
			temptext1 = temptext1.intern();
			temptext1 = jo.yousef.whatsapp.yo.ApplyYou(temptext1);
			// The state names the slot filled last; case 8 stores slot 9 and leaves the loop, so
			// exactly ten passes run.
			switch (state)
			{
				default:
					decodedStrings[0] = temptext1;
					decoded_0_1 = "";
					state = 0;
					continue;
				case 0:
					decodedStrings[1] = temptext1;
					decoded_0_1 = "";
					state = 1;
					continue;
				case 1:
					decodedStrings[2] = temptext1;
					decoded_0_1 = "";
					state = 2;
					continue;
				case 2:
					decodedStrings[3] = temptext1;
					decoded_0_1 = "";
					state = 3;
					continue;
				case 3:
					decodedStrings[4] = temptext1;
					decoded_0_1 = "";
					state = 4;
					continue;
				case 4:
					decodedStrings[5] = temptext1;
					decoded_0_1 = "";
					state = 5;
					continue;
				case 5:
					decodedStrings[6] = temptext1;
					decoded_0_1 = "";
					state = 6;
					continue;
				case 6:
					decodedStrings[7] = temptext1;
					decoded_0_1 = "";
					state = 7;
					continue;
				case 7:
					decodedStrings[8] = temptext1;
					decoded_0_1 = "";
					state = 8;
					continue;
				case 8:
					decodedStrings[9] = temptext1;
					break;
			}
			break;
		}
		strings4 = decodedStrings;
		// Sets the not-looked-up marker that getAppVersionCode tests.
		cachedVersionCode = -1;
	}
	
	/**
	 * Looks up the package named by strings4[6] at most once (flag 128 is GET_META_DATA). A
	 * missing package caches 0, so it is not looked up again; for example, the first call sees -1
	 * and queries, and later calls return the cached value.
	 */
	private static int getAppVersionCode()
	{
		if (cachedVersionCode < 0) try
		{
			PackageInfo packageInfo = App.instance.getPackageManager().getPackageInfo(strings4[6], 128);
			cachedVersionCode = packageInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			cachedVersionCode = 0;
		}
		return cachedVersionCode;
	}
	
	/**
	 * Returns its argument so a caller can store and use the icon in one expression.
	 */
	static BitmapDescriptor setMarkerIcon(BitmapDescriptor icon)
	{
		markerIcon = icon;
		return icon;
	}
	
	static BitmapDescriptor getMarkerIcon()
	{
		return markerIcon;
	}
	
	/**
	 * Picks a URI prefix from strings4 by build type and a few conditions, appends the
	 * coordinates, and appends the name only when the SDK is above 10 or the cached version code
	 * is below 614050000. The intent uses the action held in strings4[2].
	 */
	public static void openInMaps(Context context, double latitude, double longitude, String name)
	{
		if (!TextUtils.isEmpty(name))
		{
			// stripping
			name = name.replace("", "");
			name = name.replace("", "");
		}
		
		Uri uri;
		if (App.isDebugBuild2())
		{
			uri = Uri.parse(strings4[1] + latitude + "" + longitude);
			// A non-zero debugFlag swaps the debug prefix for the same URI the release branch
			// builds.
			if (App.debugFlag != 0) uri = Uri.parse(strings4[3] + latitude + "" + longitude + (!TextUtils.isEmpty(name) && (Build.VERSION.SDK_INT > 10 || getAppVersionCode() < 614050000) ? strings4[4] + name + "" : ""));
		}
		else
		{
			uri = Uri.parse(strings4[3] + latitude + "" + longitude + (!TextUtils.isEmpty(name) && (Build.VERSION.SDK_INT > 10 || getAppVersionCode() < 614050000) ? strings4[4] + name + "" : ""));
		}
		
		if (NumberFormat.getInstance().format(1.1D).indexOf("") > 0 && Build.VERSION.SDK_INT >= 14 && getAppVersionCode() >= 700000000 && getAppVersionCode() < 702000000)
			uri = Uri.parse(strings4[0] + latitude + "" + longitude + strings4[5]);
		Intent intent = new Intent(strings4[2], uri);
		context.startActivity(intent);
	}
	
	/**
	 * The place-name label gets no auto-linking and no focus or click handling of its own; its
	 * link comes from the span set in bindLocation.
	 */
	ConversationRowLocation(Context context, Packet message)
	{
		super(context, message);
		
		clickListener = new ConversationRowLocationClickListener(this);
		
		thumbView = (ImageView) findViewById(com.quanotor.R.id.thumb);
		thumbButton = findViewById(com.quanotor.R.id.thumb_button);
		controlButton = (TextView) findViewById(com.quanotor.R.id.control_btn);
		controlFrame = findViewById(com.quanotor.R.id.control_frame);
		mapProgressBar = findViewById(com.quanotor.R.id.map_progressbar);
		placeNameLabel = (TextEmojiLabel) findViewById(com.quanotor.R.id.place_name);
		placeAddressView = (TextView) findViewById(com.quanotor.R.id.place_address);
		messageInfoHolder = findViewById(com.quanotor.R.id.message_info_holder);
		this.placeNameLabel.setLinkHandler(new NoLinkHandler());
		this.placeNameLabel.setAutoLinkMask(0);
		this.placeNameLabel.setLinksClickable(false);
		this.placeNameLabel.setFocusable(false);
		this.placeNameLabel.setClickable(false);
		this.placeNameLabel.setLongClickable(false);
		bindLocation(message);
	}
	
	/**
	 * Runs in a fixed order: click listeners, map, place text, transfer controls, thumbnail. Later
	 * steps overwrite what earlier ones set; the transfer step, for example, can hide the labels
	 * shown just before it.
	 */
	private void bindLocation(Packet message)
	{
		int debugFlag = App.debugFlag;
		
		// Both coordinates must be non-zero here, but one suffices for the map below: at latitude
		// 0 and longitude 10 the map is shown without these listeners being set.
		if (message.longitude != 0.0D && message.latitude != 0.0D)
		{
			thumbButton.setOnClickListener(clickListener);
			thumbButton.setOnLongClickListener(longClickListener);
		}
		
		if ((App.supportsOpenGlEs2()) && ((message.latitude != 0.0D) || (message.longitude != 0.0D)))
		{
			try
			{
				// The map is lite mode at zoom 15 with every gesture and control off, so it acts
				// as a picture. onCreate(null) and onResume are called at once because a MapView
				// draws nothing before them; -1, -1 fill the holder.
				if (this.mapView == null)
				{
					ViewGroup mapViewHolder = (ViewGroup) findViewById(com.quanotor.R.id.map_holder);
					GoogleMapOptions options = new GoogleMapOptions();
					
					LatLng pos = new LatLng(message.latitude, message.longitude);
					CameraPosition initialCameraPos = new CameraPosition.Builder().target(pos).zoom(15.0F).build();
					options.mapType(1).mapToolbarEnabled(false).zoomControlsEnabled(false).zoomGesturesEnabled(false).compassEnabled(false).rotateGesturesEnabled(false).tiltGesturesEnabled(false).scrollGesturesEnabled(false).camera(initialCameraPos).liteMode(true);
					
					MapsInitializer.initialize(getContext());
					
					this.mapView = new MapView(getContext(), options);
					this.mapView.onCreate(null);
					this.mapView.onResume();
					
					mapViewHolder.addView(this.mapView, -1, -1);
				}
				
				this.mapView.setVisibility(View.VISIBLE);
				
				// Called on every bind with a new callback carrying the current message, so a
				// reused row hands its new message to the map.
				this.mapView.getMapAsync(new LocationMarkerMapCallback(this, message));
			}
			catch (NoSuchMethodError errNoSuchMethodError)
			{
				Log.d(errNoSuchMethodError.toString());
				if (debugFlag != 0 && mapView != null) this.mapView.setVisibility(View.GONE);
			}
		}
		else
		{
			if (mapView != null) mapView.setVisibility(View.GONE);
		}
		
		// The payload must be a MediaData; any other type throws ClassCastException here.
		mediaData = (MediaData) message.payload;
		
		if (controlFrame != null) controlFrame.setVisibility(View.GONE);
		
		// The first line of the title is the place name and the second the address; "Cafe\nMain St
		// 1" gives "Cafe" and "Main St 1".
		String[] text = null;
		if (!TextUtils.isEmpty(message.title))
		{
			text = message.title.split("\n");
		}
		
		if (text == null || text.length == 0)
		{
			placeNameLabel.setVisibility(View.GONE);
			placeAddressView.setVisibility(View.GONE);
		}
		if ((text != null && text.length != 0) || debugFlag != 0)
		{
			placeNameLabel.setVisibility(View.VISIBLE);
			
			String text2;
			// Without a media URL the link is built from text: the second line is used when it
			// starts with the first ("Cafe" and "Cafe, Main St" gives "Cafe, Main St"), otherwise
			// the whole title. Matches of the pattern in strings4[7] are removed, and the result
			// is URL-encoded and placed between strings4[8], strings4[9] and the coordinates.
			if (TextUtils.isEmpty(message.mediaUrl))
			{
				if (text.length > 1 && text[1].startsWith(text[0]) && debugFlag == 0)
					text2 = text[1];
				else text2 = message.title;
				
				text2 = strings4[8] + Uri.encode(text2.replaceAll(strings4[7], "")) + strings4[9] + message.latitude + "" + message.longitude;
				
				if (debugFlag != 0) text2 = message.mediaUrl;
			}
			else text2 = message.mediaUrl;
			
			SpannableStringBuilder spannable = new SpannableStringBuilder(text[0]);
			// Flag 18 is SPAN_INCLUSIVE_INCLUSIVE; the link color depends on whether the message
			// is outgoing.
			spannable.setSpan(new ClickableLinkSpan(text2, getContext().getResources().getColor(message.connection.fromMe ? com.quanotor.R.color.link_color_outgoing : com.quanotor.R.color.link_color_incoming)), 0, text[0].length(), 18);
			
			placeNameLabel.setText(applyHighlights(text[0], spannable), TextView.BufferType.SPANNABLE);
			
			placeAddressView.setVisibility(View.VISIBLE);
			if (text.length > 1 && !TextUtils.isEmpty(text[1]))
			{
				CharSequence span = applyHighlights(text[1], null);
				// Falls back to the raw line when applyHighlights returns null.
				placeAddressView.setText(span != null ? span : text[1]);
				if (debugFlag != 0) placeAddressView.setText("");
			}
			else
			{
				placeAddressView.setText("");
			}
			
			// A tap on the address opens the same link as the place name.
			OpenLinkClickListener2 handler = new OpenLinkClickListener2(this, text2);
			placeAddressView.setOnClickListener(handler);
		}
		
		if (messageInfoHolder != null) messageInfoHolder.setVisibility(View.VISIBLE);
		
		controlButton.setVisibility(View.GONE);
		// Three cases follow: outgoing in transfer shows only progress and disables the thumbnail
		// tap; incoming in transfer shows progress; otherwise the control becomes View or Retry.
		boolean isTransferring = mediaData.transferring;
		
		if (isTransferring && message.connection.fromMe)
		{
			controlButton.setVisibility(View.GONE);
			placeNameLabel.setVisibility(View.GONE);
			placeAddressView.setVisibility(View.GONE);
			mapProgressBar.setVisibility(View.VISIBLE);
			if (controlFrame != null) controlFrame.setVisibility(View.VISIBLE);
			thumbButton.setOnClickListener(null);
		}
		if (isTransferring && (!message.connection.fromMe || debugFlag != 0))
		{
			mapProgressBar.setVisibility(View.VISIBLE);
		}
		if (!isTransferring || debugFlag != 0)
		{
			// Outgoing locations that were not sent offer a retry, everything else can be viewed
			boolean showView = !message.connection.fromMe || mediaData.transferred;
			if (showView)
			{
				if (mapProgressBar != null) mapProgressBar.setVisibility(View.GONE);
				controlButton.setOnClickListener(clickListener);
				controlButton.setText(com.quanotor.R.string.view);
			}
			if (!showView || debugFlag != 0)
			{
				if (mapProgressBar != null) mapProgressBar.setVisibility(View.GONE);
				controlButton.setVisibility(View.VISIBLE);
				controlButton.setText(com.quanotor.R.string.retry);
				controlButton.setOnClickListener(new LocationRowClickListener(this, null));
				if (controlFrame != null) controlFrame.setVisibility(View.VISIBLE);
				thumbButton.setOnClickListener(new LocationRowClickListener(this, null));
			}
		}
		
		// Falls back to the placeholder drawable when no bitmap is available.
		Bitmap bm = BitmapLoader.getBitmap(message);
		
		if (bm != null)
		{
			thumbView.setImageBitmap(bm);
		}
		if (bm == null || debugFlag != 0)
		{
			thumbView.setImageResource(com.quanotor.R.drawable.media_location);
		}
	}
	
	@Override
	public void updateMessage(Packet message, boolean sameMessage)
	{
		// Rebinds when the row gets a different message object or the flag is set, before the base
		// class updates.
		if (this.message2 != message || sameMessage) bindLocation(message);
		super.updateMessage(message, sameMessage);
	}
	
	@Override
	protected int getIncomingLayoutRes()
	{
		// The large layouts, which hold the map, are picked on the same OpenGL ES 2 check
		// bindLocation uses to decide on a map.
		return App.supportsOpenGlEs2() ? com.quanotor.R.layout.conversation_row_location_left_large : com.quanotor.R.layout.conversation_row_location_left;
	}
	
	@Override
	protected int getOutgoingLayoutRes()
	{
		return App.supportsOpenGlEs2() ? com.quanotor.R.layout.conversation_row_location_right_large : com.quanotor.R.layout.conversation_row_location_right;
	}
	
	@Override
	public void rebind()
	{
		bindLocation(message2);
		super.rebind();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
