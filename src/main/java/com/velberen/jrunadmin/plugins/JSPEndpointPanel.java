/*
 * Builds a two-tab settings page for a service endpoint and moves its values between an
 * endpoint.properties file and Swing fields. getInterface loads the properties and builds the
 * General and Tuning tabs from them; setData copies the loaded values into the fields, and
 * fetchData (called by getProperties) writes the field text back into the same properties object,
 * so getInterface must run before either. On the Tuning tab each thread and timeout setting has a
 * text field paired with a slider, and two listeners keep each pair in step while holding minimum
 * ≤ active ≤ maximum threads.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.ColumnLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Service endpoint settings page.
 */
public class JSPEndpointPanel extends PropertyPage
{
	/**
	 * Returned by getTitle as the page's tab caption.
	 */
	private String TAB_TITLE = "Endpoint Settings";
	/**
	 * Used both to load the properties in getInterface and as the name reported by
	 * getPropertyFileName.
	 */
	private String PROPERTY_FILENAME = "endpoint.properties";
	private JTabbedPane tabManager;
	private General generalPanel;
	private ServiceTuning serviceTuningPanel;

	public void init(JRunAdmin parent)
	{
		super.init(parent);
	}

	public Component getInterface()
	{
		// Reloads on every call and replaces the inherited props object, so the panels built below
		// and any later setData or fetchData all work on this fresh instance.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);
		JRunAdminPanel panel = new JRunAdminPanel();
		panel.setLayout(new BorderLayout());
		tabManager = new JTabbedPane();
		// Both tab panels are kept in fields because setData and fetchData reach directly into
		// their public text fields and sliders.
		tabManager.addTab("General", generalPanel = new General(this, props));
		tabManager.addTab("Tuning", serviceTuningPanel = new ServiceTuning(this, props));
		panel.add(tabManager, BorderLayout.CENTER);
		return panel;
	}

	public OrderedProperties getProperties()
	{
		// fetchData runs first so the returned properties reflect what is currently typed in the
		// fields, not what was last loaded.
		fetchData();
		return props;
	}

	public String getTitle()
	{
		return TAB_TITLE;
	}

	public String getPropertyFileName()
	{
		return PROPERTY_FILENAME;
	}

	/**
	 * Text fields are filled first and sliders set afterwards; a slider change fires
	 * SliderListener, which rewrites the paired text from the slider value and may move the other
	 * thread values to keep min ≤ active ≤ max. A value that does not parse as an integer keeps
	 * its raw text and leaves its slider where it was.
	 */
	public void setData()
	{
		generalPanel.portSetting.setText((String)props.get("endpoint.main.port"));
		generalPanel.allowedIP.setText((String) props.get("endpoint.main.interface"));
		generalPanel.bindAddress.setText((String)props.get("endpoint.main.bindaddress"));

		serviceTuningPanel.minThreads.setText((String) props.get("endpoint.main.min.threads"));
		serviceTuningPanel.activeThreads.setText((String) props.get("endpoint.main.active.threads"));
		serviceTuningPanel.maxThreads.setText((String) props.get("endpoint.main.max.threads"));
		serviceTuningPanel.timeout.setText((String)props.get("endpoint.main.timeout"));

		try { serviceTuningPanel.minThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.min.threads"))); }
		catch(Exception ex) { }
		try { serviceTuningPanel.activeThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.active.threads"))); }
		catch(Exception ex) { }
		try { serviceTuningPanel.maxThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.max.threads"))); }
		catch(Exception ex) { }
		try { serviceTuningPanel.timeoutSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.timeout"))); }
		catch(Exception ex) { }
		// monitor interval is stored in seconds but shown in minutes
		int min = 0;
		try
		{
			min = Integer.parseInt(props.getProperty("endpoint.main.monitor"));
			// A positive value under 60 seconds shows as 1 minute instead of rounding down to 0;
			// otherwise integer division applies, so 90 gives 1 and 3600 gives 60. The slider
			// clamps the result to 0..1440, and a missing or non-numeric value gives 0.
			if(min > 0 && min < 60)
				serviceTuningPanel.monitorSlider.setValue(1);
			else
				serviceTuningPanel.monitorSlider.setValue(min/60);
		}
		catch(Exception ex) { serviceTuningPanel.monitorSlider.setValue(0); }
		// The text comes from the slider, so it shows the clamped minute value rather than the
		// stored seconds.
		serviceTuningPanel.monitor.setText(""+serviceTuningPanel.monitorSlider.getValue());
	}

	public void fetchData()
	{
		// Text is copied as typed, without checks, so blank or non-numeric thread and timeout
		// values are written to the properties unchanged.
		props.put("endpoint.main.port", generalPanel.portSetting.getText());
		props.put("endpoint.main.interface",generalPanel.allowedIP.getText());
		props.put("endpoint.main.bindaddress", generalPanel.bindAddress.getText());

		props.put("endpoint.main.min.threads", serviceTuningPanel.minThreads.getText());
		props.put("endpoint.main.active.threads", serviceTuningPanel.activeThreads.getText());
		props.put("endpoint.main.max.threads", serviceTuningPanel.maxThreads.getText());
		props.put("endpoint.main.timeout", serviceTuningPanel.timeout.getText());
		try
		{
			// Converts minutes back to seconds, e.g. 5 becomes 300; non-numeric text stores "0". A
			// stored 30 seconds therefore loads as 1 minute and saves back as 60.
			int min = Integer.parseInt(serviceTuningPanel.monitor.getText());
			min *= 60;
			props.put("endpoint.main.monitor", ""+min);
		}
		catch(Exception ex)
		{
			props.put("endpoint.main.monitor", "0");
		}
	}

	public String getPropertyComments()
	{
		// NEWLINE comes from the superclass; the returned text frames the header line of the saved
		// file.
		return NEWLINE + " Service Endpoint Property File" + NEWLINE;
	}

	public void actionPerformed(ActionEvent ev)
	{
		super.actionPerformed(ev);
	}

	/**
	 * Holds the three general fields, each prefilled from the properties when the tab is built;
	 * they are public so the outer class can read and write them directly.
	 */
	static class General extends JRunAdminPanel
	{
		private final JSPEndpointPanel owner;
		public JTextField portSetting;
		public JTextField bindAddress;
		public JTextField allowedIP;

		public General(JSPEndpointPanel owner, OrderedProperties props)
		{
			this.owner = owner;
			JRunAdminPanel subPanel = new JRunAdminPanel();
			subPanel.setLayout(new ColumnLayout());
			// Main server listen port
			subPanel.add(SwingUtils.getLabel(" "));
			subPanel.add(SwingUtils.getLabel("Server Port:"));
			portSetting = SwingUtils.getTextField( props.getProperty("endpoint.main.port"), 6);
			subPanel.add(portSetting);
			// bindaddress
			subPanel.add(SwingUtils.getLabel(" "));
			subPanel.add(SwingUtils.getLabel("Bind Address:"));
			bindAddress = SwingUtils.getTextField(props.getProperty("endpoint.main.bindaddress"));
			subPanel.add(bindAddress);
			// allowed engine ip interface
			subPanel.add(SwingUtils.getLabel(" "));
			subPanel.add(SwingUtils.getLabel("Allowed Host/IP Address:"));
			allowedIP = SwingUtils.getTextField(props.getProperty("endpoint.main.interface"));
			subPanel.add(allowedIP);

			JRunAdminPanel c = new JRunAdminPanel();
			c.setLayout(new FlowLayout());
			c.add(subPanel);
			// Wrapping the column in a FlowLayout panel keeps it at its preferred size instead of
			// stretching across the BorderLayout center.
			c.setBorder(BorderFactory.createTitledBorder(" Service General Settings "));
			setLayout(new BorderLayout());
			add(c, BorderLayout.CENTER);
		}
	}
	/** Service Tuning and Monitoring Settings */
	static class ServiceTuning extends JRunAdminPanel
	{
		private final JSPEndpointPanel owner;
		/**
		 * Each text field pairs with the slider of the same name below; the outer class reads and
		 * writes both sets directly.
		 */
		public JTextField minThreads;
		public JTextField activeThreads;
		public JTextField maxThreads;
		public JTextField timeout;
		public JTextField monitor;

		public JSlider minThreadsSlider;
		public JSlider activeThreadsSlider;
		public JSlider maxThreadsSlider;
		public JSlider timeoutSlider;
		public JSlider monitorSlider;

		public ServiceTuning(JSPEndpointPanel owner, OrderedProperties props)
		{
			this.owner = owner;
			JRunAdminPanel subPanel = new JRunAdminPanel();
			subPanel.setLayout(new ColumnLayout());

			subPanel.add(SwingUtils.getLabel("Minimum Handler Threads:"));
			JRunAdminPanel p = new JRunAdminPanel();
			p.setLayout(new FlowLayout());
			// Each thread and timeout slider runs 0 to 1000 and starts at 13; if the stored value
			// does not parse, the slider stays at 13.
			minThreadsSlider = new JSlider(JSlider.HORIZONTAL,0,1000,13);
			minThreads = SwingUtils.getTextField( props.getProperty("endpoint.main.min.threads"), 3);
			p.add(minThreads);
			minThreads.addActionListener(new TextFieldListener(this));
			p.add(SwingUtils.getLabel("0"));
			p.add(minThreadsSlider);
			p.add(SwingUtils.getLabel("1000"));
			minThreadsSlider.addChangeListener(new SliderListener(this));
			minThreadsSlider.setMinorTickSpacing(1);
			try { minThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.min.threads"))); }
			catch(Exception ex) { }
			subPanel.add(p);

			subPanel.add(SwingUtils.getLabel("Active Handler Threads:"));
			p = new JRunAdminPanel();
			p.setLayout(new FlowLayout());
			activeThreadsSlider = new JSlider(JSlider.HORIZONTAL,0,1000,13);
			activeThreads = SwingUtils.getTextField( props.getProperty("endpoint.main.active.threads"), 3);
			p.add(activeThreads);
			activeThreads.addActionListener(new TextFieldListener(this));
			p.add(SwingUtils.getLabel("0"));
			p.add(activeThreadsSlider);
			p.add(SwingUtils.getLabel("1000"));
			activeThreadsSlider.addChangeListener(new SliderListener(this));
			activeThreadsSlider.setMinorTickSpacing(1);
			try { activeThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.active.threads"))); }
			catch(Exception ex) { }
			subPanel.add(p);

			subPanel.add(SwingUtils.getLabel("Maximum Handler Threads:"));
			p = new JRunAdminPanel();
			p.setLayout(new FlowLayout());
			maxThreadsSlider = new JSlider(JSlider.HORIZONTAL,0,1000,13);
			maxThreads = SwingUtils.getTextField( props.getProperty("endpoint.main.max.threads"), 3);
			p.add(maxThreads);
			maxThreads.addActionListener(new TextFieldListener(this));
			p.add(SwingUtils.getLabel("0"));
			p.add(maxThreadsSlider);
			p.add(SwingUtils.getLabel("1000"));
			maxThreadsSlider.addChangeListener(new SliderListener(this));
			maxThreadsSlider.setMinorTickSpacing(1);
			try { maxThreadsSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.max.threads"))); }
			catch(Exception ex) { }
			subPanel.add(p);

			subPanel.add(SwingUtils.getLabel("Handler Thread Idle Timeout (in seconds):"));
			p = new JRunAdminPanel();
			p.setLayout(new FlowLayout());
			timeoutSlider = new JSlider(JSlider.HORIZONTAL,0,1000,13);
			timeout = SwingUtils.getTextField( props.getProperty("endpoint.main.timeout"), 3);
			p.add(timeout);
			timeout.addActionListener(new TextFieldListener(this));
			p.add(SwingUtils.getLabel("0"));
			p.add(timeoutSlider);
			p.add(SwingUtils.getLabel("1000"));
			timeoutSlider.addChangeListener(new SliderListener(this));
			timeoutSlider.setMinorTickSpacing(1);
			try { timeoutSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.timeout"))); }
			catch(Exception ex) { }
			subPanel.add(p);

			subPanel.add(SwingUtils.getLabel("Monitor Interval (in minutes):"));
			p = new JRunAdminPanel();
			p.setLayout(new FlowLayout());
			// The monitor slider counts minutes, from 0 to 1440, unlike the stored value, which is
			// in seconds.
			monitorSlider = new JSlider(JSlider.HORIZONTAL,0,1440,13);
			monitor = SwingUtils.getTextField( props.getProperty("endpoint.main.monitor"), 3);
			p.add(monitor);
			monitor.addActionListener(new TextFieldListener(this));
			p.add(SwingUtils.getLabel("0"));
			p.add(monitorSlider);
			p.add(SwingUtils.getLabel("1440"));
			monitorSlider.addChangeListener(new SliderListener(this));
			monitorSlider.setMinorTickSpacing(1);
			try { monitorSlider.setValue(Integer.parseInt(props.getProperty("endpoint.main.monitor"))); }
			catch(Exception ex) { }
			// monitor interval is stored in seconds but shown in minutes
			int min = 0;
			try
			{
				min = Integer.parseInt(props.getProperty("endpoint.main.monitor"));
				// Same seconds-to-minutes rule as setData: 45 gives 1, 600 gives 10, and a missing
				// or non-numeric value gives 0.
				if(min > 0 && min < 60)
					monitorSlider.setValue(1);
				else
					monitorSlider.setValue(min/60);
			}
			catch(Exception ex) { monitorSlider.setValue(0); }
			// Replaces the seconds value the field was created with by the minute value the slider
			// now holds.
			monitor.setText(""+monitorSlider.getValue());
			subPanel.add(p);

			JRunAdminPanel c = new JRunAdminPanel();
			c.setLayout(new FlowLayout());
			c.add(subPanel);
			c.setBorder(BorderFactory.createTitledBorder(" Service Tuning Settings "));
			setLayout(new BorderLayout());
			add(c, BorderLayout.CENTER);
		}
		// helper classes
		class TextFieldListener implements ActionListener
		{
			/**
			 * One instance is created per text field, but each handles all five fields by
			 * comparing the event source; it runs when Enter is pressed in a field.
			 */
			ServiceTuning s;

			public TextFieldListener(ServiceTuning s)
			{
				this.s = s;
			}

			public void actionPerformed(ActionEvent ev)
			{
				int min; int active; int max; int timeout; int monitor;
				min = active = max = timeout = monitor = 0;
				// The three thread branches parse all five fields before moving any slider, so if
				// any one of them is not an integer the branch changes nothing.
				if(ev.getSource()==s.minThreads)
				{
					try
					{
						min = Integer.parseInt(s.minThreads.getText());
						active = Integer.parseInt(s.activeThreads.getText());
						max = Integer.parseInt(s.maxThreads.getText());
						timeout = Integer.parseInt(s.timeout.getText());
						monitor = Integer.parseInt(s.monitor.getText());
						// Setting the slider fires SliderListener, which already raises active and
						// maximum when needed; the checks below then use the values parsed above.
						// Example: min 50, active 20, max 40 makes active and max both 50. A typed
						// 1500 is clamped to 1000 by the slider, and SliderListener rewrites this
						// field to match.
						s.minThreadsSlider.setValue(min);
						if(min > active){s.activeThreads.setText(s.minThreads.getText()); s.activeThreadsSlider.setValue(min);}
						if(min > max) {s.maxThreads.setText(s.minThreads.getText());s.maxThreadsSlider.setValue(min);}
					}
					catch(Exception ex) {}
				}
				else if(ev.getSource()==s.activeThreads)
				{
					try
					{
						min = Integer.parseInt(s.minThreads.getText());
						active = Integer.parseInt(s.activeThreads.getText());
						max = Integer.parseInt(s.maxThreads.getText());
						timeout = Integer.parseInt(s.timeout.getText());
						monitor = Integer.parseInt(s.monitor.getText());
						// Mirror of the minimum branch: an active count below the minimum pulls
						// the minimum down, and one above the maximum pushes the maximum up.
						s.activeThreadsSlider.setValue(active);
						if(active < min) {s.minThreads.setText(s.activeThreads.getText());s.minThreadsSlider.setValue(active);}
						if(active > max) {s.maxThreads.setText(s.activeThreads.getText());s.maxThreadsSlider.setValue(active);}
					}
					catch(Exception ex) {}
				}
				else if(ev.getSource()==s.maxThreads)
				{
					try
					{
						min = Integer.parseInt(s.minThreads.getText());
						active = Integer.parseInt(s.activeThreads.getText());
						max = Integer.parseInt(s.maxThreads.getText());
						timeout = Integer.parseInt(s.timeout.getText());
						monitor = Integer.parseInt(s.monitor.getText());
						// Lowering the maximum drags active and minimum down with it, e.g. max 5
						// with active 8 and min 10 sets both to 5.
						s.maxThreadsSlider.setValue(max);
						if(max < active){
							s.activeThreads.setText(s.maxThreads.getText());
							s.activeThreadsSlider.setValue(max);}
						if(max < min) {
							s.minThreads.setText(s.maxThreads.getText());
							s.minThreadsSlider.setValue(max);}
					}
					catch(Exception ex) {}
				}
				else if(ev.getSource()==s.timeout)
				{
					try
					{
						// The timeout and monitor branches parse only their own field and have no
						// linked values to adjust.
						timeout = Integer.parseInt(s.timeout.getText());
						s.timeoutSlider.setValue(timeout);
					}
					catch(Exception ex) {}
				}
				else if(ev.getSource()==s.monitor)
				{
					try
					{
						// The typed value is taken as minutes, matching the monitor slider's
						// range.
						monitor = Integer.parseInt(s.monitor.getText());
						s.monitorSlider.setValue(monitor);
					}
					catch(Exception ex) {}
				}
			}
		}
		/**
		 * Mirrors slider moves into the paired text field, and for the thread sliders also moves
		 * the others to keep min ≤ active ≤ max. Setting another slider from inside this handler
		 * fires it again for that slider; the cascade ends once no value changes, because JSlider
		 * fires only on an actual change.
		 */
		class SliderListener implements ChangeListener
		{
			ServiceTuning s;

			public SliderListener(ServiceTuning s)
			{
				this.s = s;
			}

			public void stateChanged(ChangeEvent ev) 
			{
				// All five values are read before any change, so the checks below compare against
				// the values from before this event's cascade.
				int min = s.minThreadsSlider.getValue();
				int active = s.activeThreadsSlider.getValue();
				int max = s.maxThreadsSlider.getValue();
				int timeout = s.timeoutSlider.getValue();
				int monitor = s.monitorSlider.getValue();
				if(ev.getSource()==s.minThreadsSlider)
				{
					s.minThreads.setText(""+min);
					if(min > active){s.activeThreads.setText(s.minThreads.getText()); s.activeThreadsSlider.setValue(min);}
					if(min > max) {s.maxThreads.setText(s.minThreads.getText());s.maxThreadsSlider.setValue(min);}
				}
				else if(ev.getSource()==s.activeThreadsSlider)
				{
					s.activeThreads.setText(""+active);
					if(active < min) {s.minThreads.setText(s.activeThreads.getText());s.minThreadsSlider.setValue(active);}
					if(active > max) {s.maxThreads.setText(s.activeThreads.getText());s.maxThreadsSlider.setValue(active);}
				}
				else if(ev.getSource()==s.maxThreadsSlider)
				{
					s.maxThreads.setText(""+max);
					// Example: max dragged to 10 with active 20 and min 15; setting active to 10
					// re-enters this method for the active slider, which lowers min to 10. The
					// next line then still sees min as 15, sets it to 10 again, and nothing fires
					// because the slider already holds 10.
					if(max < active){s.activeThreads.setText(s.maxThreads.getText()); s.activeThreadsSlider.setValue(max);}
					if(max < min) {s.minThreads.setText(s.maxThreads.getText());s.minThreadsSlider.setValue(max);}
				}
				else if(ev.getSource()==s.timeoutSlider)
				{
					// Timeout and monitor have no linked values, so only their text is updated.
					s.timeout.setText(""+timeout);
				}
				else if(ev.getSource()==s.monitorSlider)
				{
					s.monitor.setText(""+monitor);
				}
			}
		}
	}

}
