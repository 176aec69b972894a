package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableOpeRuleDependencies;
import com.velrania.console.utils.Handler;

/**
 * One operational rule related to a package, shown under the package's rules node with the
 * rules it depends on.
 */
public class OpRuleDependanciesCN extends ConsoleNode {

    public OpRuleDependanciesCN(ConsoleNodeServices console, Integer iParentId, String strRuleName, Integer iRuleId, String strRuleType) {
        super(strRuleName, console, false);
        this.iRuleId = iRuleId;
    }

    public void FinishInitialisation() {
        super.FinishInitialisation();
        AddPane(new DataTableOpeRuleDependencies(null, GetConsole(), "PersistencyOpeRuleCN", iRuleId, Handler.OBJECTTYPE_OPERULE, true), "_TABNAME_DEPENDENCES_");
    }

    public String GetOnlineHelpID() {
        return "ors/or_dependencies";
    }

    private Integer iRuleId;
}
