// Stand-in for a Windows-only JDK class (only the JDKs for Windows ship the Windows look and feel).
// utils/DateComboBox only tests for it and subclasses it to install its own popup, so a plain
// basic combo box UI is enough here.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI
{
}
