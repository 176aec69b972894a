/*
 * Maps the integer zone ids declared here to one DynamicActionList each; every instance creates
 * its own set of lists, and each list's flags fix which popup, toolbar or menu shows that zone.
 * MapIdToZone returns the same list object for an id on every call, so entries added through it
 * are shared by all code holding this instance.
 */
package com.velrania.console.utils;

public class DynamicActions {

  
  /**
   * Ids run consecutively from 0 to 27 and serve as switch keys in MapIdToZone.
   */
  public static final int ZONE_FILE_IO = 0;
  public static final int ZONE_FILE_PRINT = 1;
  public static final int ZONE_FILE_MISC = 2;
  public static final int ZONE_TABLE_REFRESH = 3;
  public static final int ZONE_JTREE_CCP = 4;
  public static final int ZONE_JTREE_OBJECT = 5;
  public static final int ZONE_JTREE_MISC = 6;
  public static final int ZONE_TABLE_CCP = 7;
  public static final int ZONE_TABLE_OBJECT = 8;
  public static final int ZONE_TABLE_MISC = 9;
  public static final int ZONE_SHARED = 10;
  public static final int ZONE_JTREE_PROPERTIES = 11;
  public static final int ZONE_TABLE_PROPERTIES = 12;
  public static final int ZONE_OPTIONS = 13;
  public static final int ZONE_HELP_MAIN = 14;
  public static final int ZONE_HELP_MISC = 15;
  public static final int ZONE_TABLE_SEARCH = 16;
  public static final int ZONE_JTREE_MENU = 17;
  public static final int ZONE_ACTION_ONLY = 18;
  public static final int ZONE_WIZARD_1 = 19;
  public static final int ZONE_WIZARD_2 = 20;
  public static final int ZONE_WIZARD_3 = 21;
  public static final int ZONE_WIZARD_4 = 22;
  public static final int ZONE_WIZARD_5 = 23;
  public static final int ZONE_WIZARD_6 = 24;  
  public static final int ZONE_TOOLS_MAIL = 25;
  public static final int ZONE_TOOLS_IMPORT = 26;
  public static final int ZONE_TOOLS_OBJECT = 27;  
      
  /**
   * Any id outside 0 to 27 returns null, so computed ids need a null check. Returned lists have no
   * vector until MakeEmpty is called on them.
   */
  public DynamicActionList MapIdToZone(int iId)
  {
    switch (iId)
    {
      case ZONE_FILE_IO: 
        return fileIoZone;
      case ZONE_FILE_PRINT: 
        return filePrintZone;
      case ZONE_FILE_MISC: 
        return fileMiscZone;
      case ZONE_TABLE_REFRESH: 
        return tableRefreshZone;
      case ZONE_JTREE_CCP: 
        return treeCCPZone;
      // The tree and table object ids resolve to optionsJTreeObject and optionsTableObject,
      // defined with the option lists below.
      case ZONE_JTREE_OBJECT: 
        return optionsJTreeObject;
      case ZONE_JTREE_MISC: 
        return treeMiscZone;
      case ZONE_TABLE_CCP: 
        return tableCCPZone;
       
      case ZONE_TABLE_OBJECT:  
        return optionsTableObject;
      case ZONE_TABLE_MISC: 
        return tableMiscZone;
      case ZONE_SHARED: 
        return sharedZone;
      case ZONE_JTREE_PROPERTIES:  
        return treePropertiesZone;
      case ZONE_TABLE_PROPERTIES: 
        return tablePropertiesZone;    
      case ZONE_OPTIONS:         
        return optionsZone;
      case ZONE_HELP_MAIN:       
        return helpMainZone;
      case ZONE_HELP_MISC:       
        return helpMiscZone;
      case ZONE_TABLE_SEARCH:   
        return tableSearch;
      case ZONE_JTREE_MENU:      
        return treeMenuZone;      
      // Resolves to a list with every flag false, so its entries reach no popup, toolbar or menu
      // through these flags.
      case ZONE_ACTION_ONLY:  
        return tableActionOnly;
      case ZONE_WIZARD_1:
        return wizardZone1;
      case ZONE_WIZARD_2:
        return wizardZone2;
      case ZONE_WIZARD_3:
        return wizardZone3;
      case ZONE_WIZARD_4:
        return wizardZone4;
      case ZONE_WIZARD_5:
        return wizardZone5;
      case ZONE_WIZARD_6:
        return wizardZone6;
      case ZONE_TOOLS_MAIL:
        return  toolsMailZone;
      case ZONE_TOOLS_IMPORT:
        return toolsImportZone;
      case ZONE_TOOLS_OBJECT :
        return toolsObjectZone;
        
        
      default: 
        return null;
    }
  }
  
  /**
   * Flag order is left popup, right popup, toolbar, File, Edit, Tools, Wizard, Options, help tab;
   * the tree zones set only the left popup.
   */
  private DynamicActionList treeCCPZone = new DynamicActionList(true,false,false,false,false,false,false,false,false);
  private DynamicActionList treeMiscZone = new DynamicActionList(true,false,false,false,false,false,false,false,false);  
  private DynamicActionList treePropertiesZone = new DynamicActionList(true,false,false,false,false,false,false,false,false);
  
  /**
   * Table refresh and shared entries appear in both popups, the toolbar and the Edit menu.
   */
  private DynamicActionList tableRefreshZone = new DynamicActionList(true,true,true,false,true,false,false,false,false);
  private DynamicActionList sharedZone = new DynamicActionList(true,true,true,false,true,false,false,false,false);
  
  /**
   * The remaining table zones drop the left popup but keep the right popup, toolbar and Edit menu.
   */
  private DynamicActionList tableCCPZone = new DynamicActionList(false,true,true,false,true,false,false,false,false);
  private DynamicActionList tableMiscZone = new DynamicActionList(false,true,true,false,true,false,false,false,false);
  private DynamicActionList tablePropertiesZone = new DynamicActionList(false,true,true,false,true,false,false,false,false);
  
  /**
   * File zones go only to the File menu, and the tools zones below only to the Tools menu.
   */
  private DynamicActionList fileIoZone = new DynamicActionList(false,false,false,true,false,false,false,false,false);
  private DynamicActionList filePrintZone = new DynamicActionList(false,false,false,true,false,false,false,false,false);
  private DynamicActionList fileMiscZone = new DynamicActionList(false,false,false,true,false,false,false,false,false);  
  
  private DynamicActionList toolsMailZone = new DynamicActionList(false,false,false,false,false,true,false,false,false);
  private DynamicActionList toolsImportZone = new DynamicActionList(false,false,false,false,false,true,false,false,false);
  private DynamicActionList toolsObjectZone = new DynamicActionList(false,false,false,false,false,true,false,false,false);  
  
  /**
   * Main help shows on the toolbar and the help tab; the miscellaneous help zone only on the help
   * tab.
   */
  private DynamicActionList helpMainZone = new DynamicActionList(false,false,true,false,false,false,false,false,true);
  private DynamicActionList helpMiscZone = new DynamicActionList(false,false,false,false,false,false,false,false,true);
    
  /**
   * Search goes only to the toolbar; the tree menu zone, like the other tree zones, only to the
   * left popup.
   */
  private DynamicActionList tableSearch = new DynamicActionList(false,false,true,false,false,false,false,false,false);
  private DynamicActionList treeMenuZone = new DynamicActionList(true,false,false,false,false,false,false,false,false);
  private DynamicActionList tableActionOnly = new DynamicActionList(false,false,false,false,false,false,false,false,false);
  
  /**
   * All six wizard zones set only the Wizard flag; their declaration order is irrelevant because
   * MapIdToZone selects each field by name.
   */
  private DynamicActionList wizardZone1 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  private DynamicActionList wizardZone3 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  private DynamicActionList wizardZone4 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  private DynamicActionList wizardZone5 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  private DynamicActionList wizardZone6 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  private DynamicActionList wizardZone2 = new DynamicActionList(false,false,false,false,false,false,true,false,false);
  
  /**
   * The options zone goes to the Options menu, the table object zone to the right popup and
   * toolbar without Edit, and the tree object zone to the left popup.
   */
  private DynamicActionList optionsZone = new DynamicActionList(false,false,false,false,false,false,false,true,false);
  private DynamicActionList optionsTableObject = new DynamicActionList(false,true,true,false,false,false,false,false,false);
  private DynamicActionList optionsJTreeObject = new DynamicActionList(true,false,false,false,false,false,false,false,false);  
  
  
  
}
