/*
 * Acts as both the pull parser and the attribute set of a one-tag document, so one object is all
 * the inflater reads. ViewHost.onCreateView sees this object arrive as its attribute set. It then
 * builds the view with the inflater and attrs held here and stores it in views[0]. next() steps
 * through a fixed run of events. Every attribute query is handed to the wrapped attrs, while the
 * other parser methods return fixed answers or do nothing, since there is no XML input behind
 * them.
 */
package com.lanvedor.util;

import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Reader;

/**
 * A layout of one tag, the view being captured, for LayoutInflater.inflate. Its attributes are those of the
 * original tag; ViewHost, called back by the inflater with this as the attribute set, builds the view into views.
 */
final class GalleryEventCallback implements XmlPullParser, AttributeSet
{
	/**
	 * A one-slot array that ViewHost's callback fills with the built view; ViewHost reads views[0]
	 * once inflateViews has returned.
	 */
	final View[] views;
	final LayoutInflater inflater;
	/**
	 * Answers every attribute query and the position description, so the built view sees the
	 * original tag's attributes.
	 */
	final AttributeSet attrs;
	/**
	 * The tag name that getName reports while the parser stands on the tag.
	 */
	private final String name;
	/**
	 * Starts before the tag; only next() moves it forward.
	 */
	private int eventType = START_DOCUMENT;

	GalleryEventCallback(View[] views, LayoutInflater inflater, String name, AttributeSet attrs)
	{
		this.views = views;
		this.inflater = inflater;
		this.name = name;
		this.attrs = attrs;
	}

	// The document: START_DOCUMENT, START_TAG, END_TAG, END_DOCUMENT.
	public int next()
	{
		// Four calls from a new object give START_TAG, END_TAG, END_DOCUMENT, END_DOCUMENT; once
		// at the end it stays there.
		if (eventType == START_DOCUMENT)
			eventType = START_TAG;
		else if (eventType == START_TAG)
			eventType = END_TAG;
		else
			eventType = END_DOCUMENT;
		return eventType;
	}

	public int nextToken()
	{
		// No text, comments or whitespace exist between events, so token stepping is the same as
		// next().
		return next();
	}

	public int nextTag()
	{
		// The only tag is this one, so stepping to the next tag is plain next().
		return next();
	}

	public String nextText()
	{
		// Moves past the start tag and reports the element's content as empty.
		next();
		return "";
	}

	/**
	 * Checks nothing, so it never throws whatever state it is asked to confirm.
	 */
	public void require(int type, String namespace, String name)
	{
	}

	public int getEventType()
	{
		return eventType;
	}

	public int getDepth()
	{
		// Depth is 1 on the tag's start and end and 0 before and after it, as for a lone root
		// element.
		return eventType == START_TAG || eventType == END_TAG ? 1 : 0;
	}

	public String getName()
	{
		// Null at document start and end, so the name is seen only on the tag itself.
		return eventType == START_TAG || eventType == END_TAG ? name : null;
	}

	public String getNamespace()
	{
		return NO_NAMESPACE;
	}

	public String getPrefix()
	{
		return null;
	}

	public boolean isEmptyElementTag()
	{
		// The tag has no children or text, so it is always reported as empty.
		return true;
	}

	public String getText()
	{
		return null;
	}

	public char[] getTextCharacters(int[] holderForStartAndLength)
	{
		return null;
	}

	public boolean isWhitespace()
	{
		return false;
	}

	public int getLineNumber()
	{
		// Positions are unknown here; getPositionDescription hands the question to attrs instead.
		return -1;
	}

	public int getColumnNumber()
	{
		return -1;
	}

	public String getPositionDescription()
	{
		return attrs.getPositionDescription();
	}

	public void setFeature(String name, boolean state)
	{
	}

	public boolean getFeature(String name)
	{
		return false;
	}

	public void setProperty(String name, Object value)
	{
	}

	public Object getProperty(String name)
	{
		return null;
	}

	public void setInput(Reader in)
	{
	}

	public void setInput(InputStream inputStream, String inputEncoding)
	{
	}

	public String getInputEncoding()
	{
		return null;
	}

	public void defineEntityReplacementText(String entityName, String replacementText)
	{
	}

	public int getNamespaceCount(int depth)
	{
		return 0;
	}

	public String getNamespacePrefix(int pos)
	{
		return null;
	}

	public String getNamespaceUri(int pos)
	{
		return null;
	}

	public String getNamespace(String prefix)
	{
		return null;
	}

	public String getAttributePrefix(int index)
	{
		return null;
	}

	public String getAttributeType(int index)
	{
		// Every attribute is reported with the parser's default type.
		return "CDATA";
	}

	public boolean isAttributeDefault(int index)
	{
		return false;
	}

	public int getAttributeCount()
	{
		// From here on each call goes unchanged to attrs, so index i here is index i of the
		// original tag.
		return attrs.getAttributeCount();
	}

	public String getAttributeNamespace(int index)
	{
		return attrs.getAttributeNamespace(index);
	}

	public String getAttributeName(int index)
	{
		return attrs.getAttributeName(index);
	}

	public String getAttributeValue(int index)
	{
		return attrs.getAttributeValue(index);
	}

	public String getAttributeValue(String namespace, String name)
	{
		return attrs.getAttributeValue(namespace, name);
	}

	public int getAttributeNameResource(int index)
	{
		return attrs.getAttributeNameResource(index);
	}

	public int getAttributeListValue(String namespace, String attribute, String[] options, int defaultValue)
	{
		return attrs.getAttributeListValue(namespace, attribute, options, defaultValue);
	}

	public boolean getAttributeBooleanValue(String namespace, String attribute, boolean defaultValue)
	{
		return attrs.getAttributeBooleanValue(namespace, attribute, defaultValue);
	}

	public int getAttributeResourceValue(String namespace, String attribute, int defaultValue)
	{
		return attrs.getAttributeResourceValue(namespace, attribute, defaultValue);
	}

	public int getAttributeIntValue(String namespace, String attribute, int defaultValue)
	{
		return attrs.getAttributeIntValue(namespace, attribute, defaultValue);
	}

	public int getAttributeUnsignedIntValue(String namespace, String attribute, int defaultValue)
	{
		return attrs.getAttributeUnsignedIntValue(namespace, attribute, defaultValue);
	}

	public float getAttributeFloatValue(String namespace, String attribute, float defaultValue)
	{
		return attrs.getAttributeFloatValue(namespace, attribute, defaultValue);
	}

	public int getAttributeListValue(int index, String[] options, int defaultValue)
	{
		return attrs.getAttributeListValue(index, options, defaultValue);
	}

	public boolean getAttributeBooleanValue(int index, boolean defaultValue)
	{
		return attrs.getAttributeBooleanValue(index, defaultValue);
	}

	public int getAttributeResourceValue(int index, int defaultValue)
	{
		return attrs.getAttributeResourceValue(index, defaultValue);
	}

	public int getAttributeIntValue(int index, int defaultValue)
	{
		return attrs.getAttributeIntValue(index, defaultValue);
	}

	public int getAttributeUnsignedIntValue(int index, int defaultValue)
	{
		return attrs.getAttributeUnsignedIntValue(index, defaultValue);
	}

	public float getAttributeFloatValue(int index, float defaultValue)
	{
		return attrs.getAttributeFloatValue(index, defaultValue);
	}

	public String getIdAttribute()
	{
		return attrs.getIdAttribute();
	}

	public String getClassAttribute()
	{
		return attrs.getClassAttribute();
	}

	public int getIdAttributeResourceValue(int defaultValue)
	{
		return attrs.getIdAttributeResourceValue(defaultValue);
	}

	public int getStyleAttribute()
	{
		return attrs.getStyleAttribute();
	}
}
