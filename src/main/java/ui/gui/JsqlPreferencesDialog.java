/*
 * Lets the user pick a font and foreground and background colours for the simulator of the parent
 * JsqlFrame, previewing them on a sample label before committing. The constructor copies the
 * simulator's current values into the font and colour fields, builds the layout, and paints the
 * sample from those fields. Each picker handler updates only those fields, the preview and the
 * swatch button. The simulator is written only when OK is pressed, so Cancel or closing the window
 * drops every pending change. The dialog is modal and disposes itself on OK, Cancel or close.
 */
package ui.gui;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JsqlPreferencesDialog extends JDialog
{
    private JLabel sampleContents = new JLabel("How about this font?");
    /**
     * The handler is named only by this string, so the compiler does not tie it to
     * fontButtonActionPerformed; a rename there has to be repeated here by hand, and the same
     * holds for okButton and cancelButton below.
     */
    private DbaButton fontButon = new DbaButton(
        new Dimension (100, 24),
            "Setup Font",
            'S',
            new ReflectionAction (this, "fontButtonActionPerformed"));

    /**
     * The two colour buttons carry no text; their background serves as a swatch of the colour
     * currently chosen, kept in step by the colour handlers.
     */
    private JButton foreColorButton = new JButton();
    private JButton backColorButton = new JButton();

    private DbaButton okButton = new DbaButton(
        new Dimension (100, 24),
            "OK",
            'O',
            DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
            new ReflectionAction (this, "okButtonActionPerformed"));

    private DbaButton cancelButton = new DbaButton(
        new Dimension (100, 24),
            "Cancel",
            'C',
            DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction (this, "cancelButtonActionPerformed"));

    /**
     * Owner frame whose simulator supplies the starting values and receives them back on OK.
     */
    private JsqlFrame parent = null;
    /**
     * Pending choices, seeded from the simulator in the constructor and changed by the handlers;
     * they reach the simulator only in okButtonActionPerformed.
     */
    private Color foregroundColor = null;
    private Color backgroundColor = null;
    private Font  font = null;

    private JPanel sampleConentsPanel = null;

    public JsqlPreferencesDialog (JsqlFrame frame)
    {
        // The third argument makes the dialog modal, so the owner frame is blocked until OK,
        // Cancel or close.
        super (frame, "Preferences", true);

		parent = frame;

        // Read before init, because setSampleContents at the end of init paints the preview from
        // these fields.
        font = parent.getSimulator().getSimulatorFont();
        foregroundColor = parent.getSimulator().getSimulatorForeColor();
        backgroundColor = parent.getSimulator().getSimulatorBackColor();

    //
    //  Initialize GUI components
    //
        init();

    //
    //  Set window size
    //
        setResizable (false);
        setSize (480, 300);
	    // pack runs after setSize and resizes the window to the components' preferred sizes, so
	    // the final size follows from values such as the 300 x 220 sample panel rather than from
	    // 480 x 300.
	    pack ();
    }

    private void init ()
    {
        JPanel contentPanel = new JPanel (new BorderLayout ());

        JPanel centerPanel = new JPanel (new BorderLayout ());
        centerPanel.setBorder (BorderFactory.createEtchedBorder ());

             JPanel upCenterPanel = new JPanel (new BorderLayout ());
             upCenterPanel.setBorder (BorderFactory.createTitledBorder ("Sample text"));
             upCenterPanel.setPreferredSize (new Dimension (300, 220));

             // Must exist before setSampleContents runs at the end of init, since that method sets
             // this panel's background.
             sampleConentsPanel = new JPanel (new BorderLayout ());
             sampleContents.setBorder (BorderFactory.createLoweredBevelBorder ());
             sampleConentsPanel.add (sampleContents);
             upCenterPanel.add (sampleConentsPanel);

             // Two rows and one column with 10 pixel horizontal and 5 pixel vertical gaps: the
             // foreground picker above the background picker.
             JPanel upEastPanel1 = new JPanel (new GridLayout (2, 1, 10, 5));
                 JPanel p1 = new JPanel (new BorderLayout ());
                 p1.setBorder (BorderFactory.createTitledBorder ("Foreground"));
                 foreColorButton.setBorder (BorderFactory.createEtchedBorder ());
                 foreColorButton.setPreferredSize (new Dimension (100, 24));
                 // Starts from the simulator's colour, which equals foregroundColor here because
                 // the constructor read both from the same source.
                 foreColorButton.setBackground (parent.getSimulator().getSimulatorForeColor ());
                 foreColorButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                    foreColorButtonActionPerformed(e);
                    }
                 });
                 p1.add (foreColorButton);
             upEastPanel1.add (p1);

                 JPanel p2 = new JPanel (new BorderLayout ());
                 p2.setBorder (BorderFactory.createTitledBorder ("Background"));
                 backColorButton.setBorder (BorderFactory.createEtchedBorder ());
                 backColorButton.setPreferredSize (new Dimension (100, 24));
                 backColorButton.setBackground (parent.getSimulator().getSimulatorBackColor ());
                 backColorButton.addActionListener(new ActionListener(){
                     public void actionPerformed(ActionEvent e){
                     backColorButtonActionPerformed(e);
                     }
                  });
                 p2.add (backColorButton);
             upEastPanel1.add (p2);

              JPanel emptyPanel1 = new JPanel ();
              emptyPanel1.setPreferredSize (new Dimension (80, 80));
             // Colour pickers sit at the top and the font button at the bottom, with an empty
             // centre panel taking the spare height between them.
             JPanel localPanel = new JPanel (new BorderLayout ());
             localPanel.add (upEastPanel1, BorderLayout.NORTH);
             localPanel.add (new JPanel (), BorderLayout.CENTER);
             localPanel.add (fontButon, BorderLayout.SOUTH);
            JPanel emptyPanel2 = new JPanel ();
           // Empty panels on the other sides act as margins around localPanel; emptyPanel1
           // reserves 80 x 80 below it.
           JPanel upEastPanel = new JPanel (new BorderLayout ());
           upEastPanel.add(new JPanel(), BorderLayout.WEST);
           upEastPanel.add(emptyPanel2, BorderLayout.EAST);
           upEastPanel.add(new JPanel(), BorderLayout.NORTH);
           upEastPanel.add(localPanel, BorderLayout.CENTER);
           upEastPanel.add(emptyPanel1, BorderLayout.SOUTH);

             centerPanel.add (upCenterPanel, BorderLayout.CENTER);
             centerPanel.add (upEastPanel, BorderLayout.EAST);

        JPanel southPanel = new JPanel (new FlowLayout (FlowLayout.CENTER));
        southPanel.add (okButton);
       	southPanel.add (cancelButton);

        contentPanel.add (centerPanel, BorderLayout.CENTER);
    	contentPanel.add (southPanel, BorderLayout.SOUTH);

       	getContentPane ().add (contentPanel);

        // Closing from the title bar disposes the dialog without touching the simulator, the same
        // outcome as Cancel.
        setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);

        setSampleContents ();
        setNames ();
    }

    private void setNames ()
    {
        this.setName ("JsqlPreferencesDialog");
        okButton.setName ("OKButton");
        cancelButton.setName ("CancelButton");
        fontButon.setName ("FontButton");
        foreColorButton.setName ("ForeColorButton");
        backColorButton.setName ("BackColorButton");
    }

    private void setSampleContents ()
    {
        sampleContents.setForeground (foregroundColor);
        sampleContents.setBackground (backgroundColor);
        // A JLabel is not opaque by default, so its own background is not painted; colouring the
        // panel behind it is what makes the background show in the preview.
        sampleConentsPanel.setBackground (backgroundColor);
        sampleContents.setFont (font);
    }

    public void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // super runs first so normal window handling is kept; on opening, focus then moves to the
        // OK button.
        if (e.getID()==WindowEvent.WINDOW_OPENED)
        {
            okButton.requestFocus();
        }
    }

    public void fontButtonActionPerformed (ActionEvent e)
    {
        Font f = JsqlFontDialog.showDialog(parent, "Choose Font", font);
        // A null result is taken as no choice, leaving the pending font and the preview as they
        // were.
        if (f == null)
        {
            return;
        }

        font = f;
        sampleContents.setFont (f);
        sampleContents.revalidate ();
    }

    public void foreColorButtonActionPerformed (ActionEvent e)
    {
        // The chooser opens on the simulator's stored colour, not on a colour picked earlier in
        // this dialog; JColorChooser.showDialog returns null when the user cancels, which leaves
        // everything unchanged.
        Color c = JColorChooser.showDialog(parent, "Choose Color", parent.getSimulator().getSimulatorForeColor ());
        if(c == null)
        {
            return;
        }

        foregroundColor = c;
        sampleContents.setForeground (c);
        foreColorButton.setBackground (c);
        sampleContents.validate ();
    }

    public void backColorButtonActionPerformed (ActionEvent e)
    {
        Color c = JColorChooser.showDialog(parent, "Choose Color", parent.getSimulator().getSimulatorBackColor ());
        if(c == null)
        {
            return;
        }

        backgroundColor = c;

        sampleContents.setBackground (c);
        // Both the label and its panel are set, for the opacity reason given in setSampleContents.
        sampleConentsPanel.setBackground (c);
        backColorButton.setBackground (c);

        sampleConentsPanel.validate ();
    }

    public void okButtonActionPerformed(ActionEvent e)
    {
        // All three values are written back even if none changed, then the simulator is
        // revalidated so its layout reflects the new font.
        parent.getSimulator().setSimulatorForeColor (foregroundColor);
        parent.getSimulator().setSimulatorBackColor (backgroundColor);
        parent.getSimulator().setSimulatorFont (font);
        parent.getSimulator().validate ();

        this.setVisible (false);
        this.dispose ();
    }

    public void cancelButtonActionPerformed(ActionEvent e)
    {
        // Nothing has been written to the simulator at this point, so disposing is enough to
        // discard the pending choices.
        this.setVisible (false);
        this.dispose ();
    }
}
