package com.velberen.jrunadmin;

import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JRunAdminTable extends JTable {
    public JRunAdminTable(TableModel m) {
        super(m);
        setRequestFocusEnabled(true);
    }

    /**
     * Scans from the top and returns the lowest selected row, or -1 when none is selected.
     * ClientServerPanel's Delete depends on the -1.
     */
    public int getSelectedRow() {
        int rows = getRowCount();
        for (int r = 0; r < rows; r++) {
            if ( isRowSelected( r ) )
                return r;
        }
        return -1;
    }

    /**
     * Moves focus on to the next component for keys without a key code.
     *
     * @param e KeyEvent
     */
    public void processKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UNDEFINED)
            FocusManager.getCurrentManager().focusNextComponent(this);

        // The event is still passed to JTable after focus has moved on.
        super.processKeyEvent(e);
    }
}
