/*
 * Wraps OkHttp to send GET, form POST, multipart upload, JSON POST and download requests, and
 * reports each result as a BaseResponse. Each public method first asks NetUtil about the network
 * and fails at once with HTTP_CODE_NO_NET if none is reported. Otherwise it builds a Request with
 * one of the private build methods and enqueues it. Most methods prefix AppApi.BASE_URL to the
 * path; postWeChat and downloadFile use the URL as given. On HTTP 200 the body is read as a JSON
 * envelope whose status 1 means success, except in postWeChat, which passes the raw body, and
 * downloadFile, which writes it to disk. failedCallback, successCallback and progressCallback all
 * post to one main-looper Handler, so callers are called back on the main thread.
 */
package com.bm.guake.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bm.guake.app.AppApi;
import com.bm.guake.util.LogUtil;
import com.bm.guake.util.NetUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求类
 * 
 */
public class HttpRequest
{

	// 返回码
	private final int HTTP_CODE_SUCCEED = 200; // HTTP请求成功
	/**
	 * The local error codes are negative, so they cannot clash with the positive HTTP codes that
	 * the non-200 branches also store in status.
	 */
	private final int ERR_DATA = -100; // 数据错误
	private final int HTTP_CODE_ERR = -101; // 未知错误
	private final int HTTP_CODE_NO_NET = -102; // 无网络
	/**
	 * This is the value of the "status" field inside the JSON envelope, not an HTTP code; an HTTP
	 * 200 whose envelope status is anything else still goes to failed.
	 */
	private final int HTTP_DTAT_SUCCEED = 1; // 数据请求成功

	/**
	 * One client per HttpRequest instance; every request from this object goes through it.
	 */
	private OkHttpClient mOkHttpClient;
	/**
	 * Bound to the main looper rather than the calling thread's, so the object can be built on any
	 * thread and results still arrive on the UI thread.
	 */
	private Handler mDelivery;

	private Gson mGson;


	/**
	 * 构造函数
	 */
	public HttpRequest()
	{
		// 创建okHttpClient对象
		mOkHttpClient = new OkHttpClient();
		mDelivery = new Handler(Looper.getMainLooper());
		mGson = new Gson();
	}

	/**
	 * get 请求
	 * 
	 * @param url
	 * @param params
	 * @param resultCallback
	 */
	public void get(final Context context, final String url,
			Map<String, String> params, final ResultCallback resultCallback)
	{
		// With no network no request is made, and the failure is still delivered through the
		// Handler, so failed runs later on the main thread, not inside this call.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// url is a path relative to AppApi.BASE_URL; params must be non-null, because
		// buildGetRequest iterates it.
		Request request = buildGetRequest(AppApi.BASE_URL + url, params);
		// OkHttp runs onFailure and onResponse on its own worker thread, so every result below is
		// handed to the main thread through the callback helpers.
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				// A failure that carries no exception is dropped, and the caller then gets no
				// callback at all.
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errMsg = "服务器连接失败，请稍后重试";
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				// Only exactly 200 is parsed; other success codes such as 204 take the error
				// branch and are reported with their own code.
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					// The body can be read only once; this string is both logged and parsed.
					String data = response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n" + data);
					try
					{
						// Each getString throws if its key is missing, and Integer.valueOf throws
						// if status is not integer text; both cases end in the catch below as
						// ERR_DATA. data is kept as text for the callback to decode.
						JSONObject jobect = new JSONObject(data);
						String datas = jobect.getString("data");
						String errCode = jobect.getString("errCode");
						String errMsg = jobect.getString("errMsg");
						String status = jobect.getString("status");
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.data = datas;
						baseResponse.errCode = errCode;
						baseResponse.errMsg = errMsg;
						// For example, {"status":"1","errCode":"0","errMsg":"ok","data":"..."}
						// calls success, while "status":"0" calls failed with the server's own
						// errMsg and errCode.
						baseResponse.status = Integer.valueOf(status);
						if (baseResponse != null
								&& HTTP_DTAT_SUCCEED == baseResponse.status)
							successCallback(context, baseResponse,
									resultCallback);
						else
							failedCallback(context, baseResponse,
									resultCallback);

					}
					catch (Exception e)
					{
						// A malformed envelope is reported with the parser's message appended
						// after the fixed prefix, so the log shows which field failed.
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.errMsg = "error：数据解析错误\n"
								+ e.getMessage();
						baseResponse.status = ERR_DATA;
						failedCallback(context, baseResponse, resultCallback);
						return;
					}
				}
				else
				{
					// The unread body is closed to release the connection before the error is
					// reported.
					response.body().close();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n"
							+ response.code());
					BaseResponse baseResponse = new BaseResponse();
					// The raw HTTP code goes into status, e.g. a 404 gives status 404 and errMsg
					// ending in "-404".
					baseResponse.status = response.code();
					baseResponse.errMsg = "服务器异常，请稍后重试"+ "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}

		});
	}



	/**
	 * post 请求
	 * 
	 * @param url
	 * @param params
	 * @param resultCallback
	 */
	public void post(final Context context, final String url,
			Map<String, String> params, final ResultCallback resultCallback)
	{
		// Same flow as get, except the parameters travel as a URL-encoded form body.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// Parameters with null values are left out of the form, see buildPostRequest.
		Request request = buildPostRequest(AppApi.BASE_URL + url, params);
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errMsg = "服务器连接失败，请稍后重试";
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					String data = response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n" + data);
					try
					{
						JSONObject jobect = new JSONObject(data);
						String datas = jobect.getString("data");
						String errCode = jobect.getString("errCode");
						String errMsg = jobect.getString("errMsg");
						String status = jobect.getString("status");
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.data = datas;
						baseResponse.errCode = errCode;
						baseResponse.errMsg = errMsg;
						baseResponse.status = Integer.valueOf(status);
						if (baseResponse != null
								&& HTTP_DTAT_SUCCEED == baseResponse.status)
							successCallback(context, baseResponse,
									resultCallback);
						else
							failedCallback(context, baseResponse,
									resultCallback);

					}
					catch (Exception e)
					{
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.errMsg = "error：数据解析错误\n"
								+ e.getMessage();
						baseResponse.status = ERR_DATA;
						failedCallback(context, baseResponse, resultCallback);
						return;
					}
				}
				else
				{
					// Reading the body to its end also releases it, as closing does in the other
					// methods.
					response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n"
							+ response.code());
					BaseResponse baseResponse = new BaseResponse();
					baseResponse.status = response.code();
					baseResponse.errMsg ="服务器异常，请稍后重试" + "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}

		});
	}

	/**
	 * 文件上传
	 * 
	 * @param url
	 * @param params
	 * @param files
	 * @param resultCallback
	 */
	public void post(final Context context, final String url,
			Map<String, String> params, Map<String, File> files,
			final ResultCallback resultCallback)
	{
		// Same flow as the form post, but the body is multipart so files can be sent with the
		// fields.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// Either map may be null here; buildMultipartFormRequest skips a null map.
		Request request = buildMultipartFormRequest(AppApi.BASE_URL + url,
				files, params);
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errMsg = "服务器连接失败，请稍后重试";
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					String data = response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n" + data);
					try
					{
						JSONObject jobect = new JSONObject(data);
						String datas = jobect.getString("data");
						String errCode = jobect.getString("errCode");
						String errMsg = jobect.getString("errMsg");
						String status = jobect.getString("status");
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.data = datas;
						baseResponse.errCode = errCode;
						baseResponse.errMsg = errMsg;
						baseResponse.status = Integer.valueOf(status);
						if (baseResponse != null
								&& HTTP_DTAT_SUCCEED == baseResponse.status)
							successCallback(context, baseResponse,
									resultCallback);
						else
							failedCallback(context, baseResponse,
									resultCallback);

					}
					catch (Exception e)
					{
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.errMsg = "error：数据解析错误\n"
								+ e.getMessage();
						baseResponse.status = ERR_DATA;
						failedCallback(context, baseResponse, resultCallback);
						return;
					}
				}
				else
				{
					response.body().close();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n"
							+ response.code());
					BaseResponse baseResponse = new BaseResponse();
					baseResponse.status = response.code();
					baseResponse.errMsg = "服务器异常，请稍后重试"+ "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}

		});
	}

	/**
	 * post 请求 for WeChat
	 * 
	 * @param url
	 * @param params
	 * @param resultCallback
	 */
	public void postWeChat(final Context context, final String url,
			Map<String, String> params, final ResultCallback resultCallback)
	{
		// Same network check and error branches as post, but the response is not treated as the
		// JSON envelope.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// The url is used as given, with no AppApi.BASE_URL prefix, so callers must pass a full
		// address.
		Request request = buildPostRequest(url, params);
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errMsg = "服务器连接失败，请稍后重试";
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					String data = response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n" + data);
					try
					{
						// Any 200 body counts as success: the whole text goes into data and status
						// is set to HTTP_DTAT_SUCCEED, so the test below always picks success.
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.data = data;
						baseResponse.errCode = "";
						baseResponse.errMsg = "";
						baseResponse.status = HTTP_DTAT_SUCCEED;
						if (baseResponse != null
								&& HTTP_DTAT_SUCCEED == baseResponse.status)
							successCallback(context, baseResponse,
									resultCallback);
						else
							failedCallback(context, baseResponse,
									resultCallback);

					}
					catch (Exception e)
					{
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.errMsg = "error：数据解析错误\n"
								+ e.getMessage();
						baseResponse.status = ERR_DATA;
						failedCallback(context, baseResponse, resultCallback);
						return;
					}
				}
				else
				{
					response.body().close();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n"
							+ response.code());
					BaseResponse baseResponse = new BaseResponse();
					baseResponse.status = response.code();
					baseResponse.errMsg = "服务器异常，请稍后重试"+ "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}

		});
	}

	/**
	 * post 请求，传入json数据
	 * 
	 * @param url
	 * @param json
	 * @param clazz
	 * @param resultCallback
	 */
	public void postJSON(final Context context, final String url, String json,
			Class<? extends BaseResponse> clazz,
			final ResultCallback resultCallback)
	{
		// Sends a ready-made JSON string instead of key/value parameters; the response is parsed
		// with the same envelope rules as get.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// The json string is posted as is; it is not checked here.
		Request request = buildPostJSONRequest(AppApi.BASE_URL + url, json);
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				// Unlike the other methods, the transport error reports the exception's own
				// message instead of a fixed text.
				baseResponse.errMsg = "error：" + e.getMessage();
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					String data = response.body().string();
					LogUtil.i("HTTP", "HttpResponse:" + url + "\n" + data);
					try
					{
						JSONObject jobect = new JSONObject(data);
						String datas = jobect.getString("data");
						String errCode = jobect.getString("errCode");
						String errMsg = jobect.getString("errMsg");
						String status = jobect.getString("status");
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.data = datas;
						baseResponse.errCode = errCode;
						baseResponse.errMsg = errMsg;
						baseResponse.status = Integer.valueOf(status);
						if (baseResponse != null
								&& HTTP_DTAT_SUCCEED == baseResponse.status)
							successCallback(context, baseResponse,
									resultCallback);
						else
							failedCallback(context, baseResponse,
									resultCallback);
					}
					catch (Exception e)
					{
						BaseResponse baseResponse = new BaseResponse();
						// The parse error here also carries only the exception message, without
						// the data-parse prefix used elsewhere.
						baseResponse.errMsg = "error：" + e.getMessage();
						baseResponse.status = ERR_DATA;
						failedCallback(context, baseResponse, resultCallback);
						return;
					}

				}
				else
				{
					response.body().close();
					BaseResponse baseResponse = new BaseResponse();
					baseResponse.status = response.code();
					baseResponse.errMsg = "服务器连接失败，请稍后重试"+ "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}
		});
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param saveFilePath
	 * @param saveFileName
	 * @param resultCallback
	 */
	public void downloadFile(final Context context, final String url,
			final String saveFilePath, final String saveFileName,
			final ResultDownloadCallback resultCallback)
	{
		// resultCallback is passed where a ResultCallback is expected, so ResultDownloadCallback
		// must extend it; failed and success come from that part, onProgress from the download
		// part.
		if (!NetUtil.isNetworkAvailable(context))
		{
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.status = HTTP_CODE_NO_NET;
			baseResponse.errMsg = "无连接网络，请检查网络后重试";
			failedCallback(context, baseResponse, resultCallback);
			return;
		}
		// The download URL is absolute; no AppApi.BASE_URL prefix is added.
		Request request = buildDownFileRequest(url);
		mOkHttpClient.newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(Call call, IOException e)
			{
				if (e == null)
					return;
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.errMsg = "error：" + e.getMessage();
				baseResponse.status = HTTP_CODE_ERR;
				failedCallback(context, baseResponse, resultCallback);
			}

			@Override
			public void onResponse(Call call, final Response response)
					throws IOException
			{
				if (response.code() == HTTP_CODE_SUCCEED)
				{
					InputStream is = null;
					byte[] buf = new byte[2048];
					int len = 0;
					FileOutputStream fos = null;
					try
					{
						// mkdir creates only the last directory of saveFilePath; if a parent is
						// missing the FileOutputStream below throws and the catch reports failure.
						File dir = new File(saveFilePath);
						if (!dir.exists())
							dir.mkdir();
						File file = new File(dir, saveFileName);
						// 根据Content-Length计算文件的大小
						long total = response.body().contentLength();
						long sum = 0;
						is = response.body().byteStream();
						// An existing file with the same name is overwritten from the start.
						fos = new FileOutputStream(file);
						while (true)
						{
							len = is.read(buf);
							// 读到末尾时视为下载完成：文件先关闭，再报告成功
							if (len == -1)
							{
								// The file is closed before success is posted, so the callback
								// sees the complete file; the close in finally is then harmless on
								// a closed stream.
								fos.close();
								BaseResponse baseResponse = new BaseResponse();
								baseResponse.status = HTTP_DTAT_SUCCEED;
								successCallback(context, baseResponse,
										resultCallback);
								break;
							}
							sum += len;
							// 写入文件
							fos.write(buf, 0, len);
							// Percentage of bytes received so far against Content-Length. For
							// example, 2048 of 8192 bytes gives (int)(0.25 * 100) = 25. Without a
							// Content-Length total is -1 and the value is negative.
							final int progress = (int) ((float) sum / total * 100.0F);
							// One progress event is posted per chunk of up to 2048 bytes; they
							// queue on the Handler and run in order before the success event.
							progressCallback(context, progress, total,
									resultCallback);
						}
					}
					catch (Exception e)
					{
						// A read or write error after some bytes have been written leaves the
						// partial file on disk; only the failure is reported.
						BaseResponse baseResponse = new BaseResponse();
						baseResponse.errMsg = "error：" + e.getMessage();
						baseResponse.status = HTTP_CODE_ERR;
						failedCallback(context, baseResponse, resultCallback);
					}
					finally
					{
						// Both streams are closed whether the loop ended normally or through the
						// catch.
						if (is != null)
							is.close();
						if (fos != null)
							fos.close();
					}
				}
				else
				{
					// Non-200 responses write nothing to disk; the status holds the HTTP code, as
					// in the other methods.
					response.body().close();
					BaseResponse baseResponse = new BaseResponse();
					baseResponse.status = response.code();
					baseResponse.errMsg = "服务器连接失败，请稍后重试"+ "-" + response.code();
					failedCallback(context, baseResponse, resultCallback);
				}
			}
		});
	}

	/**
	 * 构造Get请求
	 * 
	 * @param url
	 * @param map
	 * @return
	 */
	private Request buildGetRequest(String url, Map<String, String> map)
	{
		// Builds the query string from params in the map's iteration order, encoding values with
		// UTF-8 but keys as they are.
		StringBuilder sb = new StringBuilder();
		int index = 0;
		// map must be non-null, and every value must be non-null, because URLEncoder.encode is
		// called on it.
		for (String key : map.keySet())
		{
			if (index > 0)
				sb.append("&");
			try
			{
				// URLEncoder uses form encoding, so {page=1, q=a b} becomes "page=1&q=a+b".
				sb.append(String.format("%s=%s", key,
						URLEncoder.encode(map.get(key), "utf-8")));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			index++;
		}
		LogUtil.i("HTTP", "HttpRequest:" + url + "\n" + sb.toString());
		String fullUrl = url;
		// The query is joined with "&" when the url already has a "?", else with "?"; an empty map
		// leaves the url unchanged.
		if (sb.length() > 0)
			fullUrl = url + (url.contains("?") ? "&" : "?") + sb.toString();
		return new Request.Builder().url(fullUrl).get().build();
	}

	/**
	 * 构造Post参数
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	private Request buildPostRequest(String url, Map<String, String> params)
	{
		// params must be non-null; FormBody does the URL encoding of names and values.
		FormBody.Builder builder = new FormBody.Builder();
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : params.entrySet())
		{
			// A null value leaves the field out of the body entirely, but it still shows as
			// "key=null" in the logged text.
			if (entry.getValue() != null)
				builder.add(entry.getKey(), entry.getValue());
			// This text is only for the log line below and is not sent.
			sb.append(entry.getKey() + "=" + entry.getValue() + "&");
		}
		FormBody body = builder.build();
		LogUtil.i("HTTP", "HttpRequest:" + url + "\n" + sb.toString());
		return new Request.Builder().url(url).post(body).build();
	}

	/**
	 * 构造下载请求
	 * 
	 * @param url
	 * @return
	 */
	private Request buildDownFileRequest(String url)
	{
		LogUtil.i("HTTP", "HttpRequest:" + url);
		return new Request.Builder().url(url).build();
	}

	/**
	 * multi/form 文件上传的Request构造方式
	 * 
	 * @param url
	 * @param files
	 * @param params
	 * @return
	 */
	private Request buildMultipartFormRequest(String url,
			Map<String, File> files, Map<String, String> params)
	{
		// FORM type makes the body multipart/form-data, with one part per field and per file.
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// Text fields get a Content-Disposition header naming the field and a body with no media
		// type.
		if (params != null)
			for (Map.Entry<String, String> entry : params.entrySet())
				builder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\""
								+ entry.getKey() + "\""),
						RequestBody.create(null, entry.getValue()));
		// Each file part adds a filename to its Content-Disposition, and its content type is
		// guessed from the file name.
		if (files != null)
			for (Map.Entry<String, File> entry : files.entrySet())
			{
				File file = entry.getValue();
				String fileName = file.getName();
				// The file is read only when OkHttp writes the body, so it must still exist when
				// the request runs.
				RequestBody fileBody = RequestBody.create(
						MediaType.parse(guessMimeType(fileName)), file);
				builder.addPart(
						Headers.of("Content-Disposition", "form-data; name=\""
								+ entry.getKey() + "\"; filename=\"" + fileName
								+ "\""), fileBody);
			}
		LogUtil.i("HTTP", "HttpRequest:" + url + "\n" + builder.toString());
		MultipartBody body = builder.build();
		return new Request.Builder().url(url).post(body).build();
	}

	private String guessMimeType(String path)
	{
		// The lookup uses only the name passed in; the file's contents are never inspected.
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		// Any name the platform map does not recognise falls back to the generic binary type.
		if (contentTypeFor == null)
			contentTypeFor = "application/octet-stream";
		return contentTypeFor;
	}

	/**
	 * 构造Post请求参数
	 * 
	 * @param url
	 * @param json
	 * @return
	 */
	private Request buildPostJSONRequest(String url, String json)
	{
		// The charset in the media type tells the server how the JSON text is encoded.
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);
		LogUtil.i("HTTP", "HttpRequest:" + url + "\n" + json);
		return new Request.Builder().url(url).post(body).build();
	}



	/**
	 * 请求失败
	 * 
	 * @param baseRes
	 * @param resultCallback
	 */
	private void failedCallback(final Context context, final BaseResponse baseRes,
			final ResultCallback resultCallback)
	{
		// Posts to the main-looper Handler, so failed runs on the UI thread even when called from
		// an OkHttp worker thread.
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				// With a null context or callback the result is dropped without notice; context is
				// only checked here, never used.
				if (context != null && resultCallback != null)
					resultCallback.failed(baseRes);
			}
		});
	}

	/**
	 * 请求成功
	 * 
	 * @param baseRes
	 * @param resultCallback
	 */
	private void successCallback(final Context context, final BaseResponse baseRes,
			final ResultCallback resultCallback)
	{
		// Like failedCallback, delivery happens later on the main thread.
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (context != null && resultCallback != null)
					try
					{
						// An exception thrown by the caller's success handler, for example while
						// decoding data, is caught and turned into a failed call with ERR_DATA, so
						// both success and failed can run for one response.
						resultCallback.success(baseRes);
					}
					catch (Exception e)
					{
						LogUtil.e("error：数据解析错误", e.getLocalizedMessage());
						BaseResponse response = new BaseResponse();
						response.errMsg = "error：数据解析错误\n" + e.getMessage();
						response.status = ERR_DATA;
						// This posts a second Runnable, so failed runs after the current success
						// Runnable returns.
						failedCallback(context, response,resultCallback);
					}
			}
		});
	}

	/**
	 * 下载进度
	 * 
	 * @param progress
	 * @param resultCallback
	 */
	private void progressCallback(final Context context, final int progress,
			final long length, final ResultDownloadCallback resultCallback)
	{
		// Each chunk read in downloadFile posts one of these; length is the Content-Length, or -1
		// when the server sent none.
		mDelivery.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The same null guard as the other helpers: progress is dropped without a context
				// or callback.
				if (context != null && resultCallback != null)
					resultCallback.onProgress(progress, length);
			}
		});
	}



}
