package com.quanotor;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

// support-v7 23.2.1 gives every AppCompatActivity a TintResources, built without a class loader, so framework
// drawables (a ProgressBar's) are looked up in the JVM's class loader, outside Robolectric's sandbox, and fail.
// The home tests inflate drawables through the sandbox's loader instead.
@Implements(DrawableInflater.class)
public class HomeDrawableInflaterShadow {

	@RealObject
	private DrawableInflater realInflater;

	@Implementation
	protected void __constructor__(Resources res, ClassLoader classLoader) {
		ReflectionHelpers.setField(realInflater, "mRes", res);
		ReflectionHelpers.setField(realInflater, "mClassLoader", DrawableInflater.class.getClassLoader());
	}
}
