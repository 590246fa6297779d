/*
 * Read-only content provider that serves two URI patterns. Matcher code 1 returns a cursor of
 * contact names, and code 2 returns a cursor of media messages loaded through App.messageSender.
 * Every string, the public content URI and the matcher patterns are built once in the static
 * initializer through decodeStrings. getType and query look up that strings array by position, so
 * the order of its entries matters. Insert, update and delete always throw
 * UnsupportedOperationException.
 */
package com.quanotor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import jo.yousef.whatsapp.yo;

public class MediaProvider extends ContentProvider
{
	private static final String[] strings;
	private static final UriMatcher uriMatcher;
	public static final Uri contentUri;

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * result and passes it through yo.ApplyYou. The caller's array is overwritten. For example,
	 * index 7 has 7 % 5 = 2 and is XORed with 0x1a.
	 */
	private static String decodeStrings(char[] arr)
	{
		for (int i = 0, n = arr.length; n > i; ++i)
		{
			char usedNum;
			switch (i % 5)
			{
				case 0:
					usedNum = '\u0065';
					break;
				case 1:
					usedNum = '\'';
					break;
				case 2:
					usedNum = '\u001a';
					break;
				case 3:
					usedNum = 'Z';
					break;
				default:
					usedNum = 'Y';
					break;
			}
			arr[i] = (char) (arr[i] ^ usedNum);
		}
		return yo.ApplyYou(new String(arr).intern());
	}

	/**
	 * Arrays of two or more characters are returned unchanged. A one-character array is first
	 * XORed with 0x59, so decodeStrings then applies its own key on top of that.
	 */
	private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] = (char) (chars[0] ^ 0x59);
		return chars;
	}

	static
	{
		// Positions used elsewhere: 0 and 1 are returned by getType for codes 2 and 1, 2 and 5
		// prefix error messages, 3 and 4 are the media-kind values compared in query, and 6 and 7
		// are query-parameter names.
		strings = new String[]
		{ decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
				decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")),
				decodeStrings(toXorChars("")), decodeStrings(toXorChars("")) };
		contentUri = Uri.parse(decodeStrings(toXorChars("")));
		// UriMatcher.match returns -1 for any unregistered URI, which sends it to the default
		// branches of getType and query.
		uriMatcher = new UriMatcher(-1);
		UriMatcher localUriMatcher = uriMatcher;
		localUriMatcher.addURI(decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), 1);
		localUriMatcher = uriMatcher;
		localUriMatcher.addURI(decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), 2);
	}

	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}

	public String getType(Uri uri)
	{
		try
		{
			switch (uriMatcher.match(uri))
			{
				case 1:
					return strings[1];
				case 2:
					return strings[0];
				default:
			}
		} catch (IllegalArgumentException localIllegalArgumentException)
		{
			throw localIllegalArgumentException;
		}
		// Reached for any match code other than 1 or 2.
		throw new IllegalArgumentException(strings[2] + uri);
	}

	public Uri insert(Uri uri, ContentValues values)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * No setup is needed here because all state is built in the static initializer.
	 */
	public boolean onCreate()
	{
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String str1;
		String str2;
		try
		{
			AbstractCursor cursor;
			switch (uriMatcher.match(uri))
			{
				case 1:
					return new ContactNameCursor(getContext());
				case 2:
					// str1 is passed to every loadMedia call; str2 is an optional filter, and when
					// it is absent the unfiltered load is used.
					str1 = uri.getQueryParameter(strings[6]);
					str2 = uri.getQueryParameter(strings[7]);
					if (str2 == null)
					{
						cursor = new MediaMessageCursor(str1, App.messageSender.loadMedia(str1));
						break;
					}
					int mediaKind = -1;
					// The hash only narrows the choice and equals confirms it. strings[3] selects
					// kind 0, which loads with byte 3, and strings[4] selects kind 1, which loads
					// with byte 1. Any other value keeps -1 and gets the same unfiltered load as a
					// missing parameter.
					switch (str2.hashCode())
					{
						case 112202875:
							if (!str2.equals(strings[3]))
								break;
							mediaKind = 0;
							// When App.debugFlag is nonzero, control falls into the next case,
							// which changes the kind only if str2 also equals strings[4].
							if (App.debugFlag == 0)
								break;
						case -1185250696:
							if (str2.equals(strings[4]))
								mediaKind = 1;
							break;
						default:
							break;
					}
					switch (mediaKind)
					{
						case 0:
							cursor = new MediaMessageCursor(str1, App.messageSender.loadMedia(str1, (byte) 3));
							break;
						case 1:
							cursor = new MediaMessageCursor(str1, App.messageSender.loadMedia(str1, (byte) 1));
							break;
						default:
							cursor = new MediaMessageCursor(str1, App.messageSender.loadMedia(str1));
							break;
					}
					break;
				default:
					// The catch below rethrows this unchanged, so callers see the unmatched URI in
					// the message.
					throw new IllegalArgumentException(strings[5] + uri);
			}
			return cursor;
		} catch (IllegalArgumentException localIllegalArgumentException)
		{
			throw localIllegalArgumentException;
		}
	}

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}
}
