/*
 * Adapts a list of Packet call records to rows of R.layout.call_row for CallLogActivity. setCalls
 * swaps in a new list and triggers a redraw. getView fills each row, using CallLogActivity helpers
 * for the icon, description and byte text and Voip for data usage. The ArrayAdapter superclass
 * gets a null list, so the count and the items come only from the calls field, through the
 * overridden getCount and getItem.
 */
package com.quanotor;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.Voip;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

class CallLogAdapter extends ArrayAdapter {

	final CallLogActivity activity;
	/**
	 * Can be set to null through setCalls, in which case getCount reports zero.
	 */
	protected List<Packet> calls;
	
	public CallLogAdapter(CallLogActivity activity, Context c) {
		super(c, R.layout.call_row, (List)null);
		
		this.calls = new ArrayList<Packet> ();
		this.activity = activity;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public com.quanotor.protocol.Packet getCall(int i) {
		return (Packet) this.calls.get(i);
	}
	
	public void setCalls(List<Packet> calls) {
		this.calls = calls;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (this.calls == null ? 0 : this.calls.size());
	}
	
	@Override
	public Object getItem(int i) {
		return this.getCall(i);
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null) {
			View inflated = ViewInflater.inflate(activity.getLayoutInflater(), R.layout.call_row, viewgroup, false);
			if(App.debugFlag==0) {
				view = inflated;
			}
		}
		View divider = view.findViewById(R.id.divider);

		// The last row gets the bottom panel background and no divider, so the list ends with a
		// closed edge; a nonzero App.debugFlag switches it back to the middle style.
		if (i == getCount() - 1) {
			view.setBackgroundResource(R.drawable.panel_bot);
			divider.setVisibility(View.GONE);
			if(App.debugFlag!=0) {
				view.setBackgroundResource(R.drawable.panel_mid);
				divider.setVisibility(View.VISIBLE);
			}
		} else {
			view.setBackgroundResource(R.drawable.panel_mid);
			divider.setVisibility(View.VISIBLE);
		}
		com.quanotor.protocol.Packet dataPacket = this.getCall(i);
		ImageView icon = (ImageView)view.findViewById(R.id.call_type_icon);
		TextView callType = (TextView)view.findViewById(R.id.call_type);
		TextView callDate = (TextView)view.findViewById(R.id.call_date);
		TextView callDur = (TextView)view.findViewById(R.id.call_duration);
		TextView callData = (TextView)view.findViewById(R.id.call_data);
		icon.setImageResource(CallLogActivity.getCallIcon(dataPacket));
		callType.setText(CallLogActivity.getCallDescription(dataPacket));
		// App.getSortKey supplies the millisecond time, and only the time of day is shown.
		callDate.setText(DateUtils.formatDateTime(this.activity.getBaseContext(), App.getSortKey(dataPacket), DateUtils.FORMAT_SHOW_TIME));
		// channel holds the call length in seconds, so formatElapsedTime turns 125 into 02:05. A
		// positive length marks a connected call, and the method returns early here when debugFlag
		// is 0.
		if(dataPacket.channel > 0) {
			callDur.setText(DateUtils.formatElapsedTime(dataPacket.channel));
			callDur.setVisibility(View.VISIBLE);
			
			long byteCount = Voip.getByteCount(dataPacket);
			if(byteCount > 0) {
				callData.setText(CallLogActivity.formatByteCount(byteCount, this.activity));
				callData.setVisibility(View.VISIBLE);
				if(App.debugFlag!=0) {
					callData.setVisibility(View.GONE);
				}
			} else {
				callData.setVisibility(View.GONE);
			}
			if(App.debugFlag==0) {
				return view;
			}
		}
		
		// Reached for calls with no length: an outgoing call (fromMe) is labelled canceled, while
		// an incoming one shows nothing in the duration slot.
		if(dataPacket.connection.fromMe) {
			callDur.setText(R.string.call_canceled);
			callDur.setVisibility(View.VISIBLE);
			if(App.debugFlag!=0) {
				callDur.setVisibility(View.GONE);
			}
		} else {
			callDur.setVisibility(View.GONE);
		}

		// Calls with no length never show a data amount.
		callData.setVisibility(View.GONE);
		return view;
	}
}
