/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as a String. Every
 * method returns null when an exception is thrown. Each method builds a fresh DefaultHttpClient,
 * reads the body through StreamUtils.streamToString or EntityUtils, and logs failures through
 * LoggerUtils.iE. getDataByPost passes each form field through Base64Utils on its own.
 * getDataByPostEnstry and getDataByPostWithArray first build a JSON-like text with every value
 * encoded with type 1, then encode that whole text again and send it as the single field para.
 */
package com.albetia.utils.tools;

import android.util.Log;

import com.albetia.utils.model.AbsNameValueModel;
import com.albetia.utils.model.CustomMultipartEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class GetPostUtils {
	/**
	 * Log tag for most messages here; getDataByPostWithArray logs its payload under other tags.
	 */
	public static final String  tag = "GetPostUtils";

	/**
	 * Returns the raw body of a GET to url without checking the status code, so an error page
	 * comes back like any other body; null means an exception was thrown.
	 */
	public static String getDataByGet(String url) {
		Log.i(tag, "url is===" + url);
		String result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// The two string keys are the HttpClient parameter names for the connect and socket
			// timeouts, in milliseconds, so each phase gives up after 10 seconds.
			httpclient.getParams().setParameter(
					"http.connection.timeout", 10000);
			httpclient.getParams().setParameter(
					"http.socket.timeout", 10000);
			HttpGet httpget = new HttpGet(url);
			HttpResponse response;
			response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			// streamToString itself returns null on an IOException, so a null result can come from
			// the stream read as well as from the catch below.
			result = StreamUtils.streamToString(is);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByGet", e);
		}
		return result;
	}

	/**
	 * Posts each entry of param as its own URL-encoded form field, with the value passed through
	 * Base64Utils.encode using the first encodeType, then decodes the whole response with the same
	 * type. A null param throws inside the try, so the method returns null rather than
	 * propagating.
	 */
	public static String getDataByPost(String url, Map<String, String> param,
			int... encodeType) {
		// When no encodeType is passed, type stays 0; any values after the first are ignored.
		int type = 0;
		if (encodeType != null && encodeType.length > 0) {
			type = encodeType[0];
		}
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					"http.connection.timeout", 10000);
			httpclient.getParams().setParameter(
					"http.socket.timeout", 10000);
			HttpPost httpPost = new HttpPost(url);
			// Fields follow the map's iteration order, so a HashMap may send them in any order.
			Set<String> keySet = param.keySet();
			Iterator<String> it = keySet.iterator();
			List<NameValuePair> valueList = new ArrayList<NameValuePair>();
			while (it.hasNext()) {
				String key = it.next();
				String value = param.get(key);
				NameValuePair basicNameValuePair = new BasicNameValuePair(key,
						Base64Utils.encode(value, type));
				Log.i(tag,
						"原始参数===key==" + key + "==value==" + value + "==="
								+ "加密==" + Base64Utils.encode(value, type));
				valueList.add(basicNameValuePair);
			}
			// The form body is UTF-8 URL-encoded on top of whatever Base64Utils did to each value.
			httpPost.setEntity(new UrlEncodedFormEntity(valueList, "UTF-8"));
			HttpResponse response = httpclient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// The status code is only logged; the body is decoded whatever the status was.
			return Base64Utils.decode(result, type);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e);
		}
		return null;
	}

	/**
	 * 数据加密解密：
	 * 每个字段的值先用Base64Utils.encode(值, 1)加密，拼接成{"key":"value"}格式的字符串，
	 * 再用Base64Utils.encode(字符串, 2)加密后作为para参数发送；
	 * 返回数据用Base64Utils.decode(返回数据, 2)解密
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param) {
		try {
			// The outer encoding of the assembled text and the decoding of the response both use
			// type 2, while every field value inside is encoded with type 1.
			int type = 2;
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			httpclient.getParams().setParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keySet = param.keySet();
			Iterator<String> it = keySet.iterator();
			List<NameValuePair> valueList = new ArrayList<NameValuePair>();
			//原始数据加密
			StringBuilder builder = new StringBuilder();
			// Example: param {a=x, b=y} becomes {"a":"E(x)","b":"E(y)"}, where E is
			// Base64Utils.encode with type 1; keys are copied as given.
			builder.append("{");
			while (it.hasNext()) {
				builder.append("\"");
				String key = it.next();
				String value = param.get(key);
				builder.append(key+"\":\"");
				builder.append(Base64Utils.encode(value, 1)+"\"");
				builder.append(",");
			}
			// Every entry ends in a comma, so the last character is dropped before closing. For
			// example, {"a":"X", becomes {"a":"X"}. An empty map gives {}.
			String builderResult = builder.toString();
			if (!param.isEmpty()) {
				builderResult = builderResult.substring(0,builderResult.length()-1);
			}
			builderResult+="}";
			Log.i(tag, "加密拼接的字符===" + builderResult + "===" + Base64Utils.encode(builderResult, type));
			NameValuePair basicNameValuePair = new BasicNameValuePair(
					"para", Base64Utils.encode(builderResult, type));
			valueList.add(basicNameValuePair);
			//将原始数据拼接成String发送数据之前加密
			httpPost.setEntity(new UrlEncodedFormEntity(valueList, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			//获取响应参数转换成String解密
			return Base64Utils.decode(result, type);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e);
		}
		return null;
	}

	/**
	 * Same request as the two-argument overload, but the caller picks the type used for the outer
	 * encoding of the assembled text and for decoding the response; field values are still encoded
	 * with type 1.
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param, int type) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			httpclient.getParams().setParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keySet = param.keySet();
			Iterator<String> it = keySet.iterator();
			List<NameValuePair> valueList = new ArrayList<NameValuePair>();
			// 原始数据加密
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			while (it.hasNext()) {
				builder.append("\"");
				String key = it.next();
				String value = param.get(key);
				// Logs each raw key and value before encoding, which the other overloads do not.
				Log.i(tag, "key===" + key + "==value===" + value);
				builder.append(key + "\":\"");
				builder.append(Base64Utils.encode(value, 1) + "\"");
				builder.append(",");
			}
			String builderResult = builder.toString();
			// Same trailing-comma trim as above; an empty map still yields {}.
			if (!param.isEmpty()) {
				builderResult = builderResult.substring(0,
						builderResult.length() - 1);
			}
			builderResult += "}";
			Log.i(tag, "加密拼接的字符===" + builderResult + "==="
					+ Base64Utils.encode(builderResult, type));
			NameValuePair basicNameValuePair = new BasicNameValuePair("para",
					Base64Utils.encode(builderResult, type));
			valueList.add(basicNameValuePair);
			// 将原始数据拼接成String发送数据之前加密
			httpPost.setEntity(new UrlEncodedFormEntity(valueList, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			// 获取响应参数转换成String解密
			return Base64Utils.decode(result, type);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e);
		}
		return null;
	}
	
	/**
	 * Same request as the two-argument overload, with the outer encoding and the response decoding
	 * fixed at type 12.
	 */
	public static String getDataByPostEnstry(String url,
			Map<String, String> param,boolean isDebug) {
		try {
			int type = 12;
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			httpclient.getParams().setParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url);
			Set<String> keySet = param.keySet();
			Iterator<String> it = keySet.iterator();
			List<NameValuePair> valueList = new ArrayList<NameValuePair>();
			//原始数据加密
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			while (it.hasNext()) {
				builder.append("\"");
				String key = it.next();
				String value = param.get(key);
				builder.append(key+"\":\"");
				builder.append(Base64Utils.encode(value, 1)+"\"");
				builder.append(",");
			}
			String builderResult = builder.toString();
			if (!param.isEmpty()) {
				builderResult = builderResult.substring(0,builderResult.length()-1);
			}
			builderResult+="}";
			Log.i(tag, "加密拼接的字符===" + builderResult + "===" + Base64Utils.encode(builderResult, type));
			NameValuePair basicNameValuePair = new BasicNameValuePair(
					"para", Base64Utils.encode(builderResult, type));
			valueList.add(basicNameValuePair);
			//将原始数据拼接成String发送数据之前加密
			httpPost.setEntity(new UrlEncodedFormEntity(valueList, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpPost);
			Log.i(tag, "response code==" + response.getStatusLine().getStatusCode());
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String result = StreamUtils.streamToString(is);
			Log.i(tag, "result is==" + result);
			//获取响应参数转换成String解密
			return Base64Utils.decode(result, type);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPost", e);
		}
		return null;
	}
	
	/**
	 * 数据加密：
	 * 每个字段的值先用Base64Utils.encode(值, 1)加密，字符串参数和数组参数拼接成JSON格式的字符串，
	 * 再用Base64Utils.encode(字符串, 2)加密后作为para参数发送；返回服务器原始响应
	 */
	public static String getDataByPostWithArray(String url,
			Map<String, String> strMap,Map<String, List<? extends AbsNameValueModel>> aryMap,int encodeType) {
		// Unlike the other POST methods, this one sends a multipart body, sets no timeouts, and
		// returns the response text as received, without decoding it.
		HttpClient client = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost post = new HttpPost(url);
		try {
			CustomMultipartEntity entity = new CustomMultipartEntity(
					new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					});
			StringBuilder objectBuilder = new StringBuilder();
			objectBuilder.append("{");
			// When both maps are null the payload is just {}.
			if(strMap!=null||aryMap!=null){
				//拼接字符串类参数
				if(strMap!=null&&!strMap.isEmpty()){
					Set<String> strNameSet = strMap.keySet();
					Iterator<String> strNameIterator = strNameSet.iterator();
					while (strNameIterator.hasNext()) {
						String strName = strNameIterator.next();
						objectBuilder.append("\""+strName+"\":\""+Base64Utils.encode(strMap.get(strName),1)+"\",");
					}
					// Removes the comma after the last string field; the guard above ensures at
					// least one field was appended.
					objectBuilder.deleteCharAt(objectBuilder.length()-1);
				}
				//拼接数组类参数
				if(aryMap!=null&&!aryMap.isEmpty()){
					// A comma is needed between the two groups only when string fields were
					// written before the arrays.
					if(strMap!=null&&!strMap.isEmpty()){
						objectBuilder.append(",");
					}
					Set<String> aryNameSet = aryMap.keySet();
					Iterator<String> aryNameIterator = aryNameSet.iterator();
					while(aryNameIterator.hasNext()){
						String aryName = aryNameIterator.next();
						// Worked example: strMap {a=1} and aryMap {L=[m]}, where m holds pairs
						// (x,2) and (y,3), give {"a":"E(1)","L":[{"x":"E(2)","y":"E(3)"}]}, E
						// being Base64Utils.encode with type 1.
						objectBuilder.append("\""+aryName+"\":[");
						List<? extends AbsNameValueModel> aryList = aryMap.get(aryName);
						//判断容器中是有值
						if(aryList!=null&&aryList.size()!=0){
							for (AbsNameValueModel nameValueModel : aryList) {
								List<BasicNameValuePair> aryValueList = nameValueModel.getNameValueList();
								//跳过没有参数的元素
								if(aryValueList==null||aryValueList.size()==0){
									continue;
								}
								objectBuilder.append("{");
								for (BasicNameValuePair basicNameValuePair : aryValueList) {
									objectBuilder.append("\""+basicNameValuePair.getName()+"\":\""+Base64Utils.encode(basicNameValuePair.getValue(),1)+"\",");
								}
								// Drops the comma after the element's last pair before closing its
								// object.
								objectBuilder.deleteCharAt(objectBuilder.length()-1);
								objectBuilder.append("}");
								objectBuilder.append(",");
							}
							// Drops the comma after the last object. If every element was skipped,
							// there is no comma and the [ stays.
							if (objectBuilder.charAt(objectBuilder.length()-1) == ',') {
								objectBuilder.deleteCharAt(objectBuilder.length()-1);
							}
						}
						objectBuilder.append("],");
					}
					// Removes the comma after the last array, left by the "]," appended for each
					// key.
					objectBuilder.deleteCharAt(objectBuilder.length()-1);
				}
			}
			objectBuilder.append("}");
			String info = objectBuilder.toString();
			Log.i("wu", "paramInfo is=="+info);
			// 将原始数据拼接成String发送数据之前加密
			String base64Info = Base64Utils.encode(info, encodeType);
			Log.i("wu","param is=="+base64Info);
			StringBody param = new StringBody(base64Info);
			// The encoded text is the multipart part named para, the only part added.
			entity.addPart("para", param);
			post.setEntity(entity);
			HttpResponse response = client.execute(post, localContext);
			String result = EntityUtils.toString(response.getEntity());
			Log.i("chenyuan", "result is ==" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.iE(tag, "getDataByPostWithArray", e);
			return null;
		}
	}
}
