package com.velrania.console.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ListSelectionModel;

/**
Action whose enabled state can be updated according to the current list selection
 */
public class ActionItem extends AbstractAction
{	
	private String _strToolTipText; 
	/**
	returns list of action, can be null if this action it's alone
	 */
	public List <ActionItem> actions;
	private String _strActionIcon;
	/**
	if not null, every <code>actionPerformed</code> calls will be forwarded to that object 
	 */
	public ActionListener actionListenerForwardTarget;
	
	/**
	 * Return the group separator
	 * @return _strMenuGroupSeparator
	 */
	public String GetMenuSeparatorName() { return _strMenuGroupSeparator; }
	/**
	 * Returns the command of the action 
	 * @return _strActionCommand
	 */
	public String GetActionCommand() { return _strActionCommand; }
	/**
	* Returns the keyboard shortcut key that will activate this ActionItem
	* @return Returns the keyboard shortcut key... 
	*/
	public int GetKeyboardShortcutKey() { return _iKeyboardShortcut; }
	/**
	* Returns the keyboard shortcut modifier 
	* @return _iKeyboardShortcutModifier 
	*/
	public int GetKeyboardShortcutModifier() { return _iKeyboardShortcutModifier; }
	/**
	 * Returns the ressource lookup key of the action item
	 * @return _strLabelLookupKey
	 */
	public String GetLabel() { return _strLabelLookupKey; }
	
	/**
	* Modify the state of the action according to parameters
	* @param selModel Use to query how many items are selected
	* @param iSelectedIndex Currently selected index
	* @param cItemSelected Number of selected items
	*/
	public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
	{
    // Only the selected-item count is read here; selModel and iSelectedIndex are ignored. A value
    // other than the four ENABLE_ constants leaves the current enabled state unchanged.
    switch(_iWhenToBeEnabled)
		{
		case ENABLE_ALWAYS:
      setEnabled(true);
			break;
		case ENABLE_NEVER:
      setEnabled(false);
			break;
		
		case ENABLE_IF_ANY_SELECTION:
      setEnabled((cItemSelected >= 1));
			break;
			
		case ENABLE_IF_ONE_SELECTION:
      setEnabled((cItemSelected == 1));
      break;
  	default:
  		break;
    }
	}
	public void actionPerformed(ActionEvent e)
	{
		// With no forward target the event is ignored, which is always the case for items built
		// with a list of actions.
		if(actionListenerForwardTarget != null)
			actionListenerForwardTarget.actionPerformed(e);
	}

	/**
	 * Constructor for an action item holding a list of actions
	 * @param strLabel
	 * @param strToolTipText
	 * @param strActionIcon
	 * @param strActionCommand
	 * @param iWhenToBeEnabled
	 * @param actions
	 */
	public ActionItem(String strLabel, String strToolTipText, String strActionIcon, String strActionCommand,
                    int iWhenToBeEnabled, List <ActionItem> actions)
	{
    // The label and icon are resolved once, here. GetLabel keeps returning the lookup key, not the
    // translated text.
    super(WidgetLocale.Lookup(strLabel), IconTable.LoadImageIcon(strActionIcon));
		// No forward target and a shortcut key and modifier of 0, so this item does nothing on its
		// own when performed.
		SetAs(	strLabel, strToolTipText, strActionCommand, null, iWhenToBeEnabled, 0, 0,strActionIcon);
		this.actions = actions;
	}

	/**
	 * Constructor where shortcuts are specified
	 * @param strLabel
	 * @param strToolTipText
	 * @param strActionIcon
	 * @param strActionCommand
	 * @param actionListenerForwardTarget
	 * @param iWhenToBeEnabled
	 * @param iKeyboardShortcut
	 * @param iKeyboardShortcutModifier
	 */
	public ActionItem(String strLabel, String strToolTipText, String strActionIcon, String strActionCommand,
                    Object actionListenerForwardTarget, int iWhenToBeEnabled, int iKeyboardShortcut, int iKeyboardShortcutModifier)
	{
    super(WidgetLocale.Lookup(strLabel), IconTable.LoadImageIcon(strActionIcon));
    // The raw object is kept as given. SetAs casts it to ActionListener, so it must be null or an
    // ActionListener, otherwise construction throws ClassCastException.
    this.actionObject = actionListenerForwardTarget;
		SetAs(strLabel, strToolTipText, strActionCommand, (ActionListener)
      actionListenerForwardTarget, iWhenToBeEnabled, iKeyboardShortcut,
      iKeyboardShortcutModifier,strActionIcon);
	}
  public ActionItem(String
    strLabel, String strToolTipText, String strActionIcon, String
    strActionCommand, Object actionListenerForwardTarget, int
    iWhenToBeEnabled)
  {
    super(WidgetLocale.Lookup(strLabel), IconTable.LoadImageIcon(strActionIcon));
    this.actionObject = actionListenerForwardTarget;
    SetAs(strLabel, strToolTipText, strActionCommand, (ActionListener)
      actionListenerForwardTarget, iWhenToBeEnabled, 0, 0, strActionIcon);
  }
  public ActionItem(String
    strLabel, String strToolTipText, String strActionIcon, String
    strActionCommand, Object actionListenerForwardTarget, int
    iWhenToBeEnabled, String strMenuGroupSeparator)
  {
    super(WidgetLocale.Lookup(strLabel), IconTable.LoadImageIcon(strActionIcon));
    this.actionObject = actionListenerForwardTarget;
    // SetAs never touches the separator, so this order is harmless. The other constructors keep
    // the default group name.
    _strMenuGroupSeparator = strMenuGroupSeparator;
    SetAs(strLabel, strToolTipText, strActionCommand, (ActionListener)
      actionListenerForwardTarget, iWhenToBeEnabled, 0, 0,strActionIcon);
  }



	private void SetAs(String strLabelLookupKey, String strToolTipText, String strActionCommand,
											ActionListener actionListenerForwardTarget, int iWhenToBeEnabled, int iKeyboardShortcut,
											int iKeyboardShortcutModifier, String strActionIcon)
	{
		_strToolTipText = strToolTipText;
		_strLabelLookupKey = strLabelLookupKey;
		_iKeyboardShortcut = iKeyboardShortcut;
		_iKeyboardShortcutModifier = iKeyboardShortcutModifier;
		// Swing shows the translated text as the tooltip, while GetToolTipText returns the
		// untranslated key.
		putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup(strToolTipText));
		_strActionCommand = strActionCommand;
		this.actionListenerForwardTarget  = actionListenerForwardTarget;
		_iWhenToBeEnabled = iWhenToBeEnabled;
		_strActionIcon = strActionIcon;
	}
	/**
	 * Returns the actions of the menu
	 * @return actions
	 */
	public List <ActionItem> GetActions() { return actions; }
  /**
   Returns the tool tip text for the action
   * @return _strToolTipText
   */
	public String GetToolTipText() { return _strToolTipText; }

  /**
   * Returns the action Object
   * @return actionObject
   */
  public Object GetActionObject() { return actionObject; }

  /**
   * Returns the action Icon
   * @return _strActionIcon
   */
  public String GetActionIcon() { return _strActionIcon; }
  /**
   * Set the action Icon
   * @param strActionIcon
   */
  public void SetActionIcon(String strActionIcon) {
    _strActionIcon = strActionIcon;
    // putValue fires a property change, so buttons and menu items bound to this action pick up the
    // new icon.
    putValue(Action.SMALL_ICON, IconTable.LoadImageIcon(_strActionIcon));
  }
	/**
	 * Expected to hold one of the ENABLE_ constants below.
	 */
	private int _iWhenToBeEnabled;
	/**
	SetEnabledAccordingToSelection() will always enable the actionItem
	 */
	public static final int ENABLE_ALWAYS=1;
	/**
	SetEnabledAccordingToSelection() will consider that the actionItem is enable if at least one selected item
	 */
	public static final int ENABLE_IF_ANY_SELECTION=2; 
	/**
	SetEnabledAccordingToSelection() will consider that the actionItem is enable only if one and only one item is
	selected
	*/
	public static final int ENABLE_IF_ONE_SELECTION=3; 
	/**
	SetEnabledAccordingToSelection() will consider that the ActionItem should'nt be enable
	*/
	public static final int ENABLE_NEVER=4; 
	/**
	 * Constructors without shortcut arguments store 0 here and in the modifier.
	 */
	private int _iKeyboardShortcut;
	private int _iKeyboardShortcutModifier;
	private String _strLabelLookupKey;
	
	private String _strActionCommand;
	private String _strMenuGroupSeparator = new String("DefautGroup");
  private Object actionObject = null;
}
