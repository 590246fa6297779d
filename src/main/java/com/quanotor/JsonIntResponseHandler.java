package com.quanotor;

import com.lanvedor.util.Log;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

// The answer to UploadRunnable's resume query: how many bytes of the file the server holds already, given in the
// JSON answer under the name of the field the query sent; the upload goes on from there.
class JsonIntResponseHandler implements ResultCallback2 {
	final AtomicInteger result;

	JsonIntResponseHandler(UploadRunnable owner, AtomicInteger result) {
		this.result = result;
	}

	@Override
	public void onProgress(long bytesSent) {
	}

	@Override
	public void onResult(Map headers, String body) {
		try {
			this.result.set(new JSONObject(body).optInt(UploadRunnable.decodedLabels[0]));
		} catch (JSONException e) {
			Log.logErrorException(e);
		}
	}
}
