/*
 * Turns push-service HTTP replies into plain result strings, or throws ApiException carrying an
 * ErrorCode value. Callers either pass a status and body already read (parseResponse) or hand over
 * the connection (parseHttpResponse). Both routes check for HTTP 200, then read a JSON envelope
 * whose "code" must be exactly "OK". They then hand the nested "data" text to parseDataField,
 * which picks one field according to the action code. JSON failures are turned into
 * REPONSE_PARSE_ERROR carrying the raw text.
 */
package app.push.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.action.ApiAction;
import app.push.error.ErrorCode;
import app.push.exception.ApiException;

public final class ResponseParser
{
	/**
	 * Maps the server's "code" strings to local ErrorCode values. A code missing from this map is
	 * reported as UNKNOWN_ERROR.
	 */
	public static Map<String,ErrorCode> errorCodeMap = new HashMap();
	static
	{
		errorCodeMap.put("OK", ErrorCode.OK);
		errorCodeMap.put("MissingParam", ErrorCode.MISSING_PARAM);
		errorCodeMap.put("InvalidParam", ErrorCode.INVALID_PARAM);
		errorCodeMap.put("SignNotMatch", ErrorCode.SIGN_NOT_MATCH);
		errorCodeMap.put("TagError", ErrorCode.TAG_ERROR);
		errorCodeMap.put("AliasError", ErrorCode.ALIAS_ERROR);
		errorCodeMap.put("InternalError", ErrorCode.INTERNAL_ERROR);
	}


	/**
	 * The app-start action expects a body with "result" or "errorMsg". Every other action expects
	 * the code/message/data envelope.
	 */
	public static String parseResponse(int actionCode,int httpStatus,String result) throws ApiException
	{
		try
		{
			if(httpStatus != 200)
			{
				throw new ApiException("got http error return, with http errorCode:"+httpStatus
						,ErrorCode.CONNECTION_FAIL.getErrorCode(), 1);
			}
			if(actionCode == ApiAction.ON_APP_START.getCode())
			{
				JSONObject resultObj = new JSONObject(result);

				if(resultObj.has("result"))
				{
					String onAppStartResult  = resultObj.getString("result");
                    // The comparison ignores case, so "ok" also yields "success". Any other value
                    // is treated as a parse error.
                    if(onAppStartResult.equalsIgnoreCase("OK"))
						return "success";
					else
					{
						throw new ApiException("结果解析出错: content="+(result == null ? "null" : result)
								,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
					}
				}
				else if(resultObj.has("errorMsg"))
				{
					String errorMsg  = resultObj.getString("errorMsg");
					throw new ApiException("onAppStart upload failed. errorMsg:"+errorMsg
							,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
				}
				else
				{
					throw new ApiException("结果解析出错: content="+(result == null ? "null" : result)
							,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
				}
			}
			else
			{
				JSONObject resultObj = new JSONObject(result);
				String serverErrorCode = resultObj.getString("code");
				// For example, code "TagError" with message "bad" throws with TAG_ERROR's numeric
				// code and the text TAG_ERROR's message plus ":bad".
				if (!serverErrorCode.equals("OK"))
				{
					String errorMessage = resultObj.getString("message");
					// A code such as "Throttled" that is absent from the map falls through to
					// UNKNOWN_ERROR. The server's message is kept in the text.
					if (!errorCodeMap.containsKey(serverErrorCode))
					{
						throw new ApiException(ErrorCode.UNKNOWN_ERROR + "errorMessage:" + (errorMessage==null?"null":errorMessage)
								, ErrorCode.UNKNOWN_ERROR.getErrorCode(), 1);
					}
					ErrorCode errorCodeEnum = errorCodeMap.get(serverErrorCode);
					throw new ApiException(errorCodeEnum.getErrorMessage() + ":" + errorMessage
							, errorCodeEnum.getErrorCode(), 1);
				}
				// "data" is read as a string holding JSON text, and parseDataField parses it a
				// second time. A reply without "data" returns the empty string.
				if (resultObj.has("data"))
				{
					return parseDataField(actionCode,resultObj.getString("data"));
				}
				else
				{
					return "";
				}
			}

		}
		catch (JSONException e)
		{
			// Catches a body that is not a JSON object, and also a missing "code" or "message"
			// key, because getString throws when a key is absent.
			throw new ApiException("结果解析出错: content="+(result == null ? "null" : result)
					,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
		}
	}

	/**
	 * Only four actions have a known data field; any other action code is rejected. A missing key
	 * or a non-boolean "status" surfaces as a JSONException and becomes a parse error.
	 */
	private static String parseDataField(int actionCode,String data)throws ApiException{
		try {
			JSONObject dataObj = new JSONObject(data);

			if(actionCode == ApiAction.LIST_TAGS.getCode()){
				return dataObj.getString("tags");
			}
			else if(actionCode == ApiAction.LIST_ALIASES.getCode()){
				return dataObj.getString("alias");
			}
			else if(actionCode == ApiAction.CONFIG.getCode()){
				return dataObj.getString("deviceId");
			}
			else if(actionCode == ApiAction.CHECK_PUSH_STATUS.getCode()){
				// The boolean is reported as text, "on" or "off".
				if(dataObj.getBoolean("status"))
					return "on";
				else
					return "off";
			}
			else{
				throw new ApiException("结果解析出错: content="+(data == null ? "null" : data)
						,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
			}
		}
		catch (JSONException e)
		{
			throw new ApiException("结果解析出错: content="+(data == null ? "null" : data)
					,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
		}
	}

	/**
	 * Uses the same envelope rules as parseResponse's non-app-start branch, but reads the status
	 * and body from the connection itself. Network failures become IO_ERROR.
	 */
	public static String parseHttpResponse(int actionCode,HttpURLConnection connection) throws ApiException
	{
		// Declared outside the try so the JSON catch can quote the body. It is still null if the
		// failure happens before the body is read.
		String result = null;
		try
		{
			if (connection.getResponseCode() != 200)
			{
				throw new ApiException("got http error return, with http errorCode:"+connection.getResponseCode()
						,ErrorCode.CONNECTION_FAIL.getErrorCode(), 1);
			}
			result = readBody(connection);
			JSONObject resultObj = new JSONObject(result);
			String serverErrorCode = resultObj.getString("code");
			if (!serverErrorCode.equals("OK"))
			{
				String errorMessage = resultObj.getString("message");
				if (!errorCodeMap.containsKey(serverErrorCode))
				{
					throw new ApiException(ErrorCode.UNKNOWN_ERROR + "errorMessage:" + (errorMessage==null?"null":errorMessage)
							, ErrorCode.UNKNOWN_ERROR.getErrorCode(), 1);
				}
				ErrorCode errorCodeEnum = errorCodeMap.get(serverErrorCode);
				throw new ApiException(errorCodeEnum.getErrorMessage() + ":" + errorMessage
						, errorCodeEnum.getErrorCode(), 1);
			}
			if (resultObj.has("data"))
			{
				return parseDataField(actionCode,resultObj.getString("data"));
			}
			else
			{
				return "";
			}
		}
		catch (IOException e1)
		{
			throw new ApiException("network Io error"
					,ErrorCode.IO_ERROR.getErrorCode(), 1);
		}
		catch (JSONException e)
		{
			throw new ApiException("结果解析出错: content="+(result == null ? "null" : result)
					,ErrorCode.REPONSE_PARSE_ERROR.getErrorCode(), 1);
		}
	}

	// Reads the whole body as UTF-8; stops early if the thread is interrupted.
	private static String readBody(HttpURLConnection connection) throws IOException
	{
		InputStream inputStream =connection.getInputStream();
		byte[] bytes=new byte[1024];
		int len=0;
		ByteArrayOutputStream outInputStream=new ByteArrayOutputStream(1024);
		while (!Thread.interrupted() && (len=inputStream.read(bytes))!=-1 ){
			outInputStream.write(bytes,0,len);
		}
		// Bytes are decoded only once all of them have been collected. This keeps multi-byte UTF-8
		// characters intact when they are split across two 1024-byte reads.
		return new String(outInputStream.toByteArray(),"utf-8");
	}
}
