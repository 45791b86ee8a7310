package com.brasatia.manager.view;

import android.view.View;

import java.util.List;

/**
 * AutoCompleteListener- interface which deals with auto complete of auto
 * complete text box.
 * 
 */
public interface AutoCompleteListener<T> {

	/**
	 * Used to retrieve / construct data for auto completion
	 * @param id auto complete text box identifier
	 * @param chars text currently entered in the auto complete text box
	 * @param start start of the changed text
	 * @param before length of the replaced text
	 * @param count length of the new text
	 * @return list of auto complete suggested data
	 */
	public List<T> getAutoCompleteData(int id, final CharSequence chars, int start, int before, int count);
	
	/**
	 * Used to process the selected auto complete data
	 * @param id auto complete text box identifier
	 * @param data auto complete suggestion selected instance
	 * @param view clicked suggestion view
	 * @param position position of selected item
	 */
	public void onAutoCompleteItemSelected(int id, T data, View view, int position);
	
}
