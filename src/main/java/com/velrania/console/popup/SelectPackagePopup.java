/*
 * Lets the user pick packages from package folders in atom mode. On save, each picked package is
 * related to one operation rule through ObjectTools.CreateRelation, in its own call, so a failure
 * for one package does not stop the others. A non-zero code is only printed to standard output.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 *  Dialog utility used to select one or more packages.
 *
 */
public class SelectPackagePopup extends SelectBasePopup implements ComponentListener
{
    /*
    //-----------------------------------------------------------------------
    // Constructors
    //-----------------------------------------------------------------------
    */

    /**
     *  Constructor.
     */
    public SelectPackagePopup(ConsoleNodeServices consoleServcies, Integer iOpRuleId)
        {
        // The object type, folder type, locale-resolved title and note, and atom mode are fixed
        // here, so only individual packages are offered.
        super(consoleServcies, Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_OPPKG_FOLDER, WidgetLocale.Lookup("_WINTITLE_SELECTPACKAGE_POPUP_"), WidgetLocale.Lookup("_POPUP_ADDPACKAGE_NOTE_"), SELECT_ATOM);

        //---------------------------------------------------------------------
        // Widget initialization
        //---------------------------------------------------------------------

        this.consoleServices = consoleServcies;
        // The operation rule that each saved package is related to.
        this.iOpRuleId = iOpRuleId;

        // Widgets are built only after both fields are set.
        CreateAndPlaceObjects(true);
        }
    /*
    //-----------------------------------------------------------------------
    // Attributes
    //-----------------------------------------------------------------------
    */
    JPanel superPanel = new JPanel();
    private ConsoleNodeServices consoleServices;
    private Integer iOpRuleId;
    /*
    //-----------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------
    */
    /**
     *  Save the user input.
     */
    public void SaveUserInput(Vector vecResult)
        {
        // Relate each selected package to the operation rule

        for (int iIndex = 0; iIndex < vecResult.size(); iIndex++) {
            Hashtable hashRow = (Hashtable)vecResult.elementAt(iIndex);

            // Each result row carries the package id under the object-id key.
            Integer iPackageId = (Integer)hashRow.get(Handler.DB_PARAM_OBJECTID);
            // The package is the child and the rule the parent, under the rule-packages relation;
            // a return of 0 means success.
            int iReturnValue = ObjectTools.CreateRelation(iPackageId, Handler.OBJECTTYPE_OPPKG, Handler.OBJECTTYPE_OPERULE, iOpRuleId, Handler.DB_RELATION_OPRULEPACKAGES, consoleServices);

            // Failures are only printed, and the loop goes on to the next package.
            if (iReturnValue != 0)
                System.out.println("*** ErrorCode " + iReturnValue);
            }
        }
    }
