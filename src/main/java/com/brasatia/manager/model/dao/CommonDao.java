package com.brasatia.manager.model.dao;

/**
 * One named entry, such as a state or a city, offered as an auto complete suggestion.
 */
public class CommonDao
{
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The suggestion list and AutoCompleteTextWatcher's checks read an entry by its text, which is
	 * the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
