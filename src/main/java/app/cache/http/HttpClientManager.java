/*
 * Wraps one shared OkHttpClient for synchronous GET and POST and asynchronous GET. Each call
 * returns or delivers an HttpResponse holding a code, a message and either a text body or bytes.
 * The constructor builds the client from RequestConfig's timeouts with no proxy. Synchronous calls
 * catch every exception and return the response as far as it was filled, so callers must check the
 * code. Asynchronous failures set FAILURE_CODE (-1) before the callback runs. buildUrl appends
 * URL-encoded query values.
 */
package app.cache.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.cache.timing.LogUtils;
import app.lib.util.text.codec.StringCodec;
import app.lib.util.text.codec.TextCodec;

public class HttpClientManager {
	//请求失败时使用的响应码
	public static int FAILURE_CODE = -1;

	/**
	 * The field is volatile so that getInstance's unlocked first check sees a fully built manager.
	 * The lock only guards its creation.
	 */
	public static volatile HttpClientManager instance;

	public static String TAG = "HttpClientManager";
	
	public static ReentrantLock lock = new ReentrantLock();
	
	//OkHttp客户端
	public OkHttpClient client;
	//请求配置项
	public RequestConfig config;

	public HttpClientManager() {
		try {
			config = new RequestConfig();
			//创建OkHttp客户端
			client = new OkHttpClient.Builder()
					.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
					.readTimeout(config.readTimeout, TimeUnit.SECONDS)
					.writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
					.proxy(Proxy.NO_PROXY)
					.build();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取HttpClientManager管理类单例，若不存在则创建一个
	 */
	public static HttpClientManager getInstance() {
		// This is double-checked creation. The outer test skips the lock once the instance exists.
		// The inner test, run under the lock, stops two threads that both saw null from each
		// building a manager.
		if (instance == null) {
			lock.lock();
			if (instance == null) {
				instance = new HttpClientManager();
			}
			lock.unlock();
		}
		return instance;
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * 同步GET带参数
	 *
	 * @param url    请求地址URL
	 * @param params 请求参数
	 * @return 响应信息
	 */
	public HttpResponse getWithParams(String url, Map<String, String> params) {
		//构建带参数的URL
		String requestUrl = buildUrl(url, params);
		//创建Request
		Request request = new Request.Builder()
				.url(requestUrl)
				.get()
				.build();
		// If anything throws, this object is returned with only the fields set so far. For
		// example, if reading the body fails, the code and message are set but the body is not.
		HttpResponse httpResponse = new HttpResponse();
		try {
			//执行请求并获取响应信息
			Response response = this.client.newCall(request).execute();
			//封装响应信息(响应码+消息体)
			httpResponse.setCode(response.code());
			httpResponse.setMessage(response.message());
			// string() reads the whole body into memory and closes it.
			httpResponse.setBody(response.body().string());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpResponse;
	}
	/**
	 * A null map makes buildUrl return the url unchanged.
	 */
	public HttpResponse get2(String url) {
		return getWithParams(url, null);
	}


	/**
	 * 同步POST提交String请求
	 *
	 * @param url    请求地址URL
	 * @param params 请求String
	 * @return 响应信息
	 */
	public HttpResponse postString(String url, String params) {
		//创建RequestBody
		RequestBody requestBody = RequestBody.create(MediaType.parse(StringCodec.decode(new byte[]{}, 64)), params);
		return postRequest(url, requestBody);
	}

	/**
	 * 同步POST提交byte[]请求
	 *
	 * @param url    请求地址URL
	 * @param params 请求byte[]
	 * @return 响应信息
	 */
	public HttpResponse postBytes(String url, byte[] params) {
		//创建RequestBody
		RequestBody requestBody = RequestBody.create(MediaType.parse(TextCodec.decode(new byte[]{}, 20)), params);
		// Unlike postBytesForString, the reply is read by postRequestForBytes into the response's
		// bytes, not its text body.
		return postRequestForBytes(url, requestBody);
	}

	/**
	 * 同步POST提交byte[]请求,返回String
	 *
	 * @param url    请求地址URL
	 * @param params 请求byte[]
	 * @return 响应信息
	 */
	public HttpResponse postBytesForString(String url, byte[] params) {
		//创建RequestBody
		RequestBody requestBody = RequestBody.create(MediaType.parse(StringCodec.decode(new byte[]{}, 25)), params);
		return postRequest(url, requestBody);
	}

	/**
	 * 同步POST请求
	 *
	 * @param url         请求地址URL
	 * @param requestBody 请求RequestBody
	 * @return 响应信息
	 */
	public HttpResponse postRequest(String url, RequestBody requestBody) {
		LogUtils.logInfo(TAG, StringCodec.decode(new byte[]{}, 136) + url + TextCodec.decode(new byte[]{}, 210) + requestBody.toString());
		//创建Request
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		HttpResponse httpResponse = new HttpResponse();
		try {
			//执行请求并获取响应信息
			Response response = this.client.newCall(request).execute();
			//封装响应信息
			httpResponse.setCode(response.code());
			httpResponse.setMessage(response.message());
			httpResponse.setBody(response.body().string());
		} catch (Exception e) {
			// A failure logs only the exception message at debug level and returns the partly
			// filled response.
			LogUtils.logDebug(TAG, e.getMessage());
		}
		return httpResponse;
	}

	/**
	 * 同步POST请求
	 *
	 * @param url         请求地址URL
	 * @param requestBody 请求RequestBody
	 * @return 响应信息
	 */
	public HttpResponse postRequestForBytes(String url, RequestBody requestBody) {
		LogUtils.logInfo(TAG, StringCodec.decode(new byte[]{}, 123) + url + TextCodec.decode(new byte[]{}, 244) + requestBody.toString());
		//创建Request
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		HttpResponse httpResponse = new HttpResponse();
		try {
			//执行请求并获取响应信息
			Response response = this.client.newCall(request).execute();
			//封装响应信息
			httpResponse.setCode(response.code());
			httpResponse.setMessage(response.message());
			// bytes() loads the whole body into an array, which is stored with setBytes instead of
			// setBody.
			httpResponse.setBytes(response.body().bytes());
		} catch (Exception e) {
			LogUtils.logDebug(TAG, e.getMessage());
		}
		return httpResponse;
	}

	/**
	 * 异步GET带参数
	 *
	 * @param url    请求地址URL
	 * @param params 请求参数
	 */
	public void getAsync(String url, Map<String, String> params, final ApiClient.CacheBucket callback, String tag) {
		// Errors raised while building the request, such as a malformed URL, land in the outer
		// catch and reach the callback synchronously with FAILURE_CODE. Network errors arrive
		// later through onFailure on OkHttp's dispatcher thread.
		try {
			//构建带参数的URL
			String requestUrl = buildUrl(url, params);
			//创建Request
			Request request = new Request.Builder()
					.url(requestUrl)
					.tag(tag)
					.get()
					.build();
			//响应信息封装类
			final HttpResponse httpResponse = new HttpResponse();

			//执行请求
			client.newCall(request).enqueue(new Callback() {
				//失败执行
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtils.logInfo(getTag(), TextCodec.decode(new byte[]{}, 139) + e.toString());
					// Without a callback, a failure is only logged.
					if (callback != null) {
						//报错,就设置-1,而不设置值,获取值的时候,可以根据code是否为-1,来判断是否拿值
						httpResponse.setCode(FAILURE_CODE);
						httpResponse.setMessage(e.getMessage());
						// The single HttpResponse object is filled once, because OkHttp calls
						// exactly one of onFailure or onResponse per call.
						callback.onResponse(httpResponse);
					}
				}

				//成功执行
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtils.logInfo(getTag(), StringCodec.decode(new byte[]{}, 102) + response.toString());
					if (callback != null) {
						httpResponse.setCode(response.code());
						httpResponse.setMessage(response.message());
						httpResponse.setBody(response.body().string());
						callback.onResponse(httpResponse);
					} else {
						// Without a callback the response is closed here so its connection is
						// released. With a callback, string() consumes and closes the body.
						response.close();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null) {
				HttpResponse errorResponse = new HttpResponse();
				errorResponse.setCode(FAILURE_CODE);
				errorResponse.setMessage(e.getMessage());
				callback.onResponse(errorResponse);
			}
		}
	}

	/**
	 * 构建带参数的URL
	 *
	 * @param baseUrl 请求地址URL
	 * @param params  请求参数
	 */
	public final String buildUrl(String baseUrl, Map<String, String> params) {
		//如果不带参数，就直接返回baseUrl
		if (params == null) {
			// A null map returns baseUrl as given. An empty map also returns the same text,
			// because the loop never runs.
			return baseUrl;
		}
		//如果携带参数，就要构建参数，并带入URL尾部
		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		boolean isFirst = true;
		//循环处理每个参数
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The first entry takes one pair of separators only when baseUrl does not already
			// contain the tested text. Every later entry, and also the first when that text is
			// present, takes the other pair. Entries follow the map's iteration order.
			if (isFirst && !baseUrl.contains(StringCodec.decode(new byte[]{}, 169))) {
				urlBuilder.append(StringCodec.decode(new byte[]{}, 205));
				urlBuilder.append(entry.getKey());
				urlBuilder.append(StringCodec.decode(new byte[]{}, 153));
				urlBuilder.append(encodeParam(entry.getValue()));
				isFirst = false;
				continue;
			}
			urlBuilder.append(TextCodec.decode(new byte[]{}, 4));
			// Keys are appended as given. Only values pass through encodeParam.
			urlBuilder.append(entry.getKey());
			urlBuilder.append(StringCodec.decode(new byte[]{}, 75));
			urlBuilder.append(encodeParam(entry.getValue()));
		}
		return urlBuilder.toString();
	}

	/**
	 * A null value stays null, and the StringBuilder then appends it as the four letters "null".
	 * Otherwise the value is form-encoded in UTF-8, so "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return value;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
