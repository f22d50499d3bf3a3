/*
 * Base class for a tab that edits one properties file. init asks the subclass for its editing
 * component, adds the Save, Default and Close buttons, and then snapshots props into cachedProps
 * without the serversync and synchandler keys. On Close, the current getProperties result is
 * compared with that snapshot to decide whether to offer a save. Save asks the admin's property
 * reader/writer to write, then takes a new snapshot. Default reloads props from the "default_"
 * copy of the file and calls setData.
 */
package com.velberen.jrunadmin;

import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public abstract class PropertyPage extends JRunAdminPanel
	implements ActionListener, AdminPanelInterface
{
	/**
	 * The line separator followed by "#", so NEWLINE + " text" starts a new comment line such as
	 * "# text".
	 */
	public static final String NEWLINE =
		(System.getProperty("line.separator") + "#");

	public OrderedProperties props = null;
	/**
	 * Snapshot of props at init or at the last save, used only by propsChanged. It stays null if
	 * props was null at that time.
	 */
	private OrderedProperties cachedProps = null;
	private JButton save, cancel, defaults;
	protected JRunAdmin admin;

	public PropertyPage(){}

	/**
	 * init runs inside this constructor, so the subclass's getInterface runs before the subclass
	 * constructor body.
	 */
	public PropertyPage(JRunAdmin admin)
	{
		this();
		init(admin);
	}

	/**
	 * getInterface must run before initializeProps because the subclasses shown load props inside
	 * getInterface. The snapshot then reflects the loaded file.
	 */
	public void init(JRunAdmin admin)
	{
		this.admin = admin;

		setLayout(new BorderLayout());
		add("Center", getInterface());
		add("South", getNavigator());

		initializeProps();
	}

	private final void initializeProps()
	{
		OrderedProperties originalProps = props;

		if(originalProps == null) return;

		cachedProps = new OrderedProperties();

		Enumeration e = originalProps.keys();
		String key = null;
		for(; e.hasMoreElements(); )
		{
			key = (String)e.nextElement();
			// Keys starting with these prefixes are left out of the snapshot.
			if(key.startsWith("serversync") || key.startsWith("synchandler")) continue;
			cachedProps.put(key, originalProps.getProperty(key));
		}
	}

	public abstract Component getInterface();

	public abstract void fetchData();

	public void setData(){}

	public abstract OrderedProperties getProperties();

	public abstract String getTitle();

	public abstract String getPropertyFileName();

	public abstract String getPropertyComments();

	protected Component getNavigator()
	{
			 Container p = new JRunAdminPanel();
			 p.setLayout(new FlowLayout());
			 save = SwingUtils.getButton("Save");
			 defaults = SwingUtils.getButton("Default");
			 cancel = SwingUtils.getButton("Close");
			 save.addActionListener(this);
			 defaults.addActionListener(this);
			 cancel.addActionListener(this);
			 p.add(save);
			 p.add(defaults);
			 p.add(cancel);
			 return p;
	}

	public void setButtons(boolean saveVal, boolean cancelVal, boolean defaultVal)
	{
		if(saveVal)
			save.enable();
		else
			save.disable();
		if(cancelVal)
			cancel.enable();
		else
			cancel.disable();
		if(defaultVal)
			defaults.enable();
		else
			defaults.disable();

	}

	/**
	 * Reports a change if the sizes differ, if any key is missing from the snapshot, or if any
	 * value differs. In the subclasses shown, getProperties also rebuilds and replaces props.
	 */
	private final boolean propsChanged()
	{
		OrderedProperties originalProps = getProperties();

		if(originalProps == null)
			return false;

		if( originalProps.size() != cachedProps.size() )
			return true;

		Enumeration e = originalProps.keys();
		String key = null;
		for(; e.hasMoreElements(); )
		{
			key = (String)e.nextElement();
			String cachedPropsVal = cachedProps.getProperty(key);
			if(cachedPropsVal == null)
			{
				return true; 	// key not found in cached props
			}
			else if(originalProps.getProperty(key).equals(cachedPropsVal))
			{

			}
			else
			{
				return true;	// different value
			}
		}

		return false;	// can't find different	property
	}


	private final void doClose()
	{
		// Either hides and disposes the application frame, or switches the applet back to its
		// "Login" card, or, when neither case applies, exits the JVM.
		if(!admin.exitOnClose() && (admin.getParentComponent() instanceof JRunAdminAppFrame))
		{
				((JRunAdminAppFrame)admin.getParentComponent()).hide();
				((JRunAdminAppFrame)admin.getParentComponent()).dispose();
		}
		else
		if(JRunAdminApplet.getApplet() != null)
		{
				JRunAdminApplet
								.getApplet()
								.getJRunCardLayout()
								.show(JRunAdminApplet.getApplet().getJRunAdminPanel(),
											"Login");
		}
		else
				System.exit(0);
	}

	public void doSave()
	{
			// Buttons are disabled and the wait cursor is shown while the reader/writer saves,
			// then both are restored.
			setButtons(false, false, false);

			/* Set cursor to performing a task */
			admin.getParentComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			repaint();

			admin.getJrunPropertyReaderWriter().saveProperties();

			/* Set cursor to default pointer */
			admin.getParentComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			setButtons(true,true,true);

			// Takes a new snapshot so that a later Close compares against the saved state.
			initializeProps();
	}

	public void actionPerformed(ActionEvent e)
	{
			String command = e.getActionCommand();
			if(command.equals("Save"))
			{
					String key, val;
					if(props != null)
					{
							for(Enumeration en = props.keys(); en.hasMoreElements();)
							{
									key = (String)en.nextElement();
									val = (String)props.get(key);
									// Removes entries whose key or value is blank after trimming
									// before saving.
									if(key.trim().equals("") || val.trim().equals(""))
											 props.remove(key);
							}
					}
					doSave();
			}
			else
			if(command.equals("Close"))
			{
					if(propsChanged())
					{
							int result =
											JOptionPane.showConfirmDialog(
													this,
													"You are about to close a panel with unsaved changes. Save changes?",
													"Information",
													JOptionPane.YES_NO_OPTION,
													JOptionPane.INFORMATION_MESSAGE);
							if(result == JOptionPane.YES_OPTION)
							{
									doSave();
							}
					}
					// Reached whatever the answer, so choosing No closes the panel and discards
					// the edits.
					doClose();
			}
			else if(command.equals("Default"))
			{
					int result =
									JOptionPane.showConfirmDialog(
										this,
										"You are about to restore the default values. Are you sure?",
										"Information",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.INFORMATION_MESSAGE);
					if(result == JOptionPane.YES_OPTION)
					{
							// Only props and the table are replaced. Nothing is written until Save
							// is pressed.
							props =
								admin.getJrunPropertyReaderWriter().loadProperties("default_"+getPropertyFileName());

							setData();
					}
			}
	}
}
