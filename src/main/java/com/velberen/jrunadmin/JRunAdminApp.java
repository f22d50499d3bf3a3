/*
 * Desktop entry point. main parses the arguments, converts the root and prop paths to platform
 * form, and builds the app with a JRunLocalPropertyReaderWriter. The constructor loads the logos
 * into JRunAdmin's static fields and waits for them, then builds and initialises a JRunAdmin
 * inside a JRunAdminAppFrame, sizes the frame and centres it on screen.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.AWTUtils;
import com.velberen.util.OrderedProperties;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.io.File;
import java.io.IOException;

public class JRunAdminApp {

    static final int WIDTH = 465;
    static final int HEIGHT = 475;

    public static void main( String args[] ) {
        String name = null;
        OrderedProperties myargs = new OrderedProperties();

        // args[0] is the window title and the rest are read as key/value pairs whose first
        // character is dropped. For example, "Admin -root /opt/jrun -prop jrun" gives name
        // "Admin", root=/opt/jrun and prop=jrun; a trailing key with no value gets null.
        if ( args.length > 0 ) {
            name = args[ 0 ];
            String key, value;

            for ( int i = 1; i < args.length; i++ ) {
                key = args[ i ];
                if ( i + 1 < args.length )
                    value = args[ ++i ];
                else
                    value = null;
                myargs.put( key.substring( 1 ), value );
            }
        }

        // If either root or prop is missing, the program prints a message and exits with status 0.
        if ( !myargs.containsKey( "root" ) || !myargs.containsKey( "prop" ) ) {
            System.err.println( "Must specify 'root' and 'props' arguments." );
            System.exit( 0 );
        }

        String root = myargs.getProperty( "root" ).replace( '/', File.separatorChar );
        try {
            // The canonical path resolves relative parts; if it fails, the slash-converted path is
            // kept.
            root = new File( root ).getCanonicalPath();
        }
        catch ( IOException e ) {
        }

        myargs.put( "root", root );

        String props = myargs.getProperty( "prop" ).replace( '/', File.separatorChar );
        myargs.put( "prop", props );

        new JRunAdminApp( name,
                myargs,
                new JRunLocalPropertyReaderWriter( props, root ) );
    }

    public JRunAdminApp( String name, OrderedProperties args, IJrunPropertyReaderWriter reader ) {
        JRunAdmin.setUILookAndFeel();

        JRunAdminAppFrame adminFrame = new JRunAdminAppFrame( name );
        adminFrame.getContentPane().setLayout( new GridLayout( 1, 1 ) );

        JRunAdmin.INFO_LOGO = AWTUtils.getImage( adminFrame.getClass(),
                "icons/Inform.gif" );
        JRunAdmin.LIVE_LOGO = AWTUtils.getImage( adminFrame.getClass(),
                "icons/lslogo.gif" );
        JRunAdmin.ADMIN_LOGO = AWTUtils.getImage( adminFrame.getClass(),
                "icons/adminlogo.gif" );

        MediaTracker tracker = new MediaTracker( adminFrame );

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

        JRunAdmin admin = new JRunAdmin( adminFrame, reader );
        admin.setRootDirectory( args.getProperty( "root" ) );
        admin.init();

        // Only "-exit false" turns off exit-on-close.
        if ( args.getProperty( "exit" ) != null &&
                args.getProperty( "exit" ).equals( "false" ) )
            admin.setExitOnClose( false );

        adminFrame.getContentPane().add( admin );

        // Adds 10 pixels to each dimension, giving 475 by 485.
        int width = JRunAdminApp.WIDTH + 10;
        int height = JRunAdminApp.HEIGHT + 10;
        adminFrame.resize( width, height );

        Dimension screenSize = adminFrame.getToolkit().getScreenSize();
        // Centres the frame and replaces the bounds the frame set in its own constructor: on a
        // 1024x768 screen, x = 512 - 237 = 275 and y = 384 - 242 = 142.
        adminFrame.reshape( screenSize.width / 2 - width / 2,
                screenSize.height / 2 - height / 2,
                width,
                height );
        adminFrame.setVisible( true );
    }

}
