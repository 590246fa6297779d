package com.lanvedor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

// Layout factory of a text-capture session: builds each view itself and, once it is laid out, lets
// TextViewChecker look at its text.
final class ViewHost implements LayoutInflater.Factory
{
	private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

	final Activity activity;
	private final Handler handler = new Handler();

	ViewHost(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		if (attrs instanceof GalleryEventCallback)
		{
			// Called back from the inflation of the single tag below: make the view and keep it.
			GalleryEventCallback request = (GalleryEventCallback) attrs;
			request.views[0] = createView(request.inflater, name, request.attrs);
			return request.views[0];
		}
		View[] views = new View[1];
		TruncationHelper.inflateViews(name, attrs, LayoutInflater.from(context), views);
		if (views[0] != null)
			handler.post(new TextViewChecker(this, views, name));
		return views[0];
	}

	private static View createView(LayoutInflater inflater, String name, AttributeSet attrs)
	{
		if (name.indexOf('.') != -1)
			return createView(inflater, name, null, attrs);
		for (String prefix : PREFIXES)
		{
			View view = createView(inflater, name, prefix, attrs);
			if (view != null)
				return view;
		}
		return null;
	}

	private static View createView(LayoutInflater inflater, String name, String prefix, AttributeSet attrs)
	{
		try
		{
			return inflater.createView(name, prefix, attrs);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
}
