/*
 * Wraps a text area in a scroll pane whose background follows the current look and feel, using the
 * viewport color with the panel color as fallback.
 */
package queryAnalyzer;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * <p>Title:jsqltool abmc </p>
 * <p>類別功能描述：JSQLTool Information pane...</p>
 * @see jsqlUI
 */
public class AsSQLResultPane extends JScrollPane {

    public JTextArea area = null;

    private QueryFrame queryFrame = QueryFrame.frame;
   
    /**
     * <p>setup info panel</p>
     */
    public AsSQLResultPane(JTextArea area) {
        this.area = area;

        getViewport().add(area);

        applyThemeColors();
    }

    /**
     * Colors are read again after each UI update, so switching the look and feel recolors both the
     * pane and its viewport.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        applyThemeColors();
    }

    private void applyThemeColors() {
        Color background = UIManager.getColor("Viewport.background");
        if (background == null) {
            background = UIManager.getColor("Panel.background");
        }

        if (background != null) {
            setBackground(background);
            getViewport().setBackground(background);
        }
    }
}
