/*
 * Sends the verification text SMS to the user's own number through the Wireless Messaging API.
 * The static send holds the result of the last attempt: true only when the message went out.
 */
package com.sytario.model;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSSender {

    public static boolean send = false;

    public void send(String number) {
        send = false;
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://+" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText("SytaRio verification");
            connection.send(message);
            send = true;
        } catch (Exception e) {
            System.out.println("SMS not sent: " + e);
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
