/*
 * Checks the column chooser and the condition text without a database. TableInfo and ColumnInfo
 * objects are built by hand, with columns() making integer columns for a table. The chooser is
 * driven only through its named lists and buttons.
 */
package dalravia.Qbe;

import static dalravia.JdbaTestSupport.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.Test;

/**
 * The rules the wizard's steps rest on: the column chooser across tables, and the text of the
 * conditions it lists.
 */
public class QbeRulesTest {

	static Vector columns(TableInfo ti, String... names) {
		// A fresh Vector of fresh ColumnInfo objects on each call, so two calls with the same
		// names give distinct objects.
		Vector v = new Vector();
		for (String n : names)
			v.add(new ColumnInfo(ti, n, "integer", true));
		return v;
	}

	@Test
	public void theChooserKeepsOneNodePerTableAndOffersNoColumnTwice() throws Exception {
		QbeListChooser chooser = new QbeListChooser();
		JList left = (JList) named(chooser, "LeftList");
		AbstractButton add = (AbstractButton) named(chooser, "AddButton");
		AbstractButton remove = (AbstractButton) named(chooser, "RemoveButton");
		JList right = (JList) named(chooser, "RightList");

		TableInfo a = new TableInfo("S", "A", null, false);
		chooser.setTableInfo(a);
		chooser.setLeftList(columns(a, "X", "Y"));
		left.setSelectedIndex(0);
		add.doClick();
		TableInfo b = new TableInfo("S", "B", null, false);
		chooser.setTableInfo(b);
		chooser.setLeftList(columns(b, "Z"));
		left.setSelectedIndex(0);
		add.doClick();

		// A picked again, as a new node: only Y is offered, and it joins A's first node
		TableInfo again = new TableInfo("S", "A", null, false);
		chooser.setTableInfo(again);
		chooser.setLeftList(columns(again, "X", "Y"));
		// X stays out of the left list although again and its columns are new objects, since X was
		// already chosen for table A.
		assertEquals(1, left.getModel().getSize());
		left.setSelectedIndex(0);
		add.doClick();
		Object[] chosen = chooser.getSelection();
		assertEquals(3, chosen.length);
		// chosen[2] is the Y just added; its table is the first node a, not again.
		assertSame("one node for table A", a, ((ColumnInfo) chosen[2]).getTableInfo());

		// with A shown, B.Z taken back leaves the list and is not offered among A's columns
		right.setSelectedIndex(1);
		remove.doClick();
		assertEquals(0, left.getModel().getSize());
		assertEquals(2, chooser.getSelection().length);
	}

	@Test
	public void aJoinOnTwoColumnsPairsThemInOrder() {
		// The third argument "p1" stands in the clause where the table name would be, while F,
		// with null there, is named by its table.
		TableInfo pk = new TableInfo("S", "P", "p1", false);
		TableInfo fk = new TableInfo("S", "F", null, false);
		// Columns pair by position, K1 with R1 and K2 with R2, and the pairs are joined with AND.
		ConditionInfoObject join = new ConditionInfoObject(columns(pk, "K1", "K2"), columns(fk, "R1", "R2"),
				pk, fk, null, null, "=");
		assertEquals("p1.K1 = F.R1 AND p1.K2 = F.R2", join.getWhereClause());
		join.setIncludeBrackets(true);
		assertEquals("(p1.K1 = F.R1 AND p1.K2 = F.R2)", join.toString());
	}

	@Test
	public void aConditionTakesAColumnOrTypedTextOnEachSide() {
		TableInfo t = new TableInfo("S", "T", null, false);
		ColumnInfo c = (ColumnInfo) columns(t, "C").get(0);
		// "is null" with an empty right side adds no text after the operator; "between" copies the
		// typed "1 and 5" as it is.
		assertEquals("T.C is null", new ConditionInfoObject("is null", null, "", c, null).getWhereClause());
		assertEquals("T.C between 1 and 5", new ConditionInfoObject("between", null, "1 and 5", c, null).getWhereClause());
		// With typed text on the left and the column on the right, the text comes first: "3 <
		// T.C".
		assertEquals("3 < T.C", new ConditionInfoObject("<", "3", null, null, c).getWhereClause());
	}
}
