/*
 * Draws the home screen widget from two counts and a tap target. The system's onUpdate and the
 * app's own updateAll both end in update. update counts the chats among ContactManager2's inactive
 * keys whose contact has unread messages and the missed calls MissedCallNotifier still holds. It
 * then pushes one RemoteViews to every widget id it was given, so all placed widgets show the same
 * numbers.
 */
package com.quanotor.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quanotor.App;
import com.quanotor.ContactManager2;
import com.quanotor.Main;
import com.quanotor.R;
import com.quanotor.notification.MissedCallNotifier;

// Home screen widget: how many chats have unread messages and how many calls were missed; a tap opens the app.
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
		update(context, manager, widgetIds);
	}

	public static void updateAll(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Asks the manager for every widget of this provider, so app code can refresh them without
		// knowing their ids.
		update(context, manager, manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)));
	}

	private static void update(Context context, AppWidgetManager manager, int[] widgetIds) {
		// With no widget placed there is nothing to draw, so the store and notifier lookups are
		// skipped.
		if (widgetIds == null || widgetIds.length == 0) {
			return;
		}
		int unreadChats = 0;
		for (Object jid : ContactManager2.getInactiveKeys()) {
			// Counts chats, not messages: a chat with 5 unread messages adds 1, and a chat with 0
			// adds nothing.
			if (App.contactStore.getContact((String) jid).unreadCount != 0) {
				unreadChats++;
			}
		}
		int missedCalls = MissedCallNotifier.getInstance().getPendingCalls().size();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widget_chats_count, String.valueOf(unreadChats));
		views.setTextViewText(R.id.widget_calls_count, String.valueOf(missedCalls));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every refresh, and
		// FLAG_IMMUTABLE keeps the widget host from changing the intent it sends.
		views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, 0,
				new Intent(context, Main.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.updateAppWidget(widgetIds, views);
	}
}
