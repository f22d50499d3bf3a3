/*
 * Interface through which JRunAdmin and its pages reach property files and the server. Pages call
 * loadProperties with a bare file name, JRunAdmin passes its loaded panels with setTabList at the
 * end of init, and executeSync can fail with SyncException.
 */
package com.velberen.jrunadmin;

import com.velberen.jrunadmin.plugins.mappings.SyncException;
import com.velberen.util.OrderedProperties;

import java.util.Vector;

public interface IJrunPropertyReaderWriter {

    public IJrunPropertyReaderWriter newCopy( String dbname, String instance );

    public String getRootDirectory();

    public String[] listJSMs();

    public int getJSMStatus( String host, int port );

    public void saveProperties( Vector properties );

    public void saveProperties();

    public OrderedProperties loadProperties( String filename );

    public void setTabList( Vector tabList );

    public void executeSync( String file,
                                String clazz,
                                OrderedProperties params )
            throws SyncException;

}
