/*
 * Main window for the desktop app. The constructor sets the title, covers the screen minus a
 * 50-pixel margin on every side, and attaches a listener. That listener ends the process on close
 * only when the title is "JRun Administrator", ignoring case. For example, a 1024x768 screen gives
 * bounds 50, 50, 924, 668.
 */
package com.velberen.jrunadmin;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class JRunAdminAppFrame extends JFrame {
    private String name;
    public JRunAdminAppFrame( String name ) {
        super( name );
        this.name = name;
        setBackground( UIManager.getColor( "control" ) );
        int screenLocationOffset = 50;
        int screenSizeSubtraction = screenLocationOffset * 2;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds( screenLocationOffset,
                screenLocationOffset,
                screenSize.width - screenSizeSubtraction,
                screenSize.height - screenSizeSubtraction );
        addWindowListener( new JRunAdminAppWindowListener() );
    }

    class JRunAdminAppWindowListener extends WindowAdapter {
        public void windowClosing( WindowEvent e ) {
            // With any other title, closing falls back to JFrame's default close operation, which
            // hides the window.
            if ( name.equalsIgnoreCase( "JRun Administrator" ) )
                System.exit( 0 );
        }
    }
}
