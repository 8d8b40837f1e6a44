/*
 * Draws one draggable node of a lock or session diagram, either a wrapped panel (MIDDLE) or a
 * circled connection node (rectlocation 3), and handles its mouse interaction. The constructor
 * registers this object as mouse listener and, for connection-side nodes, popupLabel builds a
 * hover popup plus a kill-connection menu for holding connections. mousePressed records the border
 * cursor type and start point that mouseDragged uses to move or resize, and mouseReleased clears
 * it. The wait and hold lists are shared with the owning panel; each row is a Vector whose index 2
 * is the connection id and indexes 6 to 10 carry the login and SQL details.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.TreeNode.RootTreeNode;

import zenvedex.GuiUt;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class Resizable extends JComponent implements MouseListener, MouseMotionListener{

	/**
	 * Values for rectlocation; paint, mouseMoved and mouseClicked test the literal 3, which is
	 * LEFT, to pick connection nodes.
	 */
	public static final int MIDDLE = 1;
	public static final int RIGHT = 2;
	public static final int LEFT = 3;

	//多語系資源
	private DBAResourceBundle res =null;
	//等待者資訊
	private ArrayList<Vector> waitset = null;
	//持有者資訊
	private ArrayList<Vector> holdset = null;
	//連線id
	private String connid = null;

	/**
	 * Fill colours for the connection circle; a connection that both waits and holds gets the wait
	 * colour.
	 */
	private static final Color waitOval = new Color(Integer.decode("#C8DDF2"));
	private static final Color holdOval = new Color(Integer.decode("#FFFAB3"));

	//popupmenu
	private JPopupMenu popup = null;
	/**
	 * Hover popup that shows login and SQL details; sqlcmdLabel is only created in popupLabel, so
	 * it is null for MIDDLE nodes.
	 */
	private JPopupMenu sqlcmdpop = new JPopupMenu();
	private JLabel sqlcmdLabel ;
	private JMenuItem killConnectionItem = null;
	
	/**
	 * Owning SessionInfo or LockInfo panel, refreshed after a kill and used by mouseClicked to
	 * select table rows.
	 */
	private Object lkpanel;
	private int rectlocation;
	
	public int getRectlocation() {
		return rectlocation;
	}

	public void setRectlocation(int rectlocation) {
		this.rectlocation = rectlocation;
	}

	/**
	 * Cursor type constant from the border at press time, used by mouseDragged to choose between
	 * moving and resizing.
	 */
	private int cursor; 
	private ResizableBorder border;
	/**
	 * Drag anchor in this component's coordinates, null while no button is held.
	 */
	private Point startPos = null;
	/**
	 * List shared by the sibling nodes; MousePress moves this node to its end.
	 */
	private ArrayList<Resizable> rect ;
	
	/**
	 * Size recorded at the end of the previous drag event, used by the clamp at the end of
	 * mouseDragged.
	 */
	private int w = 0 ;
	private int h = 0 ;
	
	public Resizable(Component comp,ArrayList<Resizable> rect,DBAResourceBundle res,int rectlocation,ArrayList<Vector> waitSet, ArrayList<Vector> holdSet,String cid,Object obj) {
		
		this.rect = rect;
		this.res = res;
		this.rectlocation = rectlocation;
		
		this.waitset = waitSet;
		this.holdset = holdSet;
		
		connid = cid;
		
		this.lkpanel = obj;

		// An 8-pixel border on each side gives the area where getCursor reports a resize cursor.
		border = new ResizableBorder(8,rectlocation);//左右上下各多8pixel 寬度
		
		this.setLayout(new BorderLayout());

		// comp must be a JPanel here; its children get the same listeners, so presses and drags on
		// them are handled by this node too.
		if (rectlocation == MIDDLE) { //如果comp是middlePanla,先set layout在add component if
			JPanel jp = (JPanel) comp;
			this.add(jp);
			Component[] c = jp.getComponents();
			for (Component field : c) {//為每個屬性添加監聽器
				field.addMouseListener(this);
				field.addMouseMotionListener(this);
			}			
		} else {
			popupLabel();		
		}

		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.setBorder(border); //將邊界畫出來

	} 
	//建立sqlcommand的popup,持有者再加上kill connection選單
	private void popupLabel() {
		RootTreeNode root = DbFrame.frame.treePanel.getCurrentRoot();
		final DatabaseConnection _conn = root.getConnection();

		//sqlcommand 的大方塊popup
		sqlcmdLabel = new JLabel(""){
			public Insets getInsets(Insets insets){
				return new Insets(10,10,10,10);
			}
		};
		sqlcmdpop.add(sqlcmdLabel);

		// A connection that appears anywhere in the wait list returns early, so it never gets a
		// kill menu, even though it also holds a lock.
		for(int i=0 ; i<holdset.size() ; i++){
			String connectionid = (String) holdset.get(i).get(2);
			for(int j=0 ; j<waitset.size() ; j++){
				String cidwait = (String)waitset.get(j).get(2);
				if(cidwait.equalsIgnoreCase(connid)){
					return ;
				}
			}
			if(connectionid.equalsIgnoreCase(connid)){
				killConnectionItem = new JMenuItem(res.getString("kill_conntion"));
				popup = new JPopupMenu();
				popup.setBorder(BorderFactory.createLineBorder(new Color(Integer.decode("#6382BF")), 1));
				killConnectionItem.setBackground(new Color(Integer.decode("#B8CFE5")));
				popup.add(killConnectionItem);
				final String connectionid1 = connectionid ;
				killConnectionItem.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						//按下去之前再次確認是否還是hold 只有convert和waiting的status要再確認
						try {
							// Re-checks syslock just before killing; if no lock is CONVERT or
							// WAITING any more, the user is told the lock was released and the
							// panel is refreshed instead.
							Statement stmt = _conn.getDbConnection().createStatement();
							ResultSet rsLock = stmt.executeQuery("select * from syslock where LK_STATUS='CONVERT' or LK_STATUS='WAITING'");
							if(!rsLock.next()){
								GuiUt.showWarningDlg(DbFrame.frame, res.getString("kill_conntion"), res.getString("lock_release"));
								if(lkpanel instanceof SessionInfo){
									((SessionInfo)lkpanel).Refresh_Button_actionPerformed(null);
								}else if (lkpanel instanceof LockInfo){
									((LockInfo)lkpanel).Refresh_Button_actionPerformed(null);
								}
								return;
							}
						} catch (SQLException e1) {
							e1.printStackTrace();
						}

						int result = GuiUt.showOptionDlg(DbFrame.frame, res.getString("kill_conntion"), res.getString("kill_conntion")+": "+connectionid1);
						// Zero is the first option of the confirmation dialog; only then is kill
						// connection sent with the captured id.
						if(result==0){
							_conn.executeSQL("kill connection "+connectionid1);
							if(lkpanel instanceof SessionInfo)
								((SessionInfo)lkpanel).Refresh_Button_actionPerformed(null);
							else if (lkpanel instanceof LockInfo)
								((LockInfo)lkpanel).Refresh_Button_actionPerformed(null);
						}
					}
				});
			}//end if
		}//end for
	}//end popupLabel

	private void resize(){
		if(this.getParent()!=null){
			((JComponent)this.getParent()).revalidate();
		}
		this.repaint();
	}
	
	//每次被點選到就要移到清單最後面
	public void MousePress() {
		// Removes this node wherever it sits and re-appends it, so the most recently pressed node
		// is last in the shared list.
		for(int i=0 ; i<rect.size() ; i++){
			Resizable r = rect.get(i);
			if(r.equals(this)){
				rect.remove(r);
			}
		}
		rect.add(this);
		this.repaint();
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		//只有連線節點才畫圓圈
		if(!(rectlocation==3))
			return ;
		Color col = null;
		boolean iswait=false;
		boolean ishold=false;
		// Without a match in either list col stays null; if both match, the wait colour wins
		// below.
		for(int i=0 ; i<waitset.size() ; i++){
			if(waitset.get(i).get(2).equals(connid)){
				col =  waitOval; //等待
				iswait=true;
				break ;
			}
		}
		for(int i=0 ; i<holdset.size() ; i++){
			if(holdset.get(i).get(2).equals(connid)){
				col =  holdOval; //持有
				ishold=true;
				break ;
			}
		}
		if(iswait&&ishold){
			col =  waitOval;  //等待>持有
		}
		Graphics2D g2D = (Graphics2D) g;//啟用2d繪圖
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2D.setColor(col);//圓圈填色
		g2D.fillOval(7, 7, 83, 83);//圓圈長寬
		g2D.setColor(Color.BLACK);
		g2D.drawOval(7, 7, 83, 83);
    	g2D.drawString("Connection Id",10,47);
    	g2D.drawString(connid,32,60);
	}
	//滑鼠移動到文字上要出現對應的popupframe
	@Override
	public	void mouseMoved(MouseEvent me) {
		sqlcmdpop.setVisible(false);
		if (hasFocus()) {
			ResizableBorder border = (ResizableBorder) getBorder();
			setCursor(Cursor.getPredefinedCursor(border.getCursor(me)));//更改游標圖示及樣式
		}
		Rectangle re = this.getBounds();
		// Adds the bounds origin to the event point, so contains tests the point against the
		// node's own size at its parent position.
		Point p = new Point(me.getX()+(int)re.getX(),me.getY()+(int)re.getY());
		String msg = "";
		if(rectlocation==3&&re.contains(p)){
			for(int i=0 ; i<holdset.size() ; i++){
				if(connid.equalsIgnoreCase((String)holdset.get(i).get(2))){
					msg = res.getString("Login_IP")	+": "+(String)holdset.get(i).get(6)+"<br>"
					+ res.getString("Login_Host")	+": "+ holdset.get(i).get(7)+ "<br>"
					+ res.getString("Login_Time")	+": "+ holdset.get(i).get(8)+ "<br>"
					+ res.getString("Current_SQL_Command") +	": "	+ holdset.get(i).get(9) + "<br>"
					+ res.getString("Time_of_Current_SQL")	+": "	+ holdset.get(i).get(10) ;
					break;
				}
			}
			// No break here, so a wait-list match overwrites the hold text and the last matching
			// wait row wins.
			for(int i=0 ; i<waitset.size() ; i++){
				if(connid.equalsIgnoreCase((String)waitset.get(i).get(2))){
					msg = res.getString("Login_IP")	+": "+(String)waitset.get(i).get(6)+"<br>"
					+ res.getString("Login_Host")	+": "+ waitset.get(i).get(7)+ "<br>"
					+ res.getString("Login_Time")	+": "+ waitset.get(i).get(8)+ "<br>"
					+ res.getString("Current_SQL_Command") +	": "	+ waitset.get(i).get(9) + "<br>"
					+ res.getString("Time_of_Current_SQL")	+": "	+ waitset.get(i).get(10) ;
				}
			}
			sqlcmdpop.setVisible(true);
			sqlcmdLabel.setText("<html><title></title><body>"+msg+"</body></html>");//用html顯示多行
			sqlcmdpop.show(me.getComponent(), me.getX()+10, me.getY()+10);//偏移一些
		}else{
			sqlcmdpop.hide();
		}
	}

	@Override
	public void mouseExited(MouseEvent mouseEvent) {
		sqlcmdpop.setVisible(false);
		setCursor(Cursor.getDefaultCursor());//恢復預設指標樣式
	}

	@Override
	public void mousePressed(MouseEvent me) {
		ResizableBorder border = (ResizableBorder) getBorder();
		cursor = border.getCursor(me);
		startPos = me.getPoint();
		// Taking focus lets mouseMoved show resize cursors later, because it only asks the border
		// while this node has focus.
		requestFocus();
		MousePress();
	}
	
	//滑鼠拖曳
	@Override
	public	void mouseDragged(MouseEvent me) {
		
		requestFocus();
		if (startPos != null) {

			int x = this.getX();
			int y = this.getY();
			int w = this.getWidth();
			int h = this.getHeight();

			// dx and dy come from event coordinates relative to this component, so they depend on
			// whether its origin moved on the last event.
			int dx = me.getX() - startPos.x;
			int dy = me.getY() - startPos.y;
			if(rectlocation==Resizable.MIDDLE){
				// Each edge is kept at 50 pixels or more. For N and W the origin moves with the
				// mouse, so the relative point returns to startPos by itself; for S and E the
				// origin stays, so startPos is reset or dx would pile up. NE and SW reset only the
				// axis whose edge is fixed.
				switch (cursor) {
				case Cursor.N_RESIZE_CURSOR:
					if (!(h - dy < 50)) {
						this.setBounds(x, y + dy, w, h - dy);
						resize();
					}
					break;
				case Cursor.S_RESIZE_CURSOR:
					if (!(h + dy < 50)) {
						this.setBounds(x, y, w, h + dy);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.W_RESIZE_CURSOR:
					if (!(w - dx < 50)) {
						this.setBounds(x + dx, y, w - dx, h);
						resize();
					}
					break;
				case Cursor.E_RESIZE_CURSOR:
					if (!(w + dx < 50)) {
						this.setBounds(x, y, w + dx, h);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.NW_RESIZE_CURSOR:
					if (!(w - dx < 50) && !(h - dy < 50)) {
						this.setBounds(x + dx, y + dy, w - dx, h - dy);
						resize();
					}
					break;
				case Cursor.NE_RESIZE_CURSOR:
					if (!(w + dx < 50) && !(h - dy < 50)) {
						this.setBounds(x, y + dy, w + dx, h - dy);
						startPos = new Point(me.getX(), startPos.y);
						resize();
					}
					break;
				case Cursor.SW_RESIZE_CURSOR:
					if (!(w - dx < 50) && !(h + dy < 50)) {
						this.setBounds(x + dx, y, w - dx, h + dy);
						startPos = new Point(startPos.x, me.getY());
						resize();
					}
					break;
				case Cursor.SE_RESIZE_CURSOR:
					if (!(w + dx < 50) && !(h + dy < 50)) {
						this.setBounds(x, y, w + dx, h + dy);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.MOVE_CURSOR:
					Rectangle bounds = this.getBounds();
					bounds.translate(dx, dy);
					this.setBounds(bounds);
					resize();
				}
			}else{
				Rectangle bounds = this.getBounds();
				bounds.translate(dx, dy);
				this.setBounds(bounds);
				resize();
			}
			setCursor(Cursor.getPredefinedCursor(cursor));//改變鼠標游標的外觀
		}
		
		//失控保護:拖出左上邊界時拉回並維持原本大小
		int dw = this.getWidth()-w;
		int dh = this.getHeight()-h;
		
		// A node dragged past the left or top edge is put back at x 2 or y 10 with the size it had
		// before this event.
		if(this.getX()<0 && this.getY()<0){
			w = this.getWidth()-dw;
			h = this.getHeight()-dh;
			this.setBounds(2,10,w,h);
		}else if(this.getX()<0){
			w = this.getWidth()-dw;
			h = this.getHeight()-dh;
			this.setBounds(2,this.getY(),w,h);
		}else if(this.getY()<0){
			w = this.getWidth()-dw;
			h = this.getHeight()-dh;
			this.setBounds(this.getX(),10,w,h);
		}
		// Records the final size for the next event's clamp.
		w = this.getWidth();
		h = this.getHeight();
	}//end mouseDragged

	@Override
	public void mouseReleased(MouseEvent mouseEvent) {
		startPos = null;
	}

	@Override
	public void mouseClicked(MouseEvent me) {
		// Selects every session row whose first column equals this component's name.
		if(lkpanel instanceof SessionInfo){
			//選取表格中對應的連線列
			JTable tb =((SessionInfo)lkpanel).getTable1();
			SessionTableModel sessionModel = ((SessionInfo)lkpanel).getModel1();
			for(int i = 0 ; i<sessionModel.getRowCount(); i++){
				String value = (String)sessionModel.getValueAt(i, 0);
				if(value.equals(this.getName())){
					tb.setRowSelectionInterval(i, i);			}
			}
			tb.updateUI();
		}else if (lkpanel instanceof LockInfo&&rectlocation==3){
			// For a connection node in LockInfo, the name must parse as an integer; it selects
			// that connection in the combo box and reloads the lock table.
			int connid = Integer.valueOf(this.getName());
			LockInfo panel =(LockInfo)lkpanel;
			DefaultComboBoxModel connidModel = panel.getConnection_model();
			connidModel.setSelectedItem(connid);
			panel.updateTableModel(true);
			
			if(panel.getModeltb().getRowCount()<=0)
				GuiUt.showWarningDlg(DbFrame.frame, null, res.getString("lock_release"));
		}

		//右鍵彈出選單
		if (popup != null) {
			// 4 is the value of InputEvent.BUTTON3_MASK, so only a plain right click opens the
			// kill menu.
			if (me.getModifiers() == 4)
				popup.show(me.getComponent(), me.getX(), me.getY());
		}
		// Same steps as mousePressed, so a click also leaves a cursor type and drag anchor set.
		ResizableBorder border = (ResizableBorder) getBorder();
		cursor = border.getCursor(me);
		startPos = me.getPoint();
		requestFocus();
	}

	@Override
	public void mouseEntered(MouseEvent e) {}
}//end class
