/*
 * Builds and runs one HTTP request per call of execute, using the method, form parameters and
 * headers stored on the helper beforehand. execute picks GET, POST or DELETE and defaults to GET.
 * For GET and DELETE the handler turns the parameters into a query string; for POST it sends them
 * as a UTF-8 form body. Every request goes through one HttpClient kept in Controller.httpClient,
 * created lazily with a connection timeout and shared by all helpers; cancel shuts it down. The
 * raw response stays in httpResponse, and its entity is returned to the caller.
 */
package com.brasatia.manager.helper;

import android.util.Log;

import com.brasatia.manager.controller.Controller;
import com.brasatia.manager.service.ServiceConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * The heleper class to execute the rest api methods.
 */
public class HttpServiceHelper {

	/**
	 * Selects the handler in execute; an unset method counts as HTTP_GET.
	 */
	public enum HttpMethod {
		HTTP_GET, HTTP_POST, HTTP_DELETE;
	}

	/**
	 * the http response to execute the GET,POST,DELETE APIs.
	 */
	public HttpResponse httpResponse;

	/**
	 * the request url
	 */
	private URI requestUrl;

	/**
	 * the http method to be used.
	 */
	private HttpMethod httpMethod;
	/**
	 * Form parameters, which include apkVersion once set through setRequestParameter; while null,
	 * GET and DELETE send the URL unchanged.
	 */
	private List<NameValuePair> requestParameter;
	private Map<String, String> requestHeader;
	/**
	 * Only logged in handleHttpPost; the POST body is built from requestParameter instead.
	 */
	private StringEntity postEntity;

	public HttpServiceHelper() {

	}

	public HttpEntity execute(URI serviceUri) throws IOException,
			URISyntaxException, ClientProtocolException {

		HttpEntity responseEntity = null;

		if (httpMethod == null) {
			httpMethod = HttpMethod.HTTP_GET;
		}

		// Stored on the helper because addQueryParameter rewrites requestUrl before the GET or
		// DELETE request is built from it.
		requestUrl = serviceUri;
		Log.i("HttpServiceHelper", " The url " + requestUrl
				+ "  , HTTP METHOD" + getHttpMethod());
		switch (getHttpMethod()) {
		case HTTP_GET:

			responseEntity = handleHttpGet();
			break;

		case HTTP_POST:

			responseEntity = handleHttpPost();
			break;

		case HTTP_DELETE:
			responseEntity = handleHttpDelete();
			break;

		default:
			break;
		}

		return responseEntity;
	}

	/**
	 * Handles http POST .
	 * 
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * 
	 */
	private HttpEntity handleHttpPost() throws ClientProtocolException,
			IOException {

		HttpPost httpPost = new HttpPost(requestUrl);
		// The body is the URL-encoded requestParameter list; headers from setRequestHeader are not
		// applied on this path, unlike GET and DELETE.
		httpPost.setEntity(getPostFormEntity());
		try {
			Log.i("handleHttpPost", " IN HTTP POST requestUrl = " + requestUrl);
			Log.i("handleHttpPost", " IN HTTP POST " + getPostEntity());
			httpResponse = getHttpClient().execute(httpPost);

		} catch (ClientProtocolException e) {
			Log.i("handleHttpPost", " The Exception is " + e.getMessage());
			throw e;
		} catch (IOException e) {
			Log.i("handleHttpPost", " The Exception is " + e.getMessage());
			throw e;
		}
		// httpResponse stays set after return, so the caller can read the status and headers as
		// well as the returned entity.
		return httpResponse.getEntity();
	}

	public void setPostEntity(String requestXML) {
		try {
			this.postEntity = new StringEntity(requestXML);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	}

	private StringEntity getPostEntity() {
		return postEntity;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setRequestParameter(List<NameValuePair> requestParameter) {

		// Appends to the caller's list, so the list must be mutable, and passing the same list
		// twice adds apkVersion twice. With apkVersion 4 the entry is apkVersion=4.
		requestParameter.add(new BasicNameValuePair("apkVersion", ""+Controller.apkVersion));
		this.requestParameter = requestParameter;
	}

	public void setRequestHeader(Map<String, String> requestHeader) {

		this.requestHeader = requestHeader;
	}

	public UrlEncodedFormEntity getPostFormEntity()
			throws UnsupportedEncodingException {

		// Encodes as UTF-8, so parameters a=1 and apkVersion=4 become the body a=1&apkVersion=4.
		return new UrlEncodedFormEntity(this.requestParameter, HTTP.UTF_8);
	}

	public void cancel() {
		if (getHttpClient() != null) {
			// The client is shared through Controller.httpClient, so this shuts down connections
			// for every helper, not only this one. The next request makes a new client.
			getHttpClient().getConnectionManager().shutdown();
			Controller.httpClient = null;
		}
	}

	/**
	 * @throws IOException
	 * @throws URISyntaxException
	 * 
	 */
	private HttpEntity handleHttpGet() throws IOException, URISyntaxException {

		if (hasRequestParameter()) {
			addQueryParameter();
		}
		HttpGet httpGet = new HttpGet(requestUrl);
		initRequest(httpGet);
		httpResponse = getHttpClient().execute(httpGet);
		
		return httpResponse.getEntity();
	}

	
	
	/**
	 * @return
	 * @throws IOException
	 * @throws URISyntaxException
	 * 
	 */
	private HttpEntity handleHttpDelete() throws IOException,
			URISyntaxException {
		if (hasRequestParameter()) {
			addQueryParameter();
		}
		HttpDelete httpDelete = new HttpDelete(requestUrl);
		initRequest(httpDelete);
		httpResponse = getHttpClient().execute(httpDelete);
		return httpResponse.getEntity();
	}

	private HttpMethod getHttpMethod() {
		if (httpMethod == null) {
			httpMethod = HttpMethod.HTTP_GET;
		}
		return httpMethod;
	}

	private void addQueryParameter() throws URISyntaxException {
		// Replaces any query already on the URL and drops the fragment. For parameters city=New
		// York and apkVersion=4 the query becomes city=New+York&apkVersion=4.
		requestUrl = URIUtils.createURI(requestUrl.getScheme(),
				requestUrl.getAuthority(), -1, requestUrl.getPath(),
				URLEncodedUtils.format(requestParameter, HTTP.UTF_8), null);
	}

	/**
	 * @param httpRequestBase
	 * 
	 */
	private void initRequest(HttpRequestBase httpRequestBase) {

		if (hasRequestHeader()) {
			addRequestHeaders(httpRequestBase);
		}

	}

	private HttpClient getHttpClient() {
		// Created lazily and shared; after cancel sets it to null, the next request builds a fresh
		// client with the same timeout.
		if (Controller.httpClient == null) {
			Controller.httpClient = new DefaultHttpClient();
			Controller.httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, ServiceConstants.SERVER_TIMEOUT);
		}
		return Controller.httpClient;
	}

	private boolean hasRequestParameter() {
		return getRequestParameter() != null;
	}

	private List<NameValuePair> getRequestParameter() {
		return this.requestParameter;
	}

	private Map<String, String> getRequestHeader() {
		return this.requestHeader;
	}

	private boolean hasRequestHeader() {
		return getRequestHeader() != null;
	}

	/**
	 * @param httpRequestBase
	 */
	private void addRequestHeaders(HttpRequestBase httpRequestBase) {
		Iterator<String> it = getRequestHeader().keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = it.next();
			// setHeader replaces any header of the same name, so each map key yields a single
			// header.
			httpRequestBase.setHeader(key, requestHeader.get(key));
		}
	}

}
