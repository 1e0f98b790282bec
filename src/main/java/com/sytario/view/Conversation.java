/*
 * Message screen with a message box and a monospace text item for earlier messages, plus Send and
 * Back commands. A phone-number field is placed first only when ConversationController.CURR_CONV
 * equals NEW_CONV. The commands and the title are static, so each construction replaces those
 * shared values.
 */
package com.sytario.view;

import com.sytario.controller.ConversationController;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class Conversation extends Form{

	public TextField textBoxNumber = null;
	public TextField textBoxSmsText = null;
        public StringItem msgItem;
        public static String title = "";
        public String convMessages = "";
        public static Font senderFont;
        public static Command SEND_CMD;
        public static Command BACK_CMD;
        public static Command SENDING_CMD;
        String localCountry;
        public static int textBoxNumberIndex;

        
	public Conversation()
	{

		// The static title is read when super runs, so it must be set before a Conversation is
		// constructed.
		super(title);
		
               

		SEND_CMD = new Command("Send", Command.OK, 1);
		SENDING_CMD = new Command("Sending...", Command.OK, 1);
                BACK_CMD = new Command("Back",Command.BACK,2);
               
               if(ConversationController.CURR_CONV == ConversationController.NEW_CONV){
                        textBoxNumber = new TextField("Phone Number", "", 20, TextField.PHONENUMBER);
                        // append returns the item's position, which is 0 here because it is the
                        // form's first item. That index is kept in a static field.
                        textBoxNumberIndex = append(textBoxNumber);
               }
		textBoxSmsText = new TextField("Message", "", 1000, TextField.ANY);
                senderFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,0);
                // convMessages is still "" at this point in the constructor, so msgItem starts
                // empty. A non-empty value would get a leading newline to separate it from the
                // message box.
                if(convMessages.equals("")){
                    msgItem = new StringItem("", convMessages);
                }else{
                    msgItem = new StringItem("","\n"+convMessages);
                }
                
                msgItem.setFont(senderFont);
		append(textBoxSmsText);
                addCommand(SEND_CMD);
                addCommand(BACK_CMD);
                append(msgItem);
                
	}
	public Form getConvView(){
            return this;
        }
        
}
