package dalravia.Monitor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Border of a box of the lock graph: the middle box (the lock list) is moved and resized like a
 * table box of the dependency graph, the connection boxes on either side can only be moved.
 */
public class ResizableBorder extends dalravia.Table.ResizableBorder {
  /**
   * Compared with Resizable.MIDDLE to tell the lock list box from the connection boxes on either
   * side.
   */
  private int rectlocation;

  public ResizableBorder(int dist, int rectlocation) {
    super(dist);
    this.rectlocation = rectlocation;
  }

  @Override
  public void paintBorder(Component component, Graphics g, int x, int y, int w, int h) {
    // Only the middle box draws the inherited border; the side boxes draw none.
    if (rectlocation == Resizable.MIDDLE)
      super.paintBorder(component, g, x, y, w, h);
  }

  @Override
  public int getCursor(MouseEvent me) {
    if (rectlocation == Resizable.MIDDLE)
      return super.getCursor(me);
    // Side boxes always get the move cursor, whatever edge the mouse is near, so they are never
    // resized.
    return Cursor.MOVE_CURSOR;
  }
}
