/*
 * Builds the login card and checks the entered credentials against the admin servlet under the
 * applet's code root. A Login click copies the three fields into the public static username,
 * password and urlstring and posts a LOGIN command. On a non-error reply it creates a
 * servlet-backed reader/writer and an admin panel, adds that panel to the shared CardLayout
 * container and switches to it. The servlet reader/writer reads the static credentials again for
 * every request it makes, so doLogin must set them before that object is created.
 */
package com.velberen.jrunadmin;

import com.velberen.awt.CenteredColumnLayout;
import com.velberen.awt.ColumnLayout;
import com.velberen.html.HTMLTools;
import com.velberen.swing.HighlightLabel;
import com.velberen.swing.HighlightLabelListener;
import com.velberen.swing.SwingUtils;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** This class creates the GUI for the validation of a user and host with a JRun instance */
public class JRunLogin extends JRunAdminPanel implements ActionListener, HighlightLabelListener, IJRunProtocol {

	/** Flag to indicate a successful login */
	public static final int LOGIN_OK = 1;
	/** Flag to indicate an unsuccessful login */
	public static final int LOGIN_ERROR = 2;
	/** Flag to indicate an blank field on the login */
	public static final int LOGIN_BLANK = 3;
	/** A static String that is the username for the login */
	public static String username;
	/** A static String that is the password for the login */
	public static String password;
	/** A static String that is the host name for the login */
	public static String urlstring;

	private boolean DEBUG = false;

	/**
	 * Created only after a successful login.
	 */
	private IJrunPropertyReaderWriter jrunPropertyReaderWriter = null;

	JRunAdminApplet applet;
	JButton ok; 
	JButton clear; 
	JTextField url; 
	JTextField user; 
	JTextField pass; 
	HighlightLabel live; 

	Container cp;
	CardLayout cl;

	/**
	 * When false, the Login button stays disabled after a successful login.
	 */
	boolean	immediate = true;

	/**
	 * Dispatches on the command strings Login and Clear; any exception thrown by the handlers is
	 * dropped without a message.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			String command = e.getActionCommand();
			if (command.equals("Login")) {
				doLogin();	
			}
			else if (command.equals("Clear")) {
				user.setText("");
				pass.setText("");
				// Clear restores the host field to the current code root rather than emptying it.
				url.setText(JRunAdminApplet.getApplet().getCodeRoot());
			}
		} catch (Exception badCommand) { }
	}

	/**
	 * Called when the label at the bottom is clicked; it opens the product page in a new browser
	 * window, and if that fails, for example when there is no applet context, it names the site in
	 * a dialog instead.
	 */
	public void getLabelClick() {
		try {
			JRunAdminApplet.getApplet().getAppletContext().showDocument(new URL("http://www.vendor.example/products/commercial/jrun/"), "_blank");	
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Visit http://www.vendor.example/ for more information.", "Information", JOptionPane.INFORMATION_MESSAGE);	
		}
	}

	public void doLogin() {
		username = user.getText();
		password = pass.getText();
		urlstring = url.getText();
		// The code root is updated before validation because validateLogin and every later servlet
		// request build their URL from it.
		JRunAdminApplet.getApplet().setCodeRoot(url.getText());

		// Both buttons are disabled while the request blocks, so a second click cannot start
		// another login.
		ok.disable();
		clear.disable();
		int result = validateLogin();
		ok.enable();
		clear.enable();

		// Blank and error results have already shown their own dialog, so nothing more is done
		// here.
		if (result == LOGIN_OK) {
			validationOk();
		} 
	}

	public int validateLogin() {
		// The password may be empty; only the user name and the host are required.
		if ((username == null) || username.equals("") || (urlstring == null) || urlstring.equals("")) {
			JOptionPane.showMessageDialog(null, "Fields cannot be left blank.", "Information", JOptionPane.INFORMATION_MESSAGE);
			return LOGIN_BLANK;
		}
		String s = null;
		Hashtable h = new Hashtable();
		h.put(COMMAND, LOGIN);
		h.put(USER, username);
		h.put(PASS, password);
		String codeRoot = JRunAdminApplet.getApplet().getCodeRoot();
		
		if (DEBUG) {
			// In debug mode no request is made and the reply counts as a success.
			s = "1";
		}
		else {
			s = HTMLTools.postForm(codeRoot + "/servlet/jrunadmin", h);
		}
		// A reply counts as an error only if it is longer than six characters and starts with
		// Error:. The text after the seventh character is shown, so Error: bad password displays
		// bad password. A bare Error: counts as success.
		if ((s.length() > 6) && (s.substring(0, 6)).equals("Error:")) {
			JOptionPane.showMessageDialog(null, s.substring(7).trim(), "Information", JOptionPane.INFORMATION_MESSAGE);
			return LOGIN_ERROR;
		}
		else
			return LOGIN_OK;
	}

	public void validationOk() {
		if (!immediate)
			ok.disable();

		// This constructor itself posts a request that uses the static credentials set in doLogin.
		jrunPropertyReaderWriter = new JRunServletPropertyReaderWriter();

		JRunAdmin jra = new JRunAdmin(JRunAdminApplet.getApplet(), jrunPropertyReaderWriter);
		jra.init();
		// The admin panel is added as a card named JRunAdmin, the same name used to show it on the
		// next line.
		cp.add("JRunAdmin", jra);
		cl.show(cp, "JRunAdmin");
	}

	public JRunLogin(JRunAdminApplet applet, Container cp, CardLayout cl) {
		JRunAdminPanel p0 = null, p1 = null, p2 = null;

		this.applet = applet;
		this.cp = cp;
		this.cl = cl;

		// Applet parameters only seed the statics; the text fields start empty, and doLogin
		// overwrites the statics with whatever the fields hold.
		username = (applet.getParameter("username") == null) ? "" : applet.getParameter("username");
		password = (applet.getParameter("password") == null) ? "" : applet.getParameter("password");

		setLayout(new CenteredColumnLayout());

		add(new JLabel(" "));

		p0 = new JRunAdminPanel();
		p0.add(new JLabel(new ImageIcon(JRunAdmin.ADMIN_LOGO)));
		p0.setBorder(BorderFactory.createEtchedBorder());
		add(p0);

		add(new JLabel(" "));
		add(new JLabel(" "));

		p1 = new JRunAdminPanel();
		p1.setLayout(new ColumnLayout());

		p1.add(SwingUtils.getLabel("JRun Admin Host:"));
		p1.add(url = new JTextField(30));
		url.setText(JRunAdminApplet.getApplet().getCodeRoot());
		url.setFont(new Font("Courier", Font.PLAIN, 12));
		// When a code root is known the host field is locked, so the user can type a host only
		// when the code root is empty.
		if (!url.getText().equals(""))
			url.setEnabled(false);

		p1.add(SwingUtils.getLabel("Username:"));
		p1.add(user = new JTextField(30));
		user.setFont(new Font("Courier", Font.PLAIN, 12));

		p1.add(SwingUtils.getLabel("Password:"));
		p1.add(pass = new JPasswordField(30));
		pass.setFont(new Font("Courier", Font.PLAIN, 12));

		p2 = new JRunAdminPanel();
		p2.setLayout(new FlowLayout());
		p2.add(ok = SwingUtils.getButton("Login"));
		p2.add(clear = SwingUtils.getButton("Clear"));

		p0 = new JRunAdminPanel();
		p0.setLayout(new CenteredColumnLayout());
		p0.add(p1);
		p0.add(p2);
		p0.setBorder(BorderFactory.createTitledBorder(" Login "));
		add(p0);

		ok.addActionListener(this);
		clear.addActionListener(this);

		add(new JLabel(" "));
		add(new JLabel(" "));

		live = new HighlightLabel("(c) 1998 Example Vendor - All Rights Reserved", this);
		add(live);
	}
}
