/*
 * Turns an HTTP response body into a JaxtrResponse, with a numeric code choosing which fields are
 * read. Code 1 reads a profile, code 2 a send result, and code 3 incoming messages and events. The
 * body is parsed into a JSONObject, and the status inside its "response" object decides whether
 * success fields or only error text are read. Intermediate JSON objects are kept in instance
 * fields that every call overwrites, which is why the single entry method is synchronized. A null,
 * empty or unparseable body gives null, and a body without the substring "response" gives a
 * response with errorcode "-1".
 */
package com.sytario.helper;

import com.sytario.midlet.GlobalString;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 /**
  * <p>
  *Title: Json Parser
  *</p>
  *<p>
  * Description: Json Parser to parse http response
  *</p>
  */
 public final class JsonParser {
 	
 	
 	
 	/**
 	 * These fields hold the objects of the latest parse only. They are overwritten on every call
 	 * and must not be read between calls.
 	 */
 	JSONObject jsonResponseObject;
 	
 	JSONObject jsonErrorObject;
 	
 	JSONObject jsonResultObject;
 	
 	JSONArray jsonArray;
 	
 	JSONObject jsonObject;
 	
 	String parsingsting = "{\"response\":{\"text\":\": Message Sent Successfully\",\"status\":\"0\"}}";
 
 	final String tag = "jaxtr-jsonhelper";
 	
 	final String etag = "jaxtr-error";
 	
 	 
 
 	/**
 	 * Failures while reading individual fields are mostly caught and printed, so callers usually
 	 * get a partly filled response rather than an exception. Codes other than 1, 2 or 3 return a
 	 * new JaxtrResponse with nothing set by this method.
 	 */
 	public synchronized JaxtrResponse parseResponse(int jaxtrCode,String jsonStr) {
 		JaxtrResponse jResponse = null;
 		System.out.println("\n###Parsing response### :" + jsonStr);
 		if (jsonStr != null && !jsonStr.equals("")) {
 			jResponse = new JaxtrResponse();
 			
 			if (jsonStr == null) {
 				jResponse.errorcode = "-1";
 				return jResponse;
 			}
 			// This is a plain substring test made before any JSON parsing. For example,
 			// {"status":"0"} yields errorcode "-1" without being parsed.
 			if (jsonStr.indexOf("response") == -1) {
 				jResponse.errorcode = "-1";
 				return jResponse;
 			}
 			try {
 				jsonObject = new JSONObject(jsonStr);
 			} catch (Exception e) {
 				e.printStackTrace();
 				// A parse failure returns null, just as an empty body does, so the two cannot be
 				// told apart from the result.
 				return null;
 			}
 			switch (jaxtrCode) {
 
 			//Profile Json Parser
 			case 1:
 				try {
 					// A missing key makes get throw, and the catch below returns jResponse with no
 					// fields set.
 					Object tmpObject = jsonObject.get(GlobalString.response);
 					if (tmpObject == null)
 						return jResponse;
 					jsonResponseObject = (JSONObject) tmpObject;
 					
 					jResponse.status = jsonResponseObject
 							.getString(GlobalString.status);
 					// Status "0" is success. The nickname inside "profile" and the text beside it
 					// are required. A missing uuid leaves the field unset, and a missing usertype
 					// becomes "".
 					if (jResponse.status.equals("0")) {
 						jsonResultObject = (JSONObject) jsonResponseObject
 								.get(GlobalString.profile);
 						jResponse.nickname = jsonResultObject
 								.getString(GlobalString.nickname);
 						jResponse.text = jsonResponseObject
 								.getString(GlobalString.text);
 						try {
 							jResponse.uuid = jsonResultObject
 									.getString(GlobalString.uuid);
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 						try {
 							jResponse.usertype = jsonResultObject
 									.getString(GlobalString.usertype);
 						} catch (Exception e) {
 							jResponse.usertype = "";
 						}
 
 					} else {
 						// For any other status only the text is read. If the text is also missing,
 						// the response carries just the status.
 						try {
 							jResponse.text = jsonResponseObject
 									.getString(GlobalString.text);
 						} catch (Exception e) {
 							e.printStackTrace();
 							return jResponse;
 						}
 					}
 					return jResponse;
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
 				return jResponse;
 
 			case 2:
 				try {
 					Object tmpObject = jsonObject.get(GlobalString.response);
 					if (tmpObject == null)
 						return jResponse;
 					jsonResponseObject = (JSONObject) tmpObject;
 					jResponse.status = jsonResponseObject
 							.getString(GlobalString.status);
 
 					// For code 2, both "0" and "101" count as success. The text is required, and
 					// the transaction id tid is optional.
 					if (jResponse.status.equals("0")
 							|| jResponse.status.equals("101")) {
 						jResponse.text = jsonResponseObject
 								.getString(GlobalString.text);
 						try {
 							jResponse.tid = jsonResponseObject
 									.getString(GlobalString.tid);
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 					} else {
 						// Statuses 400 and 401 keep their text in a nested "error" object and mark
 						// the message as not sent. For example, status "401" with
 						// {"error":{"text":"x"}} gives text "x" and MSG_SENT_UNSUCCESSFUL. Other
 						// failure statuses read text directly and leave msg_sent_status as it was.
 						if (jResponse.status.equals("400")
 								|| jResponse.status.equals("401")) {
 							Object eRRobj = jsonResponseObject
 									.get(GlobalString.error);
 							jsonErrorObject = (JSONObject) eRRobj;
 							jResponse.text = jsonErrorObject
 									.getString(GlobalString.text);
 							jResponse.msg_sent_status = JaxtrResponse.MSG_SENT_UNSUCCESSFUL;
 						} else {
 							jResponse.text = jsonResponseObject
 									.getString(GlobalString.text);
 						}
 					}
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 				return jResponse;
 
 				//Normal Get
 			case 3:
 				try {
 					Object tmpObject = jsonObject.get(GlobalString.response);
 					if (tmpObject == null)
 						return jResponse;
 					jsonResponseObject = (JSONObject) tmpObject;
 					jResponse.status = jsonResponseObject
 							.getString(GlobalString.status);
 					// For code 3, any status other than "0" or "101" returns early with only the
 					// status and, if present, the text.
 					if (!jResponse.status.equals("0")
 							&& !jResponse.status.equals("101")) {
 						try {
 							jResponse.text = jsonResponseObject
 									.getString(GlobalString.text);
 						} catch (Exception e) {
 							e.printStackTrace();
 						}
 						return jResponse;
 					}
 
 					/**
 					 * If the response status is 0 or 101
 					 */
 
 					if (jResponse.status.equals("0")
 							|| jResponse.status.equals("101")) {
 						if (jResponse.status.equals("0")
 								|| jResponse.status.equals("101")) {
 							/**
 							 * Getting individual objects
 							 */
 							if (!jsonResponseObject.isNull(GlobalString.text)) {
 
 								// The "text" value may be one message object or an array of them.
 								// getJSONObject is tried first, and its failure sends control to
 								// the array branch below.
 								try {
 									JSONObject messageobj = jsonResponseObject
 											.getJSONObject(GlobalString.text);
 									// Only message bodies are URL-decoded. Sender and times are
 									// stored as received.
 									jResponse.msgSingle = URLCoder
 											.URLDecoding(messageobj
 													.getString(GlobalString.message));
 									jResponse.msgDateTimeSingle = messageobj
 											.getString(GlobalString.messagedatetime);
 									jResponse.senderSingle = messageobj
 											.getString(GlobalString.sender);
 									try {
 										jResponse.msgid = messageobj
 												.getString(GlobalString.messageid);
 
 									} catch (Exception e) {
 										e.printStackTrace();
 										// A missing message id becomes "0" and a missing server
 										// time becomes "". The same defaults apply in the array
 										// branch.
 										jResponse.msgid = "0";
 									}
 									try {
 										jResponse.servertimeSingle = messageobj
 												.getString(GlobalString.servertime);
 									} catch (Exception e) {
 										jResponse.servertimeSingle = "";
 									}
 
 									// responseType tells callers whether to read the *Single
 									// fields or the parallel arrays.
 									jResponse.responseType = JaxtrResponse.RESPONSE_SINGLE;
 
 								} catch (Exception e) {
 									// not a single object, so parse it as an array
 								jsonArray = jsonResponseObject
 											.getJSONArray(GlobalString.text);
 									// All five arrays get the same length, and index i in each
 									// describes the same message. An empty array gives zero-length
 									// arrays with RESPONSE_ARRAY.
 									int arrayLength = jsonArray.length();
 
 									jResponse.message = new String[arrayLength];
 
 									jResponse.sender = new String[arrayLength];
 
 									jResponse.messagedatetime = new String[arrayLength];
 
 									jResponse.servertime = new String[arrayLength];
 
 									jResponse.messageid = new String[arrayLength];
 
 									jResponse.responseType = JaxtrResponse.RESPONSE_ARRAY;
 
 									for (int i = 0; i < arrayLength; i++) {
 										JSONObject messageobject = jsonArray
 												.getJSONObject(i);
 										try {
 											// If decoding fails, message[i] stays null while the
 											// other fields of that entry are still filled.
 											jResponse.message[i] = URLCoder
 													.URLDecoding(messageobject
 															.getString(GlobalString.message));
 										} catch (UnsupportedEncodingException e1) {
 											e1.printStackTrace();
 										}
 										jResponse.sender[i] = messageobject
 												.getString(GlobalString.sender);
 										jResponse.messagedatetime[i] = messageobject
 												.getString(GlobalString.messagedatetime);
 										try {
 											jResponse.messageid[i] = messageobject
 													.getString(GlobalString.messageid);
 										} catch (Exception ex) {
 											jResponse.messageid[i] = "0";
 											ex.printStackTrace();
 										}
 
 										try {
 											jResponse.servertime[i] = messageobject
 													.getString(GlobalString.servertime);
 										} catch (Exception ex) {
 											jResponse.servertime[i] = "";
 										}
 
 										System.out.println("Message = "
 												+ jResponse.message[i]
 												+ "     Sender = "
 												+ jResponse.sender[i]
 												+ "       messagedateandtiem = "
 												+ jResponse.messagedatetime[i]
 												+ "       ServerDateAndTime = "
 												+ jResponse.servertime[i]);
 
 									}
 
 								}
 
 							}
 							// Events are read independently of messages, so one response can fill
 							// both the message and the event fields.
 							if (!jsonResponseObject.isNull(GlobalString.event)) {
 								try {
 
 									// Events use the same single-then-array fallback. Time,
 									// reason, type, tid and status are required, and the event id
 									// defaults to "0".
 									JSONObject eventobj = jsonResponseObject
 											.getJSONObject(GlobalString.event);
 									jResponse.eventdatetimeSingle = eventobj
 											.getString(GlobalString.time);
 									jResponse.evtreasonSingle = eventobj
 											.getString(GlobalString.reason);
 									jResponse.etypeSingle = eventobj
 											.getString(GlobalString.eventype);
 									// In the single case the event's tid overwrites jResponse.tid.
 									jResponse.tid = eventobj
 											.getString(GlobalString.tid);
 									jResponse.evtStatus = eventobj
 											.getString(GlobalString.status);
 
 									try {
 										jResponse.evtid = eventobj
 												.getString(GlobalString.eventid);
 									} catch (Exception e) {
 										jResponse.evtid = "0";
 										e.printStackTrace();
 									}
 
 									jResponse.eventResponeType = JaxtrResponse.RESPONSE_SINGLE;
 
 									System.out.println("  Time = "
 											+ jResponse.eventdatetimeSingle
 											+ "Eventid    "
 											+ jResponse.evtid
 											+ "EventReason    "
 											+ jResponse.evtreasonSingle
 											+ "Eventype    "
 											+ jResponse.etypeSingle + "TID     "
 											+ jResponse.tid + "Status    "
 											+ jResponse.evtStatus);
 
 								} catch (Exception ex) {
 									// not a single object, so parse it as an array
 									jsonArray = jsonResponseObject
 											.getJSONArray(GlobalString.event);
 									int arrayLength = jsonArray.length();
 
 									// Six parallel arrays are indexed by event position in the
 									// same way as the message arrays.
 									jResponse.eventdatetimeArray = new String[arrayLength];
 
 									jResponse.eventidArray = new String[arrayLength];
 
 									jResponse.eventreasonArray = new String[arrayLength];
 
 									jResponse.etypeArray = new String[arrayLength];
 
 									jResponse.tidArray = new String[arrayLength];
 
 									jResponse.eventstatusArray = new String[arrayLength];
 
 									for (int i = 0; i < arrayLength; i++) {
 										JSONObject eventobject = jsonArray
 												.getJSONObject(i);
 										// A missing required field throws a JSONException out of
 										// this loop to the outer catch. The event arrays are then
 										// partly filled and eventResponeType remains unset.
 										jResponse.eventdatetimeArray[i] = eventobject
 												.getString(GlobalString.time);
 										jResponse.eventreasonArray[i] = eventobject
 												.getString(GlobalString.reason);
 										jResponse.etypeArray[i] = eventobject
 												.getString(GlobalString.eventype);
 										jResponse.tidArray[i] = eventobject
 												.getString(GlobalString.tid);
 										jResponse.eventstatusArray[i] = eventobject
 												.getString(GlobalString.status);
 
 										try {
 											jResponse.eventidArray[i] = eventobject
 													.getString(GlobalString.eventid);
 										} catch (Exception e) {
 											jResponse.eventidArray[i] = "0";
 											e.printStackTrace();
 										}
 
 										System.out
 												.println("  Time = "
 														+ jResponse.eventdatetimeArray[i]
 														+ "Eventid    "
 														+ jResponse.eventidArray[i]
 														+ "EventReason    "
 														+ jResponse.eventreasonArray[i]
 														+ "Eventype    "
 														+ jResponse.etypeArray[i]
 														+ "TID     "
 														+ jResponse.tidArray[i]
 														+ "    Status    "
 														+ jResponse.eventstatusArray[i]);
 									}
 
 									// The array type is set only after every entry has been read.
 									jResponse.eventResponeType = JaxtrResponse.RESPONSE_ARRAY;
 
 								}
 							}
 
 						}
 					}
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
 
 				return jResponse;
 
 			default:
 				// Unknown codes still return the fresh response, not null, once the body has
 				// parsed successfully.
 				return jResponse;
 
 			}
 		} else {
 			return null;
 		}
 
 	}
 
 }
