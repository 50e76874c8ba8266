/*
 * Wraps Commons HttpClient for one-shot form POSTs, GETs and raw-body POSTs, each returning the
 * response body as a string. The shorter overloads fill in UTF-8 and the default timeout. They
 * then narrow down to one of three workers: the parameter-array post, the parameter-array get that
 * follows 302 redirects by hand, and postData. Parameters may come as NameValuePair arrays, as
 * alternating name and value strings, or as a map; strArr2Pair and the map overload convert the
 * last two. makeUrl builds query strings without sending anything.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 功能概要：httpClient工具类
 * 
 */

public class HttpClientTool {

	/**
	 * Default timeout in milliseconds for the overloads that take none. It is applied only as the
	 * connection timeout.
	 */
	private static final int TIME_OUT = 5000;

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, NameValuePair[] postParams,
			String charset, int timeout) throws HttpException, IOException {
		// Each call creates a new client, so nothing is pooled across calls. The only timeout set
		// here is the connection timeout.
		HttpClient client = new HttpClient();
		// 设置超时时间
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(timeout);
		// 设置编码
		client.getHttpConnectionManager().getParams()
				.setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		// 设置post请求方式
		PostMethod post = new PostMethod(url);
		post.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
				charset);

		// 如果存在请求参数，则封装请求参数
		if (postParams != null && postParams.length > 0) {
			// With null or empty parameters, the POST is sent without form fields.
			post.setRequestBody(postParams);
		}
		client.executeMethod(post);
		// 得到请求响应流
		InputStream resStream = post.getResponseBodyAsStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(resStream,
				charset));
		// 将响应流转换成字符串
		StringBuffer resBuffer = new StringBuffer();
		String resTemp = "";
		// readLine strips line breaks, so a multi-line response comes back joined with no
		// separators. The status code is not checked, so an error page is returned like any other
		// body.
		while ((resTemp = br.readLine()) != null) {
			resBuffer.append(resTemp);
		}
		String response = resBuffer.toString();
		// The connection is released only after the body has been fully read, because the response
		// stream belongs to this method's connection.
		post.releaseConnection();// 释放链接
		return response;
	}

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, NameValuePair[] postParams)
			throws HttpException, IOException {
		return post(url, postParams, "UTF-8", TIME_OUT);
	}

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url) throws HttpException, IOException {
		return post(url, null, "UTF-8", TIME_OUT);
	}

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 *            格式：pName1,pValue1,pName2,pValue2
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, String charset, int timeout,
			String... postParams) throws HttpException, IOException {
		return post(url, strArr2Pair(postParams), charset, timeout);
	}

	private static NameValuePair[] strArr2Pair(String[] postParams) {
		// 取得NameValuePair数组
		NameValuePair[] params = null;
		if (postParams != null && postParams.length > 0) {
			// Odd-length input gets a final pair with an empty value. For example, the five
			// strings a, 1, b, 2, c give three pairs, and the last is c with an empty value.
			params = new NameValuePair[(postParams.length + 1) / 2];
		}
		// 封装请求参数
		for (int i = 0; i < postParams.length; i += 2) {
			String v = "";
			if (i + 1 < postParams.length) {
				v = postParams[i + 1];
			}
			params[i / 2] = new NameValuePair(postParams[i], v);
		}
		return params;
	}

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 *            格式：pName1,pValue1,pName2,pValue2
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, String... postParams)
			throws HttpException, IOException {
		return post(url, "UTF-8", TIME_OUT, postParams);
	}

	/**
	 * 功能说明：使用HttpClient以Post方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 *            map类型请求参数
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, Map<String, String> postParams)
			throws HttpException, IOException {
		// Flattens the map into alternating key and value strings in the map's iteration order,
		// then reuses the varargs path.
		String[] params = new String[postParams.size() * 2];
		int i = 0;
		for (Map.Entry<String, String> e : postParams.entrySet()) {
			params[i++] = e.getKey();
			params[i++] = e.getValue();
		}
		return post(url, "UTF-8", TIME_OUT, params);
	}

	/**
	 * 执行get请求，获得请求结果
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	private static GetMethod _get(HttpClient client, String url,
			NameValuePair[] params, String charset, int timeout)
			throws HttpException, IOException {
		// get passes its own client so that every redirect hop reuses it; a null client is
		// replaced by a new one.
		if (client == null) {
			client = new HttpClient();
		}
		// 设置超时时间
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(timeout);
		// 设置编码
		client.getHttpConnectionManager().getParams()
				.setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		// 设置get请求方式
		GetMethod getMethod = new GetMethod(url);
		getMethod.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET,
				charset);
		// 如果存在请求参数，则封装请求参数
		if (params != null && params.length > 0) {
			getMethod.setQueryString(params);
		}
		// Automatic redirects are off so that get can follow 302 responses itself and rebuild
		// relative locations.
		getMethod.setFollowRedirects(false);
		client.executeMethod(getMethod);
		return getMethod;
	}

	/**
	 * 功能说明：使用HttpClient以get方式提交请求
	 * 
	 * @param url
	 * @param params
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String get(String url, NameValuePair[] params,
			String charset, int timeout) throws HttpException, IOException {
		HttpClient client = new HttpClient();
		// Up to five redirects are followed, since the post-decrement test passes for 5, 4, 3, 2
		// and 1.
		int maxRedirects = 5;
		GetMethod getMethod = _get(client, url, params, charset, timeout);
		// Only a 302 triggers another hop. Any other status, including other redirects, ends the
		// loop, and that response's body is returned.
		while (maxRedirects-- > 0
				&& getMethod.getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
			Header header = getMethod
					.getResponseHeader("location");
			Header host = getMethod
					.getRequestHeader("host");
			// A 302 without a location header stops the loop, and the 302 response body is
			// returned.
			if (header == null) {
				break;
			}
			String newUrl = header.getValue();
			// 相对地址补全为绝对地址
			if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) {
				newUrl = "http://" + host.getValue() + newUrl;
			}
			// The previous hop's connection is released before the next request. The redirect is
			// fetched with no extra parameters, using only the location as given.
			getMethod.releaseConnection();
			getMethod = _get(client, newUrl, null, charset, timeout);

		}
		if (getMethod != null) {
			// 得到请求响应流
			InputStream resStream = getMethod.getResponseBodyAsStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					resStream, charset));
			// 将响应流转换成字符串
			StringBuffer resBuffer = new StringBuffer();
			String resTemp = "";
			while ((resTemp = br.readLine()) != null) {
				resBuffer.append(resTemp);
			}
			String response = resBuffer.toString();
			getMethod.releaseConnection();// 释放链接
			return response;
		}
		return "";
	}

	/**
	 * 功能说明：使用HttpClient以get方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String get(String url, NameValuePair[] postParams)
			throws HttpException, IOException {
		return get(url, postParams, "UTF-8", TIME_OUT);
	}

	/**
	 * 功能说明：使用HttpClient以get方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 *            格式：pName1,pValue1,pName2,pValue2
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String get(String url, String charset, int timeout,
			String... postParams) throws HttpException, IOException {
		return get(url, strArr2Pair(postParams), charset, timeout);
	}

	/**
	 * 功能说明：使用HttpClient以get方式提交请求
	 * 
	 * @param url
	 * @param postParams
	 *            格式：pName1,pValue1,pName2,pValue2
	 * @return 远程服务响应数据
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String get(String url, String... postParams)
			throws HttpException, IOException {
		return get(url, "UTF-8", TIME_OUT, postParams);
	}

	/**
	 * 功能说明：提交body数据到服务器
	 * 
	 * @param url
	 * @param body
	 * @param str
	 * @param charset
	 * @param timeOut
	 * @return 远程服务响应数据
	 * @throws IOException
	 */
	public static String postData(String url, String body, String str,
			String charset, int timeOut) throws IOException {
		HttpClient client = new HttpClient();
		// 设置超时时间
		client.getHttpConnectionManager().getParams()
				.setConnectionTimeout(timeOut);
		// 设置编码
		client.getHttpConnectionManager().getParams()
				.setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, charset);
		// 设置post请求方式
		PostMethod postMethod = new PostMethod(url);
		// The third argument is the content type, for example text/xml from postXml, sent together
		// with the given charset.
		StringRequestEntity entity = new StringRequestEntity(body, str, charset);
		postMethod.setRequestEntity(entity);
		client.executeMethod(postMethod);
		// 得到请求响应流
		InputStream resStream = postMethod.getResponseBodyAsStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(resStream,
				charset));
		// 将响应流转换成字符串
		StringBuffer resBuffer = new StringBuffer();
		String resTemp = "";
		while ((resTemp = br.readLine()) != null) {
			resBuffer.append(resTemp);
		}
		String response = resBuffer.toString();
		postMethod.releaseConnection();// 释放链接
		return response;
	}

	/**
	 * 功能说明：提交xml数据到服务器
	 * 
	 * @param url
	 * @param body
	 * @param charset
	 * @param timeOut
	 * @return 远程服务响应数据
	 * @throws IOException
	 */
	public static String postXml(String url, String body, String charset,
			int timeOut) throws IOException {
		return postData(url, body, "text/xml", charset, timeOut);
	}

	/**
	 * 功能说明：提交xml数据到服务器
	 * 
	 * @param url
	 * @param body
	 * @return 远程服务响应数据
	 * @throws IOException
	 */
	public static String postXml(String url, String body) throws IOException {
		return postXml(url, body, "UTF-8", TIME_OUT);
	}

	/**
	 * Appends URL-encoded key=value pairs, starting with ? or with & if the url already has a ?. A
	 * missing last value leaves key=. For example, makeUrl("/p?x=1", "a b", "c", "d") gives
	 * /p?x=1&a+b=c&d=. With no keyValues the url is returned unchanged.
	 */
	public static String makeUrl(String url, String... keyValues) {
		if (keyValues.length != 0) {
			StringBuilder sb = new StringBuilder(url);
			if (url.indexOf("?") < 0) {
				sb.append("?");
			} else {
				sb.append("&");
			}
			sb.append(urlEncode(keyValues[0]) + "=");
			if (keyValues.length > 1) {
				sb.append(urlEncode(keyValues[1]));
			}
			for (int i = 2; i < keyValues.length; i += 2) {
				sb.append("&" + urlEncode(keyValues[i]) + "=");
				if (i + 1 < keyValues.length) {
					sb.append(urlEncode(keyValues[i + 1]));
				}
			}
			url = sb.toString();
		}
		return url;
	}

	private static String urlEncode(String v) {
		try {
			// If the encoding is reported as unsupported, the raw value is returned unencoded.
			v = URLEncoder.encode(v, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return v;
	}

}
