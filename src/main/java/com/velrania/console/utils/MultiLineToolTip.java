package com.velrania.console.utils;

import javax.swing.JToolTip;

/**
 * Tooltip whose text may hold line breaks: a plain text with "\n" is shown as one line per
 * break. Text that is already HTML is shown as it is.
 */
public class MultiLineToolTip extends JToolTip
{
	public void setTipText(String tipText)
	{
		if (tipText != null && tipText.indexOf('\n') != -1 && !tipText.regionMatches(true, 0, "<html>", 0, 6))
		{
			tipText = "<html>" + tipText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</html>";
		}
		super.setTipText(tipText);
	}
}
