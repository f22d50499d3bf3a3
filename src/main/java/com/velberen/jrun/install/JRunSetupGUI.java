package com.velberen.jrun.install;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Set-up window for the connector: shows JsmJsePanel for the given install directory, with a
 * button that validates its fields.
 */
public class JRunSetupGUI extends Frame implements ActionListener {

	private String installDirectory;
	private JsmJsePanel jsmJsePanel;
	private Label status = new Label();

	public JRunSetupGUI(String installDirectory) {
		super("Connector Setup");
		this.installDirectory = installDirectory;
		jsmJsePanel = new JsmJsePanel(this);
		Button validate = new Button("Validate");
		validate.addActionListener(this);
		Panel south = new Panel(new BorderLayout());
		south.add("Center", status);
		south.add("East", validate);
		setLayout(new BorderLayout());
		add("Center", jsmJsePanel);
		add("South", south);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		// Showing the panel fills its service manager list, as a card layout would.
		jsmJsePanel.setVisible(true);
		pack();
		setVisible(true);
	}

	public String getInstallDirectory() {
		return installDirectory;
	}

	public void actionPerformed(ActionEvent e) {
		status.setText(jsmJsePanel.validateData() ? "The fields are complete." : "All fields must be filled in.");
	}

	public static void main(String args[]) {
		if (args.length < 1) {
			System.err.println("usage: java com.velberen.jrun.install.JRunSetupGUI <root directory>");
			System.exit(1);
		}
		new JRunSetupGUI(args[0]);
	}
}
