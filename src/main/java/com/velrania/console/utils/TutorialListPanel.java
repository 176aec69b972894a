/*
 * Builds a guided-help panel that lists tutorials read from a Tutorials.xml file, and keeps a
 * static map from localized tree paths to the tutorials available at each path. The constructor
 * chooses the file by comparing the version in a user copy with the version in the copy bundled as
 * a class resource. It drops tutorials the user lacks licenses or capabilities for, registers the
 * rest in the map, and lays out clickable links in two columns under section headers. The static
 * lookups that read the map find nothing until a panel has been built, and each new panel replaces
 * the map. Clicking a link or calling GoToTutorialTask selects the tutorial's tree path and
 * restarts guided help at a step, while CheckTutorial and CheckNode match tree paths against the
 * map by localized segments.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.SelectTutorialPopup;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TutorialListPanel extends JPanel implements ActionListener
{
    private ConsoleNodeServices console = null;
    static boolean fDisplayPanel = true;
    TutorialListPanel This = this;
    private Font DefaultFont;
    private Font DefaultHeaderFontCN;
    private String strFontType;
    private Integer iFontSize;
    /**
     * Static map shared by all instances and the static lookups. Each key is a tutorial path whose
     * segments were localized and joined with "/", and each value is a Vector of Tutorial objects
     * registered for that path in file order. Each constructor call reassigns it.
     */
    private static Properties tutorials;
    /**
     * Path of the Tutorials.xml chosen by the last constructor run, and the version read from it,
     * which is empty when that file had none.
     */
    public static String strFileToUse;
    public static String strFileVersion;
    /**
     * Link color when not hovered; GuidedHelpLink goes back to it on click and on mouse exit.
     */
    private Color COLOR_NORMAL = new Color(60, 120, 180);
    private Color COLOR_HOVER = new Color(234, 140, 70);


    /**
     * Reads fonts from the row preferences, then loads tutorials. Any exception while loading is
     * printed and leaves the panel with the description label plus whatever rows were added before
     * the failure.
     */
    public TutorialListPanel(ConsoleNodeServices services1)
    {
    	console = services1;
    	strFontType = console.GetPreference("RowFontType");
    	iFontSize = console.GetPreferenceInteger("RowFontHeight");
    	// The preferred size is unboxed here, so a null size would throw outside the try below and
    	// abort construction.
    	DefaultFont = new Font(strFontType, Font.PLAIN, iFontSize);
    	// Section headers use the same family, bold and two points larger.
    	DefaultHeaderFontCN = new Font(strFontType, Font.BOLD, iFontSize+2);
    	tutorials = new Properties();
		setLayout(new GridBagLayout());
    	GridBagConstraints c = new GridBagConstraints();

		// description label at the top
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0,10,0,0);
		// Row 0 spans both link columns.
		JLabel title = new JLabel(WidgetLocale.Lookup("_GUIDEDHELP_DESCRIPTION_"));
		title.setFont(DefaultFont);
		add(title,c);
		
    	try
    	{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// don't resolve external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc;
			
			// Find the most up-to-date Tutorials.xml file between the relative path, the NAMPAppDataFolder folder, and the resource path
			String strNAMPAppDataFolder = System.getProperty("NAMPAppDataFolder", "");
			if (strNAMPAppDataFolder.equals("")) System.out.println("Failed to retrieve FootPrints Asset Core Application data folder!");
			// Without the folder there is no user file (not one in the working folder): its version stays "".
			String strUserFile = strNAMPAppDataFolder.equals("") ? "" : strNAMPAppDataFolder + "Tutorials.xml";
			String strRelativePath = "tutorials/Tutorials.xml";
			String strResourcePath = "/tutorials/Tutorials.xml";
			// Each version is "" when its file is absent or unparsable, or does not hold exactly
			// one <version> element.
			String strRelativeTutorialFileVersion = GetTutorialFileVersion(strRelativePath);
			String strUserTutorialFileVersion = GetTutorialFileVersion(strUserFile);
			String strResourceTutorialFileVersion = GetTutorialFileVersion(strResourcePath);
			// Only the user and resource versions are compared: a result of 2 selects the resource
			// copy and every other result selects the user file. The relative file's version is
			// never compared.
			int iRelativeUserFileComparison = StringTools.CompareVersion(strUserTutorialFileVersion, strResourceTutorialFileVersion);
			switch (iRelativeUserFileComparison)
			{
				case 2:
					strFileToUse = strResourcePath;
					strFileVersion = strResourceTutorialFileVersion;
					break;
					
				default:
					strFileToUse = strUserFile;
					strFileVersion = strUserTutorialFileVersion;
					break;
			}
			// User file and resource file have empty version, use relative file.
			if (strUserTutorialFileVersion.equals("") && strResourceTutorialFileVersion.equals(""))
			{
				strFileToUse = strRelativePath;
				strFileVersion = strRelativeTutorialFileVersion;
			}
			
			// Parse tutorials file
			if (strFileToUse.indexOf("/tutorials/Tutorials.xml") == 0) doc = dBuilder.parse(TutorialListPanel.class.getResourceAsStream(strFileToUse));
			else doc = dBuilder.parse(new FileInputStream(strFileToUse));
			
			doc.getDocumentElement().normalize();
			
			// Starting gridx at 1 puts the first section header straight onto row 1, below the
			// description, without the row bump a link left in column 0 would need.
			c.gridx = 1;
			c.gridy = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.NORTHWEST;
			
			// loop through each section
			NodeList sectionList = doc.getElementsByTagName("section");
			
			for (int j = 0; j < sectionList.getLength(); j++)
			{
				// get the title of the section
				String strTitle = "";
				int ID = 0;
				
				Node aNode = sectionList.item(j);
				// A section needs a non-empty name and a positive id or it is skipped; a
				// non-numeric id throws and ends loading through the outer catch.
				if (aNode.getNodeType() == Node.ELEMENT_NODE)
				{
					NamedNodeMap aNodeMap = aNode.getAttributes();
					
					for (int i=0; i < aNodeMap.getLength(); i++)
					{
						Attr anAttribute = (Attr)aNodeMap.item(i);
						if (anAttribute.getName().equals("name")) strTitle = anAttribute.getValue();
						else if (anAttribute.getName().equals("id")) ID = Integer.valueOf(anAttribute.getValue());
					}
					
					if (strTitle.equals("") || ID <= 0)
						continue;
				}
				else
					continue;
				
				// The section name is a help key, localized for display.
				JLabel sectionTitle = new JLabel(WidgetLocale.HelpLookup(strTitle));
				sectionTitle.setFont(DefaultHeaderFontCN);
				
				// get a list of tutorials
				boolean fShown = true;
				
				// Only the first <tutorials> descendant is read, and a section without one is
				// skipped without a header.
				Node aChildNode = ((Element)aNode).getElementsByTagName("tutorials").item(0);
				if (aChildNode == null)
					continue;
					
				NodeList aTutorialList = ((Element)aChildNode).getElementsByTagName("tutorial");

				// cIndex counts the links placed in this section and picks their column; vIds
				// holds the ids already accepted in this section.
				int cIndex = 0;
				
				Vector vIds = new Vector();
				
				// loop through each <tutorial> <node> element
				for (int i = 0; i < aTutorialList.getLength(); i++)
				{
					// get the title of the tutorial
					String strTutorialTitle = "";
					String strPath = "";
					int iID = 0;
					
					Node aTutorialNode = aTutorialList.item(i);
					if (aTutorialNode.getNodeType() == Node.ELEMENT_NODE)
					{
						NamedNodeMap aNodeMap = aTutorialNode.getAttributes();
						
						for (int k = 0; k < aNodeMap.getLength(); k++)
						{
							Attr anAttribute = (Attr)aNodeMap.item(k);
							c.insets = new Insets(10,30, 0, 30);
							if (anAttribute.getName().equals("name"))
								strTutorialTitle = anAttribute.getValue();
							else if (anAttribute.getName().equals("path"))
								strPath = anAttribute.getValue();
							else if (anAttribute.getName().equals("id"))
								iID = Integer.valueOf(anAttribute.getValue());
							else if (anAttribute.getName().equals("node"))
								anAttribute.getValue();
						}
						
						// Duplicates are checked only against accepted ids, so a tutorial dropped
						// for missing rights does not block a later one with the same id.
						if (vIds.contains(iID))
							continue;
					
						// check if the user has the licenses required for the tutorial
						fShown = true;
						Element anElement1 = (Element)aTutorialNode;
						
						boolean fHasAllLicensesRequired = true;
						
						// Only the first <licenses> descendant counts. Every direct <license>
						// child must pass CheckLicense, the first failure stops the loop, and no
						// <licenses> element means no license requirement.
						Element additionalElement1 = (Element)anElement1.getElementsByTagName("licenses").item(0);
						
						// loop through each <license> element
						if (additionalElement1 != null)
						{
							NodeList actionLicenseNode = additionalElement1.getChildNodes();
							
							for (int k = 0; k < actionLicenseNode.getLength(); k++)
							{
								String strLicense = "";
								Node actionNode = actionLicenseNode.item(k);
								
								if (actionNode.getNodeType() == Node.ELEMENT_NODE)
								{
									if (actionNode.getNodeName().equals("license"))
									{
										strLicense = actionNode.getTextContent();
										if (!CheckLicensesRights.CheckLicense(services1, strLicense))
										{
											fHasAllLicensesRequired = false;
											break;
										}
									}
									else
										continue;
								}
							}
						}
						
						// don't show the link if they don't have the required licenses
						if (!fHasAllLicensesRequired)
							fShown = false;
							
						////////////////////////////////////////////////////////////////
						
						// check if the user has capabilities required for the tutorial
						
						// only check capabilities if we have enough licenses
						if (fShown)
						{
							// get a list of capabilities
							Element additionalElement2 = (Element)anElement1.getElementsByTagName("capabilities").item(0);
							
							// loop through each <capability> element
							if (additionalElement2 != null)
							{
								// Same rule as for licenses: every direct <capability> child of
								// the first <capabilities> element must pass, and a missing
								// element imposes no requirement.
								NodeList actionCapabilityNode = additionalElement2.getChildNodes();
								
								for (int k = 0; k < actionCapabilityNode.getLength(); k++)
								{
									String strCapability = "";
									Node actionNode = actionCapabilityNode.item(k);
									
									if (actionNode.getNodeType() == Node.ELEMENT_NODE)
									{
										if (actionNode.getNodeName().equals("capability"))
										{
											strCapability = actionNode.getTextContent();
											if (!CheckCapabilitiesRights.CheckCapability(services1, strCapability))
											{
												fShown = false;
												break;
											}
										}
										else
											continue;
									}
								}
							}
						}
							
						if (fShown)
						{
							// this tutorial can be shown
							Tutorial tut = new Tutorial(strTutorialTitle);
							// The id is recorded before the name, path and id checks below, so a
							// tutorial rejected there still blocks later duplicates in this
							// section.
							vIds.add(iID);
							
							// get a list of nodes that can launch this tutorial
							Vector allowedNodeIDs = new Vector();
							// The text of each direct <node> child becomes an authorized node path
							// for IsAuthorizedNode; AddNode drops repeats.
							Element additionalElement = (Element)anElement1.getElementsByTagName("nodes").item(0);
							
							if (additionalElement != null)
							{
								NodeList actionNodes = additionalElement.getChildNodes();
								for (int k = 0; k < actionNodes.getLength(); k++)
								{
									Node actionNode = actionNodes.item(k);
									
									if (actionNode.getNodeType() == Node.ELEMENT_NODE)
									{
										if (actionNode.getNodeName().equals("node"))
										{
											tut.AddNode(actionNode.getTextContent());
										}
										else
											continue;
									}
								}
							}
							
							// A tutorial missing a name or path, or with a non-positive id, is
							// neither registered nor linked.
							if (strTutorialTitle.length() == 0 || strPath.length() == 0 || iID <= 0 )
								continue;
							// add the tutorial section header
							if (!strTitle.equals("_HELP_HIDDEN_"))
							{
								// The header goes in just before the first visible link of a
								// section. If the previous link ended in column 0, the row was not
								// advanced, so it is advanced here first. Example: three links
								// land at (0,2), (1,2) and (0,3), so the next header lands on row
								// 4.
								if (cIndex == 0)
								{
									if (c.gridx == 0)
										c.gridy++;
									c.gridx = 0;
									c.gridwidth = 2;
									c.insets = new Insets(10,15,0,15);
									add(sectionTitle,c);
									c.gridwidth = 1;
									c.gridy++;
								}
									
								c.insets = new Insets(5,15,0,15);
								c.gridx = cIndex % 2;
							}
			
							// Each "/"-separated segment of the path attribute is localized and
							// rejoined, so "a/b" becomes Lookup("a") + "/" + Lookup("b"). This is
							// the map key the static lookups rebuild the same way, and the insets
							// set just before apply to the link.
							StringTokenizer token = new StringTokenizer(strPath, "/");
							int iToken = 0;
							String strLookupPath = "";
							c.insets = new Insets(5,25,0,15);
							
							while (token.hasMoreTokens())
							{
								if (iToken > 0)
									strLookupPath += "/";
								
								strLookupPath += WidgetLocale.Lookup(token.nextToken());
								iToken++;
							}
									
							// Tutorials that share a localized path are appended to one Vector in
							// file order.
							Vector pathTutorials = new Vector();
							if (tutorials.containsKey(strLookupPath))
							{
								pathTutorials = (Vector)tutorials.get(strLookupPath);
							}
							
							// add the tutorial to the list for its path
							pathTutorials.add(tut);
							tutorials.put(strLookupPath, pathTutorials);

							// create the link
							if (!strTitle.equals("_HELP_HIDDEN_"))
							{
								GuidedHelpLink link = new GuidedHelpLink(console, strTutorialTitle, strPath, 1);
								add(link,c);
								// The row advances only after the right column, so links fill
								// left, then right.
								if (c.gridx == 1)
									c.gridy++;
								cIndex++;
							}
						}
					}							
				}
			}

			// Show a blank linkLabel in the last available spot		
			if (c.gridx == 0)
				c.gridy++;
			// After the row bump above for a trailing left-column link, an empty right-aligned
			// label fills column 1 of the final row.
			c.gridx = 1;
			c.weightx = 0.0;
			c.insets = new Insets(10,10,10,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.EAST;

			JLabel blank = new JLabel("");
			blank.setHorizontalAlignment(SwingConstants.RIGHT);
			add(blank,c);
			
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();
    	}

    }
    
    /**
     * Returns the text of the single <version> element, or "" when the path is neither the exact
     * resource path nor an existing file, when parsing fails, when there is not exactly one
     * <version>, or when that element has no child and the exception is caught.
     */
    private String GetTutorialFileVersion (String strPath)
    {
    	// Parse the file for the version
    	String strVersion = "";
    	
    	try {
			Document doc;
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// don't resolve external entities or DTDs
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    		// Only the exact resource path is read from the classpath; if that resource is absent,
    		// parse throws and the catch returns "".
    		if (strPath.equals("/tutorials/Tutorials.xml")) doc = dBuilder.parse(TutorialListPanel.class.getResourceAsStream(strPath));
    		else if (new File (strPath).exists()) doc = dBuilder.parse(new FileInputStream(strPath));
    		else return "";
			doc.getDocumentElement().normalize();

    		NodeList aVersionNodeList = doc.getElementsByTagName("version");
    		if (aVersionNodeList.getLength() != 1) return "";
		
    		Node aVersionNode = aVersionNodeList.item(0);
    	
    		strVersion = aVersionNode.getFirstChild().getNodeValue();
		}
		catch (Exception e)
		{
			return "";
		}
		
		return strVersion;
    }
    
    /**
     * Opens the first registered tutorial whose name equals strTutorial. Keys come from a
     * Hashtable enumeration, so when one name is registered under several paths, which one is
     * chosen depends on hash order. Does nothing when no panel has been built or no name matches.
     */
    public static void GoToTutorialTask(ConsoleNodeServices services1, String strTutorial, int iStep)
    {
    	// try to find the tutorial with the given name, and go to it
    	if (tutorials == null)
    		return;
    	
    	Tutorial tutorialFound = null;
        TreePath pathFound = null;
        
    	// loop through each path
    	Enumeration e = tutorials.keys();
    	while (e.hasMoreElements())
    	{
    		String strPath = (String)(e.nextElement());
    		Vector possibleTutorialList = (Vector)tutorials.get(strPath);
    		
    		// loop through each tutorial on a given path
    		for (int k = 0; k < possibleTutorialList.size(); k++)
    		{
    			Tutorial aTut = (Tutorial)possibleTutorialList.elementAt(k);
    			
    			// check if the tutorial names match
    			if (aTut.getName().equals(strTutorial))
    			{
    				// this is the tutorial that was found.
    				tutorialFound = aTut;
    				int ctr = 1;
    				String lastPath = "";
    				
    				StringTokenizer st = new StringTokenizer(strPath, "/");
    				String[] pathName = new String[st.countTokens() + 1];
    				
    				// Element 0 is the root taken from the tree's first row, so pathName has one
    				// slot more than there are segments; key "X/Y" gives [root, Lookup("X"),
    				// Lookup("Y")].
    				pathName[0] = services1.GetJTree().getPathForRow(0).getPathComponent(0).toString();
    				while(st.hasMoreTokens())
    				{
    					String strToken = (st.nextToken());
    					pathName[ctr] = WidgetLocale.Lookup(strToken);
    					if (ctr > 0)
    					{
    						lastPath += "/";
    					}
    					
    					ctr++;
    				}
    				
    				// found the path of the tutorial
    				pathFound = new TreePath(pathName);
    				
    				// When guided help is already displayed it is switched off and then on again;
    				// otherwise it is only switched on.
    				if (services1.GetGuidedHelpPanelDisplayState() == false)
					{
						services1.SetGuidedHelpState(true);
					}
					else
					{
						services1.SetGuidedHelpState(false);
						services1.SetGuidedHelpState(true);
					}
    				
					services1.SetGuidedHelpLoadingTutorial(pathFound.toString(), tutorialFound.getName());
    				services1.SelectPath(pathFound);

    				// start stepping through the tutorial and stop searching
    				try
    				{
	        			// A NullPointerException here, as when GetGuidedHelpPanel returns null, is
	        			// printed to standard output and not rethrown; the method returns after
	        			// the first match either way.
	        			services1.GetGuidedHelpPanel().Start(iStep);
    				}
    				catch (NullPointerException error)
    				{
    					System.out.println("ERR: The required guided help panel has not been initialized!");
    				}
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Returns the Vector of Tutorial objects for the longest prefix of strPath that has tutorials,
     * or null, and never shows the popup.
     */
    public static Vector GetTutorialList(ConsoleNodeServices services1, String strPath)
    {
    	return CheckTutorial(services1, strPath, true, "", true);
    }
    
    /**
     * Same as the five-argument form with fReturnList false, so the result is a [name, path] pair
     * or null.
     */
    public static Vector CheckTutorial(ConsoleNodeServices services1, String strPathWithoutLabel, boolean fContinuePrompt, String strSelectedTutorial)
    {
    	return CheckTutorial(services1, strPathWithoutLabel, fContinuePrompt, strSelectedTutorial, false);
    }
        
    /**
     * Tries prefixes of the "/"-separated path from longest down to one segment, localizing each
     * segment to match the map keys: "A/B/C" tries Lookup(A)/Lookup(B)/Lookup(C), then the first
     * two, then the first alone. On the first key found, it returns the list itself when
     * fReturnList is set. Otherwise it returns a Vector of tutorial name and matched key, using
     * the only tutorial, the one named strSelectedTutorial, or the one picked in
     * SelectTutorialPopup.
     */
    public static Vector CheckTutorial(ConsoleNodeServices services1, String strPathWithoutLabel, boolean fContinuePrompt, String strSelectedTutorial, boolean fReturnList)
    {
    	Vector pathTutorials = null;
    	
    	// try to find the longest path prefix that has tutorials
    	if (tutorials == null)
    		return null;
    	
    	String lastPath = "";
    	String[] pathName = strPathWithoutLabel.split("/");
    	int iLast = pathName.length ;
    	
    	while(iLast >= 1)
    	{
    		lastPath = "";
    		
    		for (int i = 0; i < iLast; i++)
    		{
    			if (i > 0)
    				lastPath += "/";
    			lastPath += WidgetLocale.Lookup(pathName[i]);
    		}
    		
			if (tutorials.containsKey(lastPath))
			{
	    		pathTutorials = (Vector)tutorials.get(lastPath);
				
				if (fReturnList)
					return pathTutorials;
					
				if (pathTutorials.size() == 1)
				{
	    			Vector returnArray = new Vector();
					String tutName = ((Tutorial)pathTutorials.elementAt(0)).getName();
					returnArray.add(tutName);
					returnArray.add(lastPath);
					return returnArray;
				}
				else if (pathTutorials.size() > 1)
				{
					// found multiple tutorials to choose from, for the same path.
					
					// if the previous tutorial name matches the new one, go to that tutorial
					for (int i = 0; i < pathTutorials.size(); i++)
					{
						if (((Tutorial)pathTutorials.elementAt(i)).getName().equals(strSelectedTutorial))
						{
							Vector returnArray = new Vector();
							returnArray.add(strSelectedTutorial);
							returnArray.add(lastPath);
							return returnArray;
						}
					}
		
					// display a popup to select the tutorial
					SelectTutorialPopup popup = new SelectTutorialPopup(services1, pathTutorials);
		    		popup.setVisible(true);
					
					// An empty selection clears the loading tutorial and turns guided help off
					// when fContinuePrompt is true. It then falls through to the next shorter
					// prefix, which may show another popup, and null is returned if no prefix
					// yields a choice.
					if (popup.GetSelectedTutorial().equals(""))
					{
						// there was no selected tutorial
						services1.SetGuidedHelpLoadingTutorial("", "");
						if (fContinuePrompt == true)
							services1.SetGuidedHelpState(false);
					}
					else
					{
						// there is a selected tutorial from the popup, update the GuidedHelp panel
						Vector returnArray = new Vector();
						returnArray.add(popup.GetSelectedTutorial());
						returnArray.add(lastPath);
						return returnArray;
					}
				}
			}
			iLast--;
    	}
    	return null;
    }
    
    // check if a node is part of a tutorial
    public static boolean CheckNode(String newPath, String strTutorial, Object[] nodePath)
    {
		// nodePath[0] is the tree root, so segment i of newPath is compared with nodePath[i + 1]
		// after localization. If nodePath is at least as deep as newPath, a full match means the
		// node is at or below the tutorial path. If it is shallower, matching the segments it has
		// means the node is an ancestor on the way, so newPath "A/B" matches [root, Lookup(A)].
		// Both cases return true without the map, and a root-only path skips both.
		boolean fFound = true;
		int iToken = 0;

    	StringTokenizer st = new StringTokenizer(newPath, "/");
    	if (nodePath.length > 1 && nodePath.length >= st.countTokens() + 1)
    	{
		    while(st.hasMoreTokens())
			{
				String comp = WidgetLocale.Lookup(st.nextToken());
				if (comp.equals(nodePath[iToken + 1].toString()))
				{
				}
				else
				{
					fFound = false;
					break;
				}
				iToken++;
				fFound = true;
			}
			if (fFound == true)
			{
				return true;
			}
    	}
    	else if (nodePath.length > 1 && nodePath.length < st.countTokens() + 1)
		{
			while(iToken < nodePath.length-1)
			{
				String comp = WidgetLocale.Lookup(st.nextToken());
				if (comp.equals(nodePath[iToken + 1].toString()))
				{
				}
				else
				{
					fFound = false;
					break;
				}
				iToken++;
				fFound = true;
			}
			if (fFound == true)
			{
				return true;
			}
		}
		
    	// Otherwise the node must be authorized by the tutorial named strTutorial among those
    	// registered under newPath, used unchanged as the key; no map, no such key or no such name
    	// gives false.
    	Tutorial tutorial = null;
    	
    	if ((tutorials == null) || !tutorials.containsKey(newPath))
    		return false;

	    Vector pathTutorials = (Vector)tutorials.get(newPath);
		
	    // try to find the correct tutorial to check for
	    for (int i = 0; i < pathTutorials.size(); i++)
	    {
	    	tutorial = (Tutorial)pathTutorials.elementAt(i);
	    	if (tutorial.getName().equals(strTutorial))
	    		break;
	    	tutorial = null;
	    }
	    
	    // no tutorial found for this path
	    if (tutorial == null)
	    	return false;
	    
	    // check if this node is authorized in the tutorial
	    if (tutorial.IsAuthorizedNode(nodePath))
	    	return true;
	    else
	    	return false;
    }
    
    /**
     * Holds a tutorial's name plus the distinct node paths it authorizes, kept as "/"-separated
     * unlocalized strings that IsAuthorizedNode localizes on every check.
     */
    public class Tutorial
    {
    	private String szTutorialName;
    	private Vector <String> vecAuthorizedNodes;
    	
		public Tutorial (String s)
		{
			szTutorialName = s;
			vecAuthorizedNodes = new Vector<String>();
		}
		
		public void AddNode(String s)
		{
			if (vecAuthorizedNodes.indexOf(s) < 0)
			{
				vecAuthorizedNodes.add(s);
			}
		}
		
		/**
		 * True when nodeList, after its root at index 0, starts with the localized segments of any
		 * authorized path, so nodes below an authorized one also pass. nodeList must be at least
		 * one element longer than that path's segment count, and an empty authorized path has no
		 * segments, so it matches any nodeList longer than the root alone.
		 */
		public boolean IsAuthorizedNode(Object[] nodeList)
		{
			// loop through each authorized node and check if the given nodeList matches
			for (int i = 0; i < vecAuthorizedNodes.size(); i++)
			{
				boolean fFound = true;
				int iToken = 0;
				String newPath = vecAuthorizedNodes.elementAt(i).toString();
		    	StringTokenizer st = new StringTokenizer(newPath, "/");
		    	// the given path must be at least as long as the authorized node path
	    		if (nodeList.length > 1 && nodeList.length >= st.countTokens() + 1)
	    		{
				    // loop through each node and check if it matches the given nodes
				    while(st.hasMoreTokens())
					{
						String comp = WidgetLocale.Lookup(st.nextToken());
						if (comp.equals(nodeList[iToken + 1].toString()))
						{
						}
						else
						{
							fFound = false;
							break;
						}
						iToken++;
						fFound = true;
					}
					
					if (fFound == true)
					{
						// found a match, return
						return true;
					}
		    	}
			}
			return false;
		}
		
		public String getName()
		{
			return szTutorialName;
		}
    }
    
    /**
     * Clickable label for one tutorial that reads the enclosing panel's font and link color; the
     * step is clamped to at least 1.
     */
    public class GuidedHelpLink extends JLabel
    {
		private final String strNodePath;
		private final String strLabel;
		private final ConsoleNodeServices console;
		private final int iStep;

		GuidedHelpLink (ConsoleNodeServices c1, String strLabel1, String strNodePath1, int i1)
    	{
			super(WidgetLocale.HelpLookup(strLabel1));
			strLabel = strLabel1;
			strNodePath = strNodePath1;
			console = c1;
			if (i1 < 1) i1 = 1;
			iStep = i1;
	    	setForeground(COLOR_NORMAL);
	    	setFont(DefaultFont);
		
			addMouseListener(new MouseListener()
			{
	    		// Builds the same TreePath as GoToTutorialTask from the unlocalized path attribute
	    		// and restarts guided help. It records this link's raw name as the loading
	    		// tutorial, selects the path and starts at iStep.
	    		public void mouseClicked(MouseEvent e)
	    		{
	    			setForeground(COLOR_NORMAL);
	
					StringTokenizer st = new StringTokenizer(strNodePath, "/");
					int ctr = 1;
					String lastPath = "";
					String[] pathName = new String[st.countTokens() + 1];
					
					pathName[0] = console.GetJTree().getPathForRow(0).getPathComponent(0).toString();
					while(st.hasMoreTokens())
					{
						String strToken = (st.nextToken());
						pathName[ctr] = WidgetLocale.Lookup(strToken);
						if (ctr > 0)
						{
							lastPath += "/";
						}
						ctr++;
					}
					
					TreePath newPath = new TreePath(pathName);
					if (console.GetGuidedHelpPanelDisplayState() == false)
					{
						console.SetGuidedHelpState(true);
					}
					else
					{
						console.SetGuidedHelpState(false);
						console.SetGuidedHelpState(true);
					}
					
					console.SetGuidedHelpLoadingTutorial(newPath.toString(), strLabel);
					console.SelectPath(newPath);
					try
					{
						console.GetGuidedHelpPanel().Start(iStep);
					}
					catch (NullPointerException error)
					{
						System.out.println("ERR: The required guided help panel has not been initialized!");
					}
	    		}
		
	    		// Hovering shows a hand cursor and a highlight color, and mouseExited restores
	    		// both.
	    		public void mouseEntered(java.awt.event.MouseEvent e)
	    		{
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					setForeground(new Color(255, 186, 86));
				}
				
				public void mouseExited(java.awt.event.MouseEvent e)
				{
					setCursor(Cursor.getDefaultCursor());
					setForeground(COLOR_NORMAL);
				}
	
	    		public void mousePressed(java.awt.event.MouseEvent e)
	    		{
	            }
	
	    		public void mouseReleased(java.awt.event.MouseEvent e)
	    		{
	            }
	        });
	    }
    }

	public void actionPerformed(ActionEvent ae)
	{
	}
}
