/*
 * Answers only the widget update broadcast, giving each widget in its ids extra a layout whose tap
 * opens depan. Because onReceive replaces AppWidgetProvider's dispatch, onUpdate and the other
 * callbacks are not called.
 */
package com.ralreza.fone;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class widget extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			final String pkg = context.getPackageName();

			final RemoteViews views = new RemoteViews(pkg, R.layout.widget_layout);

			final Intent lunch = new Intent(context, depan.class);

			if (lunch != null)
				views.setOnClickPendingIntent(R.id.widgetlayoutRelativeLayout1, PendingIntent.getActivity(context, 0, lunch, 0));

			final AppWidgetManager manager = AppWidgetManager.getInstance(context);
			
			// One RemoteViews is applied to every id in the broadcast.
			manager.updateAppWidget(intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS), views);
		
		}

		
	}

}
