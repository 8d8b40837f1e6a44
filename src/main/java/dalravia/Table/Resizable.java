/*
 * Draggable, resizable box around a scroll pane whose view is a JPanel, drawing a table's columns
 * and the lines that join it to related boxes. Each box is placed as MIDDLE, LEFT or RIGHT. All
 * boxes share the rect list, the saveLine map of lines keyed by a text message, and the static
 * anchors of the MIDDLE box. A press moves the box to the end of rect. Each drag resizes or moves
 * the box by the border zone under the pointer, keeps it inside the top and left edges, then
 * rebuilds lines: a MIDDLE box redoes every other box's line, and a side box redoes only its own.
 */
package dalravia.Table;

import dalravia.DbFrame;

import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class Resizable extends JComponent{
	public static final int MIDDLE=1;
	public static final int RIGHT=2;
	public static final int LEFT=3;
	private int panelLocation;
	private ResizableBorder border;
	private String fk[];
	private int pkCount;
	private ArrayList<Vector> tableColumns;
	private ArrayList<Resizable> rect;
	private JLabel stretch=new JLabel("",JLabel.CENTER);
	private LinePanel linePanel;
	private Map<String,Line2D.Float> saveLine;
	private DBAResourceBundle res=null;
	//for MIDDLE Panel
	private static Point middleRectStart=null;
	private static Point middleRectEnd=null;
	private String msg;
	public LinePanel getLinePanel(){
	   return linePanel;	
	}
	public int getPanelLocation() {
		return panelLocation;
	}
	public String[] getFk() {
		return fk;
	}
	public Resizable(String fk[],Component comp, int location,ArrayList<Resizable> rect,ArrayList<Vector> tableColumns, DBAResourceBundle res, Map<String,Line2D.Float> saveLine,int pkCount){
		this(comp);
		this.panelLocation=location;
		this.rect=rect;
		this.fk=fk;
		this.tableColumns=tableColumns;
		this.res=res;
		this.saveLine=saveLine;
		this.pkCount=pkCount;
	}
	public Resizable(Component comp){
		border=new ResizableBorder(8);
		linePanel=new LinePanel();
		linePanel.setOpaque(false);
		setLayout(new BorderLayout());
		stretch.setFont(new Font("Dialog", Font.BOLD, 15));
		stretch.setOpaque(true);
		stretch.setBackground(Color.WHITE);
		JPanel jp=new JPanel();
		jp.setLayout(new BorderLayout());
		jp.add(comp);
		jp.add(stretch,BorderLayout.SOUTH);
		add(jp);
		jp.setBorder(new Border(){
			@Override
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
				g.drawRect(x, y, width - 1, height - 1);
			}

			@Override
			public Insets getBorderInsets(Component c) {
				return new Insets(2, 2, 1, 1);
			}

			@Override
			public boolean isBorderOpaque() {
				return false;
			}			
		});
		// comp must be a JScrollPane whose viewport's first component is a JPanel, or these casts
		// throw. The listener goes only on that panel's children present now, so presses on column
		// rows also start a resize or move.
		JScrollPane js=(JScrollPane)comp;
		JPanel j=(JPanel)js.getViewport().getComponent(0);
		for(Component c:j.getComponents()){
			c.addMouseListener(resizeListener);
			c.addMouseMotionListener(resizeListener);			
		}
		addMouseListener(resizeListener);
		addMouseMotionListener(resizeListener);				
		setBorder(border);	
	}
	private void  resize(){
		if(getParent()!= null) {
			((JComponent)getParent()).revalidate();
		}
		repaint();		
	}
    /**
     * Moves this box to the end of rect. MouseDrag relies on this: a MIDDLE box then skips the
     * last entry, which is itself, when redoing lines.
     */
    public void MousePress(){
    	for(int i=0;i<rect.size();i++){
    		Resizable r= rect.get(i);
    		if(r.equals(this)){
    			rect.remove(r);   			
    		}
    	}
    	rect.add(this);  
    	repaint();
    }
    public void MouseDrag(){
    	if(getPanelLocation()==MIDDLE){
    		// Anchors sit 8 pixels inside the side edges: a line leaves a right side at y+18 and
    		// enters a left side at y+38. Example: a MIDDLE box at (200,100), 150 wide, gives end
    		// (342,118) and start (208,138).
    		middleRectEnd=new Point((int)getLocation().getX()+getWidth()-8,(int)getLocation().getY()+18);
    		middleRectStart=new Point((int)getLocation().getX()+8,(int)getLocation().getY()+38);
    		for(int i=0;i<rect.size()-1;i++){
    			Resizable r=rect.get(i);
    			   resetLinePanel(r);
    		}
    	}
    	else{
    		resetLinePanel(this);
    	}
    }
    private void resetLinePanel(Resizable r){
		String[] fk = r.getFk();
		// fk holds name, foreign-key column, referenced column, update action and delete action in
		// slots 0 to 4; the first three are cut to 32 characters plus "...".
		String fkName = fk[0];
		if(fkName.length()>32) fkName = fkName.substring(0,32)+"...";
		String fkCol = fk[1];
		if(fkCol.length()>32) fkCol = fkCol.substring(0,32)+"...";
		String pkCol = fk[2];
		if(pkCol.length()>32) pkCol = pkCol.substring(0,32)+"...";
		String upd_act = fk[3];
		String del_act = fk[4];
		// The prefix of name length, "_", location and name ties the key to the box, so each
		// redraw of one box replaces its own entry in saveLine. Example: a RIGHT box named EMP
		// starts with "3_2EMP".
		msg  = r.getName().length()+"_"+r.getPanelLocation()+r.getName()+res.getString("Name") + " :" + fkName + "<br>"
			+ res.getString("Type") + " :" + res.getString("Foreign_Keys") + "<br>"
			+ res.getString("Referenced_Columns") + fkCol + "--->" + pkCol	+ "<br>"
			+ DbFrame.frame.res.getString("Update_Action") + ": " + upd_act	+ "<br>"
			+ DbFrame.frame.res.getString("Delete_Action") + ": " + del_act;
		if(r.getPanelLocation()==RIGHT){
			Point rightRectStart=new Point((int)r.getLocation().getX()+8,(int)r.getLocation().getY()+38);
			setLinePanelBound(middleRectEnd,rightRectStart,r);
			drawLineInfo(middleRectEnd,rightRectStart,msg);
		}
		else if(r.getPanelLocation()==LEFT){
			Point leftRectEnd=new Point((int)r.getLocation().getX()+r.getWidth()-8,(int)r.getLocation().getY()+18);
			setLinePanelBound(leftRectEnd,middleRectStart,r);
			drawLineInfo(leftRectEnd,middleRectStart,msg);
		}
    }
	public void setLinePanelBound(Point p1,Point p2,Resizable r){
     	int x1=p1.x;
    	int y1=p1.y;
    	int x2=p2.x;
    	int y2=p2.y;

		// Chooses one of four direction codes by where p2 lies from p1, and sizes the line panel
		// to the rectangle spanning both points plus 3 pixels on each side. Example: p1 (342,118)
		// and p2 (408,138) give code 2 and bounds (339,115,72,26); ties go to the earlier branch.
		if(x1>=x2&&y1<=y2){
			r.getLinePanel().setLineDirection(1);
			r.getLinePanel().setBounds(x2-3, y1-3, x1-x2+6, y2-y1+6);
		}
		else if(x1<=x2&&y1<=y2){
			r.getLinePanel().setLineDirection(2);
			r.getLinePanel().setBounds(x1-3, y1-3, x2-x1+6, y2-y1+6);
		}
		else if(x1<=x2&&y1>=y2){
			r.getLinePanel().setLineDirection(3);
			r.getLinePanel().setBounds(x1-3, y2-3, x2-x1+6, y1-y2+6);
		}
		else if(x1>=x2&&y1>=y2){
			r.getLinePanel().setLineDirection(4);
			r.getLinePanel().setBounds(x2-3, y2-3, x1-x2+6, y1-y2+6);
		}
	}
	private void drawLineInfo(Point point1, Point point2, String message){
		Line2D.Float line=new Line2D.Float(point1,point2);
	    saveLine.put(message, line);
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
    	search:{
		// A MIDDLE box with any RIGHT box in rect gets a 6-pixel dot centred at (width-8, 18), the
		// same offset as middleRectEnd; the labelled break stops at the first match.
		if (panelLocation == MIDDLE) {
			for (Resizable res:rect) {
				if (res.getPanelLocation() == RIGHT) {
					Graphics2D g2D = (Graphics2D) g;
					g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
					g.fillOval(getWidth() - 11, 15, 6, 6);
					break search;
				}
			}
		}
    	}
	   	g.drawLine(10, 30, getWidth()-10, 30);
	   	int rowHeight=24;
	   	// With 24-pixel rows below the header line at y 30, the key separator sits at
	   	// pkCount*24+30 and is drawn only when more than 30 pixels remain below it. Example:
	   	// pkCount 2 draws at y 78 once the height exceeds 108.
	   	if(pkCount>0&&getHeight()>pkCount*rowHeight+60){   	
	   		g.setColor(Color.GRAY);	
	   		g.drawLine(10, pkCount*rowHeight+30, getWidth()-10, pkCount*rowHeight+30);
    	}	
	   	// The bottom label shows "..." when the columns need more height than the box has; for
	   	// example, 5 columns need 160 pixels.
	   	if(tableColumns.size()*rowHeight+20+10+10>getHeight())  stretch.setText("...");
	   	else  stretch.setText("");
	}
	private MouseInputListener resizeListener=new MouseInputAdapter(){
		@Override
		public void mouseMoved(MouseEvent me){
			if (hasFocus()) {
				ResizableBorder border = (ResizableBorder) getBorder();
				setCursor(Cursor.getPredefinedCursor(border.getCursor(me)));
			}
		}
		@Override
        public void mouseExited(MouseEvent mouseEvent) {
			setCursor(Cursor.getDefaultCursor());
		}
		private Point startPos=null;
		private int w=0;
		private int h=0;
		@Override
		public void mousePressed(MouseEvent me) {
			ResizableBorder border = (ResizableBorder) getBorder();
			// The zone under the press stays fixed for the whole drag, and w and h keep the size
			// at press time for the edge clamp.
			cursor = border.getCursor(me);
			startPos = me.getPoint();
			w = getWidth();
			h = getHeight();
			requestFocus();
			MousePress();
		}
		private int cursor;
		@Override
		public void mouseDragged(MouseEvent me) {				
			requestFocus();
			if (startPos != null) {
				int x = getX();
				int y = getY();
				int w = getWidth();
				int h = getHeight();
				int dx = me.getX() - startPos.x;
				int dy = me.getY() - startPos.y;
				// For N, W and NW the box moves with the pointer, so startPos stays valid. For S,
				// E and SE only the far edge moves, so startPos follows the pointer, and SW and NE
				// update just its y or x part. Each changed side must stay at least 60 pixels or
				// the step is skipped.
				switch (cursor) {
				case Cursor.N_RESIZE_CURSOR:
					if (!(h - dy < 60)) {
						setBounds(x, y + dy, w, h - dy);
						resize();
					}
					break;
				case Cursor.S_RESIZE_CURSOR:
					if (!(h + dy < 60)) {
						setBounds(x, y, w, h + dy);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.W_RESIZE_CURSOR:
					if (!(w - dx < 60)) {
						setBounds(x + dx, y, w - dx, h);
						resize();
					}
					break;
				case Cursor.E_RESIZE_CURSOR:
					if (!(w + dx < 60)) {
						setBounds(x, y, w + dx, h);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.SW_RESIZE_CURSOR:
					if (!(w - dx < 60 || h + dy < 60)) {
						setBounds(x + dx, y, w - dx, h + dy);
						startPos = new Point(startPos.x, me.getY());
						resize();
					}
					break;
				case Cursor.SE_RESIZE_CURSOR:
					if (!(w + dx < 60 || h + dy < 60)) {
						setBounds(x, y, w + dx, h + dy);
						startPos = me.getPoint();
						resize();
					}
					break;
				case Cursor.NW_RESIZE_CURSOR:
					if (!(w - dx < 60 || h - dy < 60)) {
						setBounds(x + dx, y + dy, w - dx, h - dy);
						resize();
					}
					break;
				case Cursor.NE_RESIZE_CURSOR:
					if (!(w + dx < 60 || h - dy < 60)) {
						setBounds(x, y + dy, w + dx, h - dy);
						startPos = new Point(me.getX(), startPos.y);
						resize();
					}
					break;
				case Cursor.MOVE_CURSOR:
					Rectangle bounds = getBounds();
					bounds.translate(dx, dy);
					setBounds(bounds);
					resize();
				}
				setCursor(Cursor.getPredefinedCursor(cursor));
			}
			// These w and h are the listener fields from the press or previous drag, not the locals above.
			// A box dragged past the top or left edge is put back at x 2 or y 10 with its size
			// unchanged.
			int dw = getWidth() - w;
			int dh = getHeight() - h;
			if (getX() < 0 && getY() < 0) {
				w = getWidth() - dw;
				h = getHeight() - dh;
				setBounds(2, 10, w, h);
			}
			else if (getX() < 0) {
				w = getWidth() - dw;
				h = getHeight() - dh;
				setBounds(2, getY(), w, h);
			}
			else if (getY() < 0) {
				w = getWidth() - dw;
				h = getHeight() - dh;
				setBounds(getX(), 10, w, h);
			}
			w = getWidth();
			h = getHeight();
			 // Lines are rebuilt after the bounds are final, so the anchors use the corrected
			 // location.
			 MouseDrag();
		}
		@Override
		public void mouseReleased(MouseEvent mouseEvent) {
			// Without a start point, later drag events skip the resize and move but still run the
			// edge clamp and MouseDrag.
			startPos = null;
		}
	};
}
