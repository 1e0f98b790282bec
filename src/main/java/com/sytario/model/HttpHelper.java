/*
 * Turns user, device and session data into query-string URLs for the messaging service's register,
 * send-message and presence commands, and fetches replies over MIDP connections. doRequest builds
 * a URL without a scheme for the chosen request code and hands it to a new HttpRequestThread.
 * presenceRequest builds its URL and runs it on the caller's thread through doSupportedReq, which
 * picks https or http from the session's IsSecure flag. Replies come back as text, or as a short
 * numeric code string when a request fails in a recognised way, and presence replies go to the
 * NewMsgReceived callback. Several URL and reply fields are static, so all instances share them.
 */
package com.sytario.model;

import com.sytario.controller.MainController;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.SystemInfo;
import com.sytario.helper.URLCoder;
import com.sytario.midlet.GlobalString;
import com.sytario.view.RegisterForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.pki.CertificateException;



public class HttpHelper {
	/**
	 * Scheme prefixes: doSupportedReq puts one of these in front of a host-relative URL, and
	 * REQ_LOGIN uses the plain one for httpURL.
	 */
	public static String SECURE_URL = "https://";
	public static String URL = "http://";
	
	/**
	 * Path segment placed between the host and the command key in every URL this class builds.
	 */
	public static String API_NAME = "/sabsethinapi/";
	/**
	 * Host names without a scheme. The register host serves login, voice call, self-verification
	 * and re-register, the send-message host serves SMS and tell-a-friend, and the get-message
	 * host serves presence.
	 */
	public static String REGISTER_URL = "register.messaging-service.example";
	public static String SEND_TAF_URL = "taf.messaging-service.example";
	public static String SEND_GREETINGS_URL = "sendgreeting.messaging-service.example";
	public static String SEND_MESSAGE_URL = "sendmessage.messaging-service.example";
	public static String GET_MESSAGE_URL = "getmessage.messaging-service.example";
	
	public static String API_URL = "api.messaging-service.example";
	public static String CONTACTS_URL = "contacts.messaging-service.example";
	/**
	 * Full http URL of the most recent login request, set here by REQ_LOGIN. Because it is static,
	 * whichever instance logs in last overwrites it.
	 */
	public static String httpURL = "";
	/**
	 * Last presence URL built by presenceRequest, kept in a static field shared across instances.
	 */
	public static String getPresenceURL = "";
	/**
	 * Raw text of the last presence reply. It is an empty string when the request failed without a
	 * recognised code.
	 */
	public static String resp = "";
	/**
	 * Sent as the first query parameter after '?' in every request URL. Unlike most neighbouring
	 * fields, it belongs to each instance.
	 */
	private String API_KEY = "YOUR_API_KEY";
	/**
	 * Request codes for doRequest and the callback. Codes that doRequest has no case for, such as
	 * REQ_GET_PRESENCE, pass through its switch and no request is made; presenceRequest passes
	 * REQ_GET_PRESENCE to the callback instead.
	 */
	public static final int REQ_LOGIN = 1;
	public static final int REQ_SENDSMS = 2;
	public static final int REQ_GET_PRESENCE = 3;
	public static final int REQ_VOICE_CALL = 5;
	public static final int REQ_SELF_VERIFICATION = 6;
	public static final int REQ_RE_REGISTER = 7;
        public static final int REQ_TELL_FRIEND=8;
	/**
	 * Receives presence replies. presenceRequest calls it without a null check, so a null callback
	 * raises an exception there, which presenceRequest catches and prints.
	 */
	NewMsgReceived newmsgReceived;
	/**
	 * Count of presence calls, printed and incremented by presenceRequest.
	 */
	public static int presenceCount = 0;
	/**
	 * Reused by getRequestTime, which resets it to the current time on each call. It carries the
	 * default time zone taken by Calendar.getInstance().
	 */
	Calendar calendar = Calendar.getInstance();
	
	/**
	 * Stores the callback that presenceRequest reports to.
	 */
	public HttpHelper(NewMsgReceived newmsgReceived){
		this.newmsgReceived = newmsgReceived;
	}
	
	/**
	 * Callback for replies: implementers get the reply text, which may be empty or a numeric code
	 * string, together with the request code that produced it.
	 */
	public abstract static class  NewMsgReceived{
		public abstract void retriveMessage(String resposeMsg,int requesttype);

	}

	/**
	 * Builds the URL for reqCode from the request fields, session data and device data. It then
	 * starts an HttpRequestThread with this helper, the URL without a scheme and the code, and
	 * returns at once. Parameters are appended as key=value pairs joined by '&', the first after
	 * '?'. If encoding or building throws, the exception is printed and no thread starts, so that
	 * call produces no reply.
	 */
	public void doRequest(int reqCode,final JaxtrRequest request){
		String reqURL = "";
		// A code without a case here leaves reqURL empty and starts nothing.
		switch(reqCode)
		{
			case REQ_LOGIN:
				try{
                            // The login URL sends the register command with the request context
                            // and format, names, country code, network codes, device id, device
                            // family, device name, firmware, client version, local time, time
                            // zone, screen resolution, locale, SIM number, verification SMS value
                            // and sVtype. Free-text values pass through URLCoder; request.context,
                            // request.format and the SIM fields are appended as given.
                            reqURL = new StringBuffer().append(REGISTER_URL).
				append(API_NAME).append(JaxtrConstants.REGISTER_COMMAND_KEY).
				append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
				append(JaxtrConstants.CONTEXT_KEY).append("=").append(request.context).
				append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
				append("&").append(JaxtrConstants.FIRST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")).
				append("&").append(JaxtrConstants.LAST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")).
				append("&").append(JaxtrConstants.COUNTRY_CODE_KEY).append("=").append(JaxtrSession.countryCode).
				append("&").append(JaxtrConstants.MNC_KEY).append("=").append(SystemInfo.getMNC()).
				append("&").append(JaxtrConstants.MCC_KEY).append("=").append(SystemInfo.getMCC()).
				append("&").append(JaxtrConstants.DEVICEID_KEY).append("=").append(URLCoder.encode(SystemInfo.getIMEI(), "UTF-8")).
				append("&").append(JaxtrConstants.DEVICE_FAMILY_KEY).append("=").append("J2ME-Lite").
				append("&").append(JaxtrConstants.DEVICE_NAME_KEY).append("=").append(URLCoder.encode(getDeviceName(), "UTF-8")).
				append("&").append(JaxtrConstants.FIRMWARE_KEY).append("=").append(URLCoder.encode(getfirmware(), "UTF-8")).
				append("&").append(JaxtrConstants.CLIENT_VERSION_KEY).append("=").append(URLCoder.encode(MainController.VERSION, "UTF-8")).
				append("&").append(JaxtrConstants.TIME_KEY).append("=").append(URLCoder.encode(getRequestTime(), "UTF-8")).
				append("&").append(JaxtrConstants.TIMEZONE_KEY).append("=").append(URLCoder.encode(getTimeZone(), "UTF-8")).
				append("&").append(JaxtrConstants.SCREEN_KEY).append("=").append(URLCoder.encode(RegisterForm.Resolution,"UTF-8")).
				append("&").append(JaxtrConstants.LANGUAGE).append("=").append(URLCoder.encode(SystemInfo.getLocale(),"UTF-8")).
				append("&").append(JaxtrConstants.SIM_NUMBER).append("=").append(request.simnumber).
				append("&").append(JaxtrConstants.VERIFICATION_SMS).append("=").append(request.verificationsms).
				append("&").append(JaxtrConstants.SV_TYPE).append("=").append(request.sVtype).toString();
				// Keeps a full http form of the login URL; the thread itself receives the URL
				// without a scheme.
				httpURL = new StringBuffer().append(URL).append(reqURL).toString();

				Thread t = new HttpRequestThread(this, reqURL, REQ_LOGIN);
				t.start();
				}
				catch(java.io.UnsupportedEncodingException ex ){
					// Encoding failures land here before t.start() runs, so a failed login build
					// is only printed.
					System.out.println("UnsupportedEncodingException "+ex.getMessage() );
				}
				catch(java.io.IOException ex ){
					System.out.println("IOException "+ex.getMessage() );
				}
				catch(Exception e){
					System.out.println("Exception "+e.getMessage() );
				}
				break;
			// A voice call uses the same register command as login but adds the session uuid, a
			// fixed vtype of voice and the session's voice verification code. It omits locale, SIM
			// number, verification SMS and sVtype.
			case REQ_VOICE_CALL:
				try{
					reqURL = new StringBuffer().append(REGISTER_URL).
					append(API_NAME).append(JaxtrConstants.REGISTER_COMMAND_KEY).
					append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
					append(JaxtrConstants.CONTEXT_KEY).append("=").append(request.context).
					append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
					append("&").append(JaxtrConstants.FIRST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.LAST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.COUNTRY_CODE_KEY).append("=").append(JaxtrSession.countryCode).
					append("&").append(JaxtrConstants.MNC_KEY).append("=").append(SystemInfo.getMNC()).
					append("&").append(JaxtrConstants.MCC_KEY).append("=").append(SystemInfo.getMCC()).
					append("&").append(JaxtrConstants.DEVICEID_KEY).append("=").append(URLCoder.encode(SystemInfo.getIMEI(), "UTF-8")).
					append("&").append(JaxtrConstants.DEVICE_FAMILY_KEY).append("=").append("J2ME-Lite").
					append("&").append(JaxtrConstants.DEVICE_NAME_KEY).append("=").append(URLCoder.encode(getDeviceName(), "UTF-8")).
					append("&").append(JaxtrConstants.FIRMWARE_KEY).append("=").append(URLCoder.encode(getfirmware(), "UTF-8")).
					append("&").append(JaxtrConstants.CLIENT_VERSION_KEY).append("=").append(URLCoder.encode(MainController.VERSION, "UTF-8")).
					append("&").append(JaxtrConstants.TIME_KEY).append("=").append(URLCoder.encode(getRequestTime(), "UTF-8")).
					append("&").append(JaxtrConstants.TIMEZONE_KEY).append("=").append(URLCoder.encode(getTimeZone(), "UTF-8")).
					append("&").append(JaxtrConstants.SCREEN_KEY).append("=").append(URLCoder.encode(RegisterForm.Resolution,"UTF-8")).
					append("&").append(JaxtrConstants.UUID_KEY).append("=").append(URLCoder.encode(JaxtrSession.uuid,"UTF-8")).
					append("&").append(JaxtrConstants.VTYPE).append("=").append(URLCoder.encode("voice", "UTF-8")).
					append("&").append(JaxtrConstants.ACODE).append("=").append(URLCoder.encode(JaxtrSession.voiceVerificationCode,"UTF-8")).toString();



					// Started without a priority change, like login, self-verification and
					// re-register.
					Thread voiceThread = new HttpRequestThread(this, reqURL, REQ_VOICE_CALL);
					voiceThread.start();
				}
				catch(java.io.UnsupportedEncodingException ex ){
					System.out.println("UnsupportedEncodingException "+ex.getMessage() );
				}
				catch(java.io.IOException ex ){
					System.out.println("IOException "+ex.getMessage() );
				}
				catch(Exception e){
					System.out.println("Exception "+e.getMessage() );
				}
				break;
			// The SMS send takes destination, message text and format from the request, and only
			// the uuid is URL-encoded here. dest and smsText must therefore already be in
			// query-safe form when they arrive.
			case REQ_SENDSMS:

				try{
                           reqURL = new StringBuffer().append(SEND_MESSAGE_URL).
					append(API_NAME).append(JaxtrConstants.SEND_SMS_COMMAND_KEY).
					append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
					append(JaxtrConstants.DEST_KEY).append("=").append(request.dest).
					append("&").append(JaxtrConstants.SHORT_MESSAGE_KEY).append("=").append(request.smsText).
					append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
					append("&").append(JaxtrConstants.UUID_KEY).append("=").append(URLCoder.encode(JaxtrSession.uuid, "UTF-8")).toString();


					Thread reqSms = new HttpRequestThread(this, reqURL, REQ_SENDSMS);
					// Message sends get the highest thread priority, in contrast to the lowest one
					// used for tell-a-friend.
					reqSms.setPriority(Thread.MAX_PRIORITY);
					reqSms.start();
				}catch(Exception e){
					e.printStackTrace();
				}

				break;
			// Self-verification repeats the login parameters and adds SELF_VERIFICATION_CODE,
			// filled from request.context encoded with URLCoder.encodeNonAndroid. The context
			// value is therefore sent twice, once raw and once encoded.
			case REQ_SELF_VERIFICATION:
				try{
					reqURL = new StringBuffer().append(REGISTER_URL).
					append(API_NAME).append(JaxtrConstants.REGISTER_COMMAND_KEY).
					append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
					append(JaxtrConstants.CONTEXT_KEY).append("=").append(request.context).
					append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
					append("&").append(JaxtrConstants.FIRST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.LAST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.COUNTRY_CODE_KEY).append("=").append(JaxtrSession.countryCode).
					append("&").append(JaxtrConstants.MNC_KEY).append("=").append(SystemInfo.getMNC()).
					append("&").append(JaxtrConstants.MCC_KEY).append("=").append(SystemInfo.getMCC()).
					append("&").append(JaxtrConstants.DEVICEID_KEY).append("=").append(URLCoder.encode(SystemInfo.getIMEI(), "UTF-8")).
					append("&").append(JaxtrConstants.DEVICE_FAMILY_KEY).append("=").append("J2ME-Lite").
					append("&").append(JaxtrConstants.DEVICE_NAME_KEY).append("=").append(URLCoder.encode(getDeviceName(), "UTF-8")).
					append("&").append(JaxtrConstants.FIRMWARE_KEY).append("=").append(URLCoder.encode(getfirmware(), "UTF-8")).
					append("&").append(JaxtrConstants.CLIENT_VERSION_KEY).append("=").append(URLCoder.encode(MainController.VERSION, "UTF-8")).
					append("&").append(JaxtrConstants.TIME_KEY).append("=").append(URLCoder.encode(getRequestTime(), "UTF-8")).
					append("&").append(JaxtrConstants.TIMEZONE_KEY).append("=").append(URLCoder.encode(getTimeZone(), "UTF-8")).
					append("&").append(JaxtrConstants.SCREEN_KEY).append("=").append(URLCoder.encode(RegisterForm.Resolution,"UTF-8")).
					append("&").append(JaxtrConstants.SELF_VERIFICATION_CODE).append("=").append(URLCoder.encodeNonAndroid(request.context)).
					append("&").append(JaxtrConstants.LANGUAGE).append("=").append(URLCoder.encode(SystemInfo.getLocale(),"UTF-8")).
					append("&").append(JaxtrConstants.SIM_NUMBER).append("=").append(request.simnumber).
					append("&").append(JaxtrConstants.VERIFICATION_SMS).append("=").append(request.verificationsms).
					append("&").append(JaxtrConstants.SV_TYPE).append("=").append(request.sVtype).toString();


					Thread t =new HttpRequestThread(this, reqURL, REQ_SELF_VERIFICATION);
					t.start();

				}
				catch(java.io.UnsupportedEncodingException ex ){
					System.out.println("UnsupportedEncodingException "+ex.getMessage() );
				}
				catch(java.io.IOException ex ){
					System.out.println("IOException "+ex.getMessage() );
				}
				catch(Exception e){
					System.out.println("Exception "+e.getMessage() );
				}
				break;
			// Re-register is the login URL plus the session uuid, placed after the screen
			// resolution and before the locale.
			case REQ_RE_REGISTER:


				try{
					reqURL = new StringBuffer().append(REGISTER_URL).
					append(API_NAME).append(JaxtrConstants.REGISTER_COMMAND_KEY).
					append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
					append(JaxtrConstants.CONTEXT_KEY).append("=").append(request.context).
					append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
					append("&").append(JaxtrConstants.FIRST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.LAST_NAME_KEY).append("=").append(URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")).
					append("&").append(JaxtrConstants.COUNTRY_CODE_KEY).append("=").append(JaxtrSession.countryCode).
					append("&").append(JaxtrConstants.MNC_KEY).append("=").append(SystemInfo.getMNC()).
					append("&").append(JaxtrConstants.MCC_KEY).append("=").append(SystemInfo.getMCC()).
					append("&").append(JaxtrConstants.DEVICEID_KEY).append("=").append(URLCoder.encode(SystemInfo.getIMEI(), "UTF-8")).
					append("&").append(JaxtrConstants.DEVICE_FAMILY_KEY).append("=").append("J2ME-Lite").
					append("&").append(JaxtrConstants.DEVICE_NAME_KEY).append("=").append(URLCoder.encode(getDeviceName(), "UTF-8")).
					append("&").append(JaxtrConstants.FIRMWARE_KEY).append("=").append(URLCoder.encode(getfirmware(), "UTF-8")).
					append("&").append(JaxtrConstants.CLIENT_VERSION_KEY).append("=").append(URLCoder.encode(MainController.VERSION, "UTF-8")).
					append("&").append(JaxtrConstants.TIME_KEY).append("=").append(URLCoder.encode(getRequestTime(), "UTF-8")).
					append("&").append(JaxtrConstants.TIMEZONE_KEY).append("=").append(URLCoder.encode(getTimeZone(), "UTF-8")).
					append("&").append(JaxtrConstants.SCREEN_KEY).append("=").append(URLCoder.encode(RegisterForm.Resolution,"UTF-8")).
					append("&").append(JaxtrConstants.UUID_KEY).append("=").append(URLCoder.encode(JaxtrSession.uuid,"UTF-8")).
					append("&").append(JaxtrConstants.LANGUAGE).append("=").append(URLCoder.encode(SystemInfo.getLocale(),"UTF-8")).
					append("&").append(JaxtrConstants.SIM_NUMBER).append("=").append(request.simnumber).
					append("&").append(JaxtrConstants.VERIFICATION_SMS).append("=").append(request.verificationsms).
					append("&").append(JaxtrConstants.SV_TYPE).append("=").append(request.sVtype).toString();



					Thread reRegisterThread = new HttpRequestThread(this, reqURL, REQ_RE_REGISTER);
					reRegisterThread.start();
				}
				catch(java.io.UnsupportedEncodingException ex ){
					System.out.println("UnsupportedEncodingException "+ex.getMessage() );
				}
				catch(java.io.IOException ex ){
					System.out.println("IOException "+ex.getMessage() );
				}
				catch(Exception e){
					System.out.println("Exception "+e.getMessage() );
				}

				break;
                            // Tell-a-friend uses the SMS send command with the same parameters,
                            // plus a type parameter taken from request.type and URL-encoded.
                            case REQ_TELL_FRIEND:
				try{



                                reqURL = new StringBuffer().append(SEND_MESSAGE_URL).
				append(API_NAME).append(JaxtrConstants.SEND_SMS_COMMAND_KEY).
				append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
				append(JaxtrConstants.DEST_KEY).append("=").append(request.dest).
				append("&").append(JaxtrConstants.SHORT_MESSAGE_KEY).append("=").append(request.smsText).
				append("&").append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).
			        append("&").append(JaxtrConstants.UUID_KEY).append("=").append(URLCoder.encode(JaxtrSession.uuid, "UTF-8")).
                                append("&").append("type").append("=").append(URLCoder.encode(request.type, "UTF-8")).toString();


				Thread tellAfriend = new HttpRequestThread(this, reqURL, REQ_TELL_FRIEND);

                                // Lowest priority, so this send gives way to others, such as
                                // REQ_SENDSMS at maximum priority, where the VM honours thread
                                // priorities.
                                tellAfriend.setPriority(Thread.MIN_PRIORITY);
				tellAfriend.start();
				}catch(Exception e){
					e.printStackTrace();
				}

                            break;
		}
	}

	/**
	 * Adds the scheme and runs the request synchronously on the calling thread. An IsSecure value
	 * of 1 selects https; any other value, including 0, selects plain http. The URL must arrive
	 * without a scheme, as the builders in this class produce it.
	 */
	final String doSupportedReq(String url){
		if(JaxtrSession.IsSecure == 1){
			url = new StringBuffer().append(SECURE_URL).append(url).toString();
			return doExecuteHttpsReq(url);
		}else{
			url = new StringBuffer().append(URL).append(url).toString();
			return doExecuteHttpReq(url);
		}
		
	}
	
	/**
	 * Opens an HTTPS GET and returns the body for 200, or a code string otherwise. It returns 408
	 * for a client-timeout response, 410 for a certificate failure, 407 for a security exception,
	 * and 409 for an I/O failure while a plain HTTP probe still answers. Any other response code
	 * or exception gives an empty string. GlobalString.errorMessage receives the exception message
	 * for 410, 407 and 409.
	 */
	private String doExecuteHttpsReq(String reqURLHTTPS){
		// log only the part before the query, which carries the API key and user data
		int queryStart = reqURLHTTPS.indexOf('?');
		System.out.println("REQ_URL  " + (queryStart >= 0 ? reqURLHTTPS.substring(0, queryStart) : reqURLHTTPS));
		StringBuffer sb = null;
		HttpsConnection httpsConn = null;
		InputStream is = null;

		try{
			// The third argument asks the connection to raise timeout exceptions, which then reach
			// the IOException branch below.
			httpsConn = (HttpsConnection)Connector.open(reqURLHTTPS, Connector.READ_WRITE, true);
			httpsConn.setRequestMethod(HttpsConnection.GET);
			httpsConn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			httpsConn.setRequestProperty("Accept-Language", "en-US");
			httpsConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// getResponseCode sends the request and blocks until the status line arrives.
			int respCode = httpsConn.getResponseCode();
			if(respCode == HttpsConnection.HTTP_OK){
				is = httpsConn.openInputStream();
				sb = readAnswer(is);
			}else if(respCode == HttpConnection.HTTP_CLIENT_TIMEOUT){
				sb = new StringBuffer("408");
			}
			}
			catch(CertificateException ce){
				GlobalString.errorMessage = ce.getMessage();
				sb = new StringBuffer("410");
			}
			catch(SecurityException se){
				GlobalString.errorMessage = se.getMessage();
				sb = new StringBuffer("407");
			}
			catch(IOException ex){
				// The probe separates two cases. If plain HTTP answers as expected, the failure is
				// reported as 409 with its message; otherwise sb stays null and the call returns
				// an empty string.
				if(isHttpWorking()){
					GlobalString.errorMessage = ex.getMessage();
					sb = new StringBuffer("409");
				}
			}
			catch(Exception e){
			} finally{
				// The stream is closed before its connection. Close failures are printed and do
				// not change the result.
				try{
					if(is != null){
						is.close();
						is = null;
					}
					if(httpsConn!=null){
						httpsConn.close();
						httpsConn = null;
					}
				}catch(Exception e){
					System.out.println("Exception "+e.getMessage() );
				}
			}
		if(sb != null)
		return sb.toString();
		else
		return "";
	}

	/**
	 * Reads an answer to its end; the service answers in UTF-8
	 */
	private StringBuffer readAnswer(InputStream is) throws IOException {
		// Bytes are collected first and decoded once at the end, which keeps multi-byte UTF-8
		// sequences intact where decoding piece by piece could split them. The loop reads one byte
		// per call and ends only when read returns -1.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int chr;
		while ((chr = is.read()) != -1) {
			bytes.write(chr);
		}
		return new StringBuffer(new String(bytes.toByteArray(), "UTF-8"));
	}

	/**
	 * Plain HTTP counterpart of doExecuteHttpsReq. It returns the body for 200 and 408 for a
	 * client-timeout response. Any other code or any exception gives an empty string, since no
	 * exception here sets a code or GlobalString.errorMessage.
	 */
	private String doExecuteHttpReq(String reqURL){
		// log only the part before the query, which carries the API key and user data
		int queryStart = reqURL.indexOf('?');
		System.out.println("REQ_URL  " + (queryStart >= 0 ? reqURL.substring(0, queryStart) : reqURL));
		StringBuffer sb = null;
		HttpConnection httpConn = null;
		InputStream is = null;

		try{
			// As on the HTTPS path, timeouts surface as IOException and end in an empty result.
			httpConn = (HttpConnection)Connector.open(reqURL, Connector.READ_WRITE, true);
			httpConn.setRequestMethod(HttpConnection.GET);
			httpConn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			httpConn.setRequestProperty("Accept-Language", "en-US");
			httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			int respCode = httpConn.getResponseCode();
			if(respCode == HttpConnection.HTTP_OK){
				is = httpConn.openInputStream();
				sb = readAnswer(is);
			}else if(respCode == HttpConnection.HTTP_CLIENT_TIMEOUT){
				System.out.println("############## HTTP Connection Timeout ");
				sb = new StringBuffer("408");
			}

		}catch(SecurityException se){
			System.out.println("In Security Exception");
		}catch(IOException ex){
			ex.printStackTrace();
			System.out.println("IOException "+ex.getMessage() );
		}catch(Exception e){
			System.out.println("##############In Exception ");
			System.out.println("Exception "+e.getMessage() );
		} finally{
			try{
				if(is != null){
					is.close();
					is = null;
				}
				if(httpConn!=null){
					httpConn.close();
					httpConn = null;
				}
			}catch(Exception e){
			}
		}
	if(sb != null)
	return sb.toString();
	else
	return "";
}

	// a 404 from the probe URL means plain HTTP gets through
	private boolean isHttpWorking(){
		// Probes a fixed http URL and returns true only when it answers 404. A timeout code, any
		// other code or an IOException gives false. doExecuteHttpsReq reports 409 only when this
		// returns true.
		boolean status = false;
		System.out.println("##############Checking HTTP Connection....");
		HttpConnection httpConn = null;
		try{
			httpConn = (HttpConnection) Connector.open("http://www.messaging-service.example/api",Connector.READ_WRITE,true);
			httpConn.setRequestMethod(HttpConnection.GET);
			int respCode = httpConn.getResponseCode();
			if(respCode == HttpConnection.HTTP_NOT_FOUND){
				status = true;
			}else if(respCode == HttpConnection.HTTP_CLIENT_TIMEOUT){
				status = false;
			}
		}catch(IOException ex){
			status = false;
		} finally{
			try{
				if(httpConn!= null)
					httpConn.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return status;
	}


	
	/**
	 * Fetches presence on the calling thread and blocks until a reply or failure. The uuid goes in
	 * the path, followed by the API key, the format, and the session's last message id and last
	 * event id. The reply, possibly empty or a code string, is stored in resp and passed to the
	 * callback with REQ_GET_PRESENCE. If building the URL throws, the callback is skipped;
	 * exceptions from the callback are printed as well.
	 */
	public void presenceRequest(JaxtrRequest request){
	try{
		// The post-increment prints the count from before this call, so the first call prints 0.
		System.out.println("????????Callcounter = "+(presenceCount++));
		getPresenceURL = new StringBuffer().append(GET_MESSAGE_URL).append(API_NAME).append(JaxtrConstants.GET_PRESENCE_COMMAND_KEY).
		append("/").append(URLCoder.encode(JaxtrSession.uuid, "UTF-8")).append("?").append(JaxtrConstants.API_KEY).append("=").append(API_KEY).append("&").
		append(JaxtrConstants.FORMAT_KEY).append("=").append(request.format).append("&").
		append(JaxtrConstants.MESSAGEID_KEY).append("=").append(JaxtrSession.lastMsgId).
		append("&").append(JaxtrConstants.EVENTID_KEY).append("=").append(JaxtrSession.lastEventId).toString();

                // doSupportedReq catches its own connection errors, so failures usually reach the
                // callback as an empty or code string rather than as an exception.
                resp = doSupportedReq(getPresenceURL);

                    newmsgReceived.retriveMessage(resp,REQ_GET_PRESENCE);

                }

		catch (Exception ex) {
			System.out.println("!!!!!!!!!!!!!!!!! Exception at HttpHelper.presenceRequest !!!!!!!!!!!!");
			ex.printStackTrace();
		}
	}

    /**
     * Formats the device's current local time as year-month-day hour:minute:second, with two
     * digits for month, day, hour, minute and second. For instance, month index 2 (Calendar months
     * start at 0) becomes 03, day 5 becomes 05 and hour 9 becomes 09, while the year is written as
     * is.
     */
    private String getRequestTime() {
		// Refreshes the shared calendar, which otherwise keeps the time of its creation or of the
		// previous call.
		calendar.setTime(new Date());
		String M;
		if(calendar.get(Calendar.MONTH) + 1 < 10)
		M =  "0"+(calendar.get(Calendar.MONTH) + 1);
		else M =  ""+(calendar.get(Calendar.MONTH) + 1);
		return new StringBuffer().append(calendar.get(Calendar.YEAR))
		.append("-").append(M).append("-").append(calendar.get(Calendar.DATE) < 10 ? "0" : "").append(calendar.get(Calendar.DATE))
		.append(" ").append(calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "").append(calendar.get(Calendar.HOUR_OF_DAY))
		.append(":").append(calendar.get(Calendar.MINUTE) < 10 ? "0" : "").append(calendar.get(Calendar.MINUTE))
		.append(":").append(calendar.get(Calendar.SECOND) < 10 ? "0" : "").append(calendar.get(Calendar.SECOND)).toString();
    }
    /**
     * Returns the default zone's ID string as the device reports it; the caller URL-encodes it.
     */
    private String getTimeZone(){
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }
	/**
	 * Returns the text of microedition.platform before the first '/', for example ABC for ABC/1.2.
	 * When the property is missing or has no '/', the lookup or substring(0, -1) throws; the
	 * exception is printed and the empty string is returned.
	 */
	private String getDeviceName(){
		String deviceName = "";
		try{
			String platform = System.getProperty("microedition.platform");
			int i = platform.indexOf("/");
			deviceName = platform.substring(0,i);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceName;

	}

	/**
	 * Returns the text after the first '/' of microedition.platform, cut to at most 50 characters;
	 * for ABC/1.2 it gives 1.2. With no '/', indexOf gives -1 and substring(0) keeps the whole
	 * string. With the property missing, the null stays in platform and is returned after the
	 * exception is printed.
	 */
	private String getfirmware(){
		String platform = "";
		try{
			platform = System.getProperty("microedition.platform");
			int i = platform.indexOf("/");
			platform = platform.substring(i+1);
			// Values longer than 50 characters keep the first 50, so a 60-character value loses
			// its last 10.
			if(platform.length() >50){
				platform = platform.substring(0, 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;

	}
	
}
