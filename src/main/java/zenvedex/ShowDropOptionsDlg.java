/*
 * Extends the options dialog with a row of three radio buttons for the drop mode. Each constructor
 * lets ShowOptionsDlg build the dialog first and then calls addOptions. addOptions takes the
 * message out of the existing layout and puts it back with the buttons beneath it. getOption later
 * reads which button is on.
 */
package zenvedex;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Modal question before a drop: ShowOptionsDlg with the drop mode to add to the statement under
 * the message, none, RESTRICT or CASCADE (getOption gives 0, 1 or 2).
 */
public class ShowDropOptionsDlg extends ShowOptionsDlg {

	private static final long serialVersionUID = -1637263326813474047L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",
                                                                           LocaleManager.getLocale());
    /**
     * Button 0 gets its localized text only in addOptions, because that text comes from res; the
     * other two carry the SQL keywords themselves. Each button's index is the value getOption
     * returns for it.
     */
    private JRadioButton[] optionButtons = {
        new JRadioButton(), new JRadioButton("RESTRICT"), new JRadioButton("CASCADE") };

    public ShowDropOptionsDlg(Frame frame, String title, boolean modal, String msg, int options) {
        super(frame, title, modal, msg, options);
        // addOptions has to run after super, because field initializers such as res and
        // optionButtons only run once the superclass constructor has returned.
        addOptions();
    }

    public ShowDropOptionsDlg(JDialog comp, String title, boolean modal, String msg, int options) {
        super(comp, title, modal, msg, options);
        addOptions();
    }

    public ShowDropOptionsDlg(Frame frame, String msg, int options) {
        super(frame, msg, options);
        addOptions();
    }

    public ShowDropOptionsDlg(JDialog comp, String msg, int options) {
        super(comp, msg, options);
        addOptions();
    }

    /** Puts the row of drop modes under the message that ShowOptionsDlg laid out. */
    private void addOptions() {
        this.setName("ShowDropOptionDialog");
        // Relies on ShowOptionsDlg having put a JPanel with a BorderLayout first in the content
        // pane, with the message in its centre; otherwise a cast fails or message is null.
        JPanel panel1 = (JPanel) getContentPane().getComponent(0);
        Component message = ((BorderLayout) panel1.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        JPanel optionPanel = new JPanel(new GridLayout(1, 3));
        optionButtons[0].setText(res.getString("Default"));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setName("DropOption" + i);
            group.add(optionButtons[i]);
            optionPanel.add(optionButtons[i]);
        }
        // All three buttons share one group and one is selected from the start, so exactly one
        // stays selected. The fallback of 0 in getOption is therefore not normally reached.
        optionButtons[0].setSelected(true);
        optionPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel center = new JPanel(new BorderLayout(5, 5));
        // Adding message here takes it out of panel1, and adding center to panel1's centre then
        // fills the slot it left.
        center.add(message, BorderLayout.CENTER);
        center.add(optionPanel, BorderLayout.SOUTH);
        panel1.add(center, BorderLayout.CENTER);
        panel1.setPreferredSize(new Dimension(400, 150));
        pack();
    }

    /** The drop mode chosen: 0 none, 1 RESTRICT, 2 CASCADE. */
    public int getOption() {
        for (int i = 0; i < optionButtons.length; i++) {
            if (optionButtons[i].isSelected())
                return i;
        }
        return 0;
    }
}
