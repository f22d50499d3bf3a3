/*
 * JPanel subclass whose constructor turns on double buffering; the admin classes use it as their
 * base panel.
 */
package com.velberen.jrunadmin;

import javax.swing.JPanel;

public class JRunAdminPanel extends JPanel {
    public JRunAdminPanel() {
        super( true );
    }
}
