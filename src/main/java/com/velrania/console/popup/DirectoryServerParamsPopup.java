package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultTreeModel;

/**
* This popup allows to perform the properties management on the directory
* server objects inside the console.
*/

public class DirectoryServerParamsPopup extends PopupBase implements ActionListener 
{
	/**
	* Constructs a new popup to manage the properties of a directory server
	* inside the console. 
	* @param p_consoleservices reference to the object used by the console panel from
	* which informations about the inventory are fetched.
	* @param p_iDirServerId id of the directory server we are trying to edit.
	* @param p_fIsEditing if set to true we are editing an existing directory server, otherwise
	* we are creating a new one.	
	*/ 	
	public DirectoryServerParamsPopup(ConsoleNodeServices p_consoleservices, 
										Integer p_iDirServerId, 
										boolean p_fIsEditing									
										)
	{

		super("_WINTITLE_PROPERTIES_POPUP_", p_consoleservices );
		
		consoleServices	= p_consoleservices;		
		// These fields must be set before any getter runs, because the getters read iServerId
		// through getValues and branch on fIsEditing.
		iServerId = p_iDirServerId;
		fIsEditing = p_fIsEditing;	
		
		// Every getter applies this font, so it has to exist before the first widget is built.
		DefaultFontPB = new Font(consoleServices.GetPreference("RowFontType"),Font.PLAIN,consoleServices.GetPreferenceInteger("RowFontHeight"));
		
		// if we're inserting we need to check if there's already a AD server inserted
		// to try to put its informations in the popup.
		// we don't try it while editing
		if (!fIsEditing)
		{	
			AgentXmlProxy agProxy = consoleServices.GetAgentProxy();
			Hashtable hshFields = new Hashtable();		
			
			String strDomainName = "";				
			boolean fFound = false;
			// This runs after getTextFieldUserDN has filled the field, so the console user name
			// is set again in create mode. iServerId and DefaultFontPB must
			// already be set, because this call builds the field and fetches the values.
			getTextFieldUserDN().setText(GetConsole().GetCurrentUser());
			
			// first attempt : connect to the master.				
			if( agProxy.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, hshFields) )
			{
				Vector vecResults = agProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if (vecResults != null)
				{
					Hashtable hshTemp = (Hashtable)vecResults.elementAt(0);
					strDomainName = (String)hshTemp.get(Handler.DB_PARAM_DOMAINNAME);								
					// This keeps everything after the first dot, so "a.b.c" becomes "b.c". With no
					// dot, indexOf gives -1 and the whole name is kept.
					strDomainName = strDomainName.substring(strDomainName.indexOf(".") + 1);
					
					// in this point we already got a server name
					strInitDefaultServerName = strDomainName;
					
					strInitDefaultBaseDN = "";
				}
			}
			
			// second attempt : take the first LDAP found !
			hshFields.put(Handler.AGTMOD_PARAM_LDAPHOSTNAME, strDomainName);
			hshFields.put(Handler.AGTMOD_PARAM_LDAPPORT, new Integer(DEF_LDAP_PORT));
			
			if( agProxy.PerformAction(Handler.AGTMOD_ACTNAME_LDAP_GETBINDINFO, hshFields) )
			{
				if(agProxy.GetLatestResult() == 0)								
				{
					// in this point we got something !! Let's try putting the base dn 
					// and domain name
					Vector vecResults = agProxy.GetFieldAsVector("ldapServiceName");					
					if (vecResults != null)
					{
						String strLdapInfo = (String)vecResults.elementAt(0);						
						strInitDefaultBaseDN = strLdapInfo.substring(0,strLdapInfo.indexOf(":"));						
						// The value must have the form base:host$rest, with a "$" somewhere after
						// the first ":". For example, "dom.local:srv1$x" gives base DN "dom.local"
						// and server "srv1.dom.local". If the ":" or the "$" is missing, substring
						// throws StringIndexOutOfBoundsException.
						strInitDefaultServerName = strLdapInfo.substring(strLdapInfo.indexOf(":") + 1,strLdapInfo.indexOf("$")) + "." + strInitDefaultBaseDN;											
						fFound = true;
					}
				}					
			}	
		}
		
		
		// create and place all objects, etc. 
		CreateAndPlaceObjects();

		SetRequestFocusOnThistEditableField(getTextFieldName());

		CenterWindow();
	}

	
	// Positions all objects on the panel of the popup
	/**
	* This method takes care of placing the panels and
	* all the components for the popup window.
	*/
	private void CreateAndPlaceObjects()
	{
		// Add tooltips icon..
		AddBalloonTipButton();
		
		// Main panel		
		JPanel pn = new JPanel(new GridBagLayout()); 
		
		GridBagConstraints gbConstraints = new GridBagConstraints(); 	

		
				
		// NAME  ************************
		gbConstraints.gridx = 0; 
		gbConstraints.gridy = 0; 
		gbConstraints.fill = GridBagConstraints.HORIZONTAL; 
		gbConstraints.weightx = 0.0; 
		gbConstraints.gridwidth = 1; 
		gbConstraints.insets = new Insets(5,5,5,10); 
		
		pn.add(getLabelName(),gbConstraints); 

		gbConstraints.gridx = 1; 
		gbConstraints.weightx = 1.0; 
		pn.add(getTextFieldName(),gbConstraints); 	  
		
		// NOTES ************************
		gbConstraints.gridx = 0; 
		gbConstraints.gridy = 1; 
		gbConstraints.weightx = 0.0;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
	
		pn.add(getLabel(Handler.DB_ATTRNAME_GENERAL_NOTES),gbConstraints);

		JScrollPane jcpTmp = new JScrollPane(getTextAreaNotes());
		jcpTmp.setPreferredSize(new Dimension(180,46));

		gbConstraints.gridx = 1; 
		gbConstraints.weightx = 1.0; 
		gbConstraints.fill = GridBagConstraints.BOTH; 
		gbConstraints.anchor = GridBagConstraints.CENTER;
		pn.add(jcpTmp,gbConstraints);
		
		
		// DIRECTORY SERVICE PANEL ************************
		gbConstraints.gridx = 0; 
		gbConstraints.gridy = 2;
		gbConstraints.weightx = 0.0; 
		gbConstraints.gridwidth = 2; 
		gbConstraints.fill = GridBagConstraints.BOTH; 
	
		// This row must be built before any per-type getter runs. It creates jcbTypeList and
		// typeEnum, and those getters call jcbTypeList.getItemCount() and typeEnum.GetValues().
		pn.add(getDirectoryServicePanel(),gbConstraints);
		
		// CREDENTIALS PANEL ************************
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 3;
		gbConstraints.gridwidth = 2;
		gbConstraints.fill = GridBagConstraints.BOTH;
		
		pn.add(getCredentialsPanel(),gbConstraints);
		
		// TEST LOGIN BUTTON PANEL ************************
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 4;
		gbConstraints.gridwidth = 2;
		gbConstraints.fill = GridBagConstraints.NONE;
		gbConstraints.weightx = 0;
		gbConstraints.anchor = GridBagConstraints.CENTER;
		
		pn.add(getTestLoginButton(), gbConstraints);
		
		JScrollPane jspTmp = new JScrollPane(pn);		
		jspTmp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jspTmp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		consoleServices.NormalizeScrollingIncrements(jspTmp);
		
		if (jspTmp.getVerticalScrollBar() != null)
		{
			Dimension dmnTemp = jspTmp.getPreferredSize(); 
			// add the scrollbar width and a few more pixels	
			dmnTemp.width += jspTmp.getVerticalScrollBar().getPreferredSize().width + 50;		
			jspTmp.setPreferredSize(dmnTemp);
			
		}
		
		GetPanel().add(jspTmp);
		
		pack();
	}

	// Gets values used in the popup fields from the database for editing.
	/** 
	* Returns the attribute values of the directory server object, fetched
	* once from the agent and then cached.
	* @return an Hashtable with all the values.
	*/
	private Hashtable getValues()
	{
		// The result stays null when the agent action fails, and a later call tries the fetch
		// again. Once a fetch succeeds it is done only once for the life of the popup.
		if (hashValues == null)
		{
			AgentXmlProxy agProxy = consoleServices.GetAgentProxy();
			
			Hashtable hshFields = new Hashtable();		
			
			hshFields.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_BASIC);
			hshFields.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DIRECTORYSERVER);		
			hshFields.put(Handler.DB_PARAM_OBJECTID, iServerId);			
			
			if( agProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hshFields) )
			{
				hashValues = (Hashtable)agProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES).elementAt(0);	
								
			}
			
			Integer iSimulatedParamValues = null;
		}
		
		/* this method thru a XML request get all the attributes
		of the agent object we're interested into and stores
		them in a hashTable */
		
		return hashValues;
	}	

	/** 
	* Creates a new generic label starting from a string used in the graphic interface as the
	* widget name. 
	* @param p_strWidgetName The name of the widget label for which we're creating a new JLabel
	* @return A new JLabel already configured, in which the text has been put using the translation mechanism for the strings.
	*/
	private JLabel getLabel(String p_strWidgetName)
	{
		JLabel jlblTemp = new  JLabel(WidgetLocale.Lookup(p_strWidgetName) );
		jlblTemp.setName(p_strWidgetName);
		jlblTemp.setFont(DefaultFontPB);
		jlblTemp.setMinimumSize(new Dimension(150,20)) ;
		return jlblTemp;
	}
	
	
	/** 
	* Returns a JLabel, usually used to identify a textfield for  
	* inserting or editing the name of a new record (well, in this case
	* we are talking about directory servers, we can even call them
	* LDAPs servers).
	* @return label.
	*/
	private JLabel getLabelName()
	{
		if (null == labelName)
		{
			labelName = new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPNAME) );
			labelName.setName(Handler.DB_ATTRNAME_LDAPNAME);
			labelName.setFont(DefaultFontPB);	
			labelName.setIconTextGap(4);
					
			// Assign icon
			labelName.setIcon(IconTable.LoadImageIcon((String)getValues().get(Handler.DB_ATTRNAME_GENERAL_LARGEICON)));
			
			labelName.setMinimumSize(new Dimension(150,50)) ;
		}

		return labelName;

	}

	/** 
	* Returns the JTextField for entering name or editing field of
	* the directory server object in the console.
	* @return textfield.
	*/
	private JTextField getTextFieldName()
	{
		if (null == textFieldName)
		{
			
			textFieldName = new	 JTextField( (String)getValues().get(Handler.DB_ATTRNAME_LDAPNAME) ) ;
			textFieldName.setFont(DefaultFontPB);
			textFieldName.setName(Handler.DB_ATTRNAME_LDAPNAME);
			textFieldName.setEditable(true) ;				  
			new BalloonTip(textFieldName,"_DB_ATTR_AD_NAME_");
		}
		

		return textFieldName;
	}	

	
	
	/** 
	* Returns a JLabel for the host name of the server to which we'll connect,
	* one per server type.
	* @return label.
	*/
	private JLabel getLabelServerName()
	{
		// Before the combo has items, a new throwaway label is returned and nothing is cached, so
		// a later call still builds the vector.
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JLabel("");
		}
		if (null == labelServerName)
		{
			labelServerName = new Vector<JLabel>();

			Vector	vListItems = typeEnum.GetValues();

			for (Integer i = 0; i < vListItems.size(); i++) 
			{
				String		strTmp = (String)vListItems.elementAt(i);
				
				if (strTmp.equals(LOC_MSAD))
				{
					labelServerName.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_MSAD_HOST_") ) );
				}
				else if (strTmp.equals(LOC_DOMINO))
				{
					labelServerName.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_DOMINO_HOST_") ) );
				}
				else if (strTmp.equals(LOC_EDIRECTORY))
				{
					labelServerName.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_EDIRECTORY_HOST_") ) );
				}
				else if (strTmp.equals(LOC_RAWLDAP))
				{
					labelServerName.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_RAWLDAP_HOST_") ) );
				}
				else
				{
					labelServerName.add(new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPHOSTNAME) ) );
				}
				
				labelServerName.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPHOSTNAME);
				labelServerName.elementAt(i).setFont(DefaultFontPB);	
				labelServerName.elementAt(i).setMinimumSize(new Dimension(150,20)) ;
			}
		}		

		return labelServerName.elementAt(iLdapServerTypeIndex);
	}

	/** 
	* Returns the JTextField used to input or edit the server's name.
	* @return textfield.
	*/
	private JTextField getTextFieldServerName()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JTextField("");
		}
		if (null == textFieldServerName)
		{
			textFieldServerName = new Vector<JTextField>();

			// This loop counts combo items while the label getters count typeEnum values. The
			// vectors line up only because the combo is built from that same enum's names.
			for (Integer i = 0; i < jcbTypeList.getItemCount(); i++) 
			{
				// Change description based on item
				if( !fIsEditing)
					textFieldServerName.add(new JTextField(strInitDefaultServerName) );
				else
					textFieldServerName.add(new  JTextField( (String)getValues().get(Handler.DB_ATTRNAME_LDAPHOSTNAME) ) );
				
				textFieldServerName.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPHOSTNAME);
				textFieldServerName.elementAt(i).setFont(DefaultFontPB);
				textFieldServerName.elementAt(i).setEditable(true) ;

				new BalloonTip(textFieldServerName.elementAt(i),Handler.DB_ATTRNAME_LDAPHOSTNAME);

			}
		
		}		

		return textFieldServerName.elementAt(iLdapServerTypeIndex);
	}	

	/**
	* Used to obtain a new label for the attribute of the attribute named  
	* Handler.DB_ATTRNAME_LDAPPORT.
	* @return label.
	*/
	private JLabel getLabelPortNumber()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JLabel("");
		}
		if (null == labelPortNumber)
		{
			labelPortNumber = new Vector<JLabel>();
			
			for (Integer i = 0; i < jcbTypeList.getItemCount(); i++) 
			{
				labelPortNumber.add(new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPPORT) ) );

				labelPortNumber.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPPORT);
				labelPortNumber.elementAt(i).setFont(DefaultFontPB);	
				labelPortNumber.elementAt(i).setMinimumSize(new Dimension(150,20));
				
			}
			
		}
	
		return labelPortNumber.elementAt(iLdapServerTypeIndex);

	}
	
	/** 
	* Returns a JTextField, used to input or edit the textfield of
	* handler Handler.DB_ATTRNAME_LDAPPORT. 
	* @return textfield.
	*/
	private JTextField getTextFieldPortNumber()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JTextField("");
		}
		
		if (null == textFieldPortNumber) 
		{
			textFieldPortNumber = new Vector<JTextField>();
			
			for (Integer i = 0; i < jcbTypeList.getItemCount(); i++) 
			{
				textFieldPortNumber.add(new  JTextField() );
				textFieldPortNumber.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPPORT);
				textFieldPortNumber.elementAt(i).setFont(DefaultFontPB);
				textFieldPortNumber.elementAt(i).setEditable(true) ;
	
				new BalloonTip(textFieldPortNumber.elementAt(i),Handler.DB_ATTRNAME_LDAPPORT);
	
				// Creates a filter which accepts digits only.
				DocumentJTextFieldFilter jtxtTmp = new DocumentJTextFieldFilter("^[0-9]*$");
				// Setting the digits-only document replaces the field's text, so the stored port
				// is set afterwards and goes through the filter. The filter also accepts empty
				// text.
				textFieldPortNumber.elementAt(i).setDocument(jtxtTmp);
				
				textFieldPortNumber.elementAt(i).setText( ((Integer)getValues().get(Handler.DB_ATTRNAME_LDAPPORT)).toString());
				
			}
			
		}

		return textFieldPortNumber.elementAt(iLdapServerTypeIndex);
	}

	
	/** 
	* Returns the JLabel which describes the method for Base DN Naming model.
	* @return label.
	*/
	private JLabel getLabelBaseDN()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JLabel("");
		}
		
		if (null == labelBaseDN)
		{
			labelBaseDN = new Vector<JLabel>();

			Vector	vListItems = typeEnum.GetValues();

			for (Integer i = 0; i < vListItems.size(); i++) 
			{
				// change the description on the base of the type of LDAP selected
				String		strTmp = (String)vListItems.elementAt(i);
				
				if (strTmp.equals(LOC_DOMINO))
				{
					labelBaseDN.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_DOMINO_BASEDN_") ) );
				}
				else if (strTmp.equals(LOC_EDIRECTORY))
				{
					labelBaseDN.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_EDIRECTORY_BASEDN_") ) );
				}
				else if (strTmp.equals(LOC_RAWLDAP))
				{
					labelBaseDN.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_RAWLDAP_BASEDN_") ) );
				}
				else
				{
					labelBaseDN.add(new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPBASEDN) ) );
				}
				
				labelBaseDN.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPBASEDN);
				labelBaseDN.elementAt(i).setFont(DefaultFontPB);
				labelBaseDN.elementAt(i).setMinimumSize(new Dimension(150,20)) ;
				
			}
				
		}		

		return labelBaseDN.elementAt(iLdapServerTypeIndex);
	}	

	/** 
	* Returns a JTextField used to input or edit the base DN
	* of the directory, one per server type.
	* @return textfield.
	*/
	private JTextField getTextFieldBaseDN()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JTextField("");
		}
		if (null == textFieldBaseDN)
		{
			textFieldBaseDN = new Vector<JTextField>();

			Vector	vListItems = typeEnum.GetValues();

			for (Integer i = 0; i < vListItems.size(); i++) 
			{
				String		strTmp;

				if( !fIsEditing)
					textFieldBaseDN.add(new  JTextField(strInitDefaultBaseDN) );
				else
					textFieldBaseDN.add(new  JTextField( (String)getValues().get(Handler.DB_ATTRNAME_LDAPBASEDN) ));
				
				textFieldBaseDN.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPBASEDN);
				textFieldBaseDN.elementAt(i).setFont(DefaultFontPB);
				textFieldBaseDN.elementAt(i).setEditable(true) ;
	
				
				strTmp = (String)vListItems.elementAt(i);
					
				if (strTmp.equals(LOC_DOMINO))
				{
					new BalloonTip(textFieldBaseDN.elementAt(i),"_DB_ATTR_DOMINO_BASEDN_");
				}
				else if (strTmp.equals(LOC_EDIRECTORY))
				{
					new BalloonTip(textFieldBaseDN.elementAt(i),"_DB_ATTR_EDIRECTORY_BASEDN_");
				}
				else if (strTmp.equals(LOC_RAWLDAP))
				{
					new BalloonTip(textFieldBaseDN.elementAt(i),"_DB_ATTR_RAWLDAP_BASEDN_");
				}				
				else
				{
					new BalloonTip(textFieldBaseDN.elementAt(i),Handler.DB_ATTRNAME_LDAPBASEDN);
				}
			}

		}

		return textFieldBaseDN.elementAt(iLdapServerTypeIndex);
	}


	/** Returns a JLabel : used for the domain alias, one per server type.
	* @return label.
	*/	
	private JLabel getLabelDomainAlias()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JLabel("");
		}
		if (null == labelDomainAlias)
		{
			labelDomainAlias = new Vector<JLabel>();

			Vector	vListItems = typeEnum.GetValues();

			for (Integer i = 0; i < vListItems.size(); i++) 
			{
				String		strTmp = (String)vListItems.elementAt(i);
				
				if (strTmp.equals(LOC_MSAD))
				{
					labelDomainAlias.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_MSAD_DOMAINALIAS_") ) );
				}
				else if (strTmp.equals(LOC_EDIRECTORY))
				{
					labelDomainAlias.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_EDIRECTORY_DOMAINALIAS_") ) );
				}
				else if (strTmp.equals(LOC_RAWLDAP))
				{
					labelDomainAlias.add(new  JLabel(WidgetLocale.Lookup("_DB_ATTR_RAWLDAP_DOMAINALIAS_") ) );
				}
				else
				{
					labelDomainAlias.add(new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPDOMAINALIAS) ) );
				}
				
				labelDomainAlias.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPDOMAINALIAS);
				labelDomainAlias.elementAt(i).setFont(DefaultFontPB);
				labelDomainAlias.elementAt(i).setMinimumSize(new Dimension(150,20)) ;
				
			}
			
		}		

		return labelDomainAlias.elementAt(iLdapServerTypeIndex);
	}	

	/** 
	* Returns the JTextField used to input or edit the domain alias.
	* @return textfield for domain alias
	*/
	private JTextField getTextFieldDomainAlias()
	{
		if (jcbTypeList.getItemCount() <= 0)
		{
			return new JTextField("");
		}
		if (null == textFieldDomainAlias)
		{
			textFieldDomainAlias = new Vector<JTextField>();

			Vector	vListItems = typeEnum.GetValues();

			for (Integer i = 0; i < vListItems.size(); i++) 
			{
				String		strTmp;
				
				textFieldDomainAlias.add(new  JTextField( (String)getValues().get(Handler.DB_ATTRNAME_LDAPDOMAINALIAS) ));
				textFieldDomainAlias.elementAt(i).setFont(DefaultFontPB);
				textFieldDomainAlias.elementAt(i).setName(Handler.DB_ATTRNAME_LDAPDOMAINALIAS);
				textFieldDomainAlias.elementAt(i).setEditable(true) ;
	
				
				strTmp = (String)vListItems.elementAt(i);
					
				if (strTmp.equals(LOC_MSAD))
				{
					new BalloonTip(textFieldDomainAlias.elementAt(i),"_DB_ATTR_MSAD_DOMAINALIAS_");
				}
				else if (strTmp.equals(LOC_EDIRECTORY))
				{
					new BalloonTip(textFieldDomainAlias.elementAt(i),"_DB_ATTR_EDIRECTORY_DOMAINALIAS_");
				}
				else if (strTmp.equals(LOC_RAWLDAP))
				{
					new BalloonTip(textFieldDomainAlias.elementAt(i),"_DB_ATTR_RAWLDAP_DOMAINALIAS_");
				}				
				else
				{
					new BalloonTip(textFieldDomainAlias.elementAt(i),Handler.DB_ATTRNAME_LDAPDOMAINALIAS);
				}
			}

		}
		return textFieldDomainAlias.elementAt(iLdapServerTypeIndex);
	}


	/** 
	* Returns a JLabel : used for the distinguished name of the user
	* @return label.
	*/	
	private JLabel getLabelUserDN()
	{
		if (null == labelUserDN)
		{
			labelUserDN = new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPUSERDN));
			labelUserDN.setName(Handler.DB_ATTRNAME_LDAPUSERDN);
			labelUserDN.setFont(DefaultFontPB);	
			labelUserDN.setMinimumSize(new Dimension(150,20)) ;
		}

		return labelUserDN;
	}	

	/** 
	* Returns the JTextField used to input or edit the distinguished name of the user.
	* @return textfield for the user's DN
	*/
	private JTextField getTextFieldUserDN()
	{
		if (null == textFieldUserDN)
		{
			
			// getValues is called in both modes, but in create mode this first field is thrown
			// away and replaced by one holding the console user.
			textFieldUserDN = new JTextField((String)getValues().get(Handler.DB_ATTRNAME_LDAPUSERDN));
			if( !fIsEditing)
				textFieldUserDN = new JTextField(GetConsole().GetCurrentUser());
			
			textFieldUserDN.setFont(DefaultFontPB);
			textFieldUserDN.setName(Handler.DB_ATTRNAME_LDAPUSERDN);
			textFieldUserDN.setEditable(true) ;				  
			// The listener is attached after the replacement above, so it sits on the field that
			// is kept.
			textFieldUserDN.addKeyListener
				(
				new KeyAdapter() 
				{
					public void keyReleased(KeyEvent e) 
					{
						// Enable the button as long as authenticated access is used and 
						// the user distinguished name contains at least one character
						getBrowseButton().setEnabled(getRadioUseAuthenticatedAccess().isSelected() && textFieldUserDN.getText().length() != 0);
					}
				}
				);

			new BalloonTip(textFieldUserDN,Handler.DB_ATTRNAME_LDAPUSERDN);
		}



		return textFieldUserDN;
	}		

	
	/** 
	* Returns the label for the password
	* @return label for the password
	*/	
	private JLabel getLabelPassword()
	{
		if (null == labelPassword)
		{
			labelPassword = new  JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPPASSWORD));
			labelPassword.setName(Handler.DB_ATTRNAME_LDAPPASSWORD);
			labelPassword.setFont(DefaultFontPB);	
			labelPassword.setMinimumSize(new Dimension(150,20)) ;
		}

		return labelPassword;
	}	

	/** 
	* Returns the JTextField for password
	* @return textfield for password
	*/
	private JPasswordField getPasswordFieldPassword()
	{
		if (null == passwordFieldPassword)
		{
			
			passwordFieldPassword = new JPasswordField((String)getValues().get(Handler.DB_ATTRNAME_LDAPPASSWORD));
			if( !fIsEditing)
				passwordFieldPassword = new JPasswordField(GetConsole().GetCurrentUserPassword());
			
			passwordFieldPassword.setFont(DefaultFontPB);
			passwordFieldPassword.setName(Handler.DB_ATTRNAME_LDAPPASSWORD);
			passwordFieldPassword.setEditable(true) ;				  
			
			new BalloonTip(passwordFieldPassword,Handler.DB_ATTRNAME_LDAPPASSWORD);
		}


		return passwordFieldPassword;
	}		
	
	
	/** 
	* Selects the type of server used for Directory Service
	* @return a JComboBox for the selected Directory Server.
	*/
	private JComboBox getComboBoxLdapServerType()
	{
		if(null == jcbTypeList)
		{
			typeEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMLDAPSERVERTYPES);
			String strReqServerType = LOC_MSAD;
			String strDummyType;

			strDummyType = (String) getValues().get(Handler.DB_ATTRNAME_LDAPTYPE);

			jcbTypeList = new JComboBox(typeEnum.GetTranslatedNames());
			jcbTypeList.setUI(new MetalComboBoxUI());
			jcbTypeList.setName(Handler.DB_ATTRNAME_LDAPTYPE);

			typeEnum.SetComboByValue(jcbTypeList, strDummyType);

			iLdapServerTypeIndex  = jcbTypeList.getSelectedIndex();

			// The listener is added only after SetComboByValue has chosen the stored type. The
			// listener shows a card in serverTypePanel, and that panel does not exist until
			// getDirectoryServicePanel builds it after this combo.
			jcbTypeList.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent ie)
				{
					comboBoxLdapServerTypeClicked(ie);
				}
			}
				);
		}

		return jcbTypeList;
	}
	

	/**
	* Will become active if the ldap accessing technique selected for the console
	* is anonymous: this means that data will be read as guests (Directory services admit
	* a certain number of guests) but no user will have to authenticate.
	* @return a JRadioButton for the anonymous access.
	*/
	private JRadioButton getRadioUseAnonymousAccess()
	{
		if (null == radioUseAnonymousAccess)
		{
			radioUseAnonymousAccess	 = new JRadioButton( WidgetLocale.Lookup("_USE_ANONYMOUSACCESS_") );

			radioUseAnonymousAccess.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed (ActionEvent ae )
					{
						radioAuthenticationClicked(ae);
					}
				}						
				);

			radioUseAnonymousAccess.setFont(DefaultFontPB);

			// Add to button group
			buttonGroupAuthentication.add(radioUseAnonymousAccess);

			new BalloonTip(radioUseAnonymousAccess,"_USE_ANONYMOUSACCESS_");
		}


		return radioUseAnonymousAccess;
	}
	
	/**
	* Is active if the ldap accessing technique selected for the console
	* is authenticated: this means that data will be read as the user given
	* by the user DN and password fields.
	* @return a JRadioButton for the authenticated access.
	*/
	private JRadioButton getRadioUseAuthenticatedAccess()
	{
		if (null == radioUseAuthenticatedAccess)
		{
			radioUseAuthenticatedAccess	 = new JRadioButton( WidgetLocale.Lookup("_USE_AUTHENTICATEDACCESS_") );

			radioUseAuthenticatedAccess.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed (ActionEvent ae )
					{
						radioAuthenticationClicked(ae);
					}
				}						
				);

			radioUseAuthenticatedAccess.setFont(DefaultFontPB);

			// Add to button group
			buttonGroupAuthentication.add(radioUseAuthenticatedAccess);
			
			new BalloonTip(radioUseAuthenticatedAccess,"_USE_AUTHENTICATEDACCESS_");


		}


		return radioUseAuthenticatedAccess;
	}		
	
	
	/**
	* Constructs the JTextArea, with note information about the directory server.
	* @return a JTextArea with notes.
	*/
	private JTextArea getTextAreaNotes()
	{
		if (null == textAreaNotes)
		{
		
			textAreaNotes = new JTextArea((String)getValues().get(Handler.DB_ATTRNAME_GENERAL_NOTES));
			textAreaNotes.setBorder(null);
			textAreaNotes.setFont(DefaultFontPB);
			textAreaNotes.setName(Handler.DB_ATTRNAME_GENERAL_NOTES);
			textAreaNotes.setLineWrap(true);
			new BalloonTip(textAreaNotes,"_BALLOONTIP_LDAP_TEXTAREA_NOTES_");
			
		}

		return textAreaNotes;
	}		



	/**
	* Creates a credential panel in which the user is asked to have his/her user and password
	* on this specific ldap server.
	* @return a JPanel for text attributes.
	*/
	private JPanel getCredentialsPanel()
	{
		if (null == credentialsPanel)
		{
			credentialsPanel = new JPanel(new GridBagLayout());

			TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_CREDENTIALS_"));

			credentialsPanel.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(0,5,5,5)));

			GridBagConstraints gbConstraintsLabel = new GridBagConstraints();
			gbConstraintsLabel.gridx = 0; 
			
			gbConstraintsLabel.fill = GridBagConstraints.BOTH; 
			gbConstraintsLabel.weightx = 0.0; 
			gbConstraintsLabel.gridwidth = 1; 
			gbConstraintsLabel.insets = new Insets(5,30,5,5); 

			GridBagConstraints gbConstraintsTextField = new GridBagConstraints();
			gbConstraintsTextField.gridx = 1; 
			
			gbConstraintsTextField.fill = GridBagConstraints.BOTH; 
			gbConstraintsTextField.weightx = 1.0; 
			gbConstraintsTextField.gridwidth = 1; 
			gbConstraintsTextField.insets = new Insets(5,10,5,5); 

			GridBagConstraints gbConstraintsRadio = new GridBagConstraints();
			gbConstraintsRadio.gridx = 0; 
			gbConstraintsRadio.gridy = 0; 
			gbConstraintsRadio.fill = GridBagConstraints.BOTH; 
			gbConstraintsRadio.weightx = 1.0; 
			gbConstraintsRadio.gridwidth = 3; 
			gbConstraintsRadio.insets = new Insets(5,10,5,5); 

			credentialsPanel.add(getRadioUseAnonymousAccess(),gbConstraintsRadio);
			
			gbConstraintsRadio.gridy = 1;
			credentialsPanel.add(getRadioUseAuthenticatedAccess(),gbConstraintsRadio);
			
			// username
			gbConstraintsLabel.gridy = 2;
			credentialsPanel.add(getLabelUserDN(),gbConstraintsLabel);
			gbConstraintsTextField.gridy = 2;
			credentialsPanel.add(getTextFieldUserDN(),gbConstraintsTextField);
			
			// password
			gbConstraintsLabel.gridy++;
			credentialsPanel.add(getLabelPassword(),gbConstraintsLabel);
			gbConstraintsTextField.gridy++;
			credentialsPanel.add(getPasswordFieldPassword(),gbConstraintsTextField);
			
			// Browse button
			gbConstraintsRadio.gridx = 2;
			gbConstraintsRadio.gridy = 2;
			gbConstraintsRadio.fill = GridBagConstraints.NONE;
			gbConstraintsRadio.weightx = 0;
			gbConstraintsRadio.gridwidth = 1;
			gbConstraintsRadio.insets = new Insets(5,10,5,5);
			credentialsPanel.add(getBrowseButton(),gbConstraintsRadio);
			
		}
		
		// Enable and disable controls as needed
		if( !fIsEditing )
			getRadioUseAuthenticatedAccess().setSelected(true);
		else			
		{	
			// A stored value of 1 means anonymous access; any other value means authenticated
			// access.
			if( ((Integer)getValues().get(Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS)).intValue() == 1 )
				getRadioUseAnonymousAccess().setSelected(true);
			else
				getRadioUseAuthenticatedAccess().setSelected(true);
		}
		
		// JRadioButton.setSelected does not fire an ActionEvent, so the enabled state of the
		// credential widgets is synced here by hand.
		radioAuthenticationClicked(null);
		

		return credentialsPanel;
	}
	
	/**
	* Builds the card panel for one ldap server type.
	* The function is called once for each server type of the combo box, and
	* adds the fields needed by that type.
	* @param iIndex the index of the server type in the list
	* @param strCardTitle the translated name of the server type, used as card title
	* @param gbLabel the GridBagConstraint used by the layout manager for the labels used by every card
	* @param gbText the GridBagConstraint used by the layout manager for the text boxes used by every card
	* @return a JPanel for text attributes for the ldap server type selective card.
	*/
	private JPanel GetIndexedCardPanel(Integer iIndex,String strCardTitle,GridBagConstraints gbLabel,GridBagConstraints gbText)
	{
		JPanel pnlTemp;
		// Every per-type getter returns the element at iLdapServerTypeIndex. The index is set to
		// this card's position while the card is built and put back at the end, so building the
		// cards does not change which type's fields the rest of the popup reads.
		Integer iLdapServerTypeTempIndex = iLdapServerTypeIndex;

		pnlTemp = new JPanel(new GridBagLayout());

		iLdapServerTypeIndex = iIndex;
		
		gbLabel.gridy = 0;
		gbText.gridy = 0;
		pnlTemp.add(getLabelServerName(),gbLabel);
		pnlTemp.add(getTextFieldServerName(),gbText);
		
		gbLabel.gridy++;
		gbText.gridy++;
		pnlTemp.add(getLabelPortNumber(),gbLabel);
		pnlTemp.add(getTextFieldPortNumber(),gbText);
			
		gbLabel.gridy++;
		gbText.gridy++;
		// Card titles are the translated names from typeEnum, so they are matched against the
		// lookup of each LOC_ key. LOC_MSAD shows host, port and domain alias. LOC_DOMINO shows
		// host, port and base DN. Every other type shows host, port, base DN and domain alias.
		if (strCardTitle.equals(WidgetLocale.Lookup(LOC_MSAD)))
		{
			pnlTemp.add(getLabelDomainAlias(),gbLabel);			
			pnlTemp.add(getTextFieldDomainAlias(),gbText);
		}
		else
		{
			pnlTemp.add(getLabelBaseDN(),gbLabel);			
			pnlTemp.add(getTextFieldBaseDN(),gbText);
		}

		// The three-row cards get a filler row with weighty 1 so their rows stay at the top.
		// weighty is reset afterwards because the same constraint objects are reused for the next
		// card.
		if ( strCardTitle.equals(WidgetLocale.Lookup(LOC_MSAD)) 
		|| strCardTitle.equals(WidgetLocale.Lookup(LOC_DOMINO)) 
		)
		{
			// filler label taking the remaining vertical space
			gbLabel.weighty = 1;
			gbText.weighty = 1;
			gbLabel.gridy++;
			gbText.gridy++;
			pnlTemp.add(new JLabel(""),gbLabel);
			gbLabel.weighty = 0;
			gbText.weighty = 0;
		}
		else
		{
			gbLabel.gridy++;
			gbText.gridy++;
			pnlTemp.add(getLabelDomainAlias(),gbLabel);			
			pnlTemp.add(getTextFieldDomainAlias(),gbText);
		}
		
		iLdapServerTypeIndex = iLdapServerTypeTempIndex;

		return pnlTemp;
	}	

	/**
	* Builds the panel holding the server type combo box and, below it,
	* one card per server type with the matching settings.
	* @return a JPanel for the container of all the different cards.
	*/
	private JPanel getDirectoryServicePanel()
	{
		if (null == directoryServicePanel)
		{
			directoryServicePanel = new JPanel(new GridBagLayout());

			TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_DIRECTORYSERVICE_"));

			directoryServicePanel.setBorder(BorderFactory.createCompoundBorder(tb,BorderFactory.createEmptyBorder(0,5,5,5)));

			directoryServicePanel.setPreferredSize(new Dimension(400,190));

			GridBagConstraints gbConstraints = new GridBagConstraints();
			gbConstraints.gridy = 0; 
				
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			gbConstraints.anchor = GridBagConstraints.NORTHWEST;
			gbConstraints.weightx = 0.0;
			gbConstraints.insets = new Insets(5,15,5,5);

			JLabel jl = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LDAPTYPE) );
			jl.setName(Handler.DB_ATTRNAME_LDAPTYPE);
			jl.setFont(DefaultFontPB);	
			jl.setMinimumSize(new Dimension(150,20)) ;
			directoryServicePanel.add(jl,gbConstraints);
			
			gbConstraints.gridx = 1; 
			gbConstraints.weightx = 1.0;
			gbConstraints.gridwidth = GridBagConstraints.RELATIVE;
			gbConstraints.fill = GridBagConstraints.HORIZONTAL;
			gbConstraints.insets = new Insets(5,15,5,5);
			directoryServicePanel.add(getComboBoxLdapServerType(),gbConstraints);
			
			GridBagConstraints gbConstraintsLabel = new GridBagConstraints();
			
			gbConstraintsLabel.fill = GridBagConstraints.HORIZONTAL; 
			gbConstraintsLabel.insets = new Insets(5,0,5,5); 
			
			gbConstraints.anchor = GridBagConstraints.NORTHWEST;
			
			GridBagConstraints gbConstraintsTextField = new GridBagConstraints();
			gbConstraintsTextField.gridx = 1; 
			
			gbConstraintsTextField.fill = GridBagConstraints.HORIZONTAL; 
			gbConstraints.anchor = GridBagConstraints.NORTHWEST;
			gbConstraintsTextField.weightx = 1.0; 
			gbConstraintsTextField.insets = new Insets(5,5,5,0); 
	
			
			// A JPanel that uses a CardLayout: one card per server type,
			// shown according to the combo box selection.
			serverTypePanel = new JPanel(new CardLayout()) ;

			// The translated names are used as card keys, so comboBoxLdapServerTypeClicked can
			// show a card by the combo's selected item. Two types with the same translation would
			// share one key.
			Vector vValuesNames = typeEnum.GetTranslatedNames();

			Integer iIndex = 0;
			while(iIndex < vValuesNames.size())
			{
				String sTemp = (String)vValuesNames.elementAt(iIndex);				
				// Each type gets its own card holding its own label and field instances, taken
				// from the per-type vectors. A Swing component can have only one parent, so
				// sharing one field between cards would move it into the last card added.
				serverTypePanel.add(GetIndexedCardPanel(iIndex,sTemp,gbConstraintsLabel,gbConstraintsTextField),sTemp);
				
				iIndex++;
			}		

			// Place panel
			gbConstraints.gridx = 0; 
			gbConstraints.gridy++;
			gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gbConstraints.insets = new Insets(5,15,5,5);
			directoryServicePanel.add(serverTypePanel,gbConstraints);	

			// empty filler panel taking the remaining vertical space
			JPanel pnl = new JPanel();
			gbConstraints.gridy++;
			gbConstraints.weighty = 1;
			directoryServicePanel.add(pnl,gbConstraints);	

			// shows the card of the selected server type
			comboBoxLdapServerTypeClicked(null);
			
		}
		return directoryServicePanel;
	}
	
	
	/** 
	* This method will handle the itemStateChanged event of the server
	* type combo box, showing the matching card.
	* @param ie event to perform the handling.
	*/	
	private void comboBoxLdapServerTypeClicked(ItemEvent ie)
	{
		CardLayout cl = (CardLayout)(serverTypePanel.getLayout());
		strLdapDefaultType = (String) jcbTypeList.getSelectedItem();
		cl.show(serverTypePanel,strLdapDefaultType);
		// itemStateChanged fires for both the deselected and the selected item. Both runs read the
		// current selection, so the result is the same after either one.
		iLdapServerTypeIndex  = jcbTypeList.getSelectedIndex();
	}
	



	/**
	* Sets the side effects as a result of the selection of ldap anonymous or authenticated
	* @param ae action event which caused the selection.
	*/
	private void radioAuthenticationClicked(ActionEvent ae)
	{
		boolean fEnabled = getRadioUseAuthenticatedAccess().isSelected();

		getLabelUserDN().setEnabled(fEnabled);
		getTextFieldUserDN().setEnabled(fEnabled);
		getLabelPassword().setEnabled(fEnabled);
		getPasswordFieldPassword().setEnabled(fEnabled);
		
		// the browse button will NEVER be enabled if one of next conditions
		// does not occur :
		// TextUserDN has some text inside.
		getBrowseButton().setEnabled(fEnabled && getTextFieldUserDN().getText().length() != 0);
		
		
	}

	// Handles cancel actions.
	/**
	* Handles the click action on the cancel button, i.e. it will discard all the settings
	* made into the edited fields or to be inserted. 
	*/
	protected void CancelClicked()
	{
		// In create mode the object with iServerId already exists on the server, since getValues
		// reads it, so cancelling destroys it. The pane is refreshed only when the destroy returns
		// 0.
		if (!fIsEditing)
		{
			// destroy the object on the server
			if( ObjectTools.DestroyObject( iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER, consoleServices ) == 0 )
			{
				consoleServices.RefreshCurrentlySelectedPane();
			}			
		}
		
		super.CancelClicked();

	}

	private JButton getTestLoginButton()
	{
		if (testLoginButton == null)
		{
			testLoginButton = new JButton(WidgetLocale.Lookup("_TESTLOGIN_"));
			testLoginButton.setPreferredSize(new Dimension(200,30));
			testLoginButton.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent ae)
						{
							LoginTest(true);
						}
					}
				);

			new BalloonTip(testLoginButton,"_BALLOONTIP_LDAP_BUTTON_TESTLOGIN_");
			
		}

		return testLoginButton;
	}
	
	private JButton getBrowseButton()
	{
	    if (browseButton == null)
	    {
	    	browseButton = new JButton(WidgetLocale.Lookup("_BROWSE_"));
	    	browseButton.addActionListener(
	    			new ActionListener()
	    			{
	    				public void actionPerformed(ActionEvent ae)
	    				{
	    					// Browsing opens only after a silent login test passes, and that test
	    					// may already have rewritten the host and base DN fields.
	    					if (LoginTest(false))
	    					{
	    						browseButtonClicked(ae);
	    					}
	    				}
	    			}
	    		);
	    	
	    	new BalloonTip(browseButton,"_BALLOONTIP_LDAP_BUTTON_BROWSE_");
	    }
	    
	    return browseButton;
	}
	
	/**
	 * Does a login test on the directory server using the values of the fields.
	 * <p>If a problem is encountered, the result returned by the agent
	 * is shown in a message box.
	 * 
	 * @param isVisible if true a message box is shown when the test succeeds.
	 * @return true if the test was successfully passed, false otherwise.
	 **/
	private boolean LoginTest(boolean isVisible)
	{
		StringBuffer strFailedFieldName =  new  StringBuffer("");
		
		if (!AreAllFieldsOk(strFailedFieldName) )
		{
			OptionPane.ShowMessageDialog(consoleServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup(strFailedFieldName.toString()),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// An empty port field means DEF_LDAP_PORT. The filter allows only digits, but a digit
		// string beyond int range makes new Integer throw NumberFormatException.
		Integer iPortNumber = getTextFieldPortNumber().getText().length() == 0? DEF_LDAP_PORT:new Integer(getTextFieldPortNumber().getText()).intValue();
		String strBaseDN = getTextFieldBaseDN().getText();
		String strLdapUserDN = getRadioUseAnonymousAccess().isSelected()?"":getTextFieldUserDN().getText();
		String strLdapPassword = getRadioUseAnonymousAccess().isSelected()?"":new String(getPasswordFieldPassword().getPassword());
		// The flag is true whenever the password being sent differs from the stored one. This
		// includes anonymous mode, which sends "", when the stored password is not empty.
		boolean fChangedPass = !( getValues().get(Handler.DB_ATTRNAME_LDAPPASSWORD).toString().equals(strLdapPassword) );
		String strServerName = getTextFieldServerName().getText();
		String strDomainAlias = getTextFieldDomainAlias().getText();
		AgentXmlProxy agProxy ;
		
		if( getRadioUseAuthenticatedAccess().isSelected() && (strLdapUserDN.length() == 0 || strLdapPassword.length() == 0) )
		{
			OptionPane.ShowMessageDialog(consoleServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_LDAP_MISSINGCREDENTIALS_"),
					JOptionPane.INFORMATION_MESSAGE);
			return false;				
		}
		
		// prepare the parameters of the check.
		Hashtable hshFields = new Hashtable();
		
		// GetSelectedValue returns the raw type value, not the translated name, so it is compared
		// with the LOC_ keys directly.
		if (typeEnum.GetSelectedValue(jcbTypeList.getSelectedIndex()).equals(LOC_MSAD))
		{
			// The LOC_MSAD card shows no base DN field. The text read from that type's hidden
			// field is therefore replaced with an empty string before the check.
			strBaseDN = "";
		}
		
		hshFields.put(Handler.AGTMOD_PARAM_LDAPUSERDN, strLdapUserDN);
		hshFields.put(Handler.AGTMOD_PARAM_LDAPPASSWORD, strLdapPassword);
		hshFields.put(Handler.AGTMOD_PARAM_LDAPENCRYPTPASS, Boolean.valueOf(fChangedPass));					
		hshFields.put(Handler.AGTMOD_PARAM_LDAPHOSTNAME, strServerName);
		hshFields.put(Handler.AGTMOD_PARAM_LDAPPORT, iPortNumber);
		hshFields.put(Handler.AGTMOD_PARAM_LDAPTYPE, typeEnum.GetSelectedValue(jcbTypeList.getSelectedIndex()));
		hshFields.put(Handler.AGTMOD_PARAM_LDAPBASEDN, strBaseDN);
		hshFields.put(Handler.AGTMOD_PARAM_LDAPDOMAINALIAS, strDomainAlias);
		
		agProxy = GetConsole().GetAgentProxy();
		
		if( agProxy.PerformAction( Handler.AGTMOD_ACTNAME_LDAP_CHECKSERVER , hshFields) )
		{
			// Successfull connection !!
			if(agProxy.GetLatestResult() == 0)
			{
				if (isVisible)
					OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_SUCCESS_"),JOptionPane.INFORMATION_MESSAGE);												
				
				// update the base DN field with the one returned by the agent
				Vector vecResults = agProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPBASEDN );
				
				if (vecResults != null)
				{
					// On success the agent's base DN and host replace what the user typed.
					// OkClicked reads the fields after calling LoginTest, so these returned values
					// are the ones that get saved.
					getTextFieldBaseDN().setText( (String)vecResults.elementAt(0) );
				}
				
				// update the server name with the one returned by the agent
				vecResults = agProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPHOSTNAME );
				
				if (vecResults != null)
				{
					getTextFieldServerName().setText( (String)vecResults.elementAt(0) );
				}
				
				// we are done
				return true;
				
			}
			else
			{
				String strExcInfo = WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_FAILED_");
				
				// try to retrieve the LDAP exception
				Vector vecResults = agProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_LDAPRESULT);
				
				if (vecResults != null)
				{
					strExcInfo = (String)vecResults.elementAt(0);
				}
				
				// Only anonymous mode can get here with an empty password, because authenticated
				// mode with an empty password already returned above.
				if (strLdapPassword.length() == 0)
				{							
					// generate a hint for the user
					OptionPane.ShowMessageDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_LDAP_MESSAGE_WRAPPER_") + " " + strExcInfo + 
							"\n\n" +
							WidgetLocale.Lookup("_DESC_LDAP_VOIDPASSWORD_LOGON_ATTEMPT_") + "." + "\n" +
							WidgetLocale.Lookup("_DESC_LDAP_ANONYMOUS_SEARCH_FAIL_") + " : " +
										WidgetLocale.Lookup("_DB_STEPPARAM_PASSWORDREQUIRED_") ,
							JOptionPane.ERROR_MESSAGE);							
				}
				else
				{
					OptionPane.ShowMessageDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_LDAP_MESSAGE_WRAPPER_") + " " + strExcInfo,
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		
		return false;
	}
		
		
	// handles the click of the "Browse" button
	/**
	 * Starts the popup through which it is possible to read the names of all
	 * other objects directly from the LDAPs servers on which the test passed.
	 *
	 * @param ae the action event of the browse button.
	 **/
	private void browseButtonClicked(ActionEvent ae)
	{
		new DirectoryServerBrowserPopup(null,null,Handler.OBJECTTYPE_USERGROUP,null,consoleServices,false)
		{
			protected void OkClicked()
			{
				DirectoryServerBrowserPopup.WinTreeNode cTemp = (DirectoryServerBrowserPopup.WinTreeNode)tree.getLastSelectedPathComponent();				

				if (cTemp != null && cTemp.fSelectable)					
				{	
					String strText = cTemp.strEntryDN;
					// Only the first exact, case-sensitive ",DC=" cuts the DN. For example,
					// "CN=u1,OU=x,DC=a,DC=b" becomes "CN=u1,OU=x", while a lowercase ",dc=" is
					// left in place.
					int iCommaPos = strText.indexOf(",DC=");
					if( iCommaPos != -1 )
					{
						strText = strText.substring(0,iCommaPos);
					}
					
					// if the item is good, we take the name and the dn and close the popup
					getTextFieldUserDN().setText(strText);
					
					CloseWindow();
				}
				else
					// the selected entry cannot be chosen: ask whether to close anyway
				{				
					// Only YES closes the browser without changing the user DN. NO and CANCEL
					// leave it open so another entry can be chosen.
					int iResult = OptionPane.ShowConfirmDialog(DirectoryServerParamsPopup.this.consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_DIRSERVER_SELECTENTRYDN_"),
							JOptionPane.YES_NO_CANCEL_OPTION);

					if( iResult == JOptionPane.YES_OPTION )
					{
						CloseWindow();								
					}

				}				
			}
			
			protected void GetDirectoryServers(DirectoryServerBrowserPopup.WinTreeNode wntRootNode, DefaultTreeModel dtm)
			{
				
				// prepare the values the browse popup uses to build its tree.
				Hashtable hshTempFields = new Hashtable(); 
				
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPTYPE, typeEnum.GetSelectedValue(jcbTypeList.getSelectedIndex()));
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPHOSTNAME, getTextFieldServerName().getText());
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPUSERDN, getTextFieldUserDN().getText());
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPPORT, getTextFieldPortNumber().getText().length() == 0? DEF_LDAP_PORT:new Integer(getTextFieldPortNumber().getText()).intValue());
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPBASEDN, getTextFieldBaseDN().getText());
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPDOMAINALIAS, getTextFieldDomainAlias().getText());

				// The cached field is read directly; construction has already filled it through
				// getValues.
				hshTempFields.put("_DB_ATTR_USERCLASS_",(String) DirectoryServerParamsPopup.this.hashValues.get("_DB_ATTR_USERCLASS_") );
				
				String strTemp = new String(getPasswordFieldPassword().getPassword());
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPPASSWORD, strTemp);
				
				boolean fChangedPass = !( DirectoryServerParamsPopup.this.getValues().get(Handler.DB_ATTRNAME_LDAPPASSWORD).toString().equals(strTemp) );
				hshTempFields.put(Handler.AGTMOD_PARAM_LDAPENCRYPTPASS, Boolean.valueOf(fChangedPass) );					
				
				// Unlike LoginTest, this sends the typed user DN and password in both modes,
				// together with the anonymous flag.
				hshTempFields.put(Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS, new Integer( getRadioUseAnonymousAccess().isSelected()?1:0 ) );

				
				// The node is labelled with the stored name, not the name being edited, while the
				// base DN comes from the current field.
				DirectoryServerBrowserPopup.WinTreeNode wntDomain = new DirectoryServerBrowserPopup.WinTreeNode(iServerId,
						(String)DirectoryServerParamsPopup.this.getValues().get(Handler.DB_ATTRNAME_LDAPNAME), (String)hshTempFields.get(Handler.DB_ATTRNAME_LDAPBASEDN), "domainDNS",
						strDirServerIcon, hshTempFields, false);
				
				dtm.insertNodeInto(wntDomain , wntRootNode, wntRootNode.getChildCount());				
			}
			
			protected boolean getSelectableattribute(String p_strAttrname)
			{
				return p_strAttrname.equals(strLdapObject);
			}
			
		}.setVisible(true);
		
		
	}
	
	

	// Handles entities' selection after failing fields test
	/**
	 * Each time a field fails the test on the "OK" open this method
	 * is called, and deals with the setfocus and selectall methods
	 * that have to be called on it.	
	 * @param jtxtParam field for which the test failed.
	 **/
	private void SetRequestFocusOnThistEditableField(JTextField jtxtParam)
	{
		// All text is selected so that typing replaces the rejected value.
		jtxtParam.requestFocus();
		jtxtParam.setSelectionStart(0);
		jtxtParam.setSelectionEnd(jtxtParam.getText().length());
	}

	/**
	 * Tests all the fields included into the popup to 
	 * see if there are no problems with the data inserted
	 * into the fields.
	 * @param strFailedFieldName is used to return to the
	 * user the information about the field name that has
	 * failed the test.
	 * @return true if all fields are ok, false if something
	 * went wrong.
	 **/
	private boolean AreAllFieldsOk(StringBuffer strFailedFieldName)
	{
		// When the server name is empty, focus moves to it and the buffer gets the host name
		// field key.
		if (getTextFieldServerName().getText().length() == 0)
		{
			// we need to have somewhere to connect
			SetRequestFocusOnThistEditableField(getTextFieldServerName());
			strFailedFieldName.insert(0,Handler.DB_ATTRNAME_LDAPHOSTNAME);
			return false;
		}
		else
		{
			String strType = typeEnum.GetSelectedValue(jcbTypeList.getSelectedIndex());
			
			// Everything else requires a base distinguished name
			if (!strType.equals(LOC_MSAD))
			{
				String strDummy = "";
				
				if (getTextFieldBaseDN().getText().length() == 0)
				{
					SetRequestFocusOnThistEditableField(getTextFieldBaseDN());						
					// LOC_EDIRECTORY reports a missing context and LOC_RAWLDAP a missing base DN.
					// Any other type apart from LOC_MSAD reports a missing organizational unit.
					strDummy = strType.equals(LOC_EDIRECTORY)?"_LDAP_MISSINGCONTEXT_":(
							strType.equals(LOC_RAWLDAP)? "_LDAP_MISSINGBASEDN_" : "_LDAP_MISSINGORGANIZATIONALUNIT_" );
					
					// Both callers pass an empty buffer, so after these two steps the buffer holds
					// only the message key.
					strFailedFieldName.delete(0,strDummy.length());
					strFailedFieldName.insert(0,strDummy);
					return false;							
				}
			}
		}
		return true;
	}
	
	
	/**
	 * This method will be called whenever the user clicks on Ok
	 * button from the popup.
	 **/
	protected void OkClicked()
	{
		StringBuffer strFailedFieldName =  new  StringBuffer("");
		
		if (!AreAllFieldsOk(strFailedFieldName) )
		{
			OptionPane.ShowMessageDialog(consoleServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup(strFailedFieldName.toString()),
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		
		// Test the server login
		if( !LoginTest( false ) )
			return;
		
		// Collect the attributes that have changed.
		Hashtable hshValues = new Hashtable();
		
		String strDirServerName = getTextFieldName().getText();
		String strDirHostName = getTextFieldServerName().getText();
		String strDirPortName = getTextFieldPortNumber().getText();
		Integer iPortNumber = getTextFieldPortNumber().getText().length() == 0? DEF_LDAP_PORT:new Integer(getTextFieldPortNumber().getText()).intValue();
		String strBaseDN = getTextFieldBaseDN().getText();
		String strDirDomainAlias = getTextFieldDomainAlias().getText();
		String strUserDN = getTextFieldUserDN().getText();
		String strUserPassword = new String(getPasswordFieldPassword().getPassword());
		String strNotes = getTextAreaNotes().getText();
		
		Integer iAnonymousAccess = new Integer( getRadioUseAnonymousAccess().isSelected()?1:0 );		
		String strServerTypeName = typeEnum.GetSelectedValue(jcbTypeList.getSelectedIndex());
		
		if (!getValues().get(Handler.DB_ATTRNAME_LDAPNAME).toString().equals(strDirServerName))
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPNAME,strDirServerName);
		}	
		
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPHOSTNAME).toString().equals(strDirHostName) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPHOSTNAME,strDirHostName);
		}	
		
		// The stored port is compared as text, so an empty field or leading zeros count as a
		// change. For example, a stored 389 against "0389" sends 389, and against "" it also sends
		// 389.
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPPORT).toString().equals(strDirPortName) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPPORT,iPortNumber);
		}	
		
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPBASEDN).toString().equals(strBaseDN) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPBASEDN,strBaseDN);
		}	
		
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPDOMAINALIAS).toString().equals(strDirDomainAlias) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPDOMAINALIAS,strDirDomainAlias);
		}	
		
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPUSERDN).toString().equals(strUserDN) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPUSERDN,strUserDN);
		}	
		
		// Unlike LoginTest, the user DN and password are taken from the fields and saved even when
		// anonymous access is selected.
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPPASSWORD).toString().equals(strUserPassword) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPPASSWORD,strUserPassword);
		}	
		
		if( !getValues().get(Handler.DB_ATTRNAME_GENERAL_NOTES).toString().equals(strNotes) )
		{
			hshValues.put(Handler.DB_ATTRNAME_GENERAL_NOTES,strNotes);
		}	
		
		// The comparison uses equals on the objects rather than their text, so a stored Integer 1
		// matches iAnonymousAccess only when the stored value is also an Integer.
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS).equals(iAnonymousAccess) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPANONYMOUSACCESS,iAnonymousAccess);
		}	
		
		// The raw type value is saved, not the translated name shown in the combo.
		if( !getValues().get(Handler.DB_ATTRNAME_LDAPTYPE).toString().equals(strServerTypeName) )
		{
			hshValues.put(Handler.DB_ATTRNAME_LDAPTYPE,strServerTypeName);
		}	
				 
		// Save attributes to database
		int iResult = ObjectTools.SetAttributes( iServerId, Handler.OBJECTTYPE_DIRECTORYSERVER, hshValues, consoleServices );
		
		// Results 11 and 14 keep the window open with focus on the name. Any other non-zero result
		// still closes the window after printing.
		if( iResult == 0 )
		{
			// Refresh interface								
			consoleServices.RefreshCurrentlySelectedPane();
		}
		else if( iResult == 11 || iResult == 14 )
		{
			// problem with the name: let the user correct it
			SetRequestFocusOnThistEditableField(getTextFieldName());
			return;
		}
		else
		{
			System.out.println("*** FAILED !! ************************");
		}

		// Close window
		CloseWindow();
	}	


	private JButton testLoginButton = null;

	private JPanel credentialsPanel = null;
	private JPanel directoryServicePanel = null;
	private JPanel serverTypePanel = null;
	
	private JComboBox jcbTypeList = null;

	private JRadioButton radioUseAnonymousAccess = null;
	private JRadioButton radioUseAuthenticatedAccess = null;

	
	private boolean fIsEditing = false;	
	
	private ConsoleNodeServices consoleServices; 

	/**
	 * Cache filled by getValues; it stays null until a fetch succeeds.
	 */
	private Hashtable hashValues = null;
	
	private Font DefaultFontPB;

	private JLabel labelName = null;

	private JTextField textFieldName = null;

	private Integer iServerId;

	// used to preset the ldap server name
	private String strInitDefaultServerName = "";

	private Integer iLabelMaxWidth = 10;
	
	private Vector<JLabel> labelServerName = null;
	
	private Vector<JTextField> textFieldServerName = null;
	
	private Vector<JLabel> labelPortNumber = null;
	
	private Vector<JTextField> textFieldPortNumber = null;
	
	private String strInitDefaultBaseDN = "";

	private Vector<JLabel> labelBaseDN = null;
	
	
	private Vector<JTextField> textFieldBaseDN = null;

	// domain alias
	private Vector<JLabel> labelDomainAlias = null;

	private Vector<JTextField> textFieldDomainAlias = null;
		
	private JLabel labelUserDN = null;

	private JTextField textFieldUserDN = null;
	
	private JLabel labelPassword = null;

	private JPasswordField passwordFieldPassword = null;
	
	private AgentEnum typeEnum;
	
	/**
	 * The group keeps exactly one of the two access radios selected.
	 */
	private ButtonGroup buttonGroupAuthentication = new ButtonGroup();

	private JTextArea textAreaNotes = null;
	
	private JButton browseButton = null;
	
	/**
	 * This is the standard LDAP port, used whenever the port field is empty.
	 */
	public static final int DEF_LDAP_PORT = 389;
	
	public static final String LOC_MSAD = "_LDAP_TYPE_MS_AD_";
	public static final String LOC_DOMINO = "_LDAP_TYPE_IBM_DOMINO_";
	public static final String LOC_EDIRECTORY = "_LDAP_TYPE_NOVELL_EDIRECTORY_";
	public static final String LOC_RAWLDAP = "_LDAP_TYPE_LDAP_";
	
	/**
	 * This is the index into every per-type vector. It follows the combo selection, except while
	 * GetIndexedCardPanel is building a card.
	 */
	private Integer iLdapServerTypeIndex = 0;
	
	private String strLdapDefaultType;
}
