/*
 * Builds and sends a multipart POST upload, reporting progress and the response to an optional
 * callback. Callers queue URL query parameters, plain form fields and lazily computed fields, then
 * call send. send picks a random UUID boundary and uses Apache HttpClient before Honeycomb, or
 * HttpsURLConnection otherwise. Both paths stream the body from writeMultipartBody, record the
 * status code and read the whole response into a string for onResult. An interrupt stops the
 * transfer and makes send return false, and the input stream is closed when send ends.
 */
package com.quanotor;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.lanvedor.util.SdkVersions;
import com.quanotor.messaging.SocketFactories;

public final class HttpMultipartUpload
{
  /**
   * Decoded text table, read by fixed index for header names, multipart delimiter pieces,
   * replacement text and error message prefixes.
   */
  private static final String[] strings;
  private final List<Pair<String, String>> formFields;
  private final InputStream inputStream;
  private final ResultCallback2 listener;
  private final String mimeType;
  /**
   * Holds the name/Callable pairs added by addLazyField, whose values are computed only while the
   * body is being written.
   */
  private final List<Pair<String, Callable>> queryParams;
  /**
   * Pairs added by addQueryParam, appended to the URL in insertion order by buildUrl.
   */
  private final List<Pair<String, String>> queryParamsList;
  /**
   * Status code of the latest response. It stays 0 until a response arrives.
   */
  private int responseCode;
  /**
   * Is 0 for the field-only constructor. When positive it is written into the stream part's
   * header, and it is also the number of bytes skipped and the starting progress value.
   */
  private final long streamSize;
  private final String uriString;

  static
  {
    // Holds 37 entries, each decoded by XOR with a key chosen by character position modulo 5, then
    // interned and passed through ApplyYou. decoded[index] keeps each entry's index.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    String[] decoded = new String[37];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int length = chars.length;
      for (int n = 0; length > n; n++)
      {
        char c = chars[n];
        int key;
        switch (n % 5)
        {
        case 0:
          key = 0x63;
          break;
        case 1:
          key = 0x7B;
          break;
        case 2:
          key = 0x31;
          break;
        case 3:
          key = 0x1D;
          break;
        default:
          key = 0x61;
          break;
        }
        chars[n] = (char)(key ^ c);
      }
      decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }

  /**
   * Creates an upload with no stream part, so only the form and lazy fields are written between
   * the boundaries.
   */
  public HttpMultipartUpload(@NonNull String uriString, @Nullable ResultCallback2 listener)
  {
    this.queryParamsList = new LinkedList<Pair<String, String>>();
    this.formFields = new LinkedList<Pair<String, String>>();
    this.queryParams = new LinkedList<Pair<String, Callable>>();
    this.uriString = uriString;
    this.inputStream = null;
    this.streamSize = 0L;
    this.listener = listener;
    this.mimeType = null;
  }

  /**
   * Creates an upload whose first part streams inputStream. send closes that stream in a finally
   * block, whatever the outcome.
   */
  public HttpMultipartUpload(@NonNull String uriString, @NonNull InputStream inputStream, long streamSize, @Nullable ResultCallback2 listener, @Nullable String mimeType)
  {
    this.queryParamsList = new LinkedList<Pair<String, String>>();
    this.formFields = new LinkedList<Pair<String, String>>();
    this.queryParams = new LinkedList<Pair<String, Callable>>();
    this.uriString = uriString;
    this.inputStream = inputStream;
    this.streamSize = streamSize;
    this.listener = listener;
    this.mimeType = mimeType;
  }

  /**
   * Uri.Builder encodes each queued parameter as it appends it. A result that java.net.URL cannot
   * parse throws MalformedURLException, which is an IOException.
   */
  private URL buildUrl() throws IOException
  {
    int flag = App.debugFlag;
    Uri.Builder builder = Uri.parse(this.uriString).buildUpon();
    for (Pair<String, String> pair : this.queryParamsList)
    {
      builder.appendQueryParameter(pair.first, pair.second);
      if (flag != 0)
        break;
    }
    return new URL(builder.toString());
  }

  // Entry point for the entity producer that streams the multipart body.
  static boolean writeBody(HttpMultipartUpload upload, String boundary, OutputStream out)
  {
    try
    {
      return upload.writeMultipartBody(boundary, out);
    }
    catch (IOException e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Pre-Honeycomb path. MultipartEntityWriter produces the body only when HttpClient writes the
   * entity, and the body is sent chunked, so no length is needed in advance. Returns false if the
   * thread is interrupted after execute or while the response is read.
   */
  private boolean sendViaHttpClient(String boundary) throws IOException
  {
    int flag = App.debugFlag;
    HttpClient client = createHttpClient();
    EntityTemplate entityTemplate = new EntityTemplate(new MultipartEntityWriter(this, boundary));
    entityTemplate.setChunked(true);
    // The content type is a fixed prefix plus this boundary, the same one writeMultipartBody uses
    // to separate the parts.
    entityTemplate.setContentType(strings[3] + boundary);
    HttpPost post = new HttpPost(buildUrl().toString());
    post.setHeader(strings[4], strings[2]);
    post.setEntity(entityTemplate);
    HttpResponse response = client.execute(post);
    if (Thread.currentThread().isInterrupted())
      return false;
    this.responseCode = response.getStatusLine().getStatusCode();
    // Regroups the flat header array into a map from name to list of values. This is the same
    // shape getHeaderFields returns on the other path, so onResult gets one map type either way.
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    Header[] allHeaders = response.getAllHeaders();
    for (Header header : allHeaders)
    {
      List<String> values = headers.get(header.getName());
      if (values == null)
      {
        values = new LinkedList<String>();
        headers.put(header.getName(), values);
      }
      values.add(header.getValue());
      if (flag != 0)
        break;
    }
    InputStreamReader reader = new InputStreamReader(new BufferedInputStream(response.getEntity().getContent()));
    boolean completed;
    try
    {
      completed = readResponseBody(headers, reader);
    }
    finally
    {
      reader.close();
    }
    return completed;
  }

  /**
   * Writes the parts in a fixed order: the stream part if present, then plain form fields, then
   * lazy fields, then the closing delimiter. wrotePart records whether a part came before, so the
   * CRLF ending a part is written only between parts and before the closing delimiter. Returns
   * false only when interrupted during the stream copy.
   */
  private boolean writeMultipartBody(String boundary, OutputStream out) throws IOException
  {
    int flag = App.debugFlag;
    byte[] lineEnd = { 13, 10 };
    boolean wrotePart;
    if (this.inputStream != null)
    {
      out.write((strings[20] + boundary + strings[28]).getBytes());
      if (!TextUtils.isEmpty(this.mimeType))
      {
        String escapedType = this.mimeType.replace("", strings[17]).replace("", strings[12]);
        out.write((strings[9] + escapedType + strings[24]).getBytes());
        if (flag != 0)
          out.write(strings[21].getBytes());
      }
      else
      {
        out.write(strings[21].getBytes());
      }
      out.write(strings[23].getBytes());
      if (this.streamSize > 0L)
        out.write((strings[18] + this.streamSize + strings[11]).getBytes());
      out.write(lineEnd);
      // Skip the first streamSize bytes of the stream; progress is counted from there.
      long remaining = this.streamSize;
      while (remaining > 0L)
      {
        remaining -= this.inputStream.skip(remaining);
        if (flag != 0)
          break;
      }
      // Progress counts the skipped bytes too. For example, with streamSize 1000 a first read of
      // 16384 bytes reports 17384.
      long progress = this.streamSize;
      byte[] buffer = new byte[16384];
      while (true)
      {
        int read = this.inputStream.read(buffer);
        if (read == -1)
          break;
        out.write(buffer, 0, read);
        progress += read;
        if (this.listener != null)
          this.listener.onProgress(progress);
        // Checked after each buffer, so an interrupt ends the upload within one 16 KB chunk and no
        // closing delimiter is written.
        if (Thread.currentThread().isInterrupted())
          return false;
      }
      wrotePart = true;
    }
    else
    {
      wrotePart = false;
    }
    for (Pair<String, String> field : this.formFields)
    {
      String name = field.first.replace("", strings[6]).replace("", strings[13]);
      if (wrotePart)
        out.write(lineEnd);
      out.write((strings[25] + boundary + strings[29]).getBytes());
      out.write((strings[26] + name + strings[31]).getBytes());
      out.write(field.second.getBytes());
      wrotePart = true;
      if (flag != 0)
        break;
    }
    for (Pair<String, Callable> field : this.queryParams)
    {
      String name = field.first.replace("", strings[30]).replace("", strings[7]);
      if (wrotePart)
        out.write(lineEnd);
      out.write((strings[8] + boundary + strings[14]).getBytes());
      out.write((strings[15] + name + strings[22]).getBytes());
      try
      {
        // The Callable must return a String. Any exception it throws, including a
        // ClassCastException from this cast, becomes an IOException that names the field.
        out.write(((String)field.second.call()).getBytes());
      }
      catch (Exception e)
      {
        // IOException(String, Throwable) exists from API 9, so the cause is chained there. Older
        // releases append the cause's text to the message instead.
        if (Build.VERSION.SDK_INT >= 9)
          throw new IOException(strings[5] + field.first, e);
        throw new IOException(strings[16] + field.first + strings[27] + e);
      }
      wrotePart = true;
      if (flag != 0)
        break;
    }
    if (wrotePart)
      out.write(lineEnd);
    out.write((strings[19] + boundary + strings[10]).getBytes());
    return true;
  }

  /**
   * Buffers the whole body in memory in 8 KB reads and passes it with the headers to onResult only
   * at end of stream. An interrupt between reads returns false, and onResult is then never called.
   */
  private boolean readResponseBody(Map headers, InputStreamReader reader) throws IOException
  {
    StringBuilder body = new StringBuilder();
    char[] buffer = new char[8192];
    while (true)
    {
      int read = reader.read(buffer);
      if (read == -1)
      {
        if (this.listener != null)
          this.listener.onResult(headers, body.toString());
        return true;
      }
      body.append(buffer, 0, read);
      if (Thread.currentThread().isInterrupted())
        return false;
    }
  }

  /**
   * Honeycomb-and-later path: streams the body with 15 s connect and 30 s read timeouts, then
   * reads the status, header map and body. The finally block disconnects the connection on every
   * exit once it is opened, including early false returns.
   */
  private boolean sendViaHttpsUrl(String boundary) throws IOException
  {
    HttpsURLConnection connection = (HttpsURLConnection)buildUrl().openConnection();
    try
    {
      connection.setSSLSocketFactory(SocketFactories.getInstance());
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty(strings[35], UserAgents.getUserAgent());
      connection.setRequestProperty(strings[34], strings[36]);
      connection.setRequestProperty(strings[32], strings[33] + boundary);
      connection.setDoOutput(true);
      // A chunk length of 0 selects the default chunk size, so the body is streamed instead of
      // buffered to compute a length.
      connection.setChunkedStreamingMode(0);
      OutputStream out = new BufferedOutputStream(connection.getOutputStream());
      boolean written;
      try
      {
        written = writeMultipartBody(boundary, out);
      }
      finally
      {
        // Closing the stream ends the request body. Only after that are the status and response
        // read.
        out.close();
      }
      if (!written)
        return false;
      this.responseCode = connection.getResponseCode();
      Map<String, List<String>> headers = connection.getHeaderFields();
      InputStreamReader reader = new InputStreamReader(new BufferedInputStream(connection.getInputStream()));
      boolean completed;
      try
      {
        completed = readResponseBody(headers, reader);
      }
      finally
      {
        reader.close();
      }
      if (!completed)
        return false;
    }
    finally
    {
      connection.disconnect();
    }
    return true;
  }

  /**
   * Builds a single-connection client with the same 15 s and 30 s timeouts as the other path,
   * redirects off, HTTP/1.1 and the shared user agent. Only the scheme named by strings[0] is
   * registered, on port 443, with a socket factory adapter built around this upload.
   */
  private HttpClient createHttpClient()
  {
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setStaleCheckingEnabled(params, false);
    HttpConnectionParams.setConnectionTimeout(params, 15000);
    HttpConnectionParams.setSoTimeout(params, 30000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);
    HttpClientParams.setRedirecting(params, false);
    HttpProtocolParams.setUserAgent(params, UserAgents.getUserAgent());
    HttpProtocolParams.setContentCharset(params, strings[1]);
    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    LayeredSocketFactoryAdapter socketFactory = new LayeredSocketFactoryAdapter(this);
    schemeRegistry.register(new Scheme(strings[0], socketFactory, 443));
    return new DefaultHttpClient(new SingleClientConnManager(params, schemeRegistry), params);
  }

  public void addFormField(@NonNull String name, @NonNull String value)
  {
    this.formFields.add(new Pair<String, String>(name, value));
  }

  /**
   * The Callable is invoked each time the body is written, not when it is added.
   */
  public void addLazyField(@NonNull String name, @NonNull Callable callable)
  {
    this.queryParams.add(new Pair<String, Callable>(name, callable));
  }

  /**
   * Returns 0 if no response has been received yet.
   */
  public int getStatusCode2()
  {
    return this.responseCode;
  }

  public void addQueryParam(@NonNull String name, @NonNull String value)
  {
    this.queryParamsList.add(new Pair<String, String>(name, value));
  }

  /**
   * Returns true when the body was written and the full response read and delivered, and false if
   * the thread was interrupted. An IOException, including one from closing the input stream, is
   * rethrown unchanged through rethrow.
   */
  public boolean send() throws IOException
  {
    try
    {
      try
      {
        // Each send gets a fresh random boundary, making a clash with the uploaded bytes unlikely.
        String boundary = UUID.randomUUID().toString();
        if (SdkVersions.isPreHoneycomb())
          return sendViaHttpClient(boundary);
        return sendViaHttpsUrl(boundary);
      }
      finally
      {
        if (this.inputStream != null)
          this.inputStream.close();
      }
    }
    catch (IOException e)
    {
      throw rethrow(e);
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
