package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Help > About: the picture of the tool (as on its splash window), its version and the
 * copyright line, with OK. Built by reflection with (Frame, Integer), the number choosing the
 * tool as for SplashWindow.
 */
public class AboutBox extends JDialog {

	private static final long serialVersionUID = 5284119418213036823L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"dbautproperties.zenvedex.Res", LocaleManager.getLocale());

	private static final String[] IMAGES = { "/dbautimages/JDBATool_about.jpg",
			"/dbautimages/JServer_Manager_about.jpg", "/dbautimages/JConfiguration_Tool_about.jpg",
			"/dbautimages/Data_Transfer_Tool_about.jpg", "/dbautimages/Database_Monitor_about.jpg",
			null, "/dbautimages/JSQL_about.jpg" };

	public AboutBox(Frame owner, Integer consoleOption) {
		super(owner, true);
		setName("AboutBox");
		setTitle(res.getString("About"));
		// A null tool number counts as 0, the first picture.
		int option = consoleOption == null ? 0 : consoleOption.intValue();
		// A number outside the table gives no picture, as does 5, whose entry is null; with 7, for
		// example, nothing is put in the NORTH area.
		String image = (option >= 0 && option < IMAGES.length) ? IMAGES[option] : null;

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		if (image != null) {
			ImageIcon icon = DBAImageResource.getResource(getClass(), image);
			panel.add(new JLabel(icon), BorderLayout.NORTH);
		}
		JPanel text = new JPanel(new BorderLayout());
		text.add(new JLabel(res.getString("Version") + " " + VersionManager.getVersion(),
				SwingConstants.CENTER), BorderLayout.NORTH);
		text.add(new JLabel(res.getString("Copyright") + " " + VersionManager.getBuildYear() + " "
				+ VersionManager.getCompanyName(), SwingConstants.CENTER), BorderLayout.SOUTH);
		panel.add(text, BorderLayout.CENTER);

		// The handler is named by a string, so renaming OK_Button_actionPerformed means changing
		// this string too.
		DbaButton okButton = new DbaButton(new Dimension(100, 24), res.getString("OK"), 'O',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
				new ReflectionAction(this, "OK_Button_actionPerformed"));
		okButton.setName("OKButton");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		// Enter anywhere in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		// Packed only after all labels and the button are added, so the window fits them; it is
		// then made not resizable.
		pack();
		setResizable(false);
	}

	public void OK_Button_actionPerformed(ActionEvent e) {
		// Hiding the modal dialog lets the caller's show call return; dispose then frees the
		// window.
		setVisible(false);
		dispose();
	}
}
