package com.quanotor;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jo.yousef.whatsapp.yo;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteListCache
{
  /**
   * Shared by all instances and created again by each constructor; the static initializer builds
   * it from App.instance, so the application must exist before this class loads.
   */
  private static final File cacheDir;

  private static final String[] decodedStrings;

  /**
   * Holds only the records from the latest fetch, because fetch replaces the list on every call.
   */
  public ArrayList items;
  /**
   * Offset for the next page: the raw entry counts of every parsed page added together, including
   * entries that were filtered out or could not be parsed.
   */
  private int loadedCount;
  private String query;
  /**
   * Entries requested per page; the one-argument constructor uses 50.
   */
  public int pageSize;

  /**
   * Total reported by the server, set to 0 when the expected JSON path is missing.
   */
  public int totalCount;

  // Strings are kept XOR-masked and unmasked when the class loads.
  static
  {
    String[] arrayOfString = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] localDecoded = new String[arrayOfString.length];
    for (int n = 0; n < arrayOfString.length; n++)
    {
      char[] arrayOfChar = arrayOfString[n].toCharArray();
      for (int k = 0; k < arrayOfChar.length; k++)
      {
        int mask;
        switch (k % 5)
        {
        case 0:
          mask = 112;
          break;
        case 1:
          mask = 63;
          break;
        case 2:
          mask = 26;
          break;
        case 3:
          mask = 52;
          break;
        default:
          mask = 80;
          break;
        }
        arrayOfChar[k] = (char)(mask ^ arrayOfChar[k]);
      }
      localDecoded[n] = yo.ApplyYou(new String(arrayOfChar).intern());
    }
    decodedStrings = localDecoded;
    cacheDir = new File(App.instance.getCacheDir(), decodedStrings[18]);
  }

  public RemoteListCache(int paramInt, String paramString)
  {
    this.query = paramString;
    this.pageSize = paramInt;
    cacheDir.mkdirs();
  }

  public RemoteListCache(String paramString)
  {
    this(50, paramString);
  }

  private void parseItems(JSONObject paramJSONObject)
  {
    int i = App.DEBUG;
    JSONArray localJSONArray = null;
    try
    {
      // A missing key anywhere on the path throws JSONException, which leaves the array null, so
      // nothing is parsed and the offset stays where it was.
      JSONObject localJSONObject = paramJSONObject.getJSONObject(decodedStrings[17]);
      if (localJSONObject != null)
      {
        localJSONObject = localJSONObject.getJSONObject(decodedStrings[6]);
        if (localJSONObject != null)
        {
          localJSONArray = localJSONObject.getJSONArray(decodedStrings[5]);
          this.totalCount = localJSONObject.getInt(decodedStrings[14]);
        }
      }
    }
    catch (JSONException localJSONException1)
    {
      this.totalCount = 0;
    }
    if (localJSONArray != null)
    {
      Log.i(decodedStrings[15] + localJSONArray.length() + decodedStrings[8] + this.totalCount);
      int j = 0;
      while (j < localJSONArray.length())
      {
        try
        {
          // Each entry gets a fresh record, and a JSONException from any field, including the
          // nested name object, drops only that entry.
          ContactRecord localContactRecord = new ContactRecord();
          paramJSONObject = localJSONArray.getJSONObject(j);
          localContactRecord.id = paramJSONObject.getString(decodedStrings[11]);
          localContactRecord.flags = paramJSONObject.getInt(decodedStrings[12]);
          localContactRecord.count = paramJSONObject.getInt(decodedStrings[16]);
          localContactRecord.type = paramJSONObject.getInt(decodedStrings[13]);
          paramJSONObject = paramJSONObject.getJSONObject(decodedStrings[7]);
          if (paramJSONObject != null)
            localContactRecord.name = paramJSONObject.getString(decodedStrings[9]);
          // Both bounds are inclusive: count 300, type 300 and flags 512000 pass, while count 299
          // or flags 512001 are dropped.
          if ((localContactRecord.count >= 300) && (localContactRecord.type >= 300) && (localContactRecord.flags <= 512000))
            this.items.add(localContactRecord);
        }
        catch (JSONException localJSONException2)
        {
          // malformed entries are skipped
        }
        j++;
        if (i != 0)
          break;
      }
      // The offset moves by the raw array length, not by the kept items: a page of 50 entries with
      // 10 kept still moves the next request 50 forward.
      this.loadedCount += localJSONArray.length();
      Log.i(this.items.size() + decodedStrings[10]);
    }
  }

  /**
   * Files are sorted with FileAgeComparator, and a file at index j is deleted when j <= length -
   * 16 or when it is a day or more old. With 20 files, indexes 0 to 4 go regardless of age, and
   * the other 15 stay only while younger than a day.
   */
  public static void cleanupOldFiles()
  {
    int i = App.DEBUG;
    File[] arrayOfFile = cacheDir.listFiles();
    // listFiles gives null when the directory cannot be listed, and then nothing is deleted.
    if (arrayOfFile != null)
    {
      Arrays.sort(arrayOfFile, new FileAgeComparator());
      int j = 0;
      do
      {
        if (j >= arrayOfFile.length)
          return;
        File localFile = arrayOfFile[j];
        if ((j <= arrayOfFile.length - 16) || (localFile.lastModified() + 86400000L <= System.currentTimeMillis()))
          localFile.delete();
        j++;
      }
      while (i == 0);
    }
  }

  /**
   * Returns the next page's items and may block on the network, so it must run off the Android
   * main thread. Any exception, checked ones included, leaves unchanged through sneakyThrow.
   */
  public List fetch()
  {
    try
    {
      // The list is reset first, so a fetch that ends with no body to parse returns an empty list.
      this.items = new ArrayList<>();
      List localList = new ArrayList<>();
      localList.add(new BasicNameValuePair(decodedStrings[1], this.query.trim()));
      localList.add(new BasicNameValuePair(decodedStrings[0], Integer.toString(this.loadedCount)));
      localList.add(new BasicNameValuePair(decodedStrings[3], Integer.toString(this.pageSize)));
      String str1 = BillingKeys.imageSearchUrl + URLEncodedUtils.format(localList, decodedStrings[4]);
      // The digest covers the whole URL, so the same query, offset and page size always map to the
      // same cache file.
      String str2 = IntegrityGuard.sha256Hex(str1);
      File localFile = new File(cacheDir, str2.toString());
      String str3;
      // 86400000 ms is 24 hours.
      if ((localFile.exists()) && (localFile.lastModified() + 86400000L > System.currentTimeMillis()))
      {
        // a cached response younger than a day is used instead of the network
        ObjectInputStream localObjectInputStream = null;
        try
        {
          localObjectInputStream = new ObjectInputStream(new FileInputStream(localFile));
          str3 = (String)localObjectInputStream.readObject();
        }
        catch (IOException localIOException1)
        {
          Log.logErrorException(localIOException1);
          // A failed read leaves str3 null, so parsing is skipped and the empty list is returned;
          // the file itself stays in place.
          str3 = null;
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
          Log.logErrorException(localClassNotFoundException);
          str3 = null;
        }
        finally
        {
          if (localObjectInputStream != null)
          {
            try
            {
              localObjectInputStream.close();
            }
            catch (IOException localIOException2)
            {
            }
          }
        }
      }
      else
      {
        // Deleting first replaces a file that is too old with the fresh download.
        localFile.delete();
        HttpGet localHttpGet = new HttpGet(str1);
        BasicHttpParams localBasicHttpParams = new BasicHttpParams();
        // The connection must open within 15 s, and the socket read timeout is 30 s.
        HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(localBasicHttpParams, 30000);
        HttpProtocolParams.setUserAgent(localBasicHttpParams, UserAgents.getUserAgent());
        HttpResponse localHttpResponse = new DefaultHttpClient(localBasicHttpParams).execute(localHttpGet);
        int k = localHttpResponse.getStatusLine().getStatusCode();
        // Any status other than 200 throws an IOException whose message ends with the code;
        // nothing is cached and fetch rethrows it.
        if (k != 200)
          throw new IOException(decodedStrings[2] + k);
        str3 = EntityUtils.toString(localHttpResponse.getEntity());
        ObjectOutputStream localObjectOutputStream = null;
        try
        {
          localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(localFile));
          // A failed write is only logged, and the downloaded body is still parsed.
          localObjectOutputStream.writeObject(str3);
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          Log.logErrorException(localFileNotFoundException);
        }
        catch (IOException localIOException3)
        {
          Log.logErrorException(localIOException3);
        }
        finally
        {
          if (localObjectOutputStream != null)
          {
            try
            {
              localObjectOutputStream.close();
            }
            catch (IOException localIOException4)
            {
            }
          }
        }
      }
      if (str3 != null)
        parseItems(new JSONObject(str3));
      return this.items;
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }

  public boolean hasMore()
  {
    // Before the first fetch both values are 0, so this returns false.
    return this.totalCount > this.loadedCount;
  }

  public String getQuery()
  {
    return this.query;
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    // The cast to T is erased at runtime, so the original exception is thrown as it is. Callers
    // write throw sneakyThrow(...) so the compiler sees the statement end.
    throw (T)paramThrowable;
  }
}
