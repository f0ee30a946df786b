/*
 * Volley request that sends a map from the caller as its parameters and returns the response body
 * as a JSONObject. Volley runs parseNetworkResponse off the main thread and then deliverResponse
 * on the main thread, which passes the object to the listener. Parse failures go to the error
 * listener instead.
 */
package com.zalnelio.easymoneyrewards.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiRequest extends Request<JSONObject> {
 private Response.Listener<JSONObject> listener;
 private Map<String, String> params;
 /**
  * params is stored as given and returned by getParams, which Volley encodes into the body of POST
  * and PUT requests.
  */
 public JsonApiRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
  super(method, url, errorListener);
  this.listener = responseListener;
  this.params = params;
 }

 // Parses the response body as JSON, using the charset given in the response headers
 @Override
 protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
  Response<JSONObject> result;
  try {
   String jsonString = new String(response.data,
     HttpHeaderParser.parseCharset(response.headers));
   // An unsupported charset and malformed JSON both become a ParseError; an HTML error page, for
   // example, fails JSONObject parsing and reaches the error listener.
   result = Response.success(new JSONObject(jsonString),
     HttpHeaderParser.parseCacheHeaders(response));
  } catch (UnsupportedEncodingException e) {
   result = Response.error(new ParseError(e));
  } catch (JSONException je) {
   result = Response.error(new ParseError(je));
  }
  return result;
 }

 protected void notifyListener(JSONObject response) {
  listener.onResponse(response);
 }

 // Hands the parsed response to the listener
 @Override
 protected void deliverResponse(JSONObject response) {
  notifyListener(response);
 }

 @Override
 protected Map<String, String> getParams() throws AuthFailureError {
  return params;
 }
}
