/*
 * Shows a modal dialog with a progress bar, a message label and a Cancel button for a long task.
 * Progress values are queued to the event dispatch thread, so a worker can report from its own
 * thread. Cancel, whether from the button or from closing the window, sets isCanceling, asks for
 * confirmation, records the answer in isUserCanceled and then notifies the static semaphore, which
 * lets a waiting task resume and read the answer.
 */
package zenvedex.comp;

import zenvedex.GuiUt;
import zenvedex.concurrent.Semaphore;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ProgressDialog extends JDialog
{
    private static final long serialVersionUID = -9075116372222845715L;
	/**
	 * Declared before cancelButton, whose initializer reads the Cancel label from it; field
	 * initializers run in declaration order, so moving this line below it would leave res null
	 * there.
	 */
	protected DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",LocaleManager.getLocale());
    private JProgressBar pb;
    private JLabel updateContent = new JLabel("");
    /**
     * The action names its handler by the string cancelButtonActionPerformed, so renaming that
     * method breaks the button.
     */
    private DbaButton cancelButton=new DbaButton(new Dimension(100,24), res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
    private int pbMaxValue;
    private int pbMinValue;
    private boolean stringPainted;
    private boolean isCanceling;
    private boolean isUserCanceled;
    private Component parent;
    
    protected WindowAdapter closeListener;

    /**
     * Static, so every dialog instance notifies this same semaphore.
     */
    public static final Semaphore sem = new Semaphore();

    /**
     * pb, the range values and parent are set before init, which reads them to configure the bar
     * and center the dialog.
     */
    public ProgressDialog(JDialog parentDialog, String title) {
        super(parentDialog, title, true);

        pb = new JProgressBar();

        closeListener=null;

        isCanceling=false;
        isUserCanceled=false;

        stringPainted = true;
        pbMaxValue=100;
        pbMinValue=0;

        parent=parentDialog;
        init();
        this.pack();
    }

    public ProgressDialog(JFrame parentFrame, String title) {
        super(parentFrame, title, true);
        pb = new JProgressBar();

        closeListener=null;

        isCanceling=false;
        isUserCanceled=false;


        stringPainted = true;
        pbMaxValue=100;
        pbMinValue=0;

        parent=parentFrame;
        init();
        this.pack();
    }

    private void init() {
        setName("ProgressDialog");
        // Closing the window is routed through the same confirmation as the Cancel button instead
        // of disposing the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        closeListener=new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelButtonActionPerformed(null);
            }
        };

        addWindowListener(closeListener);

		setSize(new Dimension(300, 200));
		setResizable(false);

        Container contentPanel = getContentPane();
        JPanel pbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pb.setPreferredSize(new Dimension(300, 24));
        pb.setStringPainted(stringPainted);
        pb.setMinimum(pbMinValue);
        pb.setMaximum(pbMaxValue);

        pbPanel.add(pb);

        cancelButton.setName("CancelButton");
        pbPanel.add(cancelButton);

        contentPanel.add(pbPanel, BorderLayout.SOUTH);
        contentPanel.add(updateContent, BorderLayout.CENTER);
		GuiUt.setCenterLocation(parent,this);
    }

    /**
     * Queued onto the event dispatch thread, so a worker can call this from its own thread.
     */
    public void setProgressBarValue(final int newValue) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pb.setValue(newValue);
                pb.repaint();
            }
        });
    }

    /**
     * The field is set and applied to the bar, so setting the maximum after construction
     * changes its range.
     */
    public void setProgressBarMaxValue(int pbMaxValue) {
        this.pbMaxValue=pbMaxValue;
        pb.setMaximum(pbMaxValue);
    }

    public void setProgressBarMinValue(int pbMinValue) {
        this.pbMinValue=pbMinValue;
        pb.setMinimum(pbMinValue);
    }

    public void setStringPainted(boolean progressBarStringPainted) {
        stringPainted = progressBarStringPainted;
        pb.setStringPainted(stringPainted);
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        isCanceling=true;

        // Any answer other than YES_OPTION, including closing the prompt, counts as not cancelled.
        int rc=GuiUt.showOptionDlg(parent,res.getString("Warning"),res.getString("Do_You_Want_To_Cancel_Really_QuestionMark"));

        if(rc==JOptionPane.YES_OPTION) {
            isUserCanceled=true;
        }
        else {
            isUserCanceled=false;
        }
        // The semaphore is notified after either answer, so the waiting side must check
        // isUserCanceled; isCanceling stays true until setIsCanceling resets it.
        sem.semaphoreNotify();
    }

    public boolean isCanceling() {
        return isCanceling;
    }

    public void setIsCanceling(boolean isCanceling) {
        this.isCanceling = isCanceling;
    }

    public boolean isUserCanceled() {
        return isUserCanceled;
    }

    /**
     * A null content is ignored and the previous text stays; unlike setProgressBarValue, this
     * updates the label on the calling thread.
     */
    public void setUpdateContent(String content){
        if(content!=null){
            updateContent.setText(content);
            updateContent.repaint();
        }
    }
}
