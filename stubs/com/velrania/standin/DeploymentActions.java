/*
 * Part of the plain stand-in for the management server (see ManagementServer): the deployment side
 * of its store, for the console's operational rules and rollouts, packages, patch management and OS
 * deployment. Register declares the enumerations these objects take and adds the server's answers
 * about them. The steps of a rule are stored objects whose step attributes are given back in the
 * rule's step list; the step types are a short fixed list. It commands nothing.
 */
package com.velrania.standin;

import com.velrania.console.utils.Handler;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;

public class DeploymentActions
{
	/** The step types: name, group, then the parameters as label, type, mandatory. */
	private static final Object[][] STEP_TYPES = {
		{ "_DB_STEPNAME_EXECUTEPROGRAM_", "_DB_STEPGROUP_PROGRAMS_", "_DB_STEPPARAM_PROGRAM_", Handler.ATTRTYPE_STRING, true,
			"_DB_STEPPARAM_ARGUMENTS_", Handler.ATTRTYPE_STRING, false },
		{ "_DB_STEPNAME_CHECKFREESPACE_", "_DB_STEPGROUP_SYSTEM_", "_DB_STEPPARAM_MINFREESPACE_", Handler.ATTRTYPE_STRING, true },
		{ "_DB_STEPNAME_REBOOT_", "_DB_STEPGROUP_SYSTEM_" },
	};

	public static void Register(ObjectStore store, Map<String, Function<Hashtable, Hashtable>> map)
	{
		store.DeclareEnum("VerificationActions", Handler.OPRULESTEPVERIFICATIONACTION_NONE, Handler.OPRULESTEPVERIFICATIONACTION_NONE,
			Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR, Handler.OPRULESTEPVERIFICATIONACTION_LOOPONERROR,
			Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS, Handler.OPRULESTEPVERIFICATIONACTION_LOOPONSUCCESS);
		store.DeclareEnum("StepActions", Handler.OPRULESTEPACTION_FAILED, Handler.OPRULESTEPACTION_FAILED,
			Handler.OPRULESTEPACTION_CONTINUE, Handler.OPRULESTEPACTION_CONTINUE, Handler.OPRULESTEPACTION_SUCCEED, Handler.OPRULESTEPACTION_SUCCEED);

		Declare(store, Handler.OBJECTTYPE_OPERULE, null, Handler.DB_ATTRNAME_OPRULETYPE, Handler.OPRULETYPE_OPRULE);
		map.put(Handler.DB_ACTNAME_OPRULE_GETINFO, p -> {
			ObjectStore.StoredObject rule = store.Get((Integer) p.get(Handler.DB_PARAM_OPRULEID));
			Hashtable result = ManagementServer.Ok(Handler.DB_PARAM_RESULT, One(rule == null ? 12 : 0));
			if (rule != null)
			{
				result.put(Handler.DB_PARAM_OPRULETYPE, One(rule.hashAttrs.get(Handler.DB_ATTRNAME_OPRULETYPE)));
				result.put(Handler.DB_PARAM_OPRULEDEPENDENCY, One(store.GetRelated(Table(Handler.DB_PARAM_OBJECTID, rule.iId,
					Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEDEPENDENCES)).get("Total")));
			}
			return result;
		});

		// The steps of a rule come in their order, each with its step attributes.
		Function<Hashtable, Hashtable> related = map.get(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS);
		map.put(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, p -> {
			Hashtable result = related.apply(p);
			if (Handler.DB_RELATION_OPRULESTEPS.equals(p.get(Handler.DB_PARAM_RELNAME)) && result.get(Handler.DB_PARAM_VALUES) instanceof Vector)
			{
				Vector<Hashtable> vecRows = (Vector<Hashtable>) result.get(Handler.DB_PARAM_VALUES);
				for (Hashtable row : vecRows)
				{
					Hashtable attrs = store.Get((Integer) row.get(Handler.DB_PARAM_OBJECTID)).hashAttrs;
					row.put(Handler.DB_PARAM_OPSTEPNUMBER, attrs.getOrDefault(Handler.ATTRNAME_STEPNUMBER, 0));
					row.put(Handler.DB_PARAM_OPSTEPTYPENAME, attrs.getOrDefault(Handler.ATTRNAME_STEPTYPE, row.get(Handler.DB_PARAM_OBJECTNAME)));
					row.put(Handler.DB_PARAM_OPSTEPVERIFACTION, attrs.getOrDefault(Handler.ATTRNAME_STEPVERIFCONDITION, Handler.OPRULESTEPVERIFICATIONACTION_NONE));
					row.put(Handler.DB_PARAM_OPSTEPSTOPONERROR, attrs.getOrDefault(Handler.ATTRNAME_STEPSTOPONERROR, Handler.OPRULESTEPACTION_FAILED));
					row.put(Handler.DB_PARAM_OPSTEPNOTE, attrs.getOrDefault(Handler.ATTRNAME_STEPNOTE, ""));
					row.put(Handler.DB_PARAM_DESCRIPTION, row.get(Handler.DB_PARAM_OPSTEPTYPENAME));
				}
				vecRows.sort((a, b) -> (Integer) a.get(Handler.DB_PARAM_OPSTEPNUMBER) - (Integer) b.get(Handler.DB_PARAM_OPSTEPNUMBER));
			}
			return result;
		});

		// Operational rule steps: their types, and the parameters of a type or of a step (kept by step id)
		Map<Object, Hashtable> mapStepParams = new Hashtable<Object, Hashtable>();
		map.put("V64DbOpRuleOpStepGetTypes", p -> {
			Vector vecTypes = new Vector();
			for (Object[] type : STEP_TYPES)
				vecTypes.add(Table(Handler.DB_PARAM_OPSTEPTYPENAME, type[0], Handler.DB_PARAM_GROUPNAME, type[1]));
			return ManagementServer.Ok(Handler.DB_PARAM_VALUES, vecTypes);
		});
		map.put(Handler.DB_ACTNAME_OPRULE_OPSTEPGETPARAMS, p -> {
			ObjectStore.StoredObject step = p.containsKey(Handler.DB_PARAM_OPSTEPID) ? store.Get((Integer) p.get(Handler.DB_PARAM_OPSTEPID)) : null;
			Object type = step != null ? step.hashAttrs.get(Handler.ATTRNAME_STEPTYPE) : p.get(Handler.DB_PARAM_OPSTEPTYPENAME);
			Hashtable values = step != null ? mapStepParams.getOrDefault(step.iId, new Hashtable()) : new Hashtable();
			Vector vecParams = new Vector();
			Vector vecSet = new Vector();
			for (Object[] stepType : STEP_TYPES)
				for (int i = 2; stepType[0].equals(type) && i < stepType.length; i += 3)
				{
					vecParams.add(Table(Handler.DB_PARAM_OPSTEPPARAMLABEL, stepType[i], Handler.DB_PARAM_OPSTEPPARAMTYPE, stepType[i + 1],
						Handler.DB_PARAM_OPSTEPPARAMMANDATORY, stepType[i + 2], Handler.DB_PARAM_OPSTEPPARAMOPTIONAL, !(Boolean) stepType[i + 2],
						Handler.DB_PARAM_OPSTEPPARAMCHECKREGEX, "", Handler.DB_PARAM_OPSTEPPARAMCONDITION, "",
						Handler.DB_PARAM_OPSTEPPARAMISSET, values.containsKey(stepType[i]), Handler.DB_PARAM_OPSTEPPARAMVALUE, values.getOrDefault(stepType[i], "")));
					if (values.containsKey(stepType[i]))
						vecSet.add(vecParams.lastElement());
				}
			// VALUES: the parameters of the type; VALUESBIS: those the step has set.
			Hashtable result = ManagementServer.Ok();
			if (!vecParams.isEmpty())
				result.put(Handler.DB_PARAM_VALUES, vecParams);
			if (!vecSet.isEmpty())
				result.put(Handler.DB_PARAM_VALUESBIS, vecSet);
			return result;
		});
		map.put(Handler.DB_ACTNAME_OPRULE_OPSTEPSETPARAMS, p -> {
			if (p.get(Handler.DB_PARAM_VALUES) instanceof Hashtable)
				mapStepParams.computeIfAbsent(p.get(Handler.DB_PARAM_OPSTEPID), k -> new Hashtable()).putAll((Hashtable) p.get(Handler.DB_PARAM_VALUES));
			return ManagementServer.Ok();
		});
	}

	/**
	 * A type with the general attributes (name, notes, creation and last change, the last four read
	 * only), empty at first, then for each extra attribute: its record (null for one the console
	 * does not list), its name and its start value.
	 */
	private static void Declare(ObjectStore store, String strType, Object... extraDefaults)
	{
		Vector vecAttributes = new Vector();
		vecAttributes.add(ObjectStore.NAME_ATTRIBUTE);
		vecAttributes.add(Attribute(Handler.DB_ATTRNAME_GENERAL_NOTES, Handler.ATTRTYPE_TEXT, "-", false, 2));
		String[] general = { Handler.DB_ATTRNAME_GENERAL_CREATEDBY, Handler.DB_ATTRNAME_GENERAL_CREATETIME, Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY,
			Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME };
		Vector vecDefaults = new Vector();
		vecDefaults.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
		vecDefaults.add("");
		for (String strAttribute : general)
		{
			vecAttributes.add(Attribute(strAttribute, strAttribute.endsWith("TIME_") ? Handler.ATTRTYPE_DATE : Handler.ATTRTYPE_STRING, "-", true, vecAttributes.size() + 1));
			vecDefaults.add(strAttribute);
			vecDefaults.add("");
		}
		for (int i = 0; i < extraDefaults.length; i += 3)
		{
			if (extraDefaults[i] != null)
				vecAttributes.add(extraDefaults[i]);
			vecDefaults.add(extraDefaults[i + 1]);
			vecDefaults.add(extraDefaults[i + 2]);
		}
		store.DeclareType(strType, false, vecDefaults.toArray(), (String[]) vecAttributes.toArray(new String[0]));
	}

	private static Vector One(Object value)
	{
		Vector vector = new Vector();
		vector.add(value);
		return vector;
	}

	/** An attribute record as ObjectType.LoadObjectAttributs reads it. */
	private static String Attribute(String strName, String strType, String strEnum, boolean fReadOnly, int iDisplayOrder)
	{
		return String.join("\u00ac", strName, "-", strType, strEnum, "-", String.valueOf(fReadOnly), String.valueOf(iDisplayOrder),
			"false", String.valueOf(strType.equals(Handler.ATTRTYPE_ENUM)), "-", "-");
	}

	private static Hashtable Table(Object... keysAndValues)
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}
}
