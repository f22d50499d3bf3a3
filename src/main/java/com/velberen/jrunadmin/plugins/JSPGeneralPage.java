/*
 * Edits the page-compilation settings kept in jsp.properties: getInterface loads the file into
 * props and builds a form with a compiler command, a text encoding, a check interval and three
 * on/off flags. setData copies props into the widgets and fetchData copies the widgets back into
 * props, so getInterface must run first because it creates the widgets both of them use. The
 * interval is shown twice, as a slider and as a read-only text field, and two small listeners keep
 * them in step. getProperties refreshes props from the screen before returning it.
 */
package com.velberen.jrunadmin.plugins;

import com.velberen.awt.ColumnLayout;
import com.velberen.jrunadmin.JRunAdmin;
import com.velberen.jrunadmin.JRunAdminPanel;
import com.velberen.jrunadmin.PropertyPage;
import com.velberen.swing.SwingUtils;
import com.velberen.util.OrderedProperties;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JSPGeneralPage extends PropertyPage {
	
	public static final String TAB_TITLE = "Page Compilation";
	/**
	 * Passed to the reader/writer in getInterface and returned by getPropertyFileName, so loading
	 * and naming always refer to the same file.
	 */
	private final String PROPERTY_FILENAME = "jsp.properties";
    private JTextField compiler;
    private JTextField encoding;
    private JTextField secondsValue;
    private JCheckBox checkJsa;
    private JCheckBox checkExtends;
    private JCheckBox noCache;
    /**
     * Holds 0 to 1000; its value is mirrored into secondsValue, and that text is what fetchData
     * stores as checkseconds.
     */
    private JSlider checkSeconds;
    
	public void init(JRunAdmin admin) {
		super.init(admin);
	}	
    
	/*-------------------------------------------------------------------------
	-- Standard Routines
	-------------------------------------------------------------------------*/
	
	public Component getInterface() {
		// Reloads props on every call, so each newly built form starts from the file's current
		// contents.
		props = admin.getJrunPropertyReaderWriter().loadProperties(PROPERTY_FILENAME);

        Container pathPanel = new JRunAdminPanel();
        pathPanel.setLayout(new ColumnLayout());

		// Add compiler info
		pathPanel.add(SwingUtils.getLabel(" "));
		pathPanel.add(SwingUtils.getLabel("Java Compiler:"));
		pathPanel.add(compiler = SwingUtils.getTextField(props.getProperty("compiler")));
        pathPanel.add(SwingUtils.getLabel("Default Text Encoding:"));
		pathPanel.add(encoding = SwingUtils.getTextField(props.getProperty("encoding")));
        
        // Add jsp checkseconds 
        pathPanel.add(SwingUtils.getLabel(" "));
        pathPanel.add(SwingUtils.getLabel("Page Modification Check Interval (secs):"));

        Container sliderPanel = new JRunAdminPanel();
        sliderPanel.setLayout(new FlowLayout());
        
        checkSeconds = new JSlider(JSlider.HORIZONTAL,0,1000,0);
        sliderPanel.add(secondsValue = SwingUtils.getTextField(props.getProperty("checkseconds"),3));
        secondsValue.addActionListener(new TextFieldListener(checkSeconds));
        sliderPanel.add(SwingUtils.getLabel("0"));
        sliderPanel.add(checkSeconds); 
        sliderPanel.add(SwingUtils.getLabel("1000"));
        // The change listener is attached before setValue below so the value read from the file is
        // echoed into the text field; JSlider clamps to its range, so checkseconds=1500 puts the
        // slider at 1000 and the field shows 1000.
        checkSeconds.addChangeListener(new SliderListener(secondsValue));
        checkSeconds.setMinorTickSpacing(1);
        try {
            // A missing or non-numeric checkseconds makes parseInt throw; the exception is ignored
            // and the slider stays at 0.
            checkSeconds.setValue(Integer.parseInt(props.getProperty("checkseconds")));
        } catch(Exception e) {}
        // With the field read-only, the interval is changed through the slider.
        secondsValue.setEditable(false);

        pathPanel.add(sliderPanel);
        // Add jsa info
        pathPanel.add(SwingUtils.getLabel(" "));
        pathPanel.add(checkJsa = new JCheckBox(" Check for 'global.jsa' File"));
        // The "" default keeps equals from running on a missing key; only the exact string true
        // checks the box.
        checkJsa.setSelected(props.getProperty("checkjsa","").equals("true"));
        // Add extends 
        pathPanel.add(checkExtends = new JCheckBox(" Check Modification Time of Extended Pages"));
        checkExtends.setSelected(props.getProperty("checkextends","").equals("true"));
        pathPanel.add(noCache = new JCheckBox(" Set 'no-cache' Header on Responses"));
        noCache.setSelected(props.getProperty("nocache","").equals("true"));

		JRunAdminPanel mainPathPanel = new JRunAdminPanel();
		mainPathPanel.setLayout(new FlowLayout());
		mainPathPanel.add(pathPanel);
        mainPathPanel.setBorder(BorderFactory.createTitledBorder(" JSP General Settings "));
		return mainPathPanel;
	}
	
	public void setData() {
		compiler.setText((String)props.get("compiler"));
        encoding.setText((String)props.get("encoding"));
        // The text is set first and the slider afterwards, so a slider change rewrites the field
        // with the clamped number, e.g. 1500 becomes 1000.
        secondsValue.setText((String)props.get("checkseconds"));
        try {
            checkSeconds.setValue(Integer.parseInt(props.getProperty("checkseconds")));
        } catch(Exception e) {}
        
        // "true".equals(...) tolerates a missing key, which leaves the box unchecked.
        if("true".equals(props.get("checkjsa")))
            checkJsa.setSelected(true);
        else
            checkJsa.setSelected(false);

       
		if("true".equals(props.get("checkextends")))
            checkExtends.setSelected(true);
        else
            checkExtends.setSelected(false);

       
	    if("true".equals(props.get("nocache")))
            noCache.setSelected(true);
        else
            noCache.setSelected(false);

    }

	public void fetchData() {
		// Copies widget state into the shared props; the checkboxes are stored as the literal
		// strings true or false.
		props.put("compiler",compiler.getText());	
        props.put("encoding",encoding.getText());   
        props.put("checkseconds",secondsValue.getText());   
        props.put("checkjsa",checkJsa.isSelected() ? "true" : "false");
        props.put("checkextends", checkExtends.isSelected() ? "true" : "false");
        props.put("nocache", noCache.isSelected() ? "true" : "false");
	}
    
	public OrderedProperties getProperties() {
        // Pulls the on-screen values into props first, so callers get what the user sees, not what
        // was last loaded.
        fetchData();
		return props;
    }
	
	/*-------------------------------------------------------------------------
	-- Accessor Routines
	-------------------------------------------------------------------------*/
	
	public String getPropertyFileName() { return PROPERTY_FILENAME; }

	public String getPropertyComments() { 
		return 
			NEWLINE +
			" Page Compiler properties" +
			NEWLINE +
			NEWLINE +
			" For specifying the compiler to use: " + NEWLINE +
			NEWLINE +
			" Specify the page compiler (blank uses internal compiler)" + NEWLINE +
			NEWLINE +
			" Special characters:" + NEWLINE +
			"           %f    filename" + NEWLINE +
			"           %c    classpath (java classpath to use" + NEWLINE +
			"           %d    codepath (where to place compiled class files)" + NEWLINE +
			NEWLINE +
			" For example: " + NEWLINE +
			NEWLINE +
			" compiler=javac -nowarn -classpath %c -d %d %f" + NEWLINE +
			"  or" + NEWLINE +
			" compiler=jvc /cp:c %c /dest: %d %f"  + NEWLINE;
	}

	public String getTitle() { return TAB_TITLE; }

    /**
     * On an action event, parses the field's text into the slider; text that isn't an integer is
     * ignored and the slider keeps its value.
     */
    class TextFieldListener implements ActionListener {
        JSlider slider;
        public void actionPerformed(ActionEvent e) {
            try {
                slider.setValue(Integer.parseInt(((JTextField)e.getSource()).getText()));
            } catch(Exception ex) {}
        }

        public TextFieldListener(JSlider slider) {
            this.slider = slider;
        }
    }

    class SliderListener implements ChangeListener {
        JTextField tf;
        /**
         * Writes the slider's current integer into the field on every change, e.g. dragging to 45
         * sets the text to 45.
         */
        public void stateChanged(ChangeEvent e) {
            int val = ((JSlider)e.getSource()).getValue();
            tf.setText(""+val);
        }

        public SliderListener(JTextField tf) {
            this.tf = tf;
        }
    }
}
