/*
 * Stand-in for the messaging service that the app's HttpHelper talks to, which can't be had here.
 * A small HTTP server on a loopback port, reached through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the request line holds the whole URL
 * with the service's host names. It keeps users, messages and delivery events in memory and
 * answers in the JSON that the app's JsonParser reads: {"response":{...}}.
 *
 * /sabsethinapi/register          registers a number, verifies it, sends a verification link, or
 *                                 stands for the verification phone call (prints number and code)
 * /sabsethinapi/sendsms           keeps a message for its destination; with type, an invitation
 * /sabsethinapi/getpresence/UUID  that user's messages and events above msgid and eventid
 * anything else                   404
 *
 * Usage: java messagingservice.MessagingService [port]   (default 8080)
 */
package messagingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagingService {

    private static final String API = "/sabsethinapi/";

    static class User {
        String number;
        String uuid;
        String firstName;
        boolean verified;
    }

    static class Message {
        long id;
        String text;
        long time;
        String sender;
        String tid;
        boolean delivered;
    }

    static class Event {
        long id;
        long time;
        String tid;
    }

    private final Map<String, User> usersByNumber = new HashMap<String, User>();
    private final Map<String, User> usersByUuid = new HashMap<String, User>();
    private final Map<String, List<Message>> inbox = new HashMap<String, List<Message>>();
    private final Map<String, List<Event>> events = new HashMap<String, List<Event>>();
    private long lastMessageId = 0;
    private long lastEventId = 0;
    private long lastTid = 0;

    private final HttpServer server;
    private final PrintStream console;

    public MessagingService(int port, PrintStream console) throws IOException {
        this.console = console;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MessagingService service = new MessagingService(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
        System.out.println("Messaging service stand-in on 127.0.0.1:" + service.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        Map<String, String> query = parse(uri.getRawQuery());
        byte[] body;
        JSONObject response;
        try {
            synchronized (this) {
                if (path.equals(API + "register")) {
                    response = register(query);
                } else if (path.equals(API + "sendsms")) {
                    response = send(query);
                } else if (path.startsWith(API + "getpresence/")) {
                    response = presence(path.substring((API + "getpresence/").length()), query);
                } else {
                    response = null;
                }
            }
            body = response == null ? "Not Found".getBytes("UTF-8")
                    : new JSONObject().put("response", response).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e.toString());
        }
        exchange.sendResponseHeaders(response == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static String value(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null ? "" : value;
    }

    private static JSONObject answer(String status, String text) throws JSONException {
        return new JSONObject().put("status", status).put("text", text);
    }

    private static JSONObject withProfile(JSONObject answer, User user) throws JSONException {
        return answer.put("profile", new JSONObject().put("nickname", user.firstName).put("uuid", user.uuid)
                .put("usertype", "normal"));
    }

    private JSONObject register(Map<String, String> query) throws JSONException {
        String digits = value(query, "context");
        if (!digits.matches("[0-9]{8,15}") || (digits.startsWith("1") && digits.length() != 11)) {
            return answer("400", "The number " + digits + " is not a valid phone number.");
        }
        String number = "+" + digits;
        User user = usersByNumber.get(number);
        if (user == null) {
            user = new User();
            user.number = number;
            user.uuid = UUID.randomUUID().toString();
            usersByNumber.put(number, user);
            usersByUuid.put(user.uuid, user);
        }
        String type = value(query, "sVtype");
        if (value(query, "vtype").equals("voice")) {
            console.println("Verification call to " + number + ": code " + value(query, "acode"));
            return withProfile(answer("0", "You will get a call with your verification code."), user);
        }
        if (type.equals("link")) {
            return withProfile(answer("0", "A verification link was sent to " + number + "."), user);
        }
        if (type.equals("sms") || type.equals("voice")) {
            user.verified = true;
            console.println("Verified " + number + " by " + type);
            return withProfile(answer("0", "Your number is verified."), user);
        }
        user.firstName = value(query, "firstname");
        console.println("Registered " + number + " (" + user.firstName + ")");
        return withProfile(answer("0", "Welcome to SytaRio."), user);
    }

    private JSONObject send(Map<String, String> query) throws JSONException {
        User sender = usersByUuid.get(value(query, "uuid"));
        if (sender == null) {
            return new JSONObject().put("status", "401").put("error", new JSONObject().put("text", "Unknown user."));
        }
        String dest = value(query, "dest");
        if (dest.endsWith("!")) {
            dest = dest.substring(0, dest.length() - 1);
        }
        String tid = String.valueOf(++lastTid);
        if (query.containsKey("type")) {
            console.println("Invitation from " + sender.number + " to " + dest + ": " + value(query, "message"));
            return answer("0", "Invitation sent.").put("tid", tid);
        }
        Message message = new Message();
        message.id = ++lastMessageId;
        message.text = value(query, "message");
        message.time = System.currentTimeMillis();
        message.sender = sender.number;
        message.tid = tid;
        list(inbox, dest).add(message);
        return answer("0", "Message Sent Successfully").put("tid", tid);
    }

    private JSONObject presence(String uuid, Map<String, String> query) throws JSONException {
        User user = usersByUuid.get(uuid);
        if (user == null) {
            return answer("401", "Unknown user.");
        }
        long msgid = Long.parseLong(value(query, "msgid").equals("") ? "0" : value(query, "msgid"));
        long eventid = Long.parseLong(value(query, "eventid").equals("") ? "0" : value(query, "eventid"));
        JSONObject answer = new JSONObject().put("status", "0");
        JSONArray messages = new JSONArray();
        for (Message m : list(inbox, user.number)) {
            if (m.id > msgid) {
                messages.put(new JSONObject().put("message", m.text).put("messagedatetime", String.valueOf(m.time))
                        .put("sender", m.sender).put("messageid", String.valueOf(m.id))
                        .put("servertime", String.valueOf(System.currentTimeMillis())));
                if (!m.delivered) {
                    m.delivered = true;
                    Event event = new Event();
                    event.id = ++lastEventId;
                    event.time = System.currentTimeMillis();
                    event.tid = m.tid;
                    list(events, m.sender).add(event);
                }
            }
        }
        JSONArray eventItems = new JSONArray();
        for (Event e : list(events, user.number)) {
            if (e.id > eventid) {
                eventItems.put(new JSONObject().put("time", String.valueOf(e.time)).put("reason", "delivered")
                        .put("eventype", "delivery").put("tid", e.tid).put("status", "Delivered")
                        .put("eventid", String.valueOf(e.id)));
            }
        }
        putItems(answer, "text", messages);
        putItems(answer, "event", eventItems);
        return answer;
    }

    // one item as an object, several as an array, none leaves the key out
    private static void putItems(JSONObject answer, String key, JSONArray items) throws JSONException {
        if (items.length() == 1) {
            answer.put(key, items.get(0));
        } else if (items.length() > 1) {
            answer.put(key, items);
        }
    }

    private static <T> List<T> list(Map<String, List<T>> map, String number) {
        List<T> list = map.get(number);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(number, list);
        }
        return list;
    }
}
