/*
 * Top-level window that hosts a QueryFrame, sized and placed from PreferencesXml settings. A
 * static field remembers the most recently constructed frame for getCurrentFrame. Closing clears
 * the query frame's results, disposes the window, then drops that static reference if it still
 * points here.
 */
package queryAnalyzer;

import dalravia.Preferences.PreferencesXml;

import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * JsqlAppFrame, an application-type main container frame of Jsql.
 */
public class JsqlAppFrame extends JFrame {
    private static final long serialVersionUID = 6942551645723071178L;

    /**
     * Set by each constructor call and reset only when this same frame closes, so closing an older
     * frame leaves a newer one registered.
     */
    private static JsqlAppFrame currentFrame = null;

    private final PreferencesXml px;
    private QueryFrame queryFrame;

    public JsqlAppFrame(PreferencesXml px, QueryFrame queryFrame) {
        super("JSQL");
        this.px = px;
        this.queryFrame = queryFrame;
        currentFrame = this;

        ImageIcon icon = DBAImageResource.getResource(getClass(), "/images/jsql32.gif");
        if (icon != null)
            setIconImage(icon.getImage());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(queryFrame, BorderLayout.CENTER);
        // The listener below handles closing, so results are cleared before disposal.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        setSize(px.getFrameWidth(), px.getFrameHeight());
        Point location = px.getLocation();
        // A stored location of (0,0) counts as unset, and the frame is centered instead. For
        // example, an 800-wide frame on a 1920-wide screen gets x = (1920 - 800) / 2 = 560.
        if (location != null && (location.getX() != 0 || location.getY() != 0)) {
            setLocation(location);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        }

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (JsqlAppFrame.this.queryFrame != null) {
                    JsqlAppFrame.this.queryFrame.clearResultPane();
                }
                JsqlAppFrame.this.dispose();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                if (JsqlAppFrame.currentFrame == JsqlAppFrame.this) {
                    JsqlAppFrame.currentFrame = null;
                }
            }
        });
    }

    public static JsqlAppFrame getCurrentFrame() {
        return JsqlAppFrame.currentFrame;
    }

    public PreferencesXml getPreferences() {
        return this.px;
    }

    public QueryFrame getQueryFrame() {
        return this.queryFrame;
    }

    /**
     * A null argument just removes the current query frame. revalidate and repaint make an already
     * visible window lay out and draw the changed content.
     */
    public void setQueryFrame(QueryFrame queryFrame) {
        if (this.queryFrame != null) {
            getContentPane().remove(this.queryFrame);
        }
        this.queryFrame = queryFrame;
        if (this.queryFrame != null) {
            getContentPane().add(this.queryFrame, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

}
