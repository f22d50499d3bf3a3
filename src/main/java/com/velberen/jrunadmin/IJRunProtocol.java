/*
 * String constants for request keys and values. Interface fields are implicitly public, static and
 * final, so any class can use them by qualified name or by implementing the interface.
 */
package com.velberen.jrunadmin;

public interface IJRunProtocol {
	static final String COMMAND = "command";

    static final String LOGIN = "login";
	static final String LOAD = "load";
	static final String SAVE = "save";
	static final String COMMIT = "commit";

    static final String DO_SYNC = "dosync";
    static final String SYNC_CLASS = "syncclass";
    static final String SYNC_ARGS = "syncargs";

	static final String LIST_JSMS = "listjsms";
	static final String JRUN_ROOT = "jrunroot";
	static final String JSM_STATUS = "jsmstatus";
	static final String CLIENT_FILE_SEPARATOR = "fileseparator";

    /**
     * PROPERTY_FNAME through PROPERTY_COMMENTS are further key names kept with the command values
     * above.
     */
    static final String PROPERTY_FNAME = "property";
	static final String PROPERTY_METHOD = "method";
	static final String ALIASES = "aliases";
	static final String GENERAL = "general";
	static final String USER = "user";
	static final String PASS = "pass";
	static final String PROPERTY_COMMENTS = "comments";
}
