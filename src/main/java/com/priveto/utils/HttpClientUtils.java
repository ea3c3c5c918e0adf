/*
 * Uploads one local file as a multipart POST and returns a URL taken from the server's JSON reply.
 * uploadImg sets up cookie headers and form fields and asks postForm to build the request. It then
 * sends it through sendRequest and reads the body with paseResponse. Every call makes its own
 * DefaultHttpClient and shuts its connection manager down in a finally block, so no client is
 * shared between calls. Failures are printed and not thrown, and show up as a null result.
 */
package com.priveto.utils;

import android.util.Log;

import com.priveto.neturl.JavaHttpUrl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtils {

	/**
	 * An idType of 1 or 2 adds idType and id fields and posts to UPLOAD_FILE2; any other idType
	 * omits both and posts to UPLOAD_FILES. A picOrVio of 1 reads the "image" array; any other
	 * value reads "video". The method returns null on no response, a non-200 status, bad JSON or
	 * an empty array.
	 */
	public static String uploadImg(int dataPurposeFlag, String fileName, String localImgUrl, int picOrVio, int idType, String uidOrGid) {
		
		String tmpUrl = null;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("cookie_sig", SharedApplication.sig);
		headers.put("cookie_uid", SharedApplication.uid + "");
		String url = null;
		
		Map<String, String> params = new HashMap<String, String>();
		if(idType == 1 || idType == 2)
		{
			params.put("idType", idType + "");
			params.put("id", uidOrGid);
			url = JavaHttpUrl.UPLOAD_FILE2;
		}
		else
			url = JavaHttpUrl.UPLOAD_FILES;
		
		params.put("dataPurposeFlag", dataPurposeFlag + "");
		Map<String, File> files = new HashMap<String, File>();
		File file = new File(localImgUrl);
		files.put(fileName, file);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// CONNECTION_TIMEOUT bounds only setting up the connection, at 20000 ms or 20 seconds. It
		// does not limit waiting for the response body.
		httpclient.getParams().setParameter( org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		HttpPost post = postForm(url, headers, params, files);
		HttpResponse response = null;
		try {
			// sendRequest already catches IOException and ClientProtocolException and returns
			// null, so a failed send reaches the response == null branch below.
			response = sendRequest(httpclient, post);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
		if (response == null) {
			tmpUrl = null;
		} else {
			if (response.getStatusLine().getStatusCode() == 200) {
				String srvReturn = paseResponse(response);
				try {
					LoggerManager.i("srvReturn:" + srvReturn);
					// A null body becomes "", which the JSONObject constructor rejects with a
					// JSONException, caught below so the method returns null.
					JSONObject retObj = new JSONObject(srvReturn == null ? "" : srvReturn);
					JSONObject rst = retObj.getJSONObject("data");

					JSONArray Url;
					if (picOrVio == 1)
						Url = rst.getJSONArray("image");
					else
						Url = rst.getJSONArray("video");

					// Each pass overwrites tmpUrl, so only the last element is returned; for
					// ["a","b"] the result is "b".
					for (int i = 0; i < Url.length(); i++) {
						tmpUrl = Url.getString(i);
						Log.i("Url", tmpUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			} else {
				String srvReturn = paseResponse(response);
				Log.i("srvReturn", srvReturn);

			}
		}
		} finally {
			// Runs even if parsing throws an unchecked exception, so the client's connections are
			// released on every path out of the try.
			httpclient.getConnectionManager().shutdown();
		}
		return tmpUrl;
	}

	/**
	 * Each files key becomes the multipart part name for its File. Each headers entry becomes a
	 * BasicHeader, and each params entry becomes a UTF-8 text/plain text part. Any exception is
	 * printed, and the request is returned anyway, possibly without an entity or headers.
	 */
	public static HttpPost postForm(String url, Map<String, String> headers, Map<String, String> params,
			Map<String, File> files) {

		Header[] mHeader = null;
		List<Header> headerList = new ArrayList<Header>();

		HttpPost httpost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		try {
			builder = builder.setCharset(Charset.forName("UTF-8"));
			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			if (files != null) {
				Set<String> key = files.keySet();
				Iterator<String> iterator = key.iterator();
				while (iterator.hasNext()) {
					String filename = iterator.next();
					File value = files.get(filename);

					FileBody fileBody = new FileBody(value);
					builder.addPart(filename, fileBody);
				}
			}

			if (headers != null) {

				Set<String> key = headers.keySet();
				Iterator<String> iterator = key.iterator();
				while (iterator.hasNext()) {
					String headerName = iterator.next();
					String headerValue = headers.get(headerName);
					Header mheader = new BasicHeader(headerName, headerValue);
					headerList.add(mheader);

				}

				// When headers is null, mHeader stays null and is still passed to setHeaders.
				mHeader = headerList.toArray(new Header[0]);
			}

			if (params != null) {
				for (String paraName : params.keySet()) {
					builder.addTextBody(paraName, params.get(paraName), contentType);
				}
			}
			HttpEntity entity = builder.build();
			httpost.setEntity(entity);
			httpost.setHeaders(mHeader);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return httpost;
	}

	/**
	 * Returns null instead of throwing when execute fails with a protocol or I/O error, so callers
	 * must null-check the result.
	 */
	public static HttpResponse sendRequest(DefaultHttpClient httpclient, HttpUriRequest httpost) {
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return response;
	}

	/**
	 * The charset comes from the response Content-Type, or UTF-8 if it names none. Returns null if
	 * reading the body fails.
	 */
	public static String paseResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        String charset = EntityUtils.getContentCharSet(entity);
        String body = null; 
        try {
			body = EntityUtils.toString(entity,charset != null ? charset : "UTF-8");
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
        return body; 
    } 
	
}
