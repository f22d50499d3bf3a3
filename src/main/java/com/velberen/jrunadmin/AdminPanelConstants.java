package com.velberen.jrunadmin;

/**
 * This simple Interface is used to store the various values used by JRunAdmin in multiple places.
 *
 */

public interface AdminPanelConstants {

  /**
   * The values run from 0 to 9 with no gaps, and each one is the index of its name in
   * JRUN_PLATFORM_NAMES. A new platform needs a new number and its name at that same position.
   */
  public static final int JRUN_GENERIC         = 0;
  public static final int JRUN_WEBSTAR         = 1;
  public static final int JRUN_NSAPI           = 2;
  public static final int JRUN_WSAPI           = 3;
  public static final int JRUN_ISAPI           = 4;
  public static final int JRUN_APACHE          = 5;
  public static final int JRUN_ISAPI_MS        = 6;
  public static final int JRUN_NSAPI_UNIX      = 7;
  public static final int JRUN_APACHE_UNIX     = 8;
  public static final int JRUN_JSP             = 9;

  // NOTE: These strings must be kept in the order of the JRUN_XXX's listed above.
  static final String JRUN_PLATFORM_NAMES[] = {
      "Generic",
      "WebSTAR",
      "Netscape (Win)",
      "WebSite Pro",
      "IIS/PWS",
      "Apache (Win)",
      "IIS/PWS (MS JVM)",
      "Netscape (Unix)",
      "Apache (Unix)",
      "JRun Server Pages",
  };
}
