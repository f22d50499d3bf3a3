/*
 * Rewrites the Apache httpd.conf so it loads and configures the JRun connector module. updateHttpd
 * reads the file, drops earlier JRun lines and the whole mod_jrun IfModule block, then appends a
 * fresh block: a LoadModule line, active or commented out depending on whether a platform library
 * was found and DSO was requested, and JRunConfig entries taken from the given properties plus the
 * rules path. Callers construct with a valid jrundir, then set the config file, version, rules
 * path and optionally DSO before calling install, as main does from command-line flags laid over
 * DEFAULTS. copyFile is a separate byte copy helper.
 */
package com.velberen.jrun.install.apache;

import com.velberen.jrun.install.ConnectorInstaller;
import com.velberen.jrun.install.InstallationException;
import com.velberen.util.OrderedProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ApacheConnectorInstaller extends ConnectorInstaller {

    /**
     * Used in the Windows library name and in the Unix module name. On Windows, updateHttpd
     * replaces an empty value with "132".
     */
    private String version;
    public static final String UNIX = "Unix";
    public static final String WIN = "Win";

    /**
     * Filled by the constructor from platform_trans; updateHttpd looks up os.arch and os.name
     * here.
     */
    private Hashtable name_trans = new Hashtable();
    private File configfile = null;
    private String jrundir = null;
    private String rulesPath=null;
    /**
     * Set only by the jrundir constructor, from the path separator.
     */
    private String libExt;
    /**
     * While false, the LoadModule line is written commented out even when the library exists.
     */
    private boolean useDSO=false;

    /** is true if we are actually 1.3.4 */
    private boolean is134 = false;
    /**
     * A mapping of os.name / os.arch values to connector platform directory names.
     */

     private static String[][] platform_trans = {
        {"Linux", "linux"},
        {"SunOS", "solaris"},
        {"i386", "intel"},
        {"Digital UNIX", "osf1"},
        {"HP-UX", "hpux"},
        {"PA-RISC", "pa_risc"},
        {"x86", "intel"},
        {"Solaris", "solaris"},
        {"sparc", "sparc"},
        {"alpha", "alpha"}
    };

    public ApacheConnectorInstaller() {
        // Copies the table into a Hashtable so lookups by os.name or os.arch are direct.
        for (int i = 0; i < platform_trans.length; i++) {
            name_trans.put(platform_trans[i][0], platform_trans[i][1]);
        }
    }

    public ApacheConnectorInstaller(String jrundir) throws InstallationException {
        this();
        if (!new File(jrundir).isDirectory()) {
            throw new InstallationException("Error: The specified 'jrundir' " + jrundir + " is not valid. ");
        }
        this.jrundir = jrundir;
        //shared library extension for this platform
        if (File.separatorChar == '/') {
            libExt=".so";
        } else {
            libExt=".dll";
        }
    }

    private void updateHttpd(OrderedProperties props) throws InstallationException {
        // configfile only locates the directory; the file read and rewritten is httpd.conf in that
        // same directory.
        if (configfile == null || !configfile.exists()) {
            throw new InstallationException("The configuration file is not accessible.");
        }
		File httpfile = new File(this.configfile.getParent() + File.separator + "httpd.conf");

        // os.arch "sparc" with os.name "SunOS" gives "sparc-solaris". An unmapped value appears as
        // the text "null", so no library is found and the commented line is used.
        String engine = name_trans.get(System.getProperty("os.arch")) +
            "-" + name_trans.get(System.getProperty("os.name"));
        if (File.separatorChar == '\\') {
          engine = "intel-win";
        }
        
        // find if the platform has a mod_jrun library
        File libfile=null;                
        if (File.separatorChar == '/') {
            // For example jrundir/connectors/apache/sparc-solaris/mod_jrun.so.
            libfile = new File(jrundir + File.separator + "connectors" + File.separator + "apache"
                               + File.separator + engine
                               + File.separator + "mod_jrun" + libExt);
            if (!libfile.exists()) {
                libfile=null;
            }
        } else {
			// So when main sets an empty version, Windows looks for mod_jrun132.dll under
			// intel-win.
			if ("".equals(this.version)) {
        			this.version = "132";
			}
            libfile = new File(jrundir + File.separator + "connectors" + File.separator + "apache"
                               + File.separator + engine
                               + File.separator + "mod_jrun" + version + libExt);
            if (!libfile.exists()) {
                libfile=null;
            }
            

        }

        BufferedReader fr = null;
        String buf;
        Vector outlines = new Vector();
        try {
            fr = new BufferedReader(new FileReader(httpfile));
            while ((buf = fr.readLine()) != null) {
                // Drops lines written by an earlier run so repeated installs do not pile up
                // duplicate settings; the match is anywhere in the line.
                if (buf.indexOf("JRunConfig") >= 0 || buf.indexOf("LoadModule jrun_module") >= 0 || buf.indexOf("# JRun") >= 0 ) {
                    continue;
                }
                //remove everything in the ifmodule block, we rewrite it later
                if (buf.startsWith("<IfModule mod_jrun.c>")) {
                    // Skips up to and including the closing tag, since the closing line is
                    // consumed before the continue. At end of file buf becomes null and the outer
                    // readLine also returns null. The block is only recognised when the tag starts
                    // the line.
                    while (buf != null && buf.indexOf("</IfModule>") < 0) {
                        buf = fr.readLine();
                    }
                    continue;
                }
                outlines.addElement(buf);
            }
            try {
                fr.close();
            } catch (IOException iex) {
            }
        } catch (IOException ex) {
            if (fr != null)    {
                try {
                    fr.close();
                } catch (IOException iex) {
                }
            }
            // Reading fails before anything is written, so httpd.conf is left as it was.
            throw new InstallationException("Error reading httpd.conf file.");
        }

        // append the regenerated JRun settings
        outlines.addElement("# JRun Settings");
        // An active LoadModule needs both a library found on disk and DSO requested.
        if (libfile != null && useDSO) {
            outlines.addElement("# JRun - Comment out this line to disable DSO (ie you compiled module into your server.");
            if (File.separatorChar == '/') {
               // The module name carries the version text: with version "" this writes "LoadModule
               // jrun_module /abs/path/mod_jrun.so".
               outlines.addElement("LoadModule jrun_module"+version+" " + libfile.getAbsolutePath());
            } else {
               outlines.addElement("LoadModule jrun_module " + libfile.getAbsolutePath());
            }
        } else {
            outlines.addElement("# JRun - For DSO support uncomment this line and specify path to mod_jrun.so library.");
            if (File.separatorChar == '/') {
                outlines.addElement("# LoadModule jrun_module"+version+" /path/to/mod_jrun" + libExt);
            } else {
                outlines.addElement("# LoadModule jrun_module /path/to/mod_jrun" + libExt);
            }
        }
        outlines.addElement("<IfModule mod_jrun.c>");
        // Missing keys print as "null"; main always supplies these four from DEFAULTS, and
        // rulesPath prints as "null" if never set.
        outlines.addElement("JRunConfig Verbose " + props.getProperty("verbose"));
        outlines.addElement("JRunConfig ProxyHost " + props.getProperty("proxyhost"));
        outlines.addElement("JRunConfig ProxyPort " + props.getProperty("proxyport"));
        outlines.addElement("JRunConfig Timeout " + props.getProperty("timeout"));
        outlines.addElement("JRunConfig Mappings \"" + rulesPath + "\"");
        outlines.addElement("</IfModule>");
        PrintWriter fw = null;
        try {
            // FileWriter truncates the file, which is then rebuilt wholly from outlines.
            fw = new PrintWriter(new BufferedWriter(new FileWriter(httpfile)));
            for (int i = 0; i < outlines.size(); i++) {
                fw.println(outlines.elementAt(i));
            }
            fw.flush();
            fw.close();
        } catch (IOException e) {
            if (fw != null) {
                fw.close();
            }
            throw new InstallationException("Error writing to httpd.conf file.");
        }
    }

	public void setVersion (String s) {
    	version = s;
	}

    public String[] listInstalledServers() {
        return null;
    }

    /**
     * Returns true or throws; there is no false result.
     */
    public boolean install(OrderedProperties properties) throws InstallationException {
        updateHttpd(properties);
        return true;
    }

    public void setDSO(boolean b) {
        useDSO=b;
    }

    public void setRulesPath(String s) {
        rulesPath=s;
    }
    /**
     * Prints to stderr and ends the JVM with status 1, so callers in main never continue past it.
     */
    private static void error(String description) {
        System.err.println(description);
        System.exit(1);
    }

    static class FileCopyException extends IOException {
        final ApacheConnectorInstaller installer;

        public FileCopyException(ApacheConnectorInstaller installer, String s) {
            super(s);
            this.installer = installer;
        }
    }

    /**
     * Shared and static; JsmJsePanel reads proxyhost and proxyport from it, and main copies all
     * four entries before applying arguments.
     */
    public static final OrderedProperties DEFAULTS= new OrderedProperties();

    static {

        DEFAULTS.put("proxyhost","127.0.0.1");
        DEFAULTS.put("proxyport","8081");
        DEFAULTS.put("timeout", "300");
        DEFAULTS.put("verbose", "false");
    }


    private static final String GENERAL_USAGE_STRING =
        "usage: java com.velberen.jrun.install.apache.ApacheConnectorInstaller <command>\n\n" +
        "command:\n" +
        "\tinstall\t-configdir <path to conf directory>\n" +
        "\t\t-jrundir <JRun root>\n" +
        "\t\t[installargs]\n\n" +
        "\tinstallargs:\n" +
        "\t\t-proxyhost\t<ip of proxy host>\n" +
        "\t\t-proxyport\t<proxy port>\n" +
        "\t\t-initpoolsize\t<initial socket pool size>\n" +
        "\t\t-maxpoolsize\t<maximum socket pool size>\n" +
        "\t\t-timeout\t<number of seconds a proxy connections\n" +
        "\t\t\twill wait before invalidating>\n" +
        "\t\t-jsm\t<Name of the jsm containing the specified jse>\n" +
        "\t\t-jse\t<Name of the JRun Servlet Engine service under \n" +
        "\t\t\tthe specified jsm the connector will be assigned to>\n" +
        "\t\t-verbose\t<true or false a more descriptive logging>\n";

    /**
     * The command that GENERAL_USAGE_STRING describes: the installargs overlay DEFAULTS, and the
     * block is written into configdir/httpd.conf with the mappings of the jsm's jse.
     */
    public static void main(String args[]) {
        // Expects "install" followed by flag/value pairs, so the length must be odd: "install
        // -configdir /etc/httpd -jrundir /opt/jrun" has 5 arguments.
        if (args.length < 1 || !args[0].equals("install") || args.length % 2 == 0) {
            error(GENERAL_USAGE_STRING);
        }
        OrderedProperties props = new OrderedProperties();
        // Copies the defaults so command-line values override them without changing DEFAULTS.
        for (Enumeration e = DEFAULTS.keys(); e.hasMoreElements(); ) {
            String key = (String)e.nextElement();
            props.put(key, DEFAULTS.getProperty(key));
        }
        for (int i = 1; i < args.length; i += 2) {
            // Drops the first character, so "-proxyport 9000" sets proxyport to 9000; a repeated
            // flag keeps its last value and any flag name is accepted.
            props.put(args[i].substring(1), args[i + 1]);
        }
        String configdir = props.getProperty("configdir");
        String jrundir = props.getProperty("jrundir");
        if (configdir == null || jrundir == null) {
            error(GENERAL_USAGE_STRING);
        }
        try {
            ApacheConnectorInstaller installer = new ApacheConnectorInstaller(jrundir);
            // Its parent is configdir, so updateHttpd rewrites configdir/httpd.conf.
            installer.setConfigFile(new File(configdir, "httpd.conf"));
            installer.setVersion("");
            // With jsm and jse omitted this gives
            // /opt/jrun/jsm-default/services/jse/properties/rules.properties for jrundir
            // /opt/jrun.
            installer.setRulesPath(new File(jrundir).getAbsolutePath() + File.separator + "jsm-" + props.getProperty("jsm", "default")
                                   + File.separator + "services" + File.separator + props.getProperty("jse", "jse")
                                   + File.separator + "properties" + File.separator + "rules.properties");
            installer.install(props);
            System.out.println("Connector settings written to " + new File(configdir, "httpd.conf"));
        } catch (InstallationException e) {
            error(e.getMessage());
        }
    }

    public void setConfigFile(File file) {
        configfile = file;
    }

    /**
     * Fails early with FileCopyException when the destination's directory is not writable, then
     * copies in 1024-byte chunks until read returns -1.
     */
    public void copyFile(File src, File dest) throws FileCopyException {
        File dir = new File(dest.getParent());
        if (!dir.canWrite()) {
            throw new FileCopyException(this, "Cannot write to directory " + dir.getPath());
        }

        FileInputStream fin = null;
        FileOutputStream out = null;
        try {
            fin = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;

            while ((len = fin.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException iex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException iex) {
                }
            }
            // Both streams were closed just above; errors while closing are ignored.
            return;
        } catch (IOException ex) {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException iex) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException iex) {
                }
            }
            // Any read or write error is reported through FileCopyException, with both streams
            // closed first.
            throw new FileCopyException(this, "Error copying files to destination.");
        }
    }
}
