/*
 * Shows a dialog that either edits an existing rollout account or adds a new one to an assignment
 * and rollout. The editing constructor builds the fields, then loads the account's domain, login
 * and password from the agent proxy. The adding constructor leaves the fields empty. On OK the
 * login and the matching passwords are checked, a set or add action is sent, and on success the
 * dialog closes; after an edit it first refreshes either the selected pane or the originating data
 * table.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableRolloutAccountList;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class RolloutAccountPopup extends AutoDisplayPopup
{
	/**
	 * Editing mode. FillInComponents must run after CreateAndPlaceObjects, because it writes into
	 * the text fields that CreateAndPlaceObjects creates.
	 */
	public RolloutAccountPopup(ConsoleNodeServices p_WidgetServices, Integer p_iAccount, boolean p_fFromPane, DataTableRolloutAccountList p_OrigineDataTable)
	{
		super(new Vector(), new Vector(), p_WidgetServices);

		this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		consoleServices = p_WidgetServices;
		iAccountID = p_iAccount;
		fIsEditing = true;
		fIsFromPane = p_fFromPane;
		OrigineDataTable = p_OrigineDataTable;
		CreateAndPlaceObjects();
		FillInComponents();
		pack();
		CenterWindow();
	}

	/**
	 * Adding mode. No stored values are loaded, so strPreviousPassword keeps its empty default.
	 */
	public RolloutAccountPopup(ConsoleNodeServices p_WidgetServices, Integer p_iAssignID, Integer p_iRolloutID, boolean p_fFromPane, DataTableRolloutAccountList p_OrigineDataTable, String p_strType)
	{
		super(new Vector(), new Vector(), p_WidgetServices);

		this.setTitle(WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_"));
		consoleServices = p_WidgetServices;
		iAssignID = p_iAssignID;
		iRolloutID = p_iRolloutID;
		strObjectType = p_strType;
		fIsEditing = false;
		fIsFromPane = p_fFromPane;
		OrigineDataTable = p_OrigineDataTable;
		CreateAndPlaceObjects();
		pack();
		CenterWindow();
	}

	@Override
	protected void CreateAndPlaceObjects()
	{
		setPreferredSize(new Dimension(500, 250));

		AddBalloonTipButton();

		// Fields sit in grid column 1 and labels in column 0. ipos is the shared row index, so
		// domain, login, password and confirmation land on rows 0 to 3.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.insets = new Insets(5, 5, 5, 10);
		constraints.weightx = 1.0;
		constraints.gridx = 1;

		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets = new Insets(5, 10, 5, 5);

		int ipos = 0;
		labelConstraints.gridy = ipos;
		this.GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN)), labelConstraints);
		constraints.gridy = ipos;
		textDomainName = new CollectableTextField();
		textDomainName.setPreferredSize(new Dimension(150, 20));
		this.GetGeneralPanel().add(textDomainName, constraints);
		new BalloonTip(textDomainName, Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN);

		++ipos;

		labelConstraints.gridy = ipos;
		this.GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN)), labelConstraints);
		constraints.gridy = ipos;
		textLogin = new CollectableTextField();
		this.GetGeneralPanel().add(textLogin, constraints);
		new BalloonTip(textLogin, Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, 90);

		++ipos;

		labelConstraints.gridy = ipos;
		this.GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD)), labelConstraints);
		constraints.gridy = ipos;
		textPassword1 = new CollectablePasswordField();
		this.GetGeneralPanel().add(textPassword1, constraints);
		new BalloonTip(textPassword1, Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD, 85);

		++ipos;

		labelConstraints.gridy = ipos;
		this.GetGeneralPanel().add(new CollectableLabel(WidgetLocale.Lookup("_POPUP_DEFINE_ADMINCONFIRMPWD_")), labelConstraints);
		constraints.gridy = ipos;
		textPassword2 = new CollectablePasswordField();
		this.GetGeneralPanel().add(textPassword2, constraints);
		new BalloonTip(textPassword2, "_POPUP_DEFINE_ADMINCONFIRMPWD_");

		// The general panel that received every row is placed in the center of the popup's own
		// panel.
		GetPanel().add(this.GetGeneralPanel(), BorderLayout.CENTER);
	}

	private void
	FillInComponents()
	{
		AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
		Hashtable params = new Hashtable();
		params.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID, iAccountID);
		// The account is fetched by its id. If the action fails, the fields stay empty.
		if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTGET, params))
		{
			Vector vecResValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecResValues != null)
			{
				// Look through all the returned values
				for (int iLoop = 0; iLoop < vecResValues.size(); ++iLoop)
				{
					// Each returned row overwrites the same fields, so with several rows the last
					// one wins. Both password fields get the stored password so that they match
					// until the user edits one.
					Hashtable htRes = (Hashtable)vecResValues.elementAt(iLoop);
					textDomainName.setText((String)htRes.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN));
					textLogin.setText((String)htRes.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN));
					strPreviousPassword = (String)htRes.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD);
					textPassword1.setText(strPreviousPassword);
					textPassword2.setText(strPreviousPassword);
				}
			}
		}
		params = null;
	}

	private boolean
	isMandatorySet()
    {
		// Only the login is required; an empty domain or password passes this check.
		if (textLogin.getText().length() == 0)
		{
		    OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_NOADMINLOGIN_"), OptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	protected void
	OkClicked()
	{
        // All mandatory set?
        if (!isMandatorySet())
            return;

		Hashtable	params		= new Hashtable();
		int			iReturnVal = 0;
		// Extract the values from the fields and put them in a Hashtable
		params.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, textLogin.getText());
		params.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN, textDomainName.getText());

		String	strPassword = new String(textPassword1.getPassword());
		String	strPassword2 = new String(textPassword2.getPassword());

		// A mismatch shows an error and leaves the dialog open. In adding mode the baseline
		// password is empty, so an empty password is not sent, while any typed one is.
		if (strPassword.equals(strPassword2))
		{
			// Only send the password when it was changed
			if (!strPreviousPassword.equals(strPassword))
				params.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD, strPassword);
			AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
			if (fIsEditing)
			{
				// Editing targets the account by id, whereas adding passes the assignment and
				// rollout ids instead.
				params.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTID, iAccountID);
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTACCOUNTSET, params))
				{
					// A result of 0 means success. Any other value is shown as a localized error,
					// for example 7 looks up "_ERRORCODE_7_".
					iReturnVal = agentProxy.GetLatestResult();
				}
				else
				{
					// If the action itself fails, nothing is shown to the user and the dialog
					// stays open for another try.
					System.out.println("*** FAILED !! ************************");
					return;
				}
			}
			else
			{
				params.put(Handler.DB_PARAM_ASSIGNID, iAssignID);
				params.put(Handler.DB_PARAM_ROLLOUTID, iRolloutID);
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDACCOUNT, params))
				{
					iReturnVal = agentProxy.GetLatestResult();
				}
				else
				{
					System.out.println("*** FAILED !! ************************");
					return;
				}
			}
			// An added account is reloaded by the caller once the popup closes.
			if (iReturnVal == 0 && fIsEditing)
			{
				// The pane is refreshed when the dialog came from a pane or no table was given;
				// otherwise only the originating table reloads.
				if (fIsFromPane || OrigineDataTable == null)
					consoleServices.RefreshCurrentlySelectedPane();
				else
					OrigineDataTable.Reload();
			}
			else if (iReturnVal != 0)
			{
				System.out.println("*** FAILED !! ************************");
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_ERRORCODE_" + iReturnVal + "_"), OptionPane.ERROR_MESSAGE);
				return;
			}
			params = null;
			// Reached only when the passwords matched and the action succeeded with result 0.
			CloseWindow();
		}
		else OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											WidgetLocale.Lookup("_MESSAGEBOX_DIFFERENTPWD_"), OptionPane.ERROR_MESSAGE);
	}

	private ConsoleNodeServices				consoleServices;
	/**
	 * Compared with the typed password on OK, so an unchanged password is not resent.
	 */
	private	String							strPreviousPassword = new String();
	/**
	 * Chooses between the set action and the add action in OkClicked, and whether to refresh
	 * afterwards.
	 */
	private boolean							fIsEditing			= true;
	private JPanel							mainPanel 			= null;
	private Integer							iAccountID;
	private Integer							iAssignID;
	private Integer							iRolloutID;
	private String							strObjectType;
	/**
	 * Together with OrigineDataTable, selects which view is refreshed after a successful edit.
	 */
	private boolean							fIsFromPane			= false;
	private DataTableRolloutAccountList		OrigineDataTable;

	/**
	 * These fields are created in CreateAndPlaceObjects, filled by FillInComponents and read by
	 * OkClicked.
	 */
	AutoDisplayPopup.CollectableTextField		textDomainName;
	AutoDisplayPopup.CollectableTextField		textLogin;
	AutoDisplayPopup.CollectablePasswordField textPassword1;
	AutoDisplayPopup.CollectablePasswordField textPassword2;
}
