/*
 * Parses the JSON with Gson into a tree of Node boxes through build and member. measure then works
 * out each box's size and its subtree's width from the leaves up. place positions the boxes from
 * the root down, centring each over its children, and layoutTree sets the preferred size. Layout
 * runs once, when getPreferredSize or paintComponent first needs it; laidOut stops it from
 * rerunning, so the boxes keep the sizes measured with the font in use at that moment.
 */
package executionPlan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Draws a query plan given as JSON as a tree of boxes, the root on top. Each JSON object is a box
 * that lists its plain values; the objects nested in it, directly or in arrays, are its children.
 */
@SuppressWarnings("serial")
public class ShowPlanJPanel extends JPanel
{
	private static final int GAP_X = 20;
	private static final int GAP_Y = 30;
	private static final int PAD = 6;

	/** one box of the tree */
	private static class Node
	{
		List<String> lines = new ArrayList<String>();
		List<Node> children = new ArrayList<Node>();
		int x, y, w, h;
		/** width of the subtree under this box */
		int tw;
	}

	private Node root = null;
	private boolean laidOut = false;

	public ShowPlanJPanel(String json)
	{
		setBackground(UIManager.getColor("TextArea.background"));
		root = new Node();
		if (json == null || json.trim().length() == 0)
		{
			root.lines.add("(no plan)");
			return;
		}
		try
		{
			// Text that Gson cannot parse ends up in a single box holding the raw string.
			build(root, null, JsonParser.parseString(json));
		}
		catch (RuntimeException e)
		{
			root.lines.add(json);
		}
	}

	private void build(Node node, String name, JsonElement e)
	{
		// A non-null name labels the box with its key, such as "[Join]" for the key Join.
		if (name != null)
			node.lines.add("[" + name + "]");
		if (e.isJsonObject())
		{
			for (Map.Entry<String, JsonElement> m : ((JsonObject) e).entrySet())
				member(node, m.getKey(), m.getValue());
		}
		else if (e.isJsonArray())
		{
			// A top-level array adds each element to the root with no key.
			for (JsonElement c : (JsonArray) e)
				member(node, null, c);
		}
		else if (!e.isJsonNull())
		{
			// A top-level plain value becomes the root's only line.
			node.lines.add(e.getAsString());
		}
	}

	private void member(Node node, String key, JsonElement v)
	{
		if (v.isJsonObject())
		{
			Node child = new Node();
			build(child, key, v);
			node.children.add(child);
		}
		else if (v.isJsonArray())
		{
			// The array counts as plain only if no element is an object or array; an empty array
			// is plain and adds only its key line.
			boolean plain = true;
			for (JsonElement c : (JsonArray) v)
				plain &= !c.isJsonObject() && !c.isJsonArray();
			if (plain)
			{
				// a list of plain values, such as the lines of a plan's text, one a line
				if (key != null)
					node.lines.add(key + ":");
				for (JsonElement c : (JsonArray) v)
					node.lines.add("  " + (c.isJsonNull() ? "null" : c.getAsString()));
			}
			else
				for (JsonElement c : (JsonArray) v)
					member(node, key, c);
		}
		else if (!v.isJsonNull())
		{
			node.lines.add((key == null ? "" : key + ": ") + v.getAsString());
		}
	}

	private void measure(Node n, FontMetrics fm)
	{
		n.w = 0;
		for (String s : n.lines)
			n.w = Math.max(n.w, fm.stringWidth(s));
		n.w += 2 * PAD;
		// A box without lines is still one line high.
		n.h = Math.max(1, n.lines.size()) * fm.getHeight() + 2 * PAD;
		int sum = 0;
		for (Node c : n.children)
		{
			measure(c, fm);
			sum += c.tw;
		}
		sum += GAP_X * Math.max(0, n.children.size() - 1);
		// Subtree width is the larger of the box and its children's row: a box 80 wide over
		// children 50 and 60 gives 50 + 60 + 20 = 130.
		n.tw = Math.max(n.w, sum);
	}

	private int place(Node n, int left, int top)
	{
		// Centres the box within its subtree's span: left 20, tw 130, w 80 gives x = 45.
		n.x = left + (n.tw - n.w) / 2;
		n.y = top;
		int bottom = top + n.h;
		int sum = 0;
		for (Node c : n.children)
			sum += c.tw;
		sum += GAP_X * Math.max(0, n.children.size() - 1);
		// The children's row is centred the same way when it is narrower than the box.
		int cx = left + (n.tw - sum) / 2;
		for (Node c : n.children)
		{
			// Returns the lowest bottom edge of the subtree, so the panel height covers the
			// deepest branch.
			bottom = Math.max(bottom, place(c, cx, top + n.h + GAP_Y));
			cx += c.tw + GAP_X;
		}
		return bottom;
	}

	private void layoutTree()
	{
		FontMetrics fm = getFontMetrics(getFont());
		measure(root, fm);
		int bottom = place(root, GAP_X, GAP_Y);
		// The root starts at GAP_X, GAP_Y, so both sides get a GAP_X margin and the top and bottom
		// a GAP_Y margin.
		setPreferredSize(new Dimension(root.tw + 2 * GAP_X, bottom + GAP_Y));
		laidOut = true;
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (!laidOut)
			layoutTree();
		return super.getPreferredSize();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (!laidOut)
			layoutTree();
		paintNode(g, root, g.getFontMetrics(getFont()));
	}

	private void paintNode(Graphics g, Node n, FontMetrics fm)
	{
		Color fg = getForeground();
		for (Node c : n.children)
		{
			g.setColor(fg);
			// The edge runs from the middle of the parent's bottom side to the middle of the
			// child's top side.
			g.drawLine(n.x + n.w / 2, n.y + n.h, c.x + c.w / 2, c.y);
			paintNode(g, c, fm);
		}
		// Falls back to white when the look and feel has no tooltip background.
		g.setColor(UIManager.getColor("ToolTip.background") != null ? UIManager.getColor("ToolTip.background") : Color.white);
		g.fillRect(n.x, n.y, n.w, n.h);
		g.setColor(fg);
		g.drawRect(n.x, n.y, n.w, n.h);
		// The first baseline sits one ascent below the top padding.
		int y = n.y + PAD + fm.getAscent();
		for (String s : n.lines)
		{
			g.drawString(s, n.x + PAD, y);
			y += fm.getHeight();
		}
	}
}
