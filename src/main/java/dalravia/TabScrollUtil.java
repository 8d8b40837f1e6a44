package dalravia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Helpers for tab strips whose headers sit inside a scrolling viewport.
 */
public final class TabScrollUtil {
    private TabScrollUtil() {}

    /** Find parent JViewport (our scroll pane) for a given tab header component. */
    private static JViewport findViewport(Component tabComp) {
        // Walks up from the header component to the nearest viewport ancestor, or null if there is
        // none.
        for (Container p = tabComp.getParent(); p != null; p = p.getParent()) {
            if (p instanceof JViewport) return (JViewport) p;
        }
        return null;
    }

    /**
     * Scroll so that the tab at index is visible in the internal scroll pane.
     * Does nothing if tab headers are not in a viewport.
     */
    public static void ensureTabVisible(JTabbedPane tabs, int index) {
        // An out-of-range index, including -1 from a removed component, is ignored.
        if (tabs == null || index < 0 || index >= tabs.getTabCount()) return;

        // 1) Preferred: use the header component + its viewport view.
        Component tabComp = tabs.getTabComponentAt(index);
        if (tabComp != null) {
            JViewport vp = findViewport(tabComp);
            if (vp != null) {
                Component view = vp.getView();
                if (view instanceof JComponent) {
                    Rectangle r = SwingUtilities.convertRectangle(tabComp.getParent(), tabComp.getBounds(), (JComponent) view);
                    ((JComponent) view).scrollRectToVisible(r);
                    return;
                }
            }
        }

        // 2) Fallback: derive bounds from UI and scroll any enclosing viewport that wraps the tabs.
        Rectangle b = tabs.getUI().getTabBounds(tabs, index);
        // No bounds means nothing can be scrolled.
        if (b == null) return;

        // Only direct viewport children of the tabbed pane are tried, and the first one with a
        // component view wins.
        for (Component c : tabs.getComponents()) {
            if (c instanceof JViewport) {
                JViewport vp = (JViewport) c;
                Component view = vp.getView();
                if (view instanceof JComponent) {
                    Rectangle r = SwingUtilities.convertRectangle(tabs, b, (JComponent) view);
                    ((JComponent) view).scrollRectToVisible(r);
                    return;
                }
            }
        }
    }

    /**
     * Activate a tab by component and scroll its header into view later on the event thread.
     */
    public static void selectAndReveal(final JTabbedPane tabs, final Component comp) {
        if (tabs == null || comp == null) return;
        tabs.setSelectedComponent(comp);
        // The scroll is deferred because the header bounds are valid only after the selection
        // change has been laid out. The index is looked up again at that time, since tabs may have
        // changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int idx = tabs.indexOfComponent(comp);
                ensureTabVisible(tabs, idx);
            }
        });
    }
}
