package zenvedex;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Modal question before a drop, with the drop mode to add to the statement: none, RESTRICT or
 * CASCADE (getOption gives 0, 1 or 2). The answer is left in result as a JOptionPane constant
 * for the caller to read once the dialog is hidden; the buttons are those of ShowOptionsDlg.
 */
public class ShowDropOptionsDlg extends JDialog {

	private static final long serialVersionUID = -1637263326813474047L;

    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",
                                                                           LocaleManager.getLocale());
    private String msg = null;
    private int options = 0;
    /** Closing the window counts as Cancel. */
    int result = JOptionPane.NO_OPTION;
    private JRadioButton[] optionButtons = {
        new JRadioButton(), new JRadioButton("RESTRICT"), new JRadioButton("CASCADE") };
    private DbaButton yesButton = new DbaButton(new Dimension(100, 24), res.getString("Yes"), 'Y',
                                                DBAImageResource.getResource(this.getClass(),
                                                                             "/dbautimages/ok.gif"),
                                                new ReflectionAction(this,
                                                                     "yesButtonActionPerformed"));

    public ShowDropOptionsDlg(Frame frame, String title, boolean modal, String msg, int options) {
        super(frame, title, modal);
        init(msg, options);
    }

    public ShowDropOptionsDlg(JDialog comp, String title, boolean modal, String msg, int options) {
        super(comp, title, modal);
        init(msg, options);
    }

    public ShowDropOptionsDlg(Frame frame, String msg, int options) {
        super(frame);
        setModal(true);
        setTitle("Options");
        init(msg, options);
    }

    public ShowDropOptionsDlg(JDialog comp, String msg, int options) {
        super(comp);
        setModal(true);
        setTitle("Options");
        init(msg, options);
    }

    private void init(String msg, int options) {
        this.msg = msg;
        this.options = options;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
            yesButton.requestFocus();
    }

    void jbInit() throws Exception {
        this.setName("ShowDropOptionDialog");
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    Cancel_Button_actionPerformed(null);
                }
            });
        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel optionPanel = new JPanel(new GridLayout(1, 3));
        JLabel jLabel1 =
            new JLabel(DBAImageResource.getResource(this.getClass(), "/dbautimages/information.gif"));
        JTextArea MessageArea = new JTextArea();
        DbaButton NO_Button = new DbaButton(new Dimension(100, 24), res.getString("No"), 'N',
                                            DBAImageResource.getResource(this.getClass(),
                                                                         "/dbautimages/none.gif"),
                                            new ReflectionAction(this, "NO_Button_actionPerformed"));
        DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"),
                                                'C', DBAImageResource.getResource(this.getClass(),
                                                                                  "/dbautimages/cancel.gif"),
                                                new ReflectionAction(this,
                                                                     "Cancel_Button_actionPerformed"));
        MessageArea.setEditable(false);
        MessageArea.setOpaque(true);
        // the theme's "background", which not every look and feel defines
        Color background = UIManager.getColor("background");
        if (background == null)
            background = UIManager.getColor("Panel.background");
        MessageArea.setBackground(new Color(background.getRGB()));
        MessageArea.setText(msg);
        MessageArea.setBorder(BorderFactory.createEmptyBorder());
        MessageArea.setWrapStyleWord(true);
        MessageArea.setLineWrap(true);
        optionButtons[0].setText(res.getString("Default"));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].setName("DropOption" + i);
            group.add(optionButtons[i]);
            optionPanel.add(optionButtons[i]);
        }
        optionButtons[0].setSelected(true);
        optionPanel.setBorder(BorderFactory.createEtchedBorder());
        yesButton.setName("YesButton");
        NO_Button.setName("NOButton");
        Cancel_Button.setName("CancelButton");
        jPanel2.add(yesButton, null);
        // as in ShowOptionsDlg, No is there only for YES_NO_CANCEL_OPTION
        if (options == JOptionPane.YES_NO_CANCEL_OPTION) {
            jPanel2.add(NO_Button, null);
        }
        jPanel2.add(Cancel_Button, null);
        JScrollPane jScrollPane1 = new JScrollPane(MessageArea);
        jScrollPane1.setBorder(null);
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(jScrollPane1, BorderLayout.CENTER);
        center.add(optionPanel, BorderLayout.SOUTH);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        panel1.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        panel1.setPreferredSize(new Dimension(400, 150));
        panel1.add(jLabel1, BorderLayout.WEST);
        panel1.add(jPanel2, BorderLayout.SOUTH);
        panel1.add(center, BorderLayout.CENTER);
        this.getContentPane().add(panel1);
    }

    /** The drop mode chosen: 0 none, 1 RESTRICT, 2 CASCADE. */
    public int getOption() {
        for (int i = 0; i < optionButtons.length; i++) {
            if (optionButtons[i].isSelected())
                return i;
        }
        return 0;
    }

    public void yesButtonActionPerformed(ActionEvent e) {
        result = JOptionPane.YES_OPTION;
        this.setVisible(false);
    }

    public void NO_Button_actionPerformed(ActionEvent e) {
        result = JOptionPane.NO_OPTION;
        this.setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }
}
