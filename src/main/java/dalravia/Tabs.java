package dalravia;

import dalravia.TreeNode.DBATreeNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabs:
 * - Consistent tab widths (no flicker/jumping)
 * - Ellipsized title
 * - X close mark at the right
 * - Single Left/Right mouse handling (no click spam)
 * 
 * This class provides tab management for JTabbedPane components,
 * including custom tab headers with close buttons, popup menus, tab locking,
 * and styling that prevents UI flickering and jumping.
 * 
 * <p>Key features:</p>
 * <ul>
 * <li>Consistent tab widths to prevent visual jumping</li>
 * <li>Ellipsized titles</li>
 * <li>Custom close buttons with hover effects</li>
 * <li>Context menus with bulk close operations</li>
 * <li>Tab locking functionality</li>
 * <li>Automatic scrolling and visibility management</li>
 * </ul>
 * 
 * <p>Usage:</p>
 * <pre>
 * // Apply no-flicker UI defaults
 * Tabs.applyNoFlickerUIDefaults();
 * 
 * // Add a tab with custom popup
 * TabPopupProvider popup = Tabs.simplePopupProvider((tabs, comp, idx) -> true);
 * Tabs.addOrFocusTabSafe(tabbedPane, "Tab Title", component, 150, popup, conn);
 * </pre>
 */
public final class Tabs {

    // ========================================================================
    // Tab Lock Properties
    // ========================================================================
    
    /** Property key for storing the locked tab index. */
    private static final String KEY_LOCKED_INDEX = "tabs.lockedIndex";
    
    /** Property key for storing the tab change listener. */
    private static final String KEY_LOCK_CHANGE_LISTENER = "tabs.lockChangeListener";
    
    /** Property key for storing the mouse listener. */
    private static final String KEY_LOCK_MOUSE_LISTENER = "tabs.lockMouseListener";
	
    /**
	 * Locks the tab pane to the currently selected tab and prevents other tabs
	 * from being selected or interacted with.
	 * 
	 * <p>This method disables all tabs except the currently selected one and
	 * prevents any accidental tab switching through mouse or keyboard interaction.</p>
	 * 
	 * <p>The lock state is stored as client properties on the tab pane and must be
	 * explicitly removed using {@link #unlockTabs(JTabbedPane)}.</p>
	 * 
	 * @param tabs the tabbed pane to lock (must not be null)
	 */
	public static void lockToSelectedTab(final JTabbedPane tabs) {
	    int locked = tabs.getSelectedIndex();
	    // With no selected tab there is nothing to lock to, so no property or listener is
	    // installed at all.
	    if (locked < 0) return; // no selection -> nothing to lock to

	    // Store the locked index on the tab pane
	    tabs.putClientProperty(KEY_LOCKED_INDEX, locked);

	    // 1) Disable all other tabs
	    for (int i = 0; i < tabs.getTabCount(); i++) {
	        boolean enable = (i == locked);
	        tabs.setEnabledAt(i, enable);
	        // also disable custom tab header components so they don't steal clicks
	        Component header = tabs.getTabComponentAt(i);
	        // Custom header components receive their own mouse events. They are disabled together
	        // with their tab so a click on a header cannot get around the lock.
	        if (header != null) header.setEnabled(enable);
	    }

	    // 2) Prevent selection changes to disabled tabs (covers keyboard paths too)
	    ChangeListener ch = new ChangeListener() {
	        @Override public void stateChanged(ChangeEvent e) {
	            Integer li = (Integer) tabs.getClientProperty(KEY_LOCKED_INDEX);
	            // The stored Integer is unboxed for this comparison, so values are compared, not
	            // references. A null property means the pane is unlocked and no selection is
	            // forced.
	            if (li != null && li != tabs.getSelectedIndex()) {
	                tabs.setSelectedIndex(li); // force back
	            }
	        }
	    };
	    tabs.addChangeListener(ch);
	    // The listener instances are kept as client properties so that unlockTabs can remove
	    // exactly these objects later. Locking twice without unlocking would replace the stored
	    // references and leave the earlier listeners attached.
	    tabs.putClientProperty(KEY_LOCK_CHANGE_LISTENER, ch);

	    // 3) Consume mouse presses on disabled tabs (hard block)
	    MouseAdapter ma = new MouseAdapter() {
	        @Override public void mousePressed(MouseEvent e) {
	            int idx = tabs.indexAtLocation(e.getX(), e.getY());
	            // Consuming the press only stops later listeners. Selection is also forced back to
	            // the index captured when the lock was taken, not the one re-read from the client
	            // property.
	            if (idx >= 0 && !tabs.isEnabledAt(idx)) {
	                e.consume();
	                // ensure selection stays on the locked tab
	                tabs.setSelectedIndex(locked);
	            }
	        }
	    };
	    tabs.addMouseListener(ma);
	    tabs.putClientProperty(KEY_LOCK_MOUSE_LISTENER, ma);
	}

	/**
	 * Removes the tab lock and re-enables all tabs.
	 * 
	 * <p>This method removes all lock-related listeners and properties,
	 * allowing normal tab interaction to resume.</p>
	 * 
	 * @param tabs the tabbed pane to unlock (must not be null)
	 */
	public static void unlockTabs(final JTabbedPane tabs) {
	    // The locked index is cleared first, so the change listener stops forcing selection even
	    // before it is detached below.
	    tabs.putClientProperty(KEY_LOCKED_INDEX, null);

	    // Re-enable all
	    for (int i = 0; i < tabs.getTabCount(); i++) {
	        tabs.setEnabledAt(i, true);
	        Component header = tabs.getTabComponentAt(i);
	        if (header != null) header.setEnabled(true);
	    }

	    // Remove listeners
	    Object ch = tabs.getClientProperty(KEY_LOCK_CHANGE_LISTENER);
	    // The instanceof checks make unlocking a pane that was never locked do nothing for the
	    // listeners.
	    if (ch instanceof ChangeListener) tabs.removeChangeListener((ChangeListener) ch);
	    tabs.putClientProperty(KEY_LOCK_CHANGE_LISTENER, null);

	    Object ma = tabs.getClientProperty(KEY_LOCK_MOUSE_LISTENER);
	    if (ma instanceof MouseListener) tabs.removeMouseListener((MouseListener) ma);
	    tabs.putClientProperty(KEY_LOCK_MOUSE_LISTENER, null);
	}

    /** Default tab width in pixels for consistent sizing. */
    public static final int DEFAULT_TAB_WIDTH = 150;

    // ========================================================================
    // Public API Interfaces
    // ========================================================================

    /**
     * O interface para determinar se uma aba Ã© fechÃ¡vel.
     */
    public interface TabClosablePredicate {
        /**
         * Retorna true se o componente da aba pode ser fechado.
         *
         * @param tabs a JTabbedPane contendo a aba
         * @param c o componente da aba sob verificaÃ§Ã£o
         * @param idx o Ã­ndice da aba na JTabbedPane
         * @return true se esta aba Ã© fechÃ¡vel
         */
        boolean isClosable(JTabbedPane tabs, Component c, int idx);
    }
    
    /**
     * Provedor para mostrar um menu popup para uma aba.
     * <p>
     * Implementadores devem exibir um menu (por exemplo, com aÃ§Ãµes Fechar, Fechar Outros, etc.).
     */
    public interface TabPopupProvider {
        /**
         * Displays a popup menu for the tab at the specified index.
         *
         * @param tabs the JTabbedPane containing the tab
         * @param tabHeader the tab header component (can be used for positioning)
         * @param e the mouse event that triggered the popup
         * @param index the index of the tab for which to show the popup
         */
        void showPopup(JTabbedPane tabs, Component tabHeader, MouseEvent e, int index);
    }

    // ========================================================================
    // Uniform UI Defaults
    // ========================================================================

    /** Prevents direct instantiation of utility class. */
    private Tabs() {}

    /**
     * Applies UI defaults that prevent movement/flicker when tabs are selected.
     * This method configures the Look and Feel to eliminate visual jumping
     * during tab interactions.
     */
    public static void applyNoFlickerUIDefaults() {
        // The label shift values are set to zero so the selected tab's text does not move when the
        // selection changes. These defaults only affect tab panes created after this call.
        UIManager.put("TabbedPane.selectedLabelShift", 0);
        UIManager.put("TabbedPane.labelShift", 0);
        UIManager.put("TabbedPane.tabInsets", new Insets(2, 10, 2, 10));
        UIManager.put("TabbedPane.selectedTabPadInsets", new Insets(0, 0, 0, 0));
        UIManager.put("TabbedPane.contentOpaque", Boolean.FALSE);
        UIManager.put("TabbedPane.tabsOverlapBorder", Boolean.FALSE);
    }

    // ========================================================================
    // Predicates Ãºteis / popup padrÃ£o
    // ========================================================================

    /** Predicado que torna todas as abas fechÃ¡veis. */
    public static TabClosablePredicate closableAll() {
        return (tabs, c, idx) -> true;
    }

    /** Provedor de popup simples que delega para o popup padrÃ£o. */
    public static TabPopupProvider simplePopupProvider(final TabClosablePredicate pred) {
        return (tabs, tabHeader, e, index) -> showDefaultPopup(tabs, tabHeader, e, index, pred);
    }

    // ========================================================================
    // Tab Management API
    // ========================================================================

    /**
     * Adds a tab with a custom header (title + close + popup) at the specified position,
     * or focuses it if it already exists.
     * 
     * <p>This method provides tab management including:</p>
     * <ul>
     * <li>Consistent tab width to prevent visual jumping</li>
     * <li>Custom tab header with ellipsized title and close button</li>
     * <li>Context menu support for bulk operations</li>
     * <li>Tooltip showing database, user and title</li>
     * <li>Automatic selection and visibility management</li>
     * </ul>
     * 
     * @param tabs the tabbed pane to add the tab to
     * @param title the tab title
     * @param content the content component to display in the tab
     * @param fixedWidth fixed width for the tab (<= 0 will use default width)
     * @param popupProvider custom popup menu provider (null for no popup)
     * @param position insertion position (-1 or out-of-range appends to end)
     * @param conn the database connection associated with this tab
     */
    public static void addOrFocusTabSafe(final JTabbedPane tabs, final String title, final Component content,
                                         final int fixedWidth, final TabPopupProvider popupProvider, int position, DatabaseConnection conn) {
        if (tabs == null || content == null) return;

        int existing = tabs.indexOfComponent(content);
        // A component that is already present is never inserted twice. It is selected, scrolled
        // into view and focused instead.
        if (existing != -1) {
            tabs.setSelectedIndex(existing);
            TabScrollUtil.ensureTabVisible(tabs, existing);
            content.requestFocusInWindow();
            return;
        }

        boolean oldIgnore = tabs.getIgnoreRepaint();
        tabs.setIgnoreRepaint(true);
        
        try {
            final int count = tabs.getTabCount();
            // An index from 0 to count inclusive is a valid insertTab position. Anything else,
            // including -1, appends at the end.
            final int pos = (position >= 0 && position <= count) ? position : count;

            tabs.insertTab(title, null, content, title, pos);

            // The index is read back from the component rather than reusing pos, so the header and
            // tooltip attach to the tab that was actually inserted.
            final int idx = tabs.indexOfComponent(content);
            final JComponent header = new TabHeader(tabs, content, title, fixedWidth > 0 ? fixedWidth : DEFAULT_TAB_WIDTH, popupProvider, conn);
            tabs.setTabComponentAt(idx, header);
            // conn is dereferenced here without a check, so it must not be null even though tabs
            // and content are checked above.
            String txt = "<html>"
            	    + "DB: " + conn.dbname + "<br>"
            	    + "User: " + conn.username + "<br>"
            	    + title + "</html>";
            tabs.setToolTipTextAt(idx, txt);
        }
        finally {
        	tabs.setIgnoreRepaint(oldIgnore);
            tabs.revalidate();
            tabs.repaint();
        }
        // Selecting and revealing happens after repainting is restored, so the new tab becomes
        // visible in the same update.
        TabScrollUtil.selectAndReveal(tabs, content);
    }

    /**
     * Adds a tab with a custom header (title + close + popup) at the end,
     * or focuses it if it already exists.
     * 
     * <p>This is a convenience method that calls the full version with position -1,
     * which means the tab will be added at the end of the tab list.</p>
     * 
     * @param tabs the tabbed pane to add the tab to
     * @param title the tab title
     * @param content the content component to display in the tab
     * @param fixedWidth fixed width for the tab (<= 0 will use default width)
     * @param popupProvider custom popup menu provider (null for no popup)
     * @param conn the database connection associated with this tab
     */
    public static void addOrFocusTabSafe(final JTabbedPane tabs, final String title, final Component content,
                                         final int fixedWidth, final TabPopupProvider popupProvider, DatabaseConnection conn) {
        addOrFocusTabSafe(tabs, title, content, fixedWidth, popupProvider, -1, conn);
    }

    // ========================================================================
    // CabeÃ§alho da aba (tÃ­tulo + fechar + popup)
    // ========================================================================
    private static final class TabHeader extends JComponent {
        private static final long serialVersionUID = 4271086077406563796L;
		private final String title;
		private final String tooltiptxt;
        private final int width;
        private final int HEIGHT = 22;
        private final int PAD_H = 8;
        private final int CLOSE_W = 14;
        private final Rectangle closeRect = new Rectangle(0, 0, CLOSE_W, HEIGHT);
        private boolean hoverClose = false;

        TabHeader(final JTabbedPane tabs, final Component content, String title, int fixedWidth,
        		final TabPopupProvider popupProvider, DatabaseConnection conn) {
            // A null title is stored as an empty string, so painting and ellipsizing never see
            // null here. The tooltip below still uses the raw parameter.
            this.title = title != null ? title : "";
            this.width = fixedWidth;
            setOpaque(false);
            setFocusable(false);

            MouseAdapter ma = new MouseAdapter() {
                @Override public void mouseMoved(MouseEvent e) {
                    hoverClose = closeRect.contains(e.getPoint());
                    repaint(closeRect);
                }
                @Override public void mouseExited(MouseEvent e) {
                    hoverClose = false;
                    repaint(closeRect);
                }

                @Override public void mousePressed(MouseEvent e) {
                    // The tab index is looked up on every press rather than stored, because
                    // inserting or removing tabs changes the position of this header.
                    int idx = tabs.indexOfTabComponent(TabHeader.this);
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        if (closeRect != null && closeRect.contains(e.getPoint())) {
                            if (idx != -1) closeTabAt(tabs, idx);
                        } else if (idx != -1) {
                        	Integer lockedIndex = (Integer) tabs.getClientProperty(KEY_LOCKED_INDEX);
                        	// When the pane is locked, a left click on any other tab's header is
                        	// consumed and ignored. The close mark is checked before this, so
                        	// closing is not blocked by the lock.
                        	if (lockedIndex != null && lockedIndex != idx) {
                        	    e.consume();
                        	    return;
                        	}
                            tabs.setSelectedIndex(idx);
                            try {
                                // The scroll helper is looked up by reflection, and any failure is
                                // silently ignored. Selection has already happened, so only the
                                // reveal step can be lost.
                                Class<?> util = Class.forName("dalravia.TabScrollUtil");
                                Method m = util.getDeclaredMethod("ensureTabVisible", JTabbedPane.class, int.class);
                                m.invoke(null, tabs, idx);
                            } catch (Throwable ignore) { /* utilidade opcional */ }
                        }
                    } else if (SwingUtilities.isRightMouseButton(e)) {   
                        if (idx != -1 && popupProvider != null) {
                        	Integer lockedIndex = (Integer) tabs.getClientProperty(KEY_LOCKED_INDEX);
                        	// Context menus are only offered for the locked tab while a lock is
                        	// active.
                        	if (lockedIndex != null && lockedIndex != idx) return;
                            popupProvider.showPopup(tabs, TabHeader.this, e, idx);
                        }
                    }
                }
            };
            addMouseListener(ma);
            addMouseMotionListener(ma);
            ToolTipManager.sharedInstance().registerComponent(this);
            
            tooltiptxt = "<html>"
            	    + "DB: " + conn.dbname + "<br>"
            	    + "User: " + conn.username + "<br>"
            	    + title + "</html>";
            this.setToolTipText(tooltiptxt);
        }
        
        @Override
        public String getToolTipText(MouseEvent e) {
            return tooltiptxt;
        }

        /**
         * Preferred, minimum and maximum sizes are all the same fixed box, so the layout cannot
         * stretch or shrink the header as titles change or tabs are selected.
         */
        @Override public Dimension getPreferredSize() { return new Dimension(width, HEIGHT); }
        @Override public Dimension getMinimumSize()   { return getPreferredSize(); }
        @Override public Dimension getMaximumSize()   { return getPreferredSize(); }

        @Override protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

                int textX = PAD_H;
                // Text width is what remains after both side paddings and the close mark. The
                // default of 150 gives 150 - 8 - 8 - 14 = 120 pixels. Widths under 30 are clamped
                // to 0.
                int textW = width - PAD_H - PAD_H - CLOSE_W;
                if (textW < 0) textW = 0;

                g2.setColor(getForeground() != null ? getForeground() : UIManager.getColor("TabbedPane.foreground"));
                FontMetrics fm = g2.getFontMetrics(getFont());
                String shown = ellipsize(title, fm, textW);
                // This centers the text line vertically in the 22 pixel header. With a font height
                // of 16 and ascent of 12, the baseline is (22 - 16) / 2 + 12 = 15.
                int textY = (HEIGHT - fm.getHeight()) / 2 + fm.getAscent();
                g2.setFont(getFont());
                g2.drawString(shown, textX, textY);

                // Square close (X) at the right
                closeRect.setBounds(width - CLOSE_W - PAD_H, 0, HEIGHT, HEIGHT);
                // The X center sits 8 pixels in from the right edge of the header, and r = 5 makes
                // each stroke span 10 pixels on each axis.
                int cx = width - PAD_H - 7 - 1; // right padding + small inset
                int cy = 11;
                int r = 5; // half size
                g2.setStroke(new BasicStroke(1.2f));
                g2.setColor(hoverClose ? Color.DARK_GRAY : new Color(0, 0, 0, 70));
                // X proportions: top-left to bottom-right, bottom-left to top-right
                g2.drawLine(cx - r, cy - r, cx + r, cy + r);
                g2.drawLine(cx - r, cy + r, cx + r, cy - r);
            } finally {
                g2.dispose();
            }
        }

        private static String ellipsize(String s, FontMetrics fm, int maxW) {
            if (s == null) return "";
            // A title that fits is returned unchanged. Otherwise characters are added from the
            // left for as long as the prefix plus the appended marker still fits in maxW.
            if (fm.stringWidth(s) <= maxW) return s;
            String dots = "...";
            int dotsW = fm.stringWidth(dots);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                // Measuring the whole prefix on every pass keeps kerning correct, at a cost that
                // is quadratic in the title length.
                if (fm.stringWidth(sb.toString() + ch) + dotsW > maxW) break;
                sb.append(ch);
            }
            // Even when not a single character fits, the marker is still returned on its own.
            return sb.append(dots).toString();
        }

        private static void closeTabAt(JTabbedPane tabs, int index) {
            // An index that is out of range, for example one from a header that was just removed,
            // is ignored.
            if (tabs == null || index < 0 || index >= tabs.getTabCount()) return;
            List<Integer> one = new ArrayList<>();
            one.add(index);
            removeIndicesDescending(tabs, one);
        }
    } // TabHeader

    // ========================================================================
    // Popup padrÃ£o
    // ========================================================================

    /**
     * Exibe o menu popup padrÃ£o para uma aba com aÃ§Ãµes de gerenciamento de abas.
     * 
     * <p>O menu inclui as seguintes aÃ§Ãµes:
     * <ul>
     * <li><b>Close</b> - Fecha a aba especÃ­fica (depende de fechÃ¡vel)</li>
     * <li><b>Close Others</b> - Fecha todas as outras abas (depende de fechÃ¡vel)</li>
     * <li><b>Close Tabs to the Left</b> - Fecha abas esquerda (depende de fechÃ¡vel)</li>
     * <li><b>Close Tabs to the Right</b> - Fecha abas direita (depende de fechÃ¡vel)</li>
     * <li><b>Close All</b> - Fecha todas as abas fechÃ¡veis (independe da aba atual)</li>
     * </ul>
     * 
     * @param tabs the JTabbedPane containing the tabs
     * @param tabHeader the tab header component (used for positioning the popup)
     * @param e the mouse event that triggered the popup
     * @param index the index of the tab for which to show the popup
     * @param closablePred predicate to determine which tabs can be closed (null for all closable)
     */
    public static void showDefaultPopup(final JTabbedPane tabs, 
            final Component tabHeader, 
            final MouseEvent e, 
            final int index, 
            final TabClosablePredicate closablePred) {
        // An out-of-range index shows no menu at all, so every action below can assume index was
        // valid when the menu was built.
        if (tabs == null || index < 0 || index >= tabs.getTabCount()) return;

        // A null predicate treats every tab as closable.
        final TabClosablePredicate canClose = (closablePred != null) ? closablePred : closableAll();

        // Conjuntos de Ã­ndices fixos (nÃ£o recalculamos a lista depois do click)
        final Component thisComp = tabs.getComponentAt(index);

        List<Integer> left = new ArrayList<>();
        List<Integer> right = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        List<Integer> all    = new ArrayList<>();

        for (int i = 0; i < tabs.getTabCount(); i++) {
            Component c = tabs.getComponentAt(i);
            if (canClose.isClosable(tabs, c, i)) {
                all.add(i);
                if (i < index) left.add(i);
                if (i > index) right.add(i);
                if (i != index) others.add(i);
            }
        }

        // The tab under the click is tested separately because the loop above only records
        // closable indices and never marks the target itself.
        boolean canCloseThis = canClose.isClosable(tabs, thisComp, index);
        boolean hasOthers = !others.isEmpty();
        boolean hasLeft   = !left.isEmpty();
        boolean hasRight  = !right.isEmpty();
        boolean hasAny    = !all.isEmpty(); // "Close All" aplica quando houver ao menos 1 fechÃ¡vel

        // Copias (snapshots) para as aÃ§Ãµes
        final List<Integer> othersF = new ArrayList<>(others);
        final List<Integer> leftF   = new ArrayList<>(left);
        final List<Integer> rightF  = new ArrayList<>(right);
        final List<Integer> allF    = new ArrayList<>(all);

        // ReferÃªncia fixa do componente alvo e Ã­ndice original (para reajustar seleÃ§Ã£o)
        final Component thisCompF = thisComp;

        final int indexF = index;

        JPopupMenu menu = new JPopupMenu();

        // Close (depende de fechÃ¡vel)
        JMenuItem miClose = new JMenuItem("Close");
        miClose.setEnabled(canCloseThis);
        miClose.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                List<Integer> one = new ArrayList<>();
                one.add(indexF);
                removeIndicesDescending(tabs, one);
            }
        });
        menu.add(miClose);

        // Close Others (depende de fechÃ¡vel)
        JMenuItem miOthers = new JMenuItem("Close Others");
        miOthers.setEnabled(hasOthers);
        miOthers.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                removeIndicesDescending(tabs, othersF);
                // restaura seleÃ§Ã£o na aba alvo localizando pelo Component
                int idxNow = tabs.indexOfComponent(thisCompF);
                if (idxNow >= 0) {
                    tabs.setSelectedIndex(idxNow);
                    TabScrollUtil.ensureTabVisible(tabs, idxNow);
                }
            }
        });
        menu.add(miOthers);

        // Close Tabs to the Left (depende de fechÃ¡vel)
        JMenuItem miLeft = new JMenuItem("Close Tabs to the Left");
        miLeft.setEnabled(hasLeft);
        miLeft.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                removeIndicesDescending(tabs, leftF);
                int idxNow = tabs.indexOfComponent(thisCompF);
                if (idxNow >= 0) {
                    tabs.setSelectedIndex(idxNow);
                    TabScrollUtil.ensureTabVisible(tabs, idxNow);
                }
            }
        });
        menu.add(miLeft);

        // Close Tabs to the Right (depende de fechÃ¡vel)
        JMenuItem miRight = new JMenuItem("Close Tabs to the Right");
        miRight.setEnabled(hasRight);
        miRight.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                removeIndicesDescending(tabs, rightF);
                int idxNow = tabs.indexOfComponent(thisCompF);
                if (idxNow >= 0) {
                    tabs.setSelectedIndex(idxNow);
                    TabScrollUtil.ensureTabVisible(tabs, idxNow);
                }
            }
        });
        menu.add(miRight);

        menu.addSeparator();

        // Close All â€” independe da aba alvo; existe se houver ao menos uma fechÃ¡vel
        JMenuItem miAll = new JMenuItem("Close All");
        miAll.setEnabled(hasAny);
        miAll.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent ev) {
                removeIndicesDescending(tabs, allF);
                if (tabs.getTabCount() > 0) {
                    // After Close All, selection stays near the original position, clamped to the
                    // last remaining tab. If index 5 was clicked and 3 tabs remain, tab 2 is
                    // selected.
                    int sel = Math.min(indexF, tabs.getTabCount() - 1);
                    tabs.setSelectedIndex(sel);
                    TabScrollUtil.ensureTabVisible(tabs, sel);
                }
            }
        });
        menu.add(miAll);

        // coordenadas exatas do clique no header
        menu.show(tabHeader, e.getX(), e.getY());
    }

    /**
     * Remove os Ã­ndices informados em ordem DECRESCENTE, em bloco,
     * evitando shift de Ã­ndices.
     * 
     * @param tabs the JTabbedPane to remove tabs from
     * @param idxs list of indices to remove (sorted in place)
     */
    private static void removeIndicesDescending(JTabbedPane tabs, List<Integer> idxs) {
        if (idxs == null || idxs.isEmpty()) return;

        // Repainting is suspended for the whole batch so several closes show as a single update.
        // The previous flag is restored in finally even if clearing a node throws.
        boolean old = tabs.getIgnoreRepaint();
        tabs.setIgnoreRepaint(true);
        try {
            // Indices are sorted ascending and then walked from the end, so the highest index is
            // removed first. For [1, 3], tab 3 goes before tab 1, and index 1 still names the same
            // tab when its turn comes. Removing in ascending order would shift every later tab
            // left by one. The list passed in is reordered in place.
            Collections.sort(idxs); // ascending
            for (int k = idxs.size() - 1; k >= 0; k--) {
                int idx = idxs.get(k);
                // Indices are captured before the call (for example when the popup opened), so one
                // may no longer exist. Any index outside the current count is skipped without
                // error.
                if (idx >= 0 && idx < tabs.getTabCount()) {
                    Component comp = tabs.getComponentAt(idx);
                    // Obter componente da aba e limpar
                    if (comp instanceof JComponent) {
                        // Clearing the tree node's back-reference to its panel lets that node
                        // build a fresh panel the next time it is opened, instead of keeping one
                        // that is no longer in the pane.
                        Object owner = ((JComponent) comp).getClientProperty("dalravia.treeNode");
                        if (owner instanceof DBATreeNode) {
                            ((DBATreeNode) owner)._displayPanel = null;
                        }
                    }
                    if (comp instanceof DbaTabbedPane) {
                    	DbaTabbedPane pane = (DbaTabbedPane) comp;
                        if (pane._treeNode != null) {
                            try {
                            	pane._treeNode._displayPanel = null;
                            } catch (Throwable ignore) {
                                System.err.println("[WARN] _displayPanel clear failed: " + ignore);
                            }
                        }
                    }
                    // Only one tab is removed per step. The bounds check above is repeated each
                    // time because the count shrinks after every removal.
                    Integer lockedIdx = (Integer) tabs.getClientProperty(KEY_LOCKED_INDEX);
                    if (lockedIdx != null && lockedIdx == idx) unlockTabs(tabs);
                    else if (lockedIdx != null && lockedIdx > idx) tabs.putClientProperty(KEY_LOCKED_INDEX, lockedIdx - 1);
                    tabs.remove(idx); // um remove por vez
                }
            }
        } finally {
            tabs.setIgnoreRepaint(old);
            tabs.revalidate();
            tabs.repaint();
        }
    }
}
