/*
 * An AtomicReference holding text for the current network type. The constructor registers it as a
 * sticky EventBus subscriber, so onEvent fires once at once with the last posted NetworkState and
 * again on each later one.
 */
package com.lanvedor.util;

import com.quanotor.NetworkState;

import java.util.concurrent.atomic.AtomicReference;

final class ConnectionStatusHolder extends AtomicReference
{
	ConnectionStatusHolder(String string)
	{
		super(string);
		// Subscribe to events delivered to onEvent
		de.greenrobot.event.EventBus.getDefault().registerSticky(this);
	}

	public void onEvent(NetworkState state)
	{
		int bypassCounter = Log.bypassFlag;
		String netType;
		// While bypassFlag is zero, types -1, 0 and 1 store a fixed string. Any other type is
		// stored as its decimal text, for example type 7 becomes "7".
		switch (state.getType())
		{
			case -1:
				netType = "";
				if (bypassCounter != 0)
					break;
				set(netType);
				return;
			case 0:
				netType = "";
				if (bypassCounter != 0)
					break;
				set(netType);
				return;
			case 1:
				netType = "";
				if (bypassCounter != 0)
					break;
				set(netType);
				return;
			default:
				netType = Integer.toString(state.getType());
				set(netType);
				return;
		}
		netType = Integer.toString(state.getType());
		set(netType);
	}
}
