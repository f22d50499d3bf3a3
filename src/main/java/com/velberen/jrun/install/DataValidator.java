package com.velberen.jrun.install;

/**
 * A set-up panel that checks, and acts on, the data entered in it.
 */
public interface DataValidator {
	/**
	 * @return true when every field is filled in
	 */
	public boolean validateData();
}
