/*
 * Sends HTTP POST requests on new background threads and hands each outcome to one registered
 * listener on the main thread through a Handler bound to the main looper. sendPostRequest stores
 * the URL and map, then run() sends them url-encoded; uploadFiles writes a multipart body of text
 * fields and files in fixed-length streaming mode. When both listeners are set, only the stream
 * listener is called, for successes and failures alike. The request tag is kept in mServiceObject
 * and read again when each callback runs, and shutDown can break an upload only while its body is
 * being written.
 */
package com.hj.daily.http;

import android.os.Handler;
import android.os.Looper;

import com.hj.daily.tools.UnicodeToChinese;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseRequest implements Runnable {
	/**
	 * Code that uploadFiles reports on failure: 1000 at first, set to 10001 by a successful
	 * shutDown. run() and JSON parse failures report the interface constant
	 * RequestResult.HTTP_ERROR_CODE instead.
	 */
	volatile int HTTP_ERROR_CODE=1000;
    /** 请求链接 */
    private String    mUrl;
    /** 请求参数 */
    private Map<String, String>           mParameter;
    /**
     * Separates multipart parts and is also sent in the Content-Type header; it must not appear
     * inside any field value or file, or the server would split the body there.
     */
    private static final String BOUNDARY = "Boundary+0xAbCdEfGbOuNdArY";
    /**
     * Caller's request tag, passed unchanged as the first argument of every callback.
     */
    private Object  mServiceObject;
    
    /** 请求回调 */
    private RequestStreamResult mStreamRequestResult;
    private RequestJsonResult     		  mRequestJsonResult;
    private ResponseProgress    mResponseProgress;
    // Written by shutDown on the caller's thread and read by the upload thread.
    private volatile boolean isCancel;
    /**
     * True only from the start of an upload until its body has been written; shutDown disconnects
     * only inside that window. Starts as false, so the unboxing in shutDown never meets null.
     */
    private volatile Boolean canShutDown=false;
 
    /**
     * Only uploadFiles assigns this; run() opens its own local connection, so shutDown cannot stop
     * a plain POST.
     */
    private volatile HttpURLConnection httpUrlConnection;
    
    public Object getServiceObject() {
        return mServiceObject;
    }

    public void setServiceObject(Object mServiceObject) {
        this.mServiceObject = mServiceObject;
    }
    
    public RequestStreamResult getmRequestResult() {
        return mStreamRequestResult;
    }

    public void setmRequestResult( RequestStreamResult mRequestResult) {
        this.mStreamRequestResult = mRequestResult;
    }

    public ResponseProgress getmResponseProgress() {
        return mResponseProgress;
    }

    public void setmResponseProgress(ResponseProgress mResponseProgress) {
        this.mResponseProgress = mResponseProgress;
    }

    public RequestJsonResult getRequestJsonResult() {
        return mRequestJsonResult;
    }

    public void setRequestJsonResult(RequestJsonResult mRequestJsonResult) {
        this.mRequestJsonResult = mRequestJsonResult;
    }

    /** 发送请求 */
    protected void sendPostRequest(String mUrl, Map<String, String> mParameter,
                                   Object reqCode) {
        this.mUrl = mUrl;
        this.mParameter = mParameter;
        mServiceObject = reqCode;
        // The fields are written before start(), and Thread.start guarantees the new thread sees
        // those writes when run() reads them.
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Reads one byte per call until -1 and decodes the collected bytes with the platform default
     * charset; the stream is left open.
     */
    public static String inputStream2String(InputStream in)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        // 读取输入流结束,接收的数据已经保存在out中
        while ((n = in.read()) != -1) {
            out.write(n);

        }
        return out.toString();
    }

    private Handler mHandle = new Handler(Looper.getMainLooper());
    
    /**
     * Joins entries as key=value pairs separated by &, URL-encoding only the values, so {q: "a b"}
     * gives q=a+b. On an empty map deleteCharAt(-1) throws, the catch prints it and the empty
     * buffer is returned.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {        
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息        
        try {            
            for(Map.Entry<String, String> entry : params.entrySet()) {                
                stringBuffer.append(entry.getKey())                
                        .append("=")                
                        .append(URLEncoder.encode(entry.getValue(), encode))                
                        .append("&");              
            }            
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"        
        } catch (Exception e) {            
            e.printStackTrace();        
        }        
        return stringBuffer;    
        }

    @Override
    public void run() {

        // Without a URL or parameter map it returns with no callback at all.
        if (mUrl==null||mParameter==null){
            return;
        }
        /**
         * 把请求封装成字符串
         */
        byte[] data = getRequestData(mParameter, "UTF-8").toString().getBytes();
        try {
            final URL postUrl = new URL(mUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) postUrl.openConnection();
            // Connecting may take up to 10 s and each read up to 20 s before an IOException leads
            // to the failure callback.
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setReadTimeout(20 * 1000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            //设置请求体的类型是文本类型
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //设置请求体的长度
            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
            //获得输出流，向服务器写入数据
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            // Blocks until the server answers; the body is already complete because the stream was
            // closed above.
            int code= httpURLConnection.getResponseCode();
            // Status 200 leads to a success or failure callback; any other status fails with 1000.
            if(code==200){//请求成功   
                final InputStream inputStream = httpURLConnection.getInputStream();
                final String result = inputStream2String(inputStream);
                UnicodeToChinese.decodeUnicode(result);
                    // Posting to the main looper makes listeners run on the UI thread; result is
                    // final so the Runnable can capture it.
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                        	if (mStreamRequestResult != null) {
                                // The body was read into result, so the listener gets a stream over it.
                                mStreamRequestResult.requestStreamSuccess(mServiceObject, new ByteArrayInputStream(result.getBytes()));
                            }else if(mRequestJsonResult!=null){
                                try {
                                    // A body that is not a JSON object, such as an array or plain
                                    // text, throws here and becomes a failure callback with code
                                    // 1000.
                                    JSONObject jsonObject = new JSONObject(result);
                                    mRequestJsonResult.requestJsonSuccess(mServiceObject,jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    httpException(mServiceObject,RequestResult.HTTP_ERROR_CODE);
                                }
                            }
                        }
                    });

            }else{
                httpException(mServiceObject,RequestResult.HTTP_ERROR_CODE);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Malformed URLs, timeouts and network errors all arrive here as IOException and
            // report 1000.
            httpException(mServiceObject,RequestResult.HTTP_ERROR_CODE);
        }

    }
    
    
    /**
     * Posts the failure to the main thread; the stream listener takes it if set, otherwise the
     * JSON listener, and with neither set nothing is reported.
     */
    public void httpException(final Object object,final int code){
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                if (mStreamRequestResult != null) {
                    mStreamRequestResult.requestFailed(object, code);
                }else if(mRequestJsonResult!=null){
                    mRequestJsonResult.requestFailed(object, code);
                }
            }
        });
    }
    
    int HTTP_ERROR_CODESHUT=1001;
    /**
     * Returns true only when an upload's connection exists and its body is still being written;
     * then it disconnects and sets the upload failure code to 10001. Otherwise it changes nothing
     * but isCancel and returns false.
     */
    protected Boolean shutDown(){
        isCancel = true;
    	if(httpUrlConnection!=null&&canShutDown){
    		httpUrlConnection.disconnect();
    		HTTP_ERROR_CODE=10001;
    		return true;
    	}else{
    		return false;
    	}
    }

    /** 上传文件 */
    protected void uploadFiles(final String actionUrl,
                               final Map<String, String> parameter,
                               final List<InputStream> filelist, final Object reqCode,final RequestResult.HttpContentType contentType) {
    	// The tag is stored on the caller's thread before the upload thread starts.
    	mServiceObject=reqCode;
        // Body layout: text parts, then one header, the raw bytes and CRLF per file, then the
        // closing delimiter. The fixed length set below must equal exactly what is written in
        // this order.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                try {

                	// Opens the window in which shutDown may disconnect; httpUrlConnection is
                	// assigned further down.
                	canShutDown=true;
                	final InputStream inputStream;
                    StringBuilder sb = new StringBuilder();
                	// Each entry becomes one text part; e.g. {id: 7} adds the 30-byte delimiter
                	// line, a 43-byte Content-Disposition line, a 2-byte blank line and 7 plus
                	// CRLF, 78 bytes in all.
                	for (Map.Entry<String, String> entry : parameter
                            .entrySet()) {
                        sb.append("--" + BOUNDARY + "\r\n");
                        sb.append("Content-Disposition: form-data; name=\""
                                + entry.getKey() + "\"" + "\r\n");
                        sb.append("\r\n");
                        sb.append(entry.getValue() + "\r\n");
                    }
                    // Encoded as UTF-8 so the length counts bytes: a non-ASCII value adds more
                    // than one byte per character.
                    final byte[] beforebyte = sb.toString().getBytes("UTF-8");
                    // Closing delimiter, 32 bytes: "--", the 26-char boundary, "--", CRLF.
                    final byte[] endbyte = ("--" + BOUNDARY + "--" + "\r\n")
                            .getBytes("UTF-8");
                    int fileTotal = 0;
                    String fileRequestPayload="";
                    int permitLength=0;
                    
                    // The header is ASCII, so its char count equals its byte count: 121 for PNG,
                    // 122 for AMR, 123 for MP4. If contentType matches none of them, the header is
                    // empty and permitLength stays 0.
                    if(contentType==RequestResult.HttpContentType.PNG){
                    	fileRequestPayload = getRequestFilePayload("pic", "pic.png", "image/png");
                    	permitLength=fileRequestPayload.length();
                    }else if(contentType==RequestResult.HttpContentType.AMR){
                    	fileRequestPayload = getRequestFilePayload("pic", "pic.amr", "audio/mpeg");
                    	permitLength=fileRequestPayload.length();
                    }else if(contentType==RequestResult.HttpContentType.MP4){
                    	fileRequestPayload = getRequestFilePayload("pic", "pic.mp4", "video/mpeg4");
                    	permitLength=fileRequestPayload.length();
                    }
                    // available() must return each stream's full remaining size, as
                    // ByteArrayInputStream does; with any other count the fixed-length stream
                    // throws when too many or too few bytes are written.
                    for (InputStream is : filelist) {
                        fileTotal += is.available();
                    }
                    
                    URL url = new URL(actionUrl);

                    // Kept in the field so shutDown, called from another thread, can disconnect
                    // it.
                    httpUrlConnection = (HttpURLConnection) url
                            .openConnection();
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setConnectTimeout(10 * 1000);
                    httpUrlConnection.setReadTimeout(20 * 1000);
                    httpUrlConnection.setUseCaches(false);

                    httpUrlConnection.setRequestMethod("POST");

                    // E.g. 100 bytes of params, two PNGs of 5000 and 3000 bytes, a 121-byte header
                    // and a 2-byte CRLF each, and 32 end bytes give 100 + 8000 + 246 + 32 = 8378.
                    httpUrlConnection.setFixedLengthStreamingMode(beforebyte.length + fileTotal
                            + ((permitLength + 2) * filelist.size()) + endbyte.length);
                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection
                            .setRequestProperty("User-Agent", "Mozilla/4.0");
                    httpUrlConnection.setRequestProperty("Content-Type",
                            "multipart/form-data; boundary=" + BOUNDARY);
                    // Repeats the sum given to the fixed-length mode above, so both values agree.
                    httpUrlConnection.setRequestProperty("Content-Length",String.valueOf((beforebyte.length + fileTotal
                            + ((permitLength + 2) * filelist.size()) + endbyte.length)));
                    final DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());
                    request.write(beforebyte);

                    for (final InputStream fileStream : filelist) {
                    	String fileRequestPayload2="";
                    	
                        // Rebuilds for each file the same header measured above, so every written
                        // header matches permitLength.
                        if(contentType==RequestResult.HttpContentType.PNG){
                        	fileRequestPayload2 = getRequestFilePayload("pic", "pic.png", "image/png");
                        }else if(contentType==RequestResult.HttpContentType.AMR){
                        	fileRequestPayload2 = getRequestFilePayload("pic", "pic.amr", "audio/mpeg");
                        }else if(contentType==RequestResult.HttpContentType.MP4){
                        	fileRequestPayload2 = getRequestFilePayload("pic", "pic.mp4", "video/mpeg4");
                        }
                        request.write(fileRequestPayload2.getBytes("UTF-8"));

                        // Copies the file in 1 KB chunks and closes it afterwards, so the caller's
                        // streams are consumed here and cannot be reused.
                        final byte[] buffer = new byte[1024];
                        int len;
                        while ((len = fileStream.read(buffer)) != -1) {
                            request.write(buffer, 0, len);
						}
                        fileStream.close();
                        // The file's bytes end with CRLF, so the next delimiter starts a line.
                        request.writeBytes("\r\n");
                    }

                    // The closing delimiter finishes the body; close() completes the fixed-length
                    // stream.
                    request.write(endbyte);
                    request.flush();
                    request.close();
                    // From here on shutDown no longer disconnects, because the body has been sent.
                    canShutDown=false;
                    // Blocks until the server answers or the 20 s read timeout throws.
                    int code = httpUrlConnection.getResponseCode();
                    if (code == 200) {// 上传成功
                    	inputStream = httpUrlConnection.getInputStream();
                    	final String result = inputStream2String(inputStream);
                        // As in run(), success callbacks are posted to the main thread with the
                        // stored tag.
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mStreamRequestResult != null) {
                                    mStreamRequestResult.requestStreamSuccess(mServiceObject, new ByteArrayInputStream(result.getBytes()));
                                }
                                else if(mRequestJsonResult!=null){
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        mRequestJsonResult.requestJsonSuccess(mServiceObject,jsonObject);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Unparseable JSON reports the constant 1000, not the
                                        // instance code.
                                        httpException(mServiceObject,RequestResult.HTTP_ERROR_CODE);
                                    }
                                }
                            }
                        });
                    }else{
                    	// Reports 1000, or 10001 if shutDown disconnected earlier.
                    	httpException(mServiceObject,HTTP_ERROR_CODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Also reached when shutDown's disconnect breaks the write.
                    httpException(mServiceObject,HTTP_ERROR_CODE);
                }
            }
        };
        // Each call starts its own thread; uploadFiles returns without waiting for the upload.
        Thread thread = new Thread(run);
        thread.start();
    }

    /** 封装要上传的文件 */
    public String getRequestFilePayload(String fileFormName, String fileName,
                                    String fileContentType) {
        StringBuffer requestFilePayload = new StringBuffer();
        requestFilePayload.append("--" + BOUNDARY + "\r\n");
        requestFilePayload.append("Content-Disposition: form-data; name=\""
                + fileFormName + "\"; filename=\"" + fileName + "\"\r\n");
        requestFilePayload.append("Content-Type: " + fileContentType + "\r\n");
        requestFilePayload.append("\r\n");
        return requestFilePayload.toString();
    }

}
