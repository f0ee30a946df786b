package com.zalnelio.easymoneyrewards.request;

import com.a.a.a.e;
import com.a.a.j;
import com.a.a.l;
import com.a.a.n;
import com.a.a.p;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonApiRequest extends n {
 private p.b<JSONObject> listener;
 private Map<String, String> headers;
 public JsonApiRequest(int method, String url, Map<String, String> params, p.b<JSONObject> responceListener, p.a_2 errorListener) {
  super(method, url, errorListener);
  this.listener = responceListener;
  this.headers = params;
 }

 // Parses the response body as JSON, using the charset given in the response headers
 @Override
 protected p<JSONObject> a(j response) {
  p result;
  try {
   String jsonString = new String(response.b,
     e.a(response.c));
   result = p.a(new JSONObject(jsonString),
     e.a(response));
  } catch (UnsupportedEncodingException e) {
   result = p.a(new l(e));
  } catch (JSONException je) {
   result = p.a(new l(je));
  }
  return result;
 }

 protected void notifyListener(JSONObject response) {
  listener.a(response);
 }

 // Hands the parsed response to the listener
 @Override
 protected void b(Object paramObject) {
  notifyListener((JSONObject) paramObject);
 }

 @Override
 protected Map<String, String> m() throws com.a.a.a_2 {
  return headers;
 }
}
