/*
 * Defines an API call task that fills in the request and response hooks it overrides from ApiTask.
 * The constructor takes host and port from configuration and stores the url, callback, response
 * type, HTTP method and retry count on the task. prepareRequest sets a POST body from the
 * parameters' string form. parseResponse reads the reply stream into the data of a new Result.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

import com.telmerex.ringvisit.tencent.api.model.Result;
import com.telmerex.ringvisit.tencent.common.TencentConfig;

public class ApiRequest extends ApiTask {
	private Context context;
	private Integer retries = 0;
	private Class responseType;
	/**
	 * Host and port come from the TencentConfig setting whatever the url is; retries and
	 * responseType are only stored.
	 */
	public ApiRequest(Context context, String url, Callback callback, Class responseType, String method, Integer retries){
		this.context = context;
		this.host = TencentConfig.apiHost;
		this.port = TencentConfig.apiPort;
		this.url = url;
		this.callback = callback;
		this.responseType = responseType;
		this.retries = retries;
		this.method = method;
	}
	
	@Override
	protected Object parseResponse(InputStream contentStream) throws IOException {
		// When the stream is null, the Result is returned with no data set.
		Result result = new Result();
		if (contentStream != null) {
			InputStreamReader isr = new InputStreamReader(contentStream);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String responseLine;
			// readLine strips line terminators, so a body of "a\nb" is stored as "ab".
			while ((responseLine = br.readLine()) != null) {
				sb.append(responseLine);
			}
			// Closing the BufferedReader also closes the InputStreamReader and the stream beneath
			// it.
			br.close();
			isr.close();
			result.setData(sb.toString());
		}		
		
		return result;
	}
	
	@Override
	protected void prepareRequest(HttpMethod httpMethod) throws UnsupportedEncodingException {
		// Only the exact string "POST" gets a body, and the cast requires that the HttpMethod
		// passed in is a PostMethod.
		if("POST".equals(method)){
			PostMethod postMethod = (PostMethod)httpMethod;
			
			params.toString();
	        // addParameter adds form parameters to the PostMethod, not request headers.
	        postMethod.addParameter("Connection", "Keep-Alive");  
	        postMethod.addParameter("Charset", "UTF-8");
	        // The body is the parameters' string form encoded as UTF-8 bytes, which is why the
	        // method declares UnsupportedEncodingException.
	        postMethod.setRequestEntity(new ByteArrayRequestEntity(params.toString().getBytes("utf-8")));
		}
	}
}
