/*
 * Builds the conversation list screen. createMainForm reads the stored conversation keys from
 * RMSHelper only when the static update flag is set, then fetches a ConversationVo per key. It
 * labels each row with its unread count and draft marker, sorts newest first, and wraps the labels
 * in an IMPLICIT List. The commands added depend on how many conversations exist. activeUser and
 * displayActiveUser stay index-aligned, so a selected list index maps back to its key.
 */
package com.sytario.view;

import com.sytario.helper.RMSHelper;
import com.sytario.model.ConversationVo;
import com.sytario.model.JaxtrConstants;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public class MainForm {
    public static List conversationList;

    /**
     * Conversation keys in displayed order. The array starts empty and is rearranged in place by
     * the sort, so its order matches conversationList after each build.
     */
    public static String[] activeUser = new String[0];
    public static String []displayActiveUser = null;
    public static long[] date = null;

    ConversationVo[] conversationVo;    

    /**
     * unReadCounter and draftMsg are per-row scratch values overwritten on every pass of the loop.
     */
    int unReadCounter = 0;
    
    public static Command BACK_CMD;
    public static Command NEW_COMMAND;
    public static Command DELETE_COMMAND;
    public static Command DELETE_ALL_COMMAND;
    public static Command ALERT_OK;
    public static Command ALERT_CANCEL;
    public static Command ALERT_ALL_OK;
    public static Command ALERT_ABOUT;
    public static Command ALERT_ABOUT_OK;
    public static Command SETTINGS_COMMAND;
    public static Command SEARCH_COMMAND;
    public static Command CALL_COMMAND;
    public static Command ADD_TO_CONTACT_CMD;
    public static Command TELL_FRIEND;
    public static Command CMD_FACEBOOK;
    public static Command CMD_TWITTER;
    public static Command FEEDBACK;
    String draftMsg = "";
    
    RMSHelper rmshelper;
    /**
     * When true, the next createMainForm reloads the keys from storage and clears the flag; when
     * false, the cached activeUser array is reused as is.
     */
    public static boolean update = true;
    
    public MainForm(){
        
        // ITEM commands act on the selected row, while SCREEN commands form the menu ranked by
        // priorities 1 to 9.
        NEW_COMMAND = new Command("New Message", Command.BACK, 1);
        DELETE_COMMAND = new Command("Delete", Command.ITEM, 1);
        CALL_COMMAND = new Command("Call", Command.ITEM, 2);     
        ADD_TO_CONTACT_CMD = new Command("Add to contact", Command.ITEM, 3);
        TELL_FRIEND = new Command("Tell A Friend", Command.SCREEN, 1); 
        FEEDBACK =  new Command("Feedback", Command.SCREEN, 2);
        CMD_FACEBOOK = new Command("Facebook", Command.SCREEN, 3);
        CMD_TWITTER = new Command("Twitter", Command.SCREEN, 4);
        DELETE_ALL_COMMAND = new Command("Delete All", Command.SCREEN, 5);        
        SEARCH_COMMAND = new Command("Search", Command.SCREEN, 6);
        SETTINGS_COMMAND = new Command("Settings", Command.SCREEN, 7); 
        ALERT_ABOUT = new Command("About",Command.SCREEN,8);
        BACK_CMD = new Command("Exit",Command.SCREEN,9);         
        
        ALERT_OK = new Command("Ok",Command.OK,1);  
        ALERT_ALL_OK = new Command("Ok", Command.OK, 1);
        ALERT_CANCEL = new Command("Cancel", Command.BACK, 1);
        ALERT_ABOUT_OK = new Command("Ok", Command.OK, 1);

    }
    public synchronized MainForm createMainForm(){
        String tempDisp="";
        long currentDate;
        String tempAct = "";
        int j;
        if(rmshelper == null)
            rmshelper = new RMSHelper();
        
        if(update){
            activeUser = rmshelper.getAllRecordStore();
            update = false;
        }
        
        // Relies on getDispUser returning one entry per key in the same order, because the sort
        // moves activeUser[i] together with date[i].
        conversationVo = rmshelper.getDispUser(activeUser);
        date = new long[conversationVo.length];
        displayActiveUser = new String[conversationVo.length];
        for (int i = 0; i < conversationVo.length; i++) {
            try {
                date[i] = conversationVo[i].getDate();
                unReadCounter = conversationVo[i].getUnread();
                draftMsg = conversationVo[i].getDraft();
                displayActiveUser[i] = conversationVo[i].getDisplayName();
                // Example label: a name "Bob" with 2 unread messages and a draft becomes "Bob (2)
                // (Draft)".
                if (unReadCounter > 0) {
                    displayActiveUser[i] = displayActiveUser[i] + " ("+unReadCounter+")";        //No I18n
                }
                if(draftMsg.length()>0){
                    displayActiveUser[i] = displayActiveUser[i] + " (Draft)"; //No I18n
                }
                // insertion sort, newest conversation first
                j = i;
                currentDate = date[i];
                tempDisp = displayActiveUser[i];
                tempAct = activeUser[i];

                // Shifts rows with older dates one place right until the slot for the current row
                // is found. Example: dates 5, 9, 7 end as 9, 7, 5. Equal dates keep their arrival
                // order because the comparison is strict.
                while (j > 0 && (date[j - 1] < currentDate)) {
                    date[j] = date[j - 1];
                    displayActiveUser[j] = displayActiveUser[j - 1];
                    activeUser[j] = activeUser[j - 1];
                    j--;
                }

                date[j] = currentDate;
                displayActiveUser[j] = tempDisp;
                activeUser[j] = tempAct;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new List is built on every call, so callers must fetch it again through
        // getListDisplayable.
        conversationList = new List("Conversation", List.IMPLICIT, displayActiveUser, null);        
        
        // Row commands appear only with at least one conversation, and Delete All only with two or
        // more. Add to contact and Tell A Friend appear only when JaxtrConstants.isPIMSupported.
        if (displayActiveUser.length != 0) {
            conversationList.addCommand(DELETE_COMMAND);            
            conversationList.addCommand(SEARCH_COMMAND);
            conversationList.addCommand(CALL_COMMAND);
            if(JaxtrConstants.isPIMSupported)
                conversationList.addCommand(ADD_TO_CONTACT_CMD);
        }
        if (displayActiveUser.length > 1) {
            conversationList.addCommand(DELETE_ALL_COMMAND);            
        }
        conversationList.addCommand(BACK_CMD);
        conversationList.addCommand(NEW_COMMAND);
        if(JaxtrConstants.isPIMSupported)
            conversationList.addCommand(TELL_FRIEND);
        conversationList.addCommand(FEEDBACK);
        conversationList.addCommand(CMD_FACEBOOK); 
        conversationList.addCommand(CMD_TWITTER);
        conversationList.addCommand(ALERT_ABOUT); 
        conversationList.addCommand(SETTINGS_COMMAND);
        return this;
    }
    
    public List getListDisplayable(){
        return conversationList;
    }
}
