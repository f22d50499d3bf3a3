/*
 * Browser entry point. init shows a "Please wait" card in a CardLayout panel and works out the
 * code root from the applet's code base. start launches a thread running run, which loads the
 * logos into JRunAdmin's static fields, waits for them, then adds a JRunLogin card and shows it.
 * The instance is kept in the static applet field so JRunLogin and others can reach the card
 * panel, the layout and the code root through getApplet. After that, the worker thread idles in a
 * sleep loop until stop.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.AWTUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class JRunAdminApplet extends JApplet implements Runnable {

    /*
     * Static
     */
    private static JRunAdminApplet applet = null;
    /**
     * When true, init replaces the computed code root with debugCodeRoot.
     */
    private static boolean DEBUG = false;
    private static String debugCodeRoot = "http://127.0.0.1:9000";

    /*
     * Local global
     */
    private Thread t = null;
    private JRunAdminPanel cp;
    private CardLayout cl;

    private String jrunCodeRoot;
    private String jrunCodeBase;

    public static JRunAdminApplet getApplet() {
        return applet;
    }

    public static void setApplet( JRunAdminApplet applet ) {
        JRunAdminApplet.applet = applet;
    }

    public CardLayout getJRunCardLayout() {
        return cl;
    }

    public JRunAdminPanel getJRunAdminPanel() {
        return cp;
    }

    public String getCodeRoot() {
        return jrunCodeRoot;
    }

    protected void setCodeRoot( String theCodeRoot ) {
        this.jrunCodeRoot = theCodeRoot.trim();
        while ( this.jrunCodeRoot.endsWith( "/" ) ) {
            this.jrunCodeRoot = this.jrunCodeRoot.substring( 0,
                    this.jrunCodeRoot.length() - 1 );
        }
        if ( !this.jrunCodeRoot.startsWith( "http://" ) &&
                !this.jrunCodeRoot.startsWith( "https://" ) &&
                !this.jrunCodeRoot.startsWith( "file://" ) ) {
            this.jrunCodeRoot = "http://" + this.jrunCodeRoot;
        }
    }

    public void init() {
        JRunAdmin.setUILookAndFeel();

        super.init();
        applet = this;
        getContentPane().setLayout( new BorderLayout() );
        cl = new CardLayout();
        cp = new JRunAdminPanel();
        cp.setLayout( this.cl );
        JComponent c = new JLabel( "Please wait, JRunAdmin initializing...",
                                                JLabel.CENTER );
        c.setFont( new Font( "Helvetica", Font.BOLD, 16 ) );
        cp.add( "Wait", c );
        getContentPane().add( "Center", cp );
        URL url = applet.getCodeBase();

        if ( url != null ) {
            // code root is everything up to the third '/'
            jrunCodeBase = url.toString();
            int count = 0, i = 0;

            while ( count < 3 && i < jrunCodeBase.length() ) {
                if ( jrunCodeBase.charAt( i++ ) == '/' )
                    count++;
            }

            // With fewer than three slashes the whole code base is used.
            if ( i < jrunCodeBase.length() )
                jrunCodeRoot = jrunCodeBase.substring( 0, i );
            else
                jrunCodeRoot = jrunCodeBase;

            // Same trimming and scheme rule as setCodeRoot.
            while ( this.jrunCodeRoot.endsWith( "/" ) ) {
                this.jrunCodeRoot = this.jrunCodeRoot.substring( 0,
                        this.jrunCodeRoot.length() - 1 );
            }
            if ( !this.jrunCodeRoot.startsWith( "http://" ) &&
                    !this.jrunCodeRoot.startsWith( "https://" ) &&
                    !this.jrunCodeRoot.startsWith( "file://" ) ) {
                this.jrunCodeRoot = "http://" + this.jrunCodeRoot;
            }
        }
        else {
            jrunCodeBase = "";
            jrunCodeRoot = "";
        }
        if ( DEBUG )
            jrunCodeRoot = debugCodeRoot;
    }

    public void start() {
        // Only one worker thread at a time; calling start again while it runs does nothing.
        if ( t == null ) {
            t = new Thread( this );
            t.start();
        }
    }

    public void stop() {
        if ( t != null ) {
            t.stop();
            // t is cleared so a later start creates a new thread.
            t = null;
        }
    }

    public void run() {
        try {
            JRunAdmin.INFO_LOGO = AWTUtils.getImage( getClass(), "icons/Inform.gif" );
            JRunAdmin.LIVE_LOGO = AWTUtils.getImage( getClass(), "icons/lslogo.gif" );
            JRunAdmin.ADMIN_LOGO = AWTUtils.getImage( getClass(), "icons/adminlogo.gif" );
        }
        catch ( Exception e ) {
            System.err.println( e );
        }

        MediaTracker tracker = new MediaTracker( this );

        if ( JRunAdmin.INFO_LOGO != null )
            tracker.addImage( JRunAdmin.INFO_LOGO, 0 );

        if ( JRunAdmin.LIVE_LOGO != null )
            tracker.addImage( JRunAdmin.LIVE_LOGO, 0 );

        if ( JRunAdmin.ADMIN_LOGO != null )
            tracker.addImage( JRunAdmin.ADMIN_LOGO, 0 );

        try {
            tracker.waitForAll();
        }
        catch ( Exception e ) {
            System.err.println( e );
        }

        JRunLogin panel = new JRunLogin( JRunAdminApplet.getApplet(), cp, cl );
        cp.add( "Login", panel );
        cl.show( cp, "Login" );

        // Keeps the worker alive. An interrupt calls stop, which ends this same thread and clears
        // t.
        while ( true ) {
            try {
                Thread.sleep( 50 );
            }
            catch ( InterruptedException e ) {
                stop();
            }
        }
    }
}
