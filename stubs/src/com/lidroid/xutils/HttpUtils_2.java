// Stand-in for xUtils 2 (com.lidroid.xutils): HttpUtils_2, the app's HTTP client, written from the app's callers.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 真实的 HTTP 请求 (HttpURLConnection), 在后台线程执行, 回调投递到主线程.
 * 连接失败时 onFailure 的 HttpException.getCause() 就是原来的异常 (java.net.ConnectException 等),
 * 连接超时的原因是 ConnectTimeoutException.
 */
public class HttpUtils_2 {

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils_2");
					t.setDaemon(true);
					return t;
				}
			});

	private int connTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;

	public HttpUtils_2() {
	}

	public HttpUtils_2(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** 本替身不缓存应答. */
	public HttpUtils_2 configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public HttpUtils_2 configSoTimeout(int timeout) {
		this.soTimeout = timeout;
		return this;
	}

	public HttpUtils_2 configRequestThreadPoolSize(int threadPoolSize) {
		synchronized (EXECUTOR) {
			if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
				EXECUTOR.setCorePoolSize(threadPoolSize);
			} else {
				EXECUTOR.setCorePoolSize(threadPoolSize);
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	/**
	 * 给直接用 Apache HttpClient 的调用方 (同样的超时设置). 只注册 http: 默认的 https 工厂要用
	 * android.jar 里另有一份的旧 org.apache.http.conn.ssl 类, 在设备上初始化不了.
	 */
	public HttpClient getHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connTimeout)
				.setSocketTimeout(soTimeout).build();
		return HttpClientBuilder.create().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = open(method, url, params);
					int code = conn.getResponseCode();
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						copy(in, out);
						in.close();
					}
					String body = new String(out.toByteArray(), charset(conn.getContentType()));
					conn.disconnect();
					if (code < 300) {
						success(callBack, new ResponseInfo<String>(body, code));
					} else {
						failure(callBack, new HttpException(code, conn.getResponseMessage()), body);
					}
				} catch (IOException e) {
					failure(callBack, wrap(e), e.toString());
				}
			}
		});
	}

	/** 下载到 target (所在目录不存在时建好); 失败时删掉未完成的文件. */
	public void download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(target);
				try {
					HttpURLConnection conn = open(HttpMethod.GET, url, null);
					int code = conn.getResponseCode();
					if (code >= 300) {
						conn.disconnect();
						failure(callBack, new HttpException(code, conn.getResponseMessage()),
								conn.getResponseMessage());
						return;
					}
					File dir = file.getParentFile();
					if (dir != null && !dir.exists())
						dir.mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						copy(in, out);
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					success(callBack, new ResponseInfo<File>(file, code));
				} catch (IOException e) {
					file.delete();
					failure(callBack, wrap(e), e.toString());
				}
			}
		});
	}

	private HttpURLConnection open(HttpMethod method, String url, RequestParams params)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setUseCaches(false);
		conn.setRequestMethod(method.name());
		if (params != null) {
			for (NameValuePair h : params.getHeaders()) {
				conn.addRequestProperty(h.getName(), h.getValue());
			}
		}
		String body = params == null ? null : params.getBodyString();
		if (method == HttpMethod.POST) {
			byte[] bytes = (body == null ? "" : body).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
		}
		return conn;
	}

	/** 连接超时报 ConnectTimeoutException (页面按这个名字区分 "超时" 和 "断网"). */
	private HttpException wrap(IOException e) {
		if (e instanceof SocketTimeoutException && String.valueOf(e.getMessage()).toLowerCase().contains("connect")) {
			ConnectTimeoutException cte = new ConnectTimeoutException(e.getMessage());
			cte.initCause(e);
			return new HttpException(cte);
		}
		return new HttpException(e);
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset="))
					return part.substring(8).replace("\"", "");
			}
		}
		return "UTF-8";
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	private static <T> void success(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(info);
			}
		});
	}

	private static <T> void failure(final RequestCallBack<T> callBack, final HttpException error,
			final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
