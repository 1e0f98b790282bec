/*
 * Builds the search results list from SearchPage.searchText. RMSHelper.searchResult finds matching
 * record keys, and getDispName turns them into labels for an IMPLICIT List with a Back command.
 */
package com.sytario.view;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public class SearchResult {

	public List searchResultList;
	public Command BACK_COMMAND;
	JaxtrPrototype midlet;
	RMSHelper rmshelper;
	public String[] SearchRec_Store;
	public String[] disp_SearchResult = new String[0];

	public SearchResult(String title, JaxtrPrototype midlet) {

		this.midlet = midlet;
		if (rmshelper == null)
			rmshelper = new RMSHelper();
		// An empty search term skips the lookup and leaves SearchRec_Store null. A null result
		// from searchResult has the same effect, and both produce the single "No Search Found"
		// row.
		if (!SearchPage.searchText.equals("")) {
			SearchRec_Store = rmshelper.searchResult(SearchPage.searchText);
			if (SearchRec_Store != null) {
				disp_SearchResult = rmshelper.getDispName(SearchRec_Store);
			}
		}
		BACK_COMMAND = new Command("Back", Command.BACK, 1);
	
		if(SearchRec_Store!=null){
	             searchResultList = new List("Search Result", List.IMPLICIT,
				disp_SearchResult, null);
		}else{
                     searchResultList = new List("Search Result", List.IMPLICIT);
                     searchResultList.insert(0,"No Search Found", null);
                }
		searchResultList.addCommand(BACK_COMMAND);
	}

	public List getSearchListDisplayable() {
		return searchResultList;
	}

}
