/*
 * Provides a console node that shows the evolution history of one vulnerability group. The
 * constructor stores the group id, and FinishInitialisation later builds a
 * VulnerabilityGroupEvolutions view for that id and adds it as the summary tab.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.VulnerabilityGroupEvolutions;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

/**
 * Implements a node to display Vulnerability groups evolutions history.
 *
 */
public class EvolutionCN extends ConsoleNode
{
  private Integer iObjectId;

  /**
   * Constructor
   *
   * @param consoleNodeServices Reference to object to use for CN services
   */
  public EvolutionCN(ConsoleNodeServices consoleNodeServices, Integer iGroupID)
  {
    super(WidgetLocale.Lookup("_NODENAME_EVOLUTION_"), consoleNodeServices, false);
    iObjectId = iGroupID;
  }

  public Vector GetActionLayer(int iLayer)
  {
    return  super.GetActionLayer(iLayer);
  }

  public void FinishInitialisation()
  {
    // The view is created only here, so iObjectId must already hold the group id that was passed
    // to the constructor.
    evolution = new VulnerabilityGroupEvolutions(GetConsole(), iObjectId);
    AddPane(evolution, "_TABNAME_SUMMARY_");
  }

  public String GetOnlineHelpID()
  {
    return("vm/vm_con_vulngrp_evolution");
  }

  public String GetNodeIconId()  {  return "vulnerabilitymanagement/evolution.gif";  }
  public String GetHeaderIconId()  {  return "vulnerabilitymanagement/evolution_l.gif";  }
  public String GetHeaderPrincipalIconId()  {  return "v360_headerVM.png";  }

  private VulnerabilityGroupEvolutions evolution;







}
