/*
 * Sends HTTPS requests and returns the status, headers and body in a Response. Each public
 * *_urlconnection overload only fills in defaults (a 15000 ms timeout and a retry count of zero)
 * and calls a send method. The send method builds the URL, configures the connection through
 * applyHostnameVerifier, applySslSocketFactory and addAuthHeader, sends the request and reads the
 * reply with readAll. When the server answers 401 with its challenge header, buildAuthHeader
 * computes a reply from the challenge and the configured client credentials, and the send method
 * calls itself with the count raised by one. Every header name, method name, path and message is
 * rebuilt at run time by decodeString from the shared encodedData table.
 */
package com.caldefen.android.secure.net;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.StringBytes;
import com.caldefen.android.TrustManagerProvider;
import com.caldefen.android.WhitelistHostnameVerifier;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;

import vkey.android.vos.VosWrapper;

public class SecureHttpUrlConnection{
	/**
	 * Overwritten on every applySslSocketFactory call and shared by all requests in the process.
	 * It supplies the client certificate bytes and password used to fill the key store.
	 */
	public static VosWrapper vosWrapper;
	/**
	 * Public and mutable. Several decodeString calls OR this into their position argument, so
	 * changing it shifts which table entries those calls read and changes the strings they
	 * produce.
	 */
	public static int offset = 160;
	/**
	 * Delta table read by decodeString. A string is a run of consecutive entries, so editing one
	 * byte changes every decoded string whose run passes through that entry.
	 */
	public static final byte[] encodedData = {90,114,125,37,-8,19,9,-14,0,5,2,-13,16,-43,40,5,2,-37,20,13,-7,-14,16,14,-8,-2,4,-3,14,-55,-25,68,13,0,1,-8,-1,18,-10,7,0,-77,74,11,-82,79,8,-8,1,38,-1,-1,15,2,-83,86,-1,-13,14,-3,-12,13,-7,-39,-26,13,1,-3,-47,48,2,5,-10,7,0,6,-50,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,13,1,-3,-47,48,2,5,-10,7,0,6,-50,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,0,5,2,-11,11,-12,-3,20,-70,61,6,7,-14,8,-60,69,-13,10,-9,-54,72,-11,11,-12,-3,20,0,-69,61,6,-7,10,21,24,-87,66,20,1,-14,9,4,5,0,-82,83,-12,-3,3,6,-2,0,-66,-11,11,-12,-3,20,-70,61,6,7,-14,8,-60,54,12,9,-8,-1,4,-13,4,-54,55,4,14,-82,72,20,-16,8,-67,56,13,-1,4,3,-12,15,1,-70,57,2,2,7,-10,20,-14,-12,13,5,-15,15,2,-50,53,0,-11,8,4,-8,18,-24,20,-10,7,0,-37,30,-3,4,2,14,-55,-25,35,1,3,12,5,-70,25,42,-10,13,-10,6,6,-6,-1,16,-51,86,-2,-5,-49,-25,-1,2,13,1,-3,-47,49,6,0,-51,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,-11,11,-12,-3,20,-70,61,6,7,-14,8,-60,54,12,9,-8,-1,4,-13,4,-54,55,4,14,-6,-47,10,-25,-9,1,1,1,1,1,1,2,10,11,-11,86,-2,-8,-43,-26,8,5,2,-5,-12,13,-7,-42,-25,0,-13,-24,12,0,5,2,-47,30,20,-18,-13,39,-10,-10,-31,38,-2,-1,9,-74,72,-1,16,-83,85,-10,5,-7,14,-55,-2,20,-18,-51,64,-6,10,-6,14,-11,-45,-25,13,1,-3,-47,53,-1,-16,3,3,-36,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,2,5,-10,7,0,6,-26,68,6,-6,18,2,-13,16,-54,25,0,-13,-24,12,13,1,-3,-47,49,0,5,2,-51,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,2,0,-10,3,12,-5,6,-6,-70,69,6,-1,-1,15,2,-83,66,21,0,-11,53,0,-11,-2,10,7,-10,-5,-1,20,-14,-28,30,-3,4,2,14,-55,-25,21,11,-12,-3,20,-42,38,7,-14,8,1,-2,-1,-1,10,-10,3,8,-8,1,-1,-16,3,3,-36,86,-2,-5,-49,-25,26,6,3,-4,1,0,4,3,-14,0,-67,66,12,-4,9,4,-8,12,-11,6,-76,74,6,-77,41,13,1,-3,-47,37,38,-1,-1,15,2,-83,66,21,0,-11,-2,10,7,-10,-5,-1,20,-10,7,0,-51,-25,-1,16,13,1,-3,-47,53,-1,-16,3,3,-36,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,13,1,-3,-47,49,6,0,-51,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,-2,-3,4,-35,86,-2,-5,-49,-25,2,5,-10,7,0,6,-50,86,-2,-5,-49,-25,13,1,-3,-47,40,-1,16,-51,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,7,-10,-10,6,11,-2,0,-4,11,-13,-68,49,32,5,2,-83,87,-72,67,5,-56,-25,84,-13,14,5,-16,14,-81,71,-4,9,4,-6,0,-67,81,0,5,2,-47,30,20,-18,-13,39,-10,-10,-31,38,-2,-1,9,-74,84,-13,16,-83,85,-11,-2,-68,85,-10,5,-7,14,-55,11,-11,82,-1,2,-50,-26,-2,-3,4,-13,16,-32,1,-6,8,29,-11,9,-5,16,-45,28,3,18,-4,4,8,-62,-25,68,13,0,1,-8,-1,18,-10,7,0,-77,74,11,-82,79,8,-8,1,32,19,-9,-5,10,-9,13,5,-57,-25,-4,-7,17,-33,2,19,-1,19,-2,-12,-28,45,1,-3,-26,30,-5,-40,45,0,1,-8,-1,18,-10,7,0,20,-16,8,-67,56,13,-1,4,3,-12,15,1,-70,57,2,2,7,-10,20,-14,53,0,-11,8,4,-8,18,-24,20,-10,7,0,2,8,-6,16,-14,13,1,-3,-47,40,-1,16,-51,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,11,-11,83,-12,15,-2,0,0,6,-13,-39,-26,-6,-46,9,-25,13,-1,-62,73,-72,63,-5,21,-74,73,-72,59,15,-19,18,-13,-53,55,-2,20,-18,-1,21,7,-10,-10,-3,5,6,-2,-1,9,-11,21,3,-17,1,3,15,1,-19,18,3,-12,2,-6,22,-18,7,13,1,-3,-47,41,-2,-3,4,-35,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,45,0,7,-14,10,7,-70,40,38,-8,-10,-1,-16,3,3,-2,20,-18,-38,-25,11,-11,79,2,0,-10,3,-39,-26,-12,15,-2,0,0,6,-13,-42,-25,2,8,-6,16,-14,-36,86,-2,-5,-49,-25,38,-1,-1,15,2,11,-11,79,-10,-37,-12,1,1,1,1,1,1,2,-4,-11,68,12,2,0,-10,3,-39,-26,1,1,-41,21,53,0,-11,-2,10,7,-10,-5,-1,20,-14,13,1,-3,-47,49,0,5,2,-51,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,66,20,-83,70,10,-9,13,5,-57,13,0,7,-14,10,7,-83,85,6,-8,-10,-42,-25,13,1,-3,-47,37,2,8,-6,16,-14,-36,83,-12,15,-2,0,0,6,-13,-68,68,13,-10,2,-42,-25,11,-11,83,-12,-3,12,2,-47,-26,34,-78,79,-8,16,4,-7,4,-6,-74,66,22,-20,9,4,-10,2,11,-6,-67,6,0,-11,11,-12,-3,20,-70,61,6,7,-14,8,-60,69,-15,-1,14,-64,60,-2,-3,18,3,-17,4,-3,20,-11,13,1,-3,-47,37,2,8,-6,16,-14,-36,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,13,1,-3,-47,41,-2,-3,4,-35,83,-12,15,-2,0,0,6,-13,-68,78,7,-11,-44,-25,-12,-3,12,2,21,0,-11,-2,10,7,-10,-5,-1,20,-14,-28,30,-3,4,2,14,-43,36,-3,8,-7,-41,32,19,-9,-5,-66,-8,-14};

	/**
	 * Copies the stream into memory in 8192-byte chunks until read returns -1, so an empty stream
	 * yields an empty array. The stream is left open; the send methods decide whether to close it.
	 */
	public static byte[] readAll(InputStream input) throws IOException
	{
	    byte[] buffer = new byte[8192];
			  ByteArrayOutputStream output = new ByteArrayOutputStream();

	   for (int read; (read = input.read(buffer)) != -1;)
	        output.write(buffer, 0, read);
		  return output.toByteArray();
	}

	/**
	 * Starts the retry count at 0, so the first 401 challenge can be answered within the cap of
	 * five requests that the send methods enforce.
	 */
	public static Response get_urlconnection(String host, String relativeUrl, Context context, String authHeader, int timeOutInMillis) throws VGException
	{
		return sendGet(host,relativeUrl,context,authHeader,0, timeOutInMillis);
	}


	public static Response delete_urlconnection(String host, String url, Context ctx, String authHeader, int timeoutInMilis) throws VGException
	{
		return sendDelete(host,url,ctx,authHeader,0, timeoutInMilis);
	}

	public static Response head_urlconnection(String host, String url, Context ctx, String authHeader, int timeoutInMilis) throws VGException
	{
		return sendHead(host,url,ctx,authHeader,0, timeoutInMilis);
	}

	public static Response options_urlconnection(String host, String url, Context ctx, String authHeader, int timeoutInMilis) throws VGException
	{
		return sendOptions(host,url,ctx,authHeader,0, timeoutInMilis);
	}

	public static Response trace_urlconnection(String host, String url, Context ctx, String authHeader, int timeoutInMilis) throws VGException
	{
		return sendTrace(host,url,ctx,authHeader,0, timeoutInMilis);
	}

	public static Response post_urlconnection(String host, String relativeUrl, String ctype, String json, Context context, String authHeader, int timeOutInMillis) throws VGException
	{
		return sendPost(host,relativeUrl,ctype,json,context,authHeader,0, timeOutInMillis);
	}

	public static Response put_urlconnection(String host, String relativeUrl, String ctype, String json, Context context, String authHeader, int timeOutInMillis) throws VGException
	{
		return sendPut(host,relativeUrl,ctype,json,context,authHeader,0, timeOutInMillis);
	}

	/**
	 * This and the short overloads that follow only supply a 15000 ms read and connect timeout
	 * before delegating to the overload that takes an explicit timeout.
	 */
	public static Response delete_urlconnection(String host, String url, Context ctx, String authHeader) throws VGException
	{
		return delete_urlconnection(host,url,ctx,authHeader,15000);
	}

	public static Response get_urlconnection(String host, String relativeUrl, Context context, String authHeader) throws VGException
	{
		return get_urlconnection(host,relativeUrl,context,authHeader,15000);
	}


	public static Response head_urlconnection(String host, String url, Context ctx, String authHeader) throws VGException
	{
		return head_urlconnection(host,url,ctx,authHeader,15000);
	}

	public static Response options_urlconnection(String host, String url, Context ctx, String authHeader) throws VGException
	{
		return options_urlconnection(host,url,ctx,authHeader,15000);
	}

	public static Response trace_urlconnection(String host, String url, Context ctx, String authHeader) throws VGException
	{
		return trace_urlconnection(host,url,ctx,authHeader,15000);
	}

	public static Response post_urlconnection(String host, String relativeUrl, String ctype, String json, Context context, String authHeader) throws VGException
	{
		return post_urlconnection(host,relativeUrl,ctype,json,context,authHeader,15000);
	}

	public static Response put_urlconnection(String host, String relativeUrl, String ctype, String json, Context context, String authHeader) throws VGException
	{
		return put_urlconnection(host,relativeUrl,ctype,json,context,authHeader,15000);
	}

	/**
	 * The byte variant routes to sendPutBytes, which writes the array as given rather than through
	 * a character writer. The payload must not be null, because its length is read directly.
	 */
	public static Response put_urlconnection(String host, String relativeUrl, String ctype, byte[] payload, Context context, String authHeader, int timeOutInMillis) throws VGException
	{
		return sendPutBytes(host,relativeUrl,ctype,payload,context,authHeader,0, timeOutInMillis);
	}

	public static Response put_urlconnection(String host, String relativeUrl, String ctype, byte[] payload, Context context, String authHeader) throws VGException
	{
		return put_urlconnection(host,relativeUrl,ctype,payload,context,authHeader,15000);
	}

	/**
	 * Sends one request, then answers a 401 challenge by recursion. The response body is read when
	 * the server provides an input stream; otherwise it stays unset.
	 */
	public static Response sendOptions(String host,String url,Context ctx, String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				// nRedirect counts the challenge replies already sent. Calls with 0 through 4
				// proceed, so at most five requests go out, and the sixth recursive call throws
				// before any network work.
				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				// Checked before any connection is opened, so an offline device fails at once with
				// a VGException instead of waiting for a connect timeout.
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				// Created before the try so the same object can be returned after the finally
				// block has disconnected the connection.
				Response response = new Response();

				try
				{
						// buildUrl returns null for a null host, and calling openConnection on
						// null then throws NullPointerException. A plain http URL fails the cast
						// to HttpsURLConnection. The catch below turns both into VGException.
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						// Set after addAuthHeader, using the same decoded header name. On API 16
						// and 17 a non-null authVal therefore replaces the preset header, while a
						// null authVal keeps it.
						if(authVal !=null) urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[3],encodedData[183],628)).append(urlConnection.getURL());
						// One value bounds both connecting and each read. For example, the short
						// overloads pass 15000, so a stalled read fails after 15 seconds.
						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[3],encodedData[75],encodedData[75] | 0x190));
						urlConnection.setDoInput(true);

						//Get Response
						urlConnection.connect();

						// Blocks until the status line arrives or the read timeout passes. An
						// IOException from this call ends up as VGException through the catch
						// below.
						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[756]-1,encodedData[682])).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[522],encodedData[127])).append(urlConnection.getResponseMessage());

						// Read for every status, but only acted on when the status is 401.
						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						// The new header is computed from the challenge. The recursive call
						// happens inside try, so this connection stays open until the nested call
						// returns; finally then disconnects it. If buildAuthHeader returns null,
						// the retry goes out without the header and still uses up one attempt.
						if(hreply !=null && respCode ==401)
						{
							   decodeString(-encodedData[795],encodedData[941],793);
							   decodeString(encodedData[12],encodedData[12],453);
							   nheader = buildAuthHeader(u,decodeString(encodedData[3],encodedData[75],encodedData[75] | 0x190),hreply);
							   return sendOptions(host, url, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						// A 401 that carries no challenge header falls through both branches, so
						// the returned Response has no headers, code or body set by this method.
						if(respCode !=401)
						{
								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;

								  InputStream inputStream;

								  // try to get input stream
								  try{
									  // For error statuses getInputStream throws IOException. That
									  // case leaves the body unset instead of failing the call,
									  // and the error stream is never read.
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);
						}
				}
				catch(Exception e)
				{
							// Every exception becomes a VGException with the original as its
							// cause. This covers the NullPointerException and ClassCastException
							// above and runtime errors from buildAuthHeader. A VGException thrown
							// by a nested retry is wrapped once more for each level it passes
							// through.
							throw new VGException(e);
				}
				finally
				{
					// Runs after a nested retry returns as well, so each recursion level releases
					// its own connection.
					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			// Returned for any status other than 401, including 4xx and 5xx. In those cases the
			// body stays unset because getInputStream threw.
			return response;
		}

		/**
		 * Follows the same flow as sendOptions, with its own decoded method name. The retry passes
		 * that same name to buildAuthHeader, so the challenge reply is hashed over the method
		 * actually sent.
		 */
		public static Response sendTrace(String host,String url,Context ctx, String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null) urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[678],encodedData[135],offset | 0x15c)).append(urlConnection.getURL());
						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[678],encodedData[26],encodedData[26] | 0x3cb));
						urlConnection.setDoInput(true);

						//Get Response
						urlConnection.connect();

						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[249],572)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151],encodedData[151] | 0x166)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   decodeString(-encodedData[795],encodedData[941],793);
							   decodeString(encodedData[12],encodedData[12],453);
							   // The method name passed here must stay identical to the one set on
							   // the connection. Otherwise the second hash in the reply covers a
							   // different method than the request uses.
							   nheader = buildAuthHeader(u,decodeString(encodedData[678],encodedData[26],encodedData[26] | 0x3cb),hreply);
							   return sendTrace(host, url, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						if(respCode !=401)
						{
								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;

								  InputStream inputStream;

								  // try to get input stream
								  try{
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);
						}
				}
				catch(Exception e)
				{
							throw new VGException(e);
				}
				finally
				{
					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
		}

		/**
		 * Follows the same flow as sendOptions, but never reads a body. Only headers and status
		 * are recorded.
		 */
		public static Response sendHead(String host,String url,Context ctx, String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null) urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[6],encodedData[6] | 0x262)).append(urlConnection.getURL());
						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(-encodedData[89],encodedData[165],offset | 0x241));
						urlConnection.setDoInput(true);

						//Get Response
						urlConnection.connect();

						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151],offset | 0x30c)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151]-1,offset | 0x41b)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   decodeString(-encodedData[795],encodedData[941],793);
							   decodeString(encodedData[12],encodedData[12],453);
							   nheader = buildAuthHeader(u,decodeString(-encodedData[89],encodedData[165],offset | 0x241),hreply);
							   return sendHead(host, url, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						// No input stream is requested here, so response.response is never set by
						// this method.
						if(respCode !=401)
						{
								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
							throw new VGException(e);
				}
				finally
				{
					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
		}

		/**
		 * Follows the same flow as sendOptions. The difference is that the input stream is held in
		 * a method-level variable, so finally can close it after the body has been read.
		 */
		public static Response sendDelete(String host,String url,Context ctx, String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();
				// Declared outside try so finally can close it. It stays null when the status is
				// 401 or when getInputStream threw.
				InputStream inputStream = null;

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null) urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[69],encodedData[43],offset | 0x34a)).append(urlConnection.getURL());
						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[69],encodedData[9],encodedData[9] | 0x34a));
						urlConnection.setDoInput(true);

						//Get Response
						urlConnection.connect();

						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[522],1102)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[249],offset | 0x402)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   // Unlike sendGet, nothing else runs before the retry. The behaviour
							   // is otherwise the same: the challenge is answered with a recursive
							   // call that carries the raised count.
							   nheader = buildAuthHeader(u,decodeString(encodedData[69],encodedData[9],encodedData[9] | 0x34a),hreply);
							   return sendDelete(host, url, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						if(respCode !=401)
						{
								  // try to get input stream
								  try{
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);

								  // Headers and code are recorded after the body, so a failure
								  // while reading the body leaves them unset on the way to the
								  // catch.
								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
							throw new VGException(e);
				}
				finally
				{
					// A close failure throws a new VGException from finally. That exception
					// replaces any exception or return value already in flight.
					if(inputStream != null)
					{
						try {
							inputStream.close();
						} catch (IOException e) {
							throw new VGException(e);
						}
					}

					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
		}

		/**
		 * Follows the same flow as sendDelete with its own decoded method name, and closes the
		 * input stream in finally.
		 */
		public static Response sendGet(String host,String url,Context ctx, String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();
				InputStream inputStream = null;

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null) urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[803],encodedData[46],encodedData[46] | 0xf5)).append(urlConnection.getURL());
						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[803],encodedData[10],encodedData[10] | 0x238));
						urlConnection.setDoInput(true);

						//Get Response
						urlConnection.connect();

						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151]-1,852)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[941],offset << 2)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   decodeString(-encodedData[795],encodedData[941],793);
							   decodeString(encodedData[12],encodedData[12],453);
							   nheader = buildAuthHeader(u,decodeString(encodedData[803],encodedData[10],encodedData[10] | 0x238),hreply);
							   return sendGet(host, url, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						if(respCode !=401)
						{
								  // try to get input stream
								  try{
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);

								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
							throw new VGException(e);
				}
				finally
				{
					// Same close rule as sendDelete: a failure here replaces the result already
					// computed, including a response returned by a nested retry.
					if(inputStream != null)
					{
						try {
							inputStream.close();
						} catch (IOException e) {
							throw new VGException(e);
						}
					}

					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
		}

		/**
		 * Sends json as the request body with the caller's content type, then handles a 401
		 * challenge by recursion that resends the same json.
		 */
		public static Response sendPut(String host,String url, String ctype, String json,Context ctx,String authVal,int nRedirect, int timeOutInMilis) throws VGException {

				decodeString(encodedData[1260],encodedData[10],1157);
				new StringBuilder().append(decodeString(encodedData[794],encodedData[19],1089)).append(ctype);
				decodeString(encodedData[1260],encodedData[10],1157);
				new StringBuilder().append(decodeString(encodedData[12],encodedData[9],979)).append(json != null ? json : decodeString(encodedData[75],encodedData[165],offset | 0x159));

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null)
							urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[1260],encodedData[10],1157));
						urlConnection.setDoInput(true);
						// Must be set before getOutputStream, or the connection refuses to provide
						// a stream for the request body.
						urlConnection.setDoOutput(true);
						// Headers must be in place before getOutputStream opens the connection.
						// Setting a request property after that throws IllegalStateException.
						urlConnection.setRequestProperty(decodeString(encodedData[271],encodedData[43],964), ctype);

						// getOutputStream opens the connection, so the connect call below does not
						// start a new one. The writer has no charset argument and so uses the
						// platform default encoding. Writing a null json throws
						// NullPointerException, which ends as VGException.
						OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
						out.write(json);
						out.flush();
						// Closing the writer closes the connection's output stream, which
						// completes the body before the status is requested.
						out.close();

						//Connect
						urlConnection.connect();  //Not sure needed connect redundant?

						//Get Response
						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151]-1,263)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[941],597)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   nheader = buildAuthHeader(u,decodeString(encodedData[1260],encodedData[10],1157),hreply);
							   // The retry re-sends the full json body on a fresh connection; the
							   // body written above is not reused.
							   return sendPut(host, url, ctype, json, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						if(respCode !=401)
						{
								  InputStream inputStream;

								  // try to get input stream
								  try{
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);

								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
						throw new VGException(e);

				}
				finally
				{
					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
	}

	/**
	 * Same flow as sendPut, but it writes the raw byte array, so no character encoding is applied
	 * to the payload.
	 */
	public static Response sendPutBytes(String host,String url, String ctype, byte[] payload, Context ctx,String authVal,int nRedirect, int timeOutInMilis) throws VGException {

				decodeString(encodedData[1260],encodedData[10],1157);
				new StringBuilder().append(decodeString(encodedData[794],encodedData[19],1089)).append(ctype);
				decodeString(encodedData[1260],encodedData[10],1157);
				new StringBuilder().append(decodeString(encodedData[12],encodedData[183],370)).append(payload != null ? payload.length : 0);

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null)
							urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						urlConnection.setRequestMethod(decodeString(encodedData[1260],encodedData[10],1157));
						urlConnection.setDoInput(true);
						urlConnection.setDoOutput(true);
						urlConnection.setRequestProperty(decodeString(encodedData[271],encodedData[43],964), ctype);

						DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
						// payload.length is read directly, so a null payload throws
						// NullPointerException and ends as VGException. An empty array sends an
						// empty body.
						out.write(payload,0,payload.length);
						out.flush();
						out.close();

						//Connect
						urlConnection.connect();  //Not sure needed connect redundant?

						//Get Response
						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151]-1,263)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[941],597)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   nheader = buildAuthHeader(u,decodeString(encodedData[1260],encodedData[10],1157),hreply);
							   // The same array is written again on the retry connection. Changes
							   // the caller makes to it in the meantime would be sent.
							   return sendPutBytes(host, url, ctype, payload, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						if(respCode !=401)
						{
								  InputStream inputStream;

								  // try to get input stream
								  try{
									  inputStream = urlConnection.getInputStream();
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
										inputStream = null;
								  }

								  // if got input stream, read from it
								  if(inputStream!=null)
										response.response = readAll(inputStream);

								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
						throw new VGException(e);

				}
				finally
				{
					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
	}


	/**
	 * Sends json with an extended content type. It adds extra handling for specific decoded paths:
	 * one gets an added header and GZIP unpacking of the reply, and two others have the time of
	 * their first failure stored.
	 */
	public static Response sendPost(String host,String url, String ctype, String json,Context ctx,String authVal, int nRedirect, int timeOutInMilis) throws VGException {

				decodeString(encodedData[49],encodedData[39],encodedData[8]);
				new StringBuilder().append(decodeString(encodedData[794],encodedData[19],1089)).append(ctype);
				decodeString(encodedData[49],encodedData[39],encodedData[8]);
				new StringBuilder().append(decodeString(encodedData[12],encodedData[9],979)).append(json);
				decodeString(encodedData[49],encodedData[39],encodedData[8]);
				new StringBuilder().append(decodeString(encodedData[183],encodedData[6],330)).append(host);
				decodeString(encodedData[49],encodedData[39],encodedData[8]);
				new StringBuilder().append(decodeString(encodedData[52],encodedData[75],encodedData[75] | 0x308)).append(url);

				if(nRedirect >= 5)
					throw new VGException(decodeString(encodedData[355],encodedData[18],146));
				
				if(!Utility.isNetworkAvailable(ctx))
					throw new VGException(decodeString(encodedData[49],encodedData[18],1137));
				
				HttpsURLConnection urlConnection = null;
				Response response = new Response();
				OutputStream os = null;
				InputStream is = null;

				try
				{
						URL u = SecureHttpUrlConnection.buildUrl(host,url);
						urlConnection = (HttpsURLConnection) u.openConnection();

						//setting the verifier
						applyHostnameVerifier(urlConnection);

						// SSL needs
						applySslSocketFactory(ctx, urlConnection, host);

						//Auth header for API 16-17
						addAuthHeader(urlConnection);

						if(authVal !=null)
							urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[183],835),authVal);


						urlConnection.setReadTimeout(timeOutInMilis); //millis
						urlConnection.setConnectTimeout(timeOutInMilis); //millis
						// The method name is decoded from different arguments than in sendPut. The
						// retry below reuses the same call, so request and challenge reply stay
						// consistent.
						urlConnection.setRequestMethod(decodeString(encodedData[1260],encodedData[165],encodedData[1]));

						urlConnection.setDoInput(true);
						urlConnection.setDoOutput(true);

						// A decoded suffix is appended to the caller's content type. A null ctype
						// becomes the text null followed by that suffix.
						String sctype = ctype + decodeString(encodedData[209],encodedData[23],412);
						urlConnection.setRequestProperty(decodeString(encodedData[271],encodedData[43],964), sctype);

						// Only one decoded path gets the extra request header. Its reply is also
						// wrapped in GZIPInputStream further down, using the same comparison, so
						// the two checks must change together.
						if(url !=null && url.equals(decodeString(encodedData[8],encodedData[151],encodedData[151] | 0x106))){
							decodeString(encodedData[678],encodedData[794],offset | 0x148);
							decodeString(encodedData[8],-encodedData[892],offset | 6);
							urlConnection.setRequestProperty(decodeString(-encodedData[259],encodedData[23],encodedData[23] | 0xe1), decodeString(encodedData[19],encodedData[18],815));
						}

						// Held in a method variable so finally can close it. The BufferedWriter
						// itself is never closed; the flush below pushes its buffered characters
						// into os.
						os = urlConnection.getOutputStream();
						// The charset is given explicitly by a decoded name, unlike sendPut, so
						// the encoding of the body does not depend on the device default.
						BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, decodeString(-encodedData[358],encodedData[26],339)));

						// A null json throws NullPointerException inside write, which ends as
						// VGException before any request is sent.
						writer.write(json);
						writer.flush();

						//Connect
						urlConnection.connect();  //Not sure needed connect redundant?

						//Get Response
						int respCode = urlConnection.getResponseCode();

						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151],1056)).append(respCode);
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(-encodedData[89],encodedData[151]-1,offset | 0x10a)).append(urlConnection.getResponseMessage());

						String hreply = urlConnection.getHeaderField(decodeString(encodedData[750],encodedData[52],1041));
						String nheader = null;
						decodeString(-encodedData[795],encodedData[941],793);
						new StringBuilder().append(decodeString(encodedData[5],encodedData[5]+4,1238)).append(hreply);

						if(hreply !=null && respCode ==401)
						{
							   nheader = buildAuthHeader(u,decodeString(encodedData[1260],encodedData[165],encodedData[1]),hreply);
							   // The retry resends the same json. Because it returns here, a 401
							   // answered with a challenge never reaches the failure tracking
							   // below.
							   return sendPost(host, url, ctype, json, ctx, nheader, nRedirect+1, timeOutInMilis);
						}

						// On a failed request to these paths, remember the time of the first failure
						if(respCode !=HttpURLConnection.HTTP_OK && url != null && (url.equals(decodeString(encodedData[8],encodedData[522],1159)) || url.equals(decodeString(encodedData[8],encodedData[750],117)))) {
							// Reached for any status other than 200 on the two decoded paths,
							// including a 401 that carries no challenge header.
							SecurePreferences sp = SecurePreferences.getInstance(ctx);
							String timestring = sp.get(decodeString(encodedData[794],encodedData[271],encodedData[271] | 0x34a));
							EngineConfig.listener.log(EngineConfig.packageName, decodeString(encodedData[26],encodedData[756]-1,343)+timestring, true);
							long timemillis = -1;
							// A missing entry counts as -1. A stored value that is not a number
							// makes parseLong throw NumberFormatException, which ends as
							// VGException and discards the response.
							if(timestring != null )
								 timemillis = Long.parseLong(timestring);

							// A time is stored only when nothing is stored yet, so later failures
							// keep the earliest value. For example, an entry holding 5000 is left
							// as it is, while an absent entry receives the current millis.
							if(timemillis == -1) {
								  long currenttime = System.currentTimeMillis();
								  EngineConfig.listener.log(EngineConfig.packageName, decodeString(encodedData[34],encodedData[31],662)+currenttime +decodeString(encodedData[688],encodedData[6],1080)+ url,true);
								  sp.put(decodeString(encodedData[794],encodedData[271],encodedData[271] | 0x34a), String.valueOf(currenttime));
							}

						}

						if(respCode !=401)
						{
								  // try to get input stream
								  try{
									  is = urlConnection.getInputStream();
									  // If the GZIPInputStream constructor throws, is still holds
									  // the raw stream, because the assignment never happened, and
									  // readAll then returns the compressed bytes. If
									  // getInputStream throws, is stays null and the body is
									  // unset.
									  if(url != null && url.equals(decodeString(encodedData[8],encodedData[151],encodedData[151] | 0x106)))
										  is = new GZIPInputStream(is);
								  }catch(IOException e){
										decodeString(-encodedData[795],encodedData[941],793);
										decodeString(-encodedData[795],encodedData[941],793);
								  }

								  // if got input stream, read from it
								  if(is!=null)
										response.response = readAll(is);

								  // Set after the body read, so an IOException while reading
								  // leaves headers and code unset on the way to the catch.
								  response.headers = urlConnection.getHeaderFields();
								  response.responseCode = respCode;
						}
				}
				catch(Exception e)
				{
						throw new VGException(e);
				}
				finally
				{
						// Any close failure throws a new VGException that replaces the result or
						// exception already in flight.
						try {
							  if(os != null)
									os.close();

							  if(is != null)
									is.close();

						} catch (IOException e) {
							  throw new VGException(e);
						}

					if(urlConnection !=null)
							urlConnection.disconnect();
				}
			return response;
		}


	/**
	 * Installs a new WhitelistHostnameVerifier on each call. A null connection leaves nothing
	 * installed, and no error is raised.
	 */
	public static void applyHostnameVerifier(HttpsURLConnection urlConnection)
	{
			WhitelistHostnameVerifier verifier = new WhitelistHostnameVerifier();
			if(urlConnection !=null)
			{
				  urlConnection.setHostnameVerifier(verifier);
			}
			else{
				  decodeString(-encodedData[795],encodedData[941],793);
				  decodeString(encodedData[34],encodedData[49],encodedData[39]);
			}
	}


	/**
	 * Builds the TLS socket factory for one connection. It combines a trust manager for the host
	 * named in serviceURLProvided with key managers loaded from the client certificate.
	 */
	public static void applySslSocketFactory(Context context, HttpsURLConnection urlConnection, String serviceURLProvided) throws IOException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException
	{

			// Refreshes the shared static field on every request, so all requests read certificate
			// data from the most recently fetched instance.
			vosWrapper = VosWrapper.getInstance(context);

			//Create the TrustStore & KeyStore
			URL url = new URL (serviceURLProvided);

			TrustManager[] tmList = new TrustManager[1];
			int port = url.getPort() == -1 ? url.getDefaultPort () : url.getPort () ;

			// create a TrustManager
			tmList[0] = TrustManagerProvider.createTrustManagerFor(url.getHost());

				 // The key store type is a decoded name. The store is loaded only in the branch
				 // below, so it is filled only when both certificate and password exist.
				 KeyStore ks = KeyStore.getInstance(decodeString(encodedData[1260],encodedData[9],788));

					byte[] mCertificate = vosWrapper.getMtlsCertificate();
					String mPassword = vosWrapper.getMtlsPassword();
					KeyManager[] mKeyManagerList = null;

					// If either the certificate or the password is null, mKeyManagerList stays
					// null, and SecureSSLSocketFactory receives null key managers.
					if (mCertificate != null && mPassword != null) {
						ks.load(new ByteArrayInputStream(mCertificate), mPassword.toCharArray());
						KeyManagerFactory mKeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
						// The same password opens the store and unlocks the private keys it holds.
						mKeyManagerFactory.init(ks, mPassword.toCharArray());
						mKeyManagerList = mKeyManagerFactory.getKeyManagers();
					}

				// The trust list holds exactly one manager, created for the URL's host. Trust
				// decisions therefore depend on what TrustManagerProvider returns for that host.
				SecureSSLSocketFactory sf = new SecureSSLSocketFactory(mKeyManagerList,tmList);
				if(urlConnection !=null)
				{
					  urlConnection.setSSLSocketFactory(sf);
				}
				else{
					  decodeString(-encodedData[795],encodedData[941],793);
					  decodeString(encodedData[34],encodedData[49],offset | 0x244);
				}
	}

	/**
	 * Adds a preset credential header only on API 16 and 17, because JELLY_BEAN is 16 and
	 * JELLY_BEAN_MR2 is 18. For example, SDK 17 gets the header, while SDK 15 and SDK 18 leave the
	 * connection unchanged.
	 */
	public static void addAuthHeader(HttpsURLConnection urlConnection) throws VGException
	{
		int sdkVersion = Build.VERSION.SDK_INT;

			if ((sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) && (sdkVersion <Build.VERSION_CODES.JELLY_BEAN_MR2)) {
				if(urlConnection != null)
				{
					  String agreementINfo = null;
					  String encodedAgreementInfo = null;
					  // The credential string is clientId, a decoded separator, and the hex form
					  // of clientSecret. The leading empty string forces string concatenation
					  // whatever type clientId has.
					  agreementINfo = "" + EngineConfig.clientId + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + new String(Utility.encodeHex(EngineConfig.clientSecret));
					  // getBytes uses the platform default charset. NO_WRAP keeps the Base64 text
					  // on one line with no trailing newline, which a header value cannot contain.
					  encodedAgreementInfo= Base64.encodeToString(agreementINfo.getBytes(),Base64.NO_WRAP);
					  String authHeaderVal = decodeString(-encodedData[76],encodedData[9],encodedData[9] | 0x4e8) + encodedAgreementInfo;
					  // This uses the same decoded name the send methods use for authVal, so a
					  // later non-null authVal replaces this header.
					  String headerName = decodeString(-encodedData[259],encodedData[183],835);
					  urlConnection.setRequestProperty(headerName, authHeaderVal);
				}

			}
	}

	/**
	 * Concatenates host and relative path as given, without adding a slash. For example, host H
	 * with relative /a gives H/a. A null, empty or whitespace-only relative path yields host
	 * alone, and a null host returns null.
	 */
	public static URL buildUrl(String host, String relativeUrl) throws MalformedURLException
	{
			if(host != null) return ((relativeUrl != null) && (relativeUrl.trim().length() > 0)) ? new URL(host + relativeUrl) : new URL(host);
			else return null;
	}

	/**
	 * Turns a challenge header into a reply header value. The branch is chosen by which of two
	 * decoded prefixes the challenge starts with, and any other prefix yields null.
	 */
	public static String buildAuthHeader(URL url, String httpMethod, String authenticationHeader) throws VGException
	{
		decodeString(-encodedData[795],encodedData[941],793);
		new StringBuilder().append(decodeString(-encodedData[259],encodedData[5],469)).append(authenticationHeader);

		// The prefix is removed with replaceFirst, which treats its argument as a regular
		// expression, so the decoded text is matched as a pattern.
		if (authenticationHeader.startsWith(decodeString(encodedData[69],encodedData[9],encodedData[9] | 0x3f0)))
		{
			authenticationHeader = authenticationHeader.replaceFirst(decodeString(encodedData[69],encodedData[9],encodedData[9] | 0x3f0), "");

			// The remaining challenge is split into pieces on a decoded separator, and each piece
			// is expected to hold one key and one value.
			String[] headerVals = authenticationHeader.split(decodeString(encodedData[138],encodedData[8],encodedData[8] | 0x19c));

			HashMap<String, String> headerMap = new HashMap<String, String>();

			// Collect the challenge's key/value pairs, stripping the surrounding quote characters
			for (String virtue : headerVals)
			{
				 // split with limit 2 keeps any later delimiter inside the value. A piece with no
				 // delimiter leaves pair with one element, so pair[1] throws. A value shorter than
				 // two characters makes substring throw. Both reach the caller's catch as
				 // VGException. For duplicate keys, the last one wins.
				 virtue = virtue.trim();
				 String[] pair = virtue.split(decodeString(encodedData[191],encodedData[8],encodedData[8] | 0x280), 2);
				 decodeString(-encodedData[795],encodedData[941],793);
				 new StringBuilder().append(pair[0]).append(decodeString(encodedData[138],encodedData[34],encodedData[34] | 0x4a0)).append(pair[1].substring(1, pair[1].length() - 1));
				 headerMap.put(pair[0], pair[1].substring(1, pair[1].length() - 1));
			}

			// getFile returns the path together with any query string, so the query is part of
			// both the second hash and the reply.
			String uri = url.getFile();

			// A digest algorithm the platform lacks makes getDigest throw
			// UnsupportedDigestAlgorithmException, which the caller wraps in VGException.
			MessageDigest digest = getDigest(decodeString(encodedData[355],encodedData[10],encodedData[10] | 0x4f0));

			// The first hash input is clientId, one challenge field and the hex secret, joined by
			// the decoded separator. A field missing from the map is inserted as the text null.
			String hostInfo = EngineConfig.clientId + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + headerMap.get(decodeString(encodedData[10],encodedData[26],1234)) + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + new String(Utility.encodeHex(EngineConfig.clientSecret));

			// Hex-encoding turns every digest into a printable string, so the hashes can be joined
			// into later inputs and into the header.
			byte[] hashData = digest.digest(hostInfo.getBytes());
			String firstHash = new String(Utility.encodeHex(hashData));

			digest.reset();
			// The second hash covers only the method name and the uri, so it changes whenever
			// either of them changes.
			hostInfo = httpMethod + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + uri;
			hashData = digest.digest(hostInfo.getBytes());
			String secondHash = new String(Utility.encodeHex(hashData));

			// A separate instance is used, so hashing the timestamp cannot disturb the state of
			// digest, which is reused for the final hash.
			MessageDigest timestampDigest = getDigest(decodeString(encodedData[355],encodedData[10],encodedData[10] | 0x4f0));

			// Current millis are used, so each call produces a new timestamp hash, and two replies
			// to the same challenge differ.
			String timestamp = Long.toString(System.currentTimeMillis());

			String timestampHash = new String(Utility.encodeHex(timestampDigest.digest(StringBytes.toBytes(timestamp))));

			// Joins firstHash, one challenge field, timestampHash, a third challenge field and
			// secondHash in this fixed order, using decoded separators. Any change of order or
			// separator yields a different final hash.
			hostInfo = firstHash + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + headerMap.get(decodeString(encodedData[75],encodedData[26],449)) + decodeString(encodedData[906]-1,encodedData[6],314) + timestampHash + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + headerMap.get(decodeString(encodedData[165],encodedData[10],261)) + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + secondHash;
			hashData = digest.digest(hostInfo.getBytes());
			String response = new String(Utility.encodeHex(hashData));

			decodeString(-encodedData[795],encodedData[941],793);
			new StringBuilder().append(decodeString(encodedData[183],encodedData[26],encodedData[26] | 0x132)).append(firstHash);
			decodeString(-encodedData[795],encodedData[941],793);
			new StringBuilder().append(decodeString(encodedData[183],encodedData[26],encodedData[26] | 0x373)).append(secondHash);
			decodeString(-encodedData[795],encodedData[941],793);
			new StringBuilder().append(decodeString(encodedData[10],encodedData[6],offset | 0x341)).append(response);

			// Assembles the reply from decoded literals around clientId, the challenge fields,
			// uri, the final hash and timestampHash. The same field keys used for hashing are read
			// again here, so the reply carries the values that were hashed.
			String challengeReply = decodeString(encodedData[69],encodedData[12],encodedData[803]) + EngineConfig.clientId + decodeString(encodedData[736],encodedData[6],1128) + headerMap.get(decodeString(encodedData[10],encodedData[26],1234)) + decodeString(encodedData[736],encodedData[6],984) + headerMap.get(decodeString(encodedData[75],encodedData[26],449)) + decodeString(encodedData[736],encodedData[39],323) + uri + decodeString(encodedData[736],encodedData[183],875) + response + decodeString(encodedData[736],encodedData[39],730) + headerMap.get(decodeString(encodedData[165],encodedData[10],261)) + decodeString(encodedData[736],encodedData[151]-1,offset | 0x35a) + timestampHash + decodeString(encodedData[736],encodedData[8],encodedData[8] | 0x153);

			decodeString(-encodedData[795],encodedData[941],793);
			new StringBuilder().append(decodeString(encodedData[10],encodedData[10] | 0x19,212)).append(challengeReply);

			return challengeReply;

		}
		else if (authenticationHeader.startsWith(decodeString(-encodedData[76],encodedData[26],778)))
		{
				// For the second prefix, the challenge content is ignored, and the result is the
				// same Base64 credential that addAuthHeader builds.
				String encodedAgreementInfo;
				String authHeaderVal = "";
				String agreementINfo = null;
				agreementINfo = "" + EngineConfig.clientId + decodeString(encodedData[906]-1,encodedData[8],encodedData[8] | 0x274) + new String(Utility.encodeHex(EngineConfig.clientSecret));
				encodedAgreementInfo = Base64.encodeToString(agreementINfo.getBytes(),Base64.NO_WRAP);
				authHeaderVal = decodeString(-encodedData[76],encodedData[9],encodedData[9] | 0x4e8) + encodedAgreementInfo;
				return authHeaderVal;
		}
		else
		{
			// With any other prefix, the caller retries with a null authVal, so no header is set
			// and one of the five attempts is used up.
			return null;
		}
	}

	/**
	 * Wraps every failure of MessageDigest.getInstance, including a null algorithm, in an
	 * exception whose message ends with the requested name.
	 */
	public static MessageDigest getDigest(String algorithm) throws UnsupportedDigestAlgorithmException {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (Exception e) {
			throw new UnsupportedDigestAlgorithmException(decodeString(-encodedData[358],encodedData[223]-1,518)+algorithm);
		}

	}

	// Rebuilds a string from the delta-encoded table: each next character adds table[position] - 1
	public static String decodeString(int seed, int lastIndex, int position) {
		// The result has lastIndex+1 bytes. The first byte is 116 minus seed, and reading starts
		// at table index position+4. For example, seed 16 and lastIndex 2 give a first byte of
		// 100; table entries of 3 and 0 at position+4 and position+5 would give 102 and 101. A
		// lastIndex of -1 makes the first store throw.
		int length = lastIndex + 1;
		int index = position + 4;
		int current = 116 - seed;
		byte[] table = encodedData;
		byte[] chars = new byte[length];
		int last = length - 1;
		int i = 0;
		while (true) {
			// The cast keeps only the low eight bits, so a running value of 300 stores 44, while
			// current itself keeps accumulating without wrapping.
			chars[i] = (byte) current;
			if (i == last) {
				// The String constructor with high byte 0 maps each byte to a char from 0 to 255.
				// intern returns one shared instance for equal results, so repeated decodes of the
				// same run give the same object.
				return new String(chars, 0).intern();
			}
			i++;
			current += table[index] - 1;
			index++;
		}
	}

}
