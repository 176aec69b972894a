package com.velrania.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.inventories.filter.hw.HwInventoryFilterBuilder;
import com.velrania.console.inventories.filter.hw.HwInventoryFilterParser;
import com.velrania.console.inventories.filter.hw.HwXmlInventoryObj;
import com.velrania.console.inventories.filter.hw.MatchHwAttributeValue;
import com.velrania.console.inventories.filter.regularExpression.Cardinality;
import com.velrania.console.inventories.filter.regularExpression.Element;
import com.velrania.console.inventories.filter.regularExpression.Position;
import com.velrania.console.inventories.filter.regularExpression.RegularExpressionBuilder;
import com.velrania.console.inventories.filter.sw.CleanMatchEntryObj;
import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterBuilder;
import com.velrania.console.inventories.filter.sw.SwInventoryFilterParser;
import com.velrania.console.inventories.filter.sw.SwXmlInventoryObj;
import com.velrania.console.popup.CleanRuleMatchPopup;
import com.velrania.console.popup.CleanRuleModifyPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.RegularExpressionHelper;
import com.velrania.console.popup.SwCleanRuleGeneralPopup;
import com.velrania.console.popup.SwCleanRuleMatchPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * XML inventory filters: a software and a hardware clean rule are made in their popups
 * (every field given a value other than its first, some texts with an ampersand), written by the
 * filter's XML builder and read back by its parser (the XML handler): the rule read back is the rule
 * written.
 */
public class InventoryFilterRulesTest
{
	@Test
	public void CleanRulesMadeInThePopupsAreReadBackAsWritten() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();

		CleanRuleSwObj sw = new CleanRuleSwObj();
		Fill(OnEdt(() -> new SwCleanRuleGeneralPopup(console, false, sw)), "Drivers & updates");
		Fill(OnEdt(() -> new SwCleanRuleMatchPopup(console, false, sw)), "7");
		SwXmlInventoryObj swFilter = new SwXmlInventoryObj();
		swFilter.addCleaningRule(sw);
		CleanRuleSwObj swRead = (CleanRuleSwObj) new SwInventoryFilterParser().parse(SwInventoryFilterBuilder.buildXml(swFilter)).getListCleaningRules().get(0);

		assertEquals(sw.getLabel(), swRead.getLabel());
		assertEquals(String.valueOf(sw.getAction()), String.valueOf(swRead.getAction()));
		CleanMatchEntryObj[][] entries = { { sw.getMatch().getName(), swRead.getMatch().getName() }, { sw.getMatch().getManufacturer(), swRead.getMatch().getManufacturer() },
			{ sw.getMatch().getVersion(), swRead.getMatch().getVersion() }, { sw.getMatch().getType(), swRead.getMatch().getType() } };
		for (CleanMatchEntryObj[] entry : entries)
		{
			assertNotNull(entry[1]);
			assertEquals(entry[0].getData(), entry[1].getData());
			assertEquals(String.valueOf(entry[0].getValue()), String.valueOf(entry[1].getValue()));
			assertEquals(String.valueOf(entry[0].getOperator()), String.valueOf(entry[1].getOperator()));
			assertEquals(String.valueOf(entry[0].getCas()), String.valueOf(entry[1].getCas()));
		}
		assertEquals(7, swRead.getMatch().getFileCount().getSize());
		assertEquals(String.valueOf(sw.getMatch().getFileCount().getOperator()), String.valueOf(swRead.getMatch().getFileCount().getOperator()));

		CleanRuleHwObj hw = new CleanRuleHwObj();
		Fill(OnEdt(() -> new CleanRuleMatchPopup(console, false, hw)), "Disk & tape");
		Fill(OnEdt(() -> new CleanRuleModifyPopup(console, false, hw)), "Drive");
		HwXmlInventoryObj hwFilter = new HwXmlInventoryObj();
		hwFilter.addCleaningRule(hw);
		CleanRuleHwObj hwRead = (CleanRuleHwObj) new HwInventoryFilterParser().parse(console, HwInventoryFilterBuilder.buildXml(hwFilter)).getListCleaningRules().get(0);

		assertEquals(hw.getLabel(), hwRead.getLabel());
		assertEquals(String.valueOf(hw.getAction()), String.valueOf(hwRead.getAction()));
		assertEquals(hw.getMatch().getName().getData(), hwRead.getMatch().getName().getData());
		assertEquals(String.valueOf(hw.getMatch().getName().getValue()), String.valueOf(hwRead.getMatch().getName().getValue()));
		assertEquals(hw.getMatch().getValue().getData(), hwRead.getMatch().getValue().getData());
		assertEquals(String.valueOf(hw.getMatch().getValue().getOperator()), String.valueOf(hwRead.getMatch().getValue().getOperator()));
		assertEquals(String.valueOf(hw.getMatch().getValue().getCas()), String.valueOf(hwRead.getMatch().getValue().getCas()));
		assertEquals(hw.getModify().getName().getData(), hwRead.getModify().getName().getData());
		assertEquals(hw.getModify().getValue().getData(), hwRead.getModify().getValue().getData());
		assertEquals(hw.getModify().getValue().getMatch(), hwRead.getModify().getValue().getMatch());
		assertEquals(String.valueOf(hw.getModify().getValue().getCas()), String.valueOf(hwRead.getModify().getValue().getCas()));
	}

	/** A file count ticked but left empty is refused with the bad value message, and the rule is not taken. */
	@Test
	public void AnEmptyFileCountIsRefused() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		SwCleanRuleMatchPopup match = OnEdt(() -> new SwCleanRuleMatchPopup(console, false, new CleanRuleSwObj()));
		OnEdt(() -> {
			((JCheckBox) StandInSession.Member(match, "chbFileCount")).doClick();
			return null;
		});
		for (Component button : All(match, AbstractButton.class))
			if ("event_ok".equals(((AbstractButton) button).getActionCommand()))
				SwingUtilities.invokeLater(((AbstractButton) button)::doClick);
		Window error = StandInSession.Await(w -> w instanceof Dialog && ((Dialog) w).getTitle().equals(WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")) || match.isDataValidate());
		assertFalse(match.isDataValidate());
		StandInSession.Press(error, WidgetLocale.Lookup("_ACTION_CLOSE_"));
	}

	/** A text of several characters taken one or more times repeats as a whole, not only its last character. */
	@Test
	public void ARepeatedTextRepeatsWhole() throws Exception
	{
		StandInSession.Console();
		String strRegex = RegularExpressionBuilder.build(Position.POSITION_LINE_BEGIN, Cardinality.CARDINALITY_ONE_OR_MORE, 0, 0, Element.ELEMENT_TEXT, "ab");
		assertTrue(Pattern.compile(strRegex).matcher("abab").matches());
	}

	/** A regex with an escape, tried on a sample in the helper a rule's Regex value opens, matches as that regex does. */
	@Test
	public void AnEscapeInARegexIsTriedAsAnEscape() throws Exception
	{
		ConsoleWindow console = StandInSession.Console();
		RegularExpressionHelper helper = OnEdt(() -> new RegularExpressionHelper(console, MatchHwAttributeValue.MATCH_HW_ATTRIBUTE_VALUE_REGEX));
		JTextField sample = (JTextField) StandInSession.Member(helper, "tfTest");
		OnEdt(() -> {
			((JTextField) StandInSession.Member(helper, "tfNatif")).setText("^Disk \\d+$");
			sample.setText("Disk 12");
			((JButton) StandInSession.Member(helper, "jbValidator")).doClick();
			return null;
		});
		assertEquals(Color.green, sample.getBackground());
	}

	/** At least a number of digits, with no maximum or one below the minimum, takes any longer run too. */
	@Test
	public void AtLeastWithoutAMaximumIsOpenEnded() throws Exception
	{
		StandInSession.Console();
		for (int iMax : new int[] { 0, 1 })
			assertTrue(Pattern.compile(RegularExpressionBuilder.build(Position.POSITION_LINE_BEGIN, Cardinality.CARDINALITY_AT_LEAST, 2, iMax, Element.ELEMENT_ANY_DIGIT, "") + "$").matcher("12345").matches());
	}

	/**
	 * Checks every box, picks the last choice of every list, types strText in the last text field
	 * and a text of its own in the others, then OK.
	 */
	private static void Fill(PopupBase popup, String strText) throws Exception
	{
		OnEdt(() -> {
			for (Component box : All(popup, JCheckBox.class))
				if (!((JCheckBox) box).isSelected())
					((JCheckBox) box).doClick();
			for (Component list : All(popup, JComboBox.class))
				((JComboBox) list).setSelectedIndex(((JComboBox) list).getItemCount() - 1);
			List<Component> fields = All(popup, JTextField.class);
			for (int i = 0; i < fields.size(); i++)
				((JTextField) fields.get(i)).setText(i == fields.size() - 1 ? strText : strText + " " + i);
			for (Component button : All(popup, AbstractButton.class))
				if ("event_ok".equals(((AbstractButton) button).getActionCommand()))
					((AbstractButton) button).doClick();
			return null;
		});
	}

	private static List<Component> All(Container container, Class<?> type)
	{
		List<Component> list = new ArrayList<Component>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
				list.add(component);
			if (component instanceof Container)
				list.addAll(All((Container) component, type));
		}
		return list;
	}

	private static <T> T OnEdt(Callable<T> callable) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(callable);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}
}
