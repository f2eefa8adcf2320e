/*
 * Sends SOAP calls through ksoap2 to .NET-style web services and returns the reply in three forms:
 * a decoded string, the raw SoapObject, or the first child of a DataSet's diffgram. Each method
 * builds a fresh envelope and transport with a 5000 ms timeout, joins namespace and method name
 * into the SOAPAction, and turns any exception into a null return, so callers must check for null.
 */
package com.albetia.utils.tools;

import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 功能描述：访问ws的工具类
 *
 */
public class WebServiceUtils {
    public static final String tag = "WebServiceUtils";
    /**
     * 获取简单的字符串信息
     *
     * @param soapObject 要发送的soap对象
     * @param url        请求url
     * @param nameSpace  命名空间
     * @param methodName 方法名称
     * @param decodeType 解码类型，默认为0
     * @return 返回结果
     */
    public static String sendRequest(SoapObject soapObject, String url,
                                     String nameSpace, String methodName, int... decodeType) {
        // decodeType is optional; with none given the type is 0, and only the first value is used.
        int type = 0;
        if (decodeType != null && decodeType.length > 0) {
            type = decodeType[0];
        }
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.bodyOut = soapObject;
            /* 确定是否访问.net的web */
            envelope.dotNet = true;
            // bodyOut and setOutputSoapObject both point at the same request object.
            envelope.setOutputSoapObject(soapObject);
            // The second argument is the timeout in milliseconds.
            HttpTransportSE ht = new HttpTransportSE(url, 5000);

            /* 是否显示调试信息,如果View出现异常 会打印出来的异常信息 */
            ht.debug = true;
            /* 访问远程 的soap类 这里边的两个参数如果有问题会抛出  */
            ht.call(nameSpace + methodName, envelope);
            // The response's string form is passed with the chosen type to Base64Utils.decode.
            return Base64Utils.decode(envelope.getResponse().toString(),type);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(tag,methodName+"获取数据异常==="+e.getMessage()+"=="+e.getClass());
            // Null for any failure, including transport errors, a SOAP fault raised by
            // getResponse, or a failed decode.
            return null;
        }
    }

    /**
     * 获取比较复杂的soapobject类型数据
     *
     * @param soapObject 要发送的soap对象
     * @param url        请求url
     * @param nameSpace  命名空间
     * @param methodName 方法名称
     * @return 返回结果
     */
    public static SoapObject sendRequestObject(SoapObject soapObject,
                                               String url, String nameSpace, String methodName) {
        SoapObject object = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.bodyOut = soapObject;
            /* 确定是否访问.net的web */
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE ht = new HttpTransportSE(url, 5000);
            /* 是否显示调试信息,如果View出现异常 会打印出来的异常信息 */
            ht.debug = true;
            /* 访问远程 的soap类 这里边的两个参数如果有问题会抛出 */
            ht.call(nameSpace + methodName, envelope);
            // A null response leaves object null; a response that is not a SoapObject throws
            // ClassCastException, which is caught and also yields null.
            if (envelope.getResponse() != null) {
                object = (SoapObject) envelope.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 获取比较复杂的soapobject类型数据 dataset类型的对象
     *
     * @param soapObject 要发送的soap对象
     * @param url        请求url
     * @param nameSpace  命名空间
     * @param methodName 方法名称
     * @return 返回结果
     */
    public static SoapObject sendRequestByDataSet(SoapObject soapObject,
                                                  String url, String nameSpace, String methodName) {
        SoapObject object = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.bodyOut = soapObject;
            /* 确定是否访问.net的web */
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE ht = new HttpTransportSE(url, 5000);

            /* 是否显示调试信息,如果View出现异常 会打印出来的异常信息 */
            ht.debug = true;
            /* 访问远程 的soap类 这里边的两个参数如果有问题会抛出  */
            ht.call(nameSpace + methodName, envelope);
            // Expects a SoapObject response carrying a "diffgram" property, the shape in which
            // .NET serializes a DataSet; any other shape throws and returns null.
            SoapObject soapChilds = (SoapObject) ((SoapObject) envelope
                    .getResponse()).getProperty("diffgram");
            // An empty diffgram returns null; otherwise only its first child is returned and later
            // children are ignored.
            if (soapChilds.getPropertyCount() != 0) {
                object = (SoapObject) soapChilds.getProperty(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
