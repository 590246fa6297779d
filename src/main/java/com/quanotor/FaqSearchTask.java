/*
 * Searches help articles for the problem text typed into DescribeProblemActivity. onPreExecute
 * shows dialog 2 and captures the trimmed description on the UI thread. fetchProblems then builds
 * a GET URL from four encoded parameters and parses the response body into a JSONArray in the
 * background. showResults removes the dialog and, when articles came back, opens SearchFAQ with
 * their titles, urls and descriptions plus the report fields, then finishes the activity.
 * Parameter names, the base URL, the charset and the JSON keys come from a twelve-entry string
 * table built in the static initializer.
 */
package com.quanotor;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import jo.yousef.whatsapp.yo;

public class FaqSearchTask extends AsyncTask {
    private static final String[] strings;
    /**
     * Carries the parsed response from the background step to the UI step; it stays null if the
     * request or the parsing fails.
     */
    private JSONArray results;
    /**
     * Set in onPreExecute, so the background thread never reads the description view.
     */
    private String query;
    final DescribeProblemActivity activity;

    protected FaqSearchTask(DescribeProblemActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null on every normal path; the outcome is reported only through the results field.
     */
    protected Void fetchProblems(Void[] params) {
        BufferedReader reader = null;
        int debugFlag = App.debugFlag;
        try {
            // Capacity 4 matches the four parameters. Names and one value come from string slots,
            // language and country come from LocaleHelper, and the last pair carries the user's
            // query.
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(4);
            nameValuePairs.add(new BasicNameValuePair(strings[7], strings[3]));
            nameValuePairs.add(new BasicNameValuePair(strings[2], LocaleHelper.getLanguage2()));
            nameValuePairs.add(new BasicNameValuePair(strings[6], LocaleHelper.getCountry2()));
            nameValuePairs.add(new BasicNameValuePair(strings[0], this.query));
            // URLEncodedUtils.format joins the pairs as name=value separated by & in the charset
            // named by strings[5]; the result is appended directly to the base in strings[4].
            URL url = new URL(strings[4] + URLEncodedUtils.format(nameValuePairs, strings[5]));
            URLConnection urlConnection = url.openConnection();
            // Connect and read timeouts are 30000 ms, i.e. 30 seconds each; exceeding either
            // throws and lands in the catch below.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Lines are concatenated without the line breaks that readLine drops.
            StringBuilder builder = new StringBuilder();
            String inputLine = reader.readLine();
            // Reading continues while App.debugFlag is 0. Once readLine returns null, the
            // collected body is parsed, and an empty body yields an empty JSONArray instead of a
            // parse error.
            do {
                if (inputLine != null) {
                    builder.append(inputLine);
                    inputLine = reader.readLine();
                } else {
                    inputLine = builder.toString();
                    try {
                        if (TextUtils.isEmpty(inputLine)) {
                            this.results = new JSONArray();
                        } else {
                            this.results = new JSONArray(inputLine);
                        }
                        BitmapUtils.closeQuietly(reader);
                        return null;
                    } catch (Exception jsonError) {
                        // A parse error is rethrown to the outer catch, which logs it and leaves
                        // results unchanged.
                        throw jsonError;
                    }
                }
            } while (debugFlag == 0);
            inputLine = builder.toString();
            if (TextUtils.isEmpty(inputLine)) {
                this.results = new JSONArray();
                BitmapUtils.closeQuietly(reader);
                return null;
            }
            this.results = new JSONArray(inputLine);
            BitmapUtils.closeQuietly(reader);
            return null;
        } catch (Exception exception) {
            Log.logErrorWithCause(strings[1], exception);
            BitmapUtils.closeQuietly(reader);
            return null;
        } catch (Throwable th) {
            BitmapUtils.closeQuietly(reader);
            throw th;
        }
    }

    /**
     * Runs on the UI thread after fetchProblems and removes the dialog that onPreExecute showed.
     */
    protected void showResults(Void result) {
        int debugFlag = App.debugFlag;
        activity.removeDialog(2);
        try {
            // Only a non-null, non-empty array opens SearchFAQ. A null array, an empty one, or a
            // failure while reading items falls through to the task reset at the end.
            if (this.results != null) {
                int length = this.results.length();
                Log.i(strings[10] + length);
                if (length > 0) {
                    String title;
                    String url;
                    String description;
                    ArrayList<String> titles = new ArrayList<String>(length);
                    ArrayList<String> urls = new ArrayList<String>(length);
                    ArrayList<String> descriptions = new ArrayList<String>(length);
                    int i = 0;
                    do {
                        if (i >= length) {
                            break;
                        }
                        // optJSONObject returns null for an entry that is not an object, and
                        // getString throws when a key is missing. Either case goes to the outer
                        // catch, so no FAQ screen opens.
                        JSONObject item = this.results.optJSONObject(i);
                        title = item.getString(strings[8]);
                        url = item.getString(strings[9]);
                        description = item.getString(strings[11]);
                        titles.add(title);
                        urls.add(url);
                        descriptions.add(description);
                        ++i;
                    } while (debugFlag == 0);
                    // Null slots in the activity's attachment array are skipped, so [uri, null,
                    // uri] gives two attachments.
                    ArrayList<Uri> attachments = new ArrayList<Uri>();
                    Uri[] uris = DescribeProblemActivity.getAttachments(activity);
                    int uriCount = uris.length;
                    i = 0;
                    do {
                        if (i >= uriCount) {
                            break;
                        }
                        Uri uri = uris[i];
                        if (uri != null) {
                            try {
                                attachments.add(uri);
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                        ++i;
                    } while (debugFlag == 0);
                    // length is the number of JSON items; when debugFlag is 0 it equals the size
                    // of each of the three lists.
                    SearchFAQ.startFaq(activity, DescribeProblemActivity.getTitle(activity), DescribeProblemActivity.getDescriptionField(activity).getText().toString().trim(), attachments, DescribeProblemActivity.getContactInfo(activity), length, titles, urls, descriptions);
                    activity.finish();
                    return;
                }
            }
        } catch (Exception exception) {
            Log.logErrorException(exception);
        }
        // Reached when there are no results or an error occurred. The activity's running-task slot
        // is set to null, and TaskRunner.execute is then passed whatever getRunningTask returns.
        DescribeProblemActivity.setRunningTask(activity, (FaqSearchTask) null);
        TaskRunner.execute(DescribeProblemActivity.getRunningTask(activity), new Void[0]);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // These raw AsyncTask overrides only cast their arguments and delegate to the typed
        // methods.
        return fetchProblems((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResults((Void) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showDialog(2);
        this.query = DescribeProblemActivity.getDescriptionField(activity).getText().toString().trim();
    }

    static {
        // Builds the twelve strings. Each pass XORs every char with a key picked by its position
        // modulo 5 (position 9 uses 9 % 5 = 4, key 41), runs the result through yo.ApplyYou and
        // stores it. The first pass fills slot 0, cases 0 through 9 fill slots 1 through 10, and
        // case 10 fills slot 11 and publishes the array.
        String[] strings2 = new String[12];
        String string = "";
        String[] strings3 = strings2;
        int number = -1;
        int index0 = 0;
        while (true) {
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                char b = 0;
                switch (i % 5) {
                    case 0:
                        b = 13;
                        break;
                    case 1:
                        b = 107;
                        break;
                    case 2:
                        b = 67;
                        break;
                    case 3:
                        b = 51;
                        break;
                    default:
                        b = 41;
                        break;
                }
                charArray[i] = (char) (c ^ b);
            }
            String apply = yo.ApplyYou(new String(charArray).intern());
            switch (number) {
                case 0: {
                    strings3[index0] = apply;
                    string = "";
                    index0 = 2;
                    strings3 = strings2;
                    number = 1;
                    continue;
                }
                case 1: {
                    strings3[index0] = apply;
                    string = "";
                    index0 = 3;
                    strings3 = strings2;
                    number = 2;
                    continue;
                }
                case 2: {
                    strings3[index0] = apply;
                    string = "";
                    index0 = 4;
                    strings3 = strings2;
                    number = 3;
                    continue;
                }
                case 3: {
                    strings3[index0] = apply;
                    index0 = 5;
                    strings3 = strings2;
                    string = "";
                    number = 4;
                    continue;
                }
                case 4: {
                    strings3[index0] = apply;
                    index0 = 6;
                    string = "";
                    number = 5;
                    strings3 = strings2;
                    continue;
                }
                case 5: {
                    strings3[index0] = apply;
                    index0 = 7;
                    string = "";
                    number = 6;
                    strings3 = strings2;
                    continue;
                }
                case 6: {
                    strings3[index0] = apply;
                    index0 = 8;
                    string = "";
                    number = 7;
                    strings3 = strings2;
                    continue;
                }
                case 7: {
                    strings3[index0] = apply;
                    index0 = 9;
                    string = "";
                    number = 8;
                    strings3 = strings2;
                    continue;
                }
                case 8: {
                    strings3[index0] = apply;
                    index0 = 10;
                    string = "";
                    number = 9;
                    strings3 = strings2;
                    continue;
                }
                case 9: {
                    strings3[index0] = apply;
                    index0 = 11;
                    string = "";
                    number = 10;
                    strings3 = strings2;
                    continue;
                }
                case 10: {
                    strings3[index0] = apply;
                    strings = strings3;
                    break;
                }
                default: {
                    strings3[index0] = apply;
                    index0 = 1;
                    number = 0;
                    strings3 = strings2;
                    string = "";
                    continue;
                }
            }
            break;
        }
    }
}
