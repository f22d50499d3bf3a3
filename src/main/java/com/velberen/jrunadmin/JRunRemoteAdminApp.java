package com.velberen.jrunadmin;

/** 
 * <P> The actual stand-alone application version of the JRunAdmin Tool. </P>
 *
 * <P> This class only has a main method that creates an
 * AppletApplicationWrapper. </P>
 */
public class JRunRemoteAdminApp {  
	public static void main(String args[]) {
		try {
			new AppletApplicationWrapper(args);
		}
		catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}
}
