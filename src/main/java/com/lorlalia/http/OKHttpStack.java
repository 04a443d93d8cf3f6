/*
 * Adapts a Volley request onto OkHttp and turns the OkHttp response back into the Apache
 * HttpResponse that Volley's HttpStack contract returns. performRequest copies headers and
 * prepares any upload files of a BaseRequest. It then lets setConnectionParametersForRequest pick
 * the method, with createRequestBody building the body, runs the call synchronously, and rebuilds
 * the status line, entity and headers. For BaseRequest uploads the body is multipart, and its
 * ProgressRequestBody parts report written bytes through one shared WriteCallBack against a
 * TotalLength summed while the parts are built. File bodies are initialised before the call and
 * uninitialised in a finally block whatever the outcome.
 */
package com.lorlalia.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * The Apache HTTP types used for the returned response are deprecated on Android, hence the
 * suppression.
 */
@SuppressWarnings("deprecation")
public class OKHttpStack implements HttpStack {

	/**
	 * Supplied by the caller; every request is executed through this client, so its timeouts and
	 * interceptors apply.
	 */
	private final OkHttpClient mOkHttpClient;
	/**
	 * Used when the request reports no body content type, and parsed into the media type given to
	 * every text body built below.
	 */
	private static final String DEFALUT_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";
	/**
	 * Compared against the lower-cased body content type, so "Multipart/Form-Data; boundary=x"
	 * also selects a multipart body when no files are attached.
	 */
	private static final String MULTIPART_TYPE = "multipart/form-data";
	/**
	 * Every file part is sent with this type, whatever the file holds.
	 */
	private static final MediaType FILE_MEDIA_TYPE = MediaType
			.parse("application/octet-stream");

	public OKHttpStack(OkHttpClient okHttpClient) {
		this.mOkHttpClient = okHttpClient;
	}

	@Override
	public HttpResponse performRequest(Request<?> volleyRequest,
			Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError {
		String url = volleyRequest.getUrl();
		okhttp3.Request.Builder okhttpBuilder = new okhttp3.Request.Builder();
		okhttpBuilder.url(url);

		// Request headers go in first, then the additional ones; addHeader appends, so a name
		// present in both maps is sent twice rather than replaced.
		Map<String, String> headers = volleyRequest.getHeaders();

		if (headers != null) {
			for (String name : headers.keySet()) {
				okhttpBuilder.addHeader(name, headers.get(name));
			}
		}
		if (additionalHeaders != null) {
			for (String name : additionalHeaders.keySet()) {
				okhttpBuilder.addHeader(name, additionalHeaders.get(name));
			}
		}
		// Stays null for requests that are not BaseRequest, which makes the init and unInit loops
		// below do nothing.
		Collection<BaseRequest.FileBody> filebodys = null;
		if (volleyRequest instanceof BaseRequest) {
			BaseRequest<?> mBaseRequest = (BaseRequest<?>) volleyRequest;
			Map<String, BaseRequest.FileBody> uploadFiles = mBaseRequest.getUploadFiles();
			filebodys = uploadFiles.values();

		}

		// The logged time covers file init, body building and the network call, not just the
		// transfer.
		long stime = System.currentTimeMillis();
		Exception exception = null;
		Response okHttpResponse = null;
		// Every exception here, including cancellation and anything thrown by file init, is
		// rethrown below after the files are released: an IOException as it is, any other as
		// AuthFailureError.
		try {
			// init file
			if (filebodys != null && filebodys.size() > 0) {
				// Files are initialised before setConnectionParametersForRequest, which builds the
				// ProgressRequestBody parts that read each FileBody's contentLength.
				for (BaseRequest.FileBody fileBody : filebodys) {
					fileBody.init();
				}
			}
			// add body and method
			if (volleyRequest.isCanceled()) {
				// Cancellation is checked before building the body and again before executing, so
				// a request cancelled during either step never reaches the network.
				throw new AuthFailureError("request is canceled");
			}
			setConnectionParametersForRequest(okhttpBuilder, volleyRequest);

			if (volleyRequest.isCanceled()) {
				throw new AuthFailureError("request is canceled");
			}
			okHttpResponse = mOkHttpClient.newCall(okhttpBuilder.build())
					.execute();
		} catch (Exception e) {
			// Stored instead of thrown so the finally block can uninitialise the files and the
			// timing can be logged first.
			exception=e;
		} finally {
			// uninit file
			if (filebodys != null && filebodys.size() > 0) {
				// Runs for every file, including ones whose init threw or never ran because an
				// earlier init failed.
				for (BaseRequest.FileBody fileBody : filebodys) {
					fileBody.unInit();
				}
			}
		}
		long etime = System.currentTimeMillis();
		Log.d("http", url + ",time:" + (etime - stime));
		if(exception!=null){
			// IOExceptions reach Volley unchanged; anything else, including the cancellation
			// errors above, is wrapped in a new AuthFailureError.
			if (exception instanceof IOException) {
				throw (IOException) exception;
			}
			throw new AuthFailureError(exception.getMessage(), exception);
		}
		if (okHttpResponse == null) {
			throw new AuthFailureError("http response is null");
		}
		// parseProtocol throws for any protocol outside its four cases, so such a response
		// surfaces as an error here.
		StatusLine responseStatus = new BasicStatusLine(
				parseProtocol(okHttpResponse.protocol()),
				okHttpResponse.code(), okHttpResponse.message());
		BasicHttpResponse response = new BasicHttpResponse(responseStatus);
		// The entity wraps the live body stream; the body is read later by whoever consumes the
		// entity, not in this method.
		response.setEntity(entityFromOkHttpResponse(okHttpResponse));
		Headers responseHeaders = okHttpResponse.headers();
		if (responseHeaders != null) {
			int len = responseHeaders.size();
			// Headers are copied by index in order, so repeated names such as Set-Cookie stay
			// separate headers.
			for (int i = 0; i < len; i++) {
				String name = responseHeaders.name(i);
				String value = responseHeaders.value(i);
				if (name != null) {
					response.addHeader(new BasicHeader(name, value));
				}
			}
		}
		return response;
	}

	private static HttpEntity entityFromOkHttpResponse(Response r)
			throws IOException {
		ResponseBody body = r.body();

		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(body.byteStream());
		// OkHttp reports -1 when the length is unknown, and that value is passed through.
		entity.setContentLength(body.contentLength());
		entity.setContentEncoding(r.header("Content-Encoding"));
		if (body.contentType() != null) {
			// Only the primary type is kept: for "text/html; charset=utf-8" type() yields "text",
			// dropping the subtype and charset.
			entity.setContentType(body.contentType().type());
		}
		return entity;
	}

	private static ProtocolVersion parseProtocol(final Protocol protocol) {
		final ProtocolVersion protocolVersion;
		switch (protocol) {
		case HTTP_1_0:
			protocolVersion = new ProtocolVersion("HTTP", 1, 0);
			break;
		case HTTP_1_1:
			protocolVersion = new ProtocolVersion("HTTP", 1, 1);
			break;
		case SPDY_3:
			// SPDY_3 is reported as protocol SPDY version 3.1.
			protocolVersion = new ProtocolVersion("SPDY", 3, 1);
			break;
		case HTTP_2:
			protocolVersion = new ProtocolVersion("HTTP", 2, 0);
			break;
		default:
			throw new IllegalAccessError("Unkwown protocol");
		}
		return protocolVersion;
	}

	/**
	 * For DEPRECATED_GET_OR_POST and POST a null body falls back to GET. For PUT and PATCH a null
	 * body leaves the builder untouched, so it keeps OkHttp's default GET. DELETE, HEAD, OPTIONS
	 * and TRACE never carry a body.
	 */
	private static void setConnectionParametersForRequest(
			okhttp3.Request.Builder builder, Request<?> request)
			throws Exception {
		RequestBody requestBody = null;
		switch (request.getMethod()) {
		case Request.Method.DEPRECATED_GET_OR_POST:
			// Ensure backwards compatibility.
			requestBody = createRequestBody(request);
			if (requestBody != null) {
				builder.post(requestBody);
			} else {
				builder.get();
			}
			break;
		case Request.Method.GET:
			builder.get();
			break;
		case Request.Method.DELETE:
			builder.delete();
			break;
		case Request.Method.POST:
			requestBody = createRequestBody(request);
			if (requestBody != null) {
				builder.post(requestBody);
			} else {
				builder.get();
			}
			break;
		case Request.Method.PUT:
			requestBody = createRequestBody(request);
			if (requestBody != null) {
				builder.put(requestBody);
			}
			break;
		case Request.Method.HEAD:
			builder.head();
			break;
		case Request.Method.OPTIONS:
			builder.method("OPTIONS", null);
			break;
		case Request.Method.TRACE:
			builder.method("TRACE", null);
			break;
		case Request.Method.PATCH:
			requestBody = createRequestBody(request);
			if (requestBody != null) {
				builder.patch(requestBody);
			}
            break;
		default:
			throw new IllegalStateException("Unknown method type.");
		}
	}

	/**
	 * Returns a multipart body when a BaseRequest has files. Otherwise a BaseRequest's fields
	 * become multipart or URL-encoded form data. Any other request gets its raw getBody bytes. It
	 * returns null when there is nothing to send.
	 */
	private static RequestBody createRequestBody(Request<?> request)
			throws Exception {
		String bodyContentType = request.getBodyContentType();
		if (bodyContentType == null) {
			bodyContentType = DEFALUT_CONTENT_TYPE;
		}
		MediaType requetMediaType = MediaType.parse(bodyContentType);
		RequestBody body = null;
		if (request instanceof BaseRequest) {
			BaseRequest<?> mBaseRequest = (BaseRequest<?>) request;
			Map<String, BaseRequest.FileBody> uploadFiles = mBaseRequest.getUploadFiles();
			HashMap<String, String> requestDatas = new HashMap<String, String>();
			// The fields are collected into a fresh map that the request fills in.
			mBaseRequest.getRequestDatas(requestDatas);

			if (uploadFiles != null && uploadFiles.size() > 0) {
				BaseRequest.UpLoadProgressListener upLoadProgressListener = mBaseRequest
						.getUpLoadProgressListener();
				TotalLength mTotalLength = null;
				ProgressRequestBody.WriteCallBack writeCallBack = null;
				// Progress tracking exists only with a listener. Totals are summed while parts are
				// built, and the call executes later, so getTotal is complete before the first
				// write. Example: a 1000-byte file plus field "abc" gives total 1003, with reports
				// (1003, 1000) then (1003, 1003). Multipart boundaries and part headers are never
				// counted.
				if (upLoadProgressListener != null) {
					mTotalLength = new TotalLength();
					writeCallBack = new ProgressRequestBody.WriteCallBack() {
						private BaseRequest.UpLoadProgressListener upLoadProgressListener;
						private TotalLength mTotalLength;
						// One callback instance is shared by every part, so this is the running
						// count across the whole body.
						private long writeLength;

						@Override
						public void init(
								BaseRequest.UpLoadProgressListener upLoadProgressListener,
								TotalLength mTotalLength) {
							this.upLoadProgressListener = upLoadProgressListener;
							this.mTotalLength = mTotalLength;
						}

						@Override
						public void write(long length) {
							writeLength += length;
							if (upLoadProgressListener != null) {
								upLoadProgressListener.transferred(
										mTotalLength.getTotal(), writeLength);
							}
						}
					};
					writeCallBack.init(upLoadProgressListener, mTotalLength);
				}
				MultipartBody.Builder mBuilder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				// add file
				Set<String> keys = uploadFiles.keySet();
				for (String key : keys) {
					RequestBody mRequestBody = new ProgressRequestBody(
							FILE_MEDIA_TYPE, uploadFiles.get(key), writeCallBack);
					if (upLoadProgressListener != null) {
						mTotalLength.sum(mRequestBody.contentLength());
					}
					// The file part's filename is the same string as its form field name.
					mBuilder.addFormDataPart(key, key, mRequestBody);
				}

				// add request data
				for (String key : requestDatas.keySet()) {
					RequestBody mRequestBody;
					if (upLoadProgressListener != null) {
						mRequestBody = new ProgressRequestBody(requetMediaType,
								requestDatas.get(key), writeCallBack);

						long mRequestBodyLength = mRequestBody.contentLength();
						// Only positive lengths are added, so an empty field contributes nothing
						// to the total.
						if (mRequestBodyLength > 0) {
							mTotalLength.sum(mRequestBodyLength);
						}
					} else {
						mRequestBody = RequestBody.create(requetMediaType,
								requestDatas.get(key));
					}
					mBuilder.addFormDataPart(key, null, mRequestBody);
				}
				body = mBuilder.build();
			} else {
				// With no files and no fields the body is null, which turns a POST into a GET.
				if (requestDatas.size() > 0) {
					if (bodyContentType.toLowerCase().startsWith(MULTIPART_TYPE)) {
						MultipartBody.Builder mBuilder = new MultipartBody.Builder()
								.setType(MultipartBody.FORM);
						Set<String> keys = requestDatas.keySet();
						for (String key : keys) {
							RequestBody mRequestBody = RequestBody.create(
									requetMediaType, requestDatas.get(key));
							mBuilder.addFormDataPart(key, null, mRequestBody);
						}
						body = mBuilder.build();
					} else {
						Set<String> keys = requestDatas.keySet();
						// FormBody uses its own URL-encoded content type, so the request's content
						// type is not applied on this branch.
						FormBody.Builder builder = new FormBody.Builder();
						for (String key : keys) {
							builder.add(key, requestDatas.get(key));
						}
						body = builder.build();
					}
				} else {
					body = null;
				}
			}
		} else {
			byte[] bodyBytes = request.getBody();
			if (bodyBytes != null) {
				body = RequestBody.create(requetMediaType, bodyBytes);
			} else {
				body = null;
			}
		}
		return body;
	}

	/**
	 * A mutable holder that lets the part-building loop and the anonymous callback share one
	 * running total.
	 */
	private static class TotalLength {
		private long total;

		public void sum(long value) {
			this.total += value;
		}

		public long getTotal() {
			return total;
		}
	}

	/**
	 * requestData holds either a byte[] or a FileBody, and writeTo branches on which.
	 * contentLength is fixed at construction.
	 */
	public static class ProgressRequestBody extends RequestBody {

		private MediaType mMediaType;
		private long contentLength;
		private Object requestData;
		private WriteCallBack mWriteCallBack;

		public interface WriteCallBack {
			void init(BaseRequest.UpLoadProgressListener upLoadProgressListener,
					TotalLength mTotalLength);

			void write(long length);
		}

		public ProgressRequestBody(MediaType mMediaType, String requestStr,
				WriteCallBack mWriteCallBack) {
			this.mMediaType = mMediaType;
			this.mWriteCallBack = mWriteCallBack;
			// Encoded with the media type's charset, or the platform default if it names none. The
			// length is the encoded byte count, so "é" in UTF-8 counts 2.
			byte[] rdatas = requestStr.getBytes(mMediaType
					.charset(Charset.defaultCharset()));
			this.contentLength = rdatas.length;
			this.requestData = rdatas;

		}

		public ProgressRequestBody(MediaType mediaType, byte[] requestData,
				WriteCallBack mWriteCallBack) {
			this.mMediaType = mediaType;
			this.mWriteCallBack = mWriteCallBack;
			this.requestData = requestData;
			this.contentLength = requestData.length;

		}

		public ProgressRequestBody(MediaType mediaType, BaseRequest.FileBody fileBody,
				WriteCallBack mWriteCallBack) {
			this.mMediaType = mediaType;
			this.mWriteCallBack = mWriteCallBack;
			this.requestData = fileBody;
			this.contentLength = fileBody.contentLength();

		}

		@Override
		public long contentLength() throws IOException {
			return contentLength;
		}

		@Override
		public MediaType contentType() {
			return mMediaType;
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {

			if (requestData instanceof BaseRequest.FileBody) {
				BaseRequest.FileBody fileBody = (BaseRequest.FileBody) requestData;
				try {
					fileBody.startWrite();
					long total = fileBody.contentLength();
					long current = 0;
					// With a known total, writing stops once that many bytes are written. With
					// total <= 0 it continues until writeTo returns nothing. Either way, a
					// non-positive read ends the loop.
					while (total <= 0 || current < total) {
						int rlen = fileBody.writeTo(sink.outputStream());
						if (rlen <= 0) {
							break;
						}
						current += rlen;

						if (mWriteCallBack != null) {

							// Each chunk is reported as written, so the listener sees progress per
							// chunk rather than per part.
							mWriteCallBack.write(rlen);
						}
					}
				} finally {
					// endWrite runs even when writing throws, pairing every startWrite.
					fileBody.endWrite();
				}
			} else {
				byte[] data = (byte[]) requestData;
				// A byte array is written in one go and reported to the callback as a single
				// chunk.
				sink.write(data, 0, data.length);
				if (mWriteCallBack != null) {
					mWriteCallBack.write(data.length);
				}
			}
			sink.flush();
		}
	}

}
