package app.sign;

import app.network.callback.ResponseCallback;

import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * raw: {code:…, data:{json object data}}
 * callback receives the {json object data} only
 */
public class JsonObjectDataCallback extends ResponseCallback {

    public final OMHttpResponseCallback callback;

    public JsonObjectDataCallback(OMHttpResponseCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public Object parseResponse(Call call, Response body) throws JSONException {
        // A body that is not a JSON object makes the JSONObject constructor throw JSONException,
        // which leaves this method.
        String object = readBody(body);
        return new JSONObject(object);
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject object = (JSONObject) result;
        // A null result is dropped; a missing or non-1 code, or a missing or non-object data field,
        // fails with the answer's code and message.
        if (object == null) {
            // do nothing
        } else if (!object.has("code") || (object.optInt("code") != 1) || !object.has("data") || (object.optJSONObject("data") == null)) {
            callback.onFail(object.optInt("code"), object.optString("message"));
        } else {
            callback.onSuccess(object.optJSONObject("data"));
        }
    }

    @Override
    public void onError(int code, String messages) {
        callback.onFail(code, messages);
    }
}
