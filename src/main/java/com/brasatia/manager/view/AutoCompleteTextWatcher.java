/*
 * Connects an AutoCompleteTextView, found by id in an activity, to an AutoCompleteListener. Each
 * text change asks the listener for suggestions and loads them into an ArrayAdapter, and each
 * picked suggestion is stored and handed back to the listener. The stored pick is cleared on every
 * edit, and the protected checks compare it, or the listener's suggestions, with the box's current
 * text.
 */
package com.brasatia.manager.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.List;

public class AutoCompleteTextWatcher <T> implements TextWatcher, AdapterView.OnItemClickListener {

	private AutoCompleteListener<T> listener;
	private AutoCompleteTextView textBox;
	private List<T> list;
	private T selectedItem;
	private ArrayAdapter<T> arrayAdapter;
	private int autoCompleteId;
	
	public AutoCompleteTextWatcher(Activity context, AutoCompleteListener<T> listener, int autoCompleteId) {
		this.listener = listener;
		this.autoCompleteId = autoCompleteId;
		arrayAdapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item);
		selectedItem = null;
		// If no view has this id, textBox stays null and nothing is attached; setValidator then
		// does nothing and isSelectedItemValid returns false.
		textBox = (AutoCompleteTextView)context.findViewById(autoCompleteId);
		if(textBox != null) {
			textBox.setOnItemClickListener(this);
			textBox.addTextChangedListener(this);
			textBox.setAdapter(arrayAdapter);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s){
		// Any edit drops the earlier pick, so getSelectedItem returns null until a suggestion is
		// clicked again.
		selectedItem = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){}

	@Override
	public void onTextChanged(CharSequence chars, int start, int before, int count) {
		list = listener.getAutoCompleteData(autoCompleteId, chars, start, before, count);
		// The adapter is cleared before the null or empty test, so a null or empty result leaves
		// no old suggestions showing.
		arrayAdapter.clear();
		if(list != null && list.size() > 0) {
			for(T object : list)
				arrayAdapter.add(object);
			arrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedItem = (T)parent.getItemAtPosition(position);
		listener.onAutoCompleteItemSelected(autoCompleteId, selectedItem, view, position);
	}
	
	protected T getSelectedItem() {
		return selectedItem;
	}
	
	protected void setValidator() {
		if(textBox != null)
			textBox.setValidator(new CustomValidator());
	}
	
	private class CustomValidator implements AutoCompleteTextView.Validator {
		public CustomValidator() {}

		@Override
		public boolean isValid(CharSequence chars) {
			// Valid only while a pick exists and its text contains the typed text, e.g. pick "Tap
			// Mixer" with text "Mixer" passes, while "Sink" fails and fixText empties the box.
			return (selectedItem != null && selectedItem.toString().contains(chars.toString()));
		}

		@Override
		public CharSequence fixText(CharSequence chars) {
			return "";
		}
	}
	
	protected boolean isSelectedItemValid() {
		return (textBox != null && selectedItem != null && selectedItem.toString().equals(textBox.getText().toString()));
	}
	
	protected boolean isTextValid() {
		boolean valid = false;
		String txt = textBox.getText().toString().trim();
		// The listener is queried with start, before and count all 0, even for empty text.
		List<T> localList = listener.getAutoCompleteData(autoCompleteId, txt, 0, 0, 0);
		
		// empty text is accepted
		if(txt == null || txt.length() <= 0)
			valid = true;
		
		// Non-empty text is valid only on an exact match with some suggestion's toString, e.g. "
		// Tap " trims to "Tap" and passes if the list holds "Tap", while "Ta" fails.
		if (txt != null && txt.length() > 0 && localList != null && localList.size() > 0) {
			 for(T item : localList){
				 if(item != null && item.toString().equals(txt)){
					 valid = true;
					 break;
				 }
			 }			
		}
		return valid;
	}

}
