/*
 * Provides two layers of name lookup for an XPath evaluator. The static layer is built once at
 * class initialization: it maps six fixed prefixes to namespaces, and 'namespace:localName' keys
 * to function and XSD datatype classes. The per-instance layer is filled through the protected
 * register methods. Every key is formed by instantiating the class once and joining the namespace
 * and local name it reports with a colon. The QName finders resolve the prefix and then try the
 * instance layer before the static one, while prefix translation consults the static layer first.
 * Custom datatype registrations also feed a DatatypeRegistry that the two match methods query, and
 * each registration is recorded so clone() can replay it.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.datatype.DatatypeRegistry;
import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdQName;
import com.velvotix.xotics.datamodel.xpath.XpFunction;
import com.velvotix.xotics.datamodel.xpath.model.XpmConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * The <code>NameRegistry</code> class stores namespace prefixes and their expansions, together with the registered
 * XPath functions and XSD datatypes.  The following public APIs are provided:
 * <ul>
 * <li>{@link #findFunctionByQName(String)} - find the {@link XpFunction} class described by the argument QName</li>
 * <li>{@link #findFunctionByName(String)} - find the {@link XpFunction} class described by the argument namespace and local name</li>
 * <li>{@link #findDatatypeByQName(String)} - find the {@link XsdDataType} class described by the argument QName</li>
 * <li>{@link #findDatatypeByName(String)} - find the datatype described by the argument namespace and local name</li>
 * <li>{@link #namespaceToPrefix(String)} - find the prefix registered for a namespace</li>
 * <li>{@link #prefixToNamespace(String)} - expand a namespace prefix</li>
 * <li>{@link #matchesQualifiedType(XsdDataType, String)} - identify if the specified {@link XsdDataType} matches a type
 * described as a QName</li>
 * <li>{@link #matchesTypeName(XsdDataType, String, String)} - identify if the specified {@link XsdDataType} matches a type
 * described as namespace and local name (it may include subtypes)</li>
 * </ul>
 * </p>
 */
public final class NameRegistry implements XpmConstants {

	////////////////////////////////////////////////////////////
	//             BUILTIN OBJECT REGISTRATION DATA           //
	////////////////////////////////////////////////////////////

	// built-in namespace prefixes
	private static XdtBidiMap builtinPrefixes;

	// built-in functions and related objects
	private static HashMap functionClasses;

	// built-in datatypes
	private static HashMap typeClasses;

	////////////////////////////////////////////////////////////
	//                    SOURCE OBJECTS                      //
	////////////////////////////////////////////////////////////

	// STATIC MEMBERS (NOT CLONED IN OBJECTS)
	static Class xpfAdditiveClass;
	/**
	 * Like xpfAdditiveClass, each static Class field in this group starts as null. The static
	 * initializer assigns it once with Class.forName and hands it to registerFunctionQuietly.
	 * Being static, these fields belong to the class and are not part of what clone() copies into
	 * a new instance.
	 */
	static Class xpfAndClass;
	static Class xpfAntFilterClass;
	static Class xpfCastAsClass;
	static Class xpfCastableAsClass;
	static Class xpfContextItemClass;
	static Class xpfEveryClass;
	static Class xpfExceptClass;
	static Class xpfForClass;
	static Class xpfGeneralCompClass;
	static Class xpfIfClass;
	static Class xpfInstanceOfClass;
	static Class xpfIntersectClass;
	static Class xpfMultiplicativeClass;
	static Class xpfNodeCompClass;
	static Class xpfOrClass;
	static Class xpfPredicateClass;
	static Class xpfRangeToClass;
	static Class xpfSomeClass;
	static Class xpfStepClass;
	static Class xpfTreatAsClass;
	static Class xpfUnionClass;
	static Class xpfValueCompClass;
	static Class xpfVarResolverClass;

	// user functions
		static Class xpfAbsClass;
		/**
		 * These fields are filled the same way as the operator group and end up in the same
		 * functionClasses map. The grouping in the source therefore has no effect on how or where
		 * a class is looked up.
		 */
		static Class xpfBooleanClass;
		static Class xpfCeilingClass;
		static Class xpfCompareClass;
		static Class xpfConcatClass;
		static Class xpfContainsClass;
		static Class xpfCountClass;
		static Class xpfDataClass;
		static Class xpfDayFromDateClass;
		static Class xpfDayFromDateTimeClass;
		static Class xpfDaysFromDurationClass;
		static Class xpfDistinctValuesClass;
		static Class xpfEmptyClass;
		static Class xpfEndsWithClass;
		static Class xpfExistsClass;
		static Class xpfFalseClass;
		static Class xpfFloorClass;
		static Class xpfHoursFromDateTimeClass;
		static Class xpfHoursFromDurationClass;
		static Class xpfHoursFromTimeClass;
		static Class xpfIdClass;
		static Class xpfIdNameClass;
		static Class xpfIndexOfClass;
		static Class xpfLastClass;
		static Class xpfLocalNameClass;
		static Class xpfLowerCaseClass;
		static Class xpfMatchesClass;
		static Class xpfMinutesFromDateTimeClass;
		static Class xpfMinutesFromTimeClass;
		static Class xpfMinutesFromDurationClass;
		static Class xpfMonthFromDateTimeClass;
		static Class xpfMonthsFromDurationClass;
		static Class xpfMonthFromDateClass;
		static Class xpfNameClass;
		static Class xpfNormalizeSpaceClass;
		static Class xpfNotClass;
		static Class xpfNumberClass;
		static Class xpfPositionClass;
		static Class xpfRemoveClass;
		static Class xpfReplaceClass;
		static Class xpfRootClass;
		static Class xpfRoundClass;
		static Class xpfSecondsFromDateTimeClass;
		static Class xpfSecondsFromDurationClass;
		static Class xpfSecondsFromTimeClass;
		static Class xpfStartsWithClass;
		static Class xpfStringClass;
		static Class xpfStringJoinClass;
		static Class xpfStringLengthClass;
		static Class xpfSubstringAfterClass;
		static Class xpfSubstringBeforeClass;
		static Class xpfTimezoneFromDateClass;
		static Class xpfTimezoneFromDateTimeClass;
		static Class xpfTimezoneFromTimeClass;
		static Class xpfTrueClass;
		static Class xpfUpperCaseClass;
		static Class xpfYearFromDateClass;
		static Class xpfYearFromDateTimeClass;
		static Class xpfYearsFromDurationClass;
	
	// constructor functions
		static Class xpfcDataTypeClass;
		/**
		 * The constructor-function fields follow the same pattern. Their classes land in the one
		 * shared function map, so nothing recorded by this registry says which group a class came
		 * from.
		 */
		static Class xpfcAnyURIClass;
		static Class xpfcBase64BinaryClass;
		static Class xpfcBooleanClass;
		static Class xpfcByteClass;
		static Class xpfcDateClass;
		static Class xpfcDateTimeClass;
		static Class xpfcDecimalClass;
		static Class xpfcDoubleClass;
		static Class xpfcDurationClass;
		static Class xpfcFloatClass;
		static Class xpfcHexBinaryClass;
		static Class xpfcIdClass;
		static Class xpfcIdRefClass;
		static Class xpfcIntClass;
		static Class xpfcIntegerClass;
		static Class xpfcLanguageClass;
		static Class xpfcLongClass;
		static Class xpfcNCNameClass;
		static Class xpfcNMTokenClass;
		static Class xpfcNameClass;
		static Class xpfcNegativeIntegerClass;
		static Class xpfcNonNegativeIntegerClass;
		static Class xpfcNonPositiveIntegerClass;
		static Class xpfcNormalizedStringClass;
		static Class xpfcPositiveIntegerClass;
		static Class xpfcQNameClass;
		static Class xpfcSequenceClass;
		static Class xpfcShortClass;
		static Class xpfcStringClass;
		static Class xpfcTimeClass;
		static Class xpfcTokenClass;
		static Class xpfcUnsignedByteClass;
		static Class xpfcUnsignedIntClass;
		static Class xpfcUnsignedLongClass;
		static Class xpfcUnsignedShortClass;
		static Class xpfcgDayClass;
		static Class xpfcgMonthClass;
		static Class xpfcgMonthDayClass;
		static Class xpfcgYearClass;
		static Class xpfcgYearMonthClass;

	// datatypes
	static Class xsdAnyURIClass;
	/**
	 * The datatype fields are loaded the same way but go through registerTypeQuietly into
	 * typeClasses. That map is separate from functionClasses, so a datatype and a function
	 * reporting the same namespace and local name do not overwrite each other.
	 */
	static Class xsdBase64BinaryClass;
	static Class xsdBooleanClass;
	static Class xsdByteClass;
	static Class xsdDateClass;
	static Class xsdDateTimeClass;
	static Class xsdDecimalClass;
	static Class xsdDoubleClass;
	static Class xsdDurationClass;
	static Class xsdFloatClass;
	static Class xsdHexBinaryClass;
	static Class xsdIdClass;
	static Class xsdIdRefClass;
	static Class xsdIntClass;
	static Class xsdIntegerClass;
	static Class xsdLanguageClass;
	static Class xsdLongClass;
	static Class xsdNCNameClass;
	static Class xsdNMTokenClass;
	static Class xsdNameClass;
	static Class xsdNegativeIntegerClass;
	static Class xsdNonNegativeIntegerClass;
	static Class xsdNonPositiveIntegerClass;
	static Class xsdNormalizedStringClass;
	static Class xsdPositiveIntegerClass;
	static Class xsdQNameClass;
	static Class xsdShortClass;
	static Class xsdStringClass;
	static Class xsdTimeClass;
	static Class xsdTokenClass;
	static Class xsdUnsignedByteClass;
	static Class xsdUnsignedIntClass;
	static Class xsdUnsignedLongClass;
	static Class xsdUnsignedShortClass;
	static Class xsdgDayClass;
	static Class xsdgMonthClass;
	static Class xsdgMonthDayClass;
	static Class xsdgYearClass;
	static Class xsdgYearMonthClass;

	// static initializer
	static {
		// set up the built-in namespace prefixes
		builtinPrefixes = new XdtBidiMap();
		// Built-in prefixes are added with putForward, read forward by prefixToNamespace and
		// reverse by namespaceToPrefix. Both of those methods consult this static map before the
		// per-instance one, so for prefix translation these six bindings always win over a binding
		// of the same prefix made with registerPrefix.
		builtinPrefixes.putForward("fn", "http://www.w3.org/2002/11/xquery-functions");
		builtinPrefixes.putForward("op", "http://www.w3.org/2002/11/xquery-operators");
		builtinPrefixes.putForward("xs", "http://www.w3.org/2001/XMLSchema-datatypes");
		// These three namespaces come from constants inherited through XpmConstants. A built-in
		// function or datatype is reachable by QName only if the namespace its instance reports
		// equals one of the namespaces mapped in this static prefix map.
		builtinPrefixes.putForward("xpfn", XO_FN_NS);
		builtinPrefixes.putForward("xpop", XO_OPE_NS);
		builtinPrefixes.putForward("xpcs", XO_CNST_NS);

		// create the function registry
		functionClasses = new HashMap();

		// register the built-in functions and related objects
		try {
			// Each pair of lines follows one pattern. The null test skips Class.forName when the
			// field already holds a class. Class.forName loads and initializes the named class,
			// throwing ClassNotFoundException if it is absent. registerFunctionQuietly then
			// instantiates it to learn its key. A missing class aborts the whole block through the
			// catch below, whereas a class that loads but cannot be registered is silently left
			// out.
			if (xpfAdditiveClass == null) xpfAdditiveClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfAdditive");
			// Registration order matters only when two classes report the same namespace and local
			// name. The map is a HashMap keyed by 'namespace:localName', so the later put replaces
			// the earlier class under that key.
			registerFunctionQuietly(xpfAdditiveClass);
			if (xpfAndClass == null) xpfAndClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfAnd");
			registerFunctionQuietly(xpfAndClass);
			if (xpfAntFilterClass == null) xpfAntFilterClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfAntFilter");
			registerFunctionQuietly(xpfAntFilterClass);
			if (xpfCastAsClass == null) xpfCastAsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfCastAs");
			registerFunctionQuietly(xpfCastAsClass);
			if (xpfCastableAsClass == null) xpfCastableAsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfCastableAs");
			registerFunctionQuietly(xpfCastableAsClass);
			if (xpfContextItemClass == null) xpfContextItemClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem");
			registerFunctionQuietly(xpfContextItemClass);
			if (xpfEveryClass == null) xpfEveryClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfEvery");
			registerFunctionQuietly(xpfEveryClass);
			if (xpfExceptClass == null) xpfExceptClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfExcept");
			registerFunctionQuietly(xpfExceptClass);
			if (xpfForClass == null) xpfForClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfFor");
			registerFunctionQuietly(xpfForClass);
			if (xpfGeneralCompClass == null) xpfGeneralCompClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfGeneralComp");
			registerFunctionQuietly(xpfGeneralCompClass);
			if (xpfIfClass == null) xpfIfClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfIf");
			registerFunctionQuietly(xpfIfClass);
			if (xpfInstanceOfClass == null) xpfInstanceOfClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfInstanceOf");
			registerFunctionQuietly(xpfInstanceOfClass);
			if (xpfIntersectClass == null) xpfIntersectClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfIntersect");
			registerFunctionQuietly(xpfIntersectClass);
			if (xpfMultiplicativeClass == null) xpfMultiplicativeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfMultiplicative");
			registerFunctionQuietly(xpfMultiplicativeClass);
			if (xpfNodeCompClass == null) xpfNodeCompClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfNodeComp");
			registerFunctionQuietly(xpfNodeCompClass);
			if (xpfOrClass == null) xpfOrClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfOr");
			registerFunctionQuietly(xpfOrClass);
			if (xpfPredicateClass == null) xpfPredicateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfPredicate");
			registerFunctionQuietly(xpfPredicateClass);
			if (xpfRangeToClass == null) xpfRangeToClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfRangeTo");
			registerFunctionQuietly(xpfRangeToClass);
			if (xpfSomeClass == null) xpfSomeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfSome");
			registerFunctionQuietly(xpfSomeClass);
			if (xpfStepClass == null) xpfStepClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfStep");
			registerFunctionQuietly(xpfStepClass);
			if (xpfTreatAsClass == null) xpfTreatAsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfTreatAs");
			registerFunctionQuietly(xpfTreatAsClass);
			if (xpfUnionClass == null) xpfUnionClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfUnion");
			registerFunctionQuietly(xpfUnionClass);
			if (xpfValueCompClass == null) xpfValueCompClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfValueComp");
			registerFunctionQuietly(xpfValueCompClass);
			if (xpfVarResolverClass == null) xpfVarResolverClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.operator.XpfVarResolver");
			registerFunctionQuietly(xpfVarResolverClass);

			// user functions
			if (xpfAbsClass == null) xpfAbsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfAbs");
			// User functions go into the same functionClasses map as the operator classes. The
			// namespace each instance reports decides which built-in prefix, if any, reaches it
			// through findFunctionByQName.
			registerFunctionQuietly(xpfAbsClass);
			if (xpfBooleanClass == null) xpfBooleanClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean");
			registerFunctionQuietly(xpfBooleanClass);
			if (xpfCeilingClass == null) xpfCeilingClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfCeiling");
			registerFunctionQuietly(xpfCeilingClass);
			if (xpfCompareClass == null) xpfCompareClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfCompare");
			registerFunctionQuietly(xpfCompareClass);
			if (xpfConcatClass == null) xpfConcatClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfConcat");
			registerFunctionQuietly(xpfConcatClass);
			if (xpfContainsClass == null) xpfContainsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfContains");
			registerFunctionQuietly(xpfContainsClass);
			if (xpfCountClass == null) xpfCountClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfCount");
			registerFunctionQuietly(xpfCountClass);
			if (xpfDataClass == null) xpfDataClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfData");
			registerFunctionQuietly(xpfDataClass);
			if (xpfDayFromDateClass == null) xpfDayFromDateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfDayFromDate");
			registerFunctionQuietly(xpfDayFromDateClass);
			if (xpfDayFromDateTimeClass == null) xpfDayFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfDayFromDateTime");
			registerFunctionQuietly(xpfDayFromDateTimeClass);
			if (xpfDaysFromDurationClass == null) xpfDaysFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfDaysFromDuration");
			registerFunctionQuietly(xpfDaysFromDurationClass);
			if (xpfDistinctValuesClass == null) xpfDistinctValuesClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfDistinctValues");
			registerFunctionQuietly(xpfDistinctValuesClass);
			if (xpfEmptyClass == null) xpfEmptyClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfEmpty");
			registerFunctionQuietly(xpfEmptyClass);
			if (xpfEndsWithClass == null) xpfEndsWithClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfEndsWith");
			registerFunctionQuietly(xpfEndsWithClass);
			if (xpfExistsClass == null) xpfExistsClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfExists");
			registerFunctionQuietly(xpfExistsClass);
			if (xpfFalseClass == null) xpfFalseClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfFalse");
			registerFunctionQuietly(xpfFalseClass);
			if (xpfFloorClass == null) xpfFloorClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfFloor");
			registerFunctionQuietly(xpfFloorClass);
			if (xpfHoursFromDateTimeClass == null) xpfHoursFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfHoursFromDateTime");
			registerFunctionQuietly(xpfHoursFromDateTimeClass);
			if (xpfHoursFromDurationClass == null) xpfHoursFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfHoursFromDuration");
			registerFunctionQuietly(xpfHoursFromDurationClass);
			if (xpfHoursFromTimeClass == null) xpfHoursFromTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfHoursFromTime");
			registerFunctionQuietly(xpfHoursFromTimeClass);
			if (xpfIdClass == null) xpfIdClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfId");
			registerFunctionQuietly(xpfIdClass);
			if (xpfIdNameClass == null) xpfIdNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfIdName");
			registerFunctionQuietly(xpfIdNameClass);
			if (xpfIndexOfClass == null) xpfIndexOfClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfIndexOf");
			registerFunctionQuietly(xpfIndexOfClass);
			if (xpfLastClass == null) xpfLastClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfLast");
			registerFunctionQuietly(xpfLastClass);
			if (xpfLocalNameClass == null) xpfLocalNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfLocalName");
			registerFunctionQuietly(xpfLocalNameClass);
			if (xpfLowerCaseClass == null) xpfLowerCaseClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfLowerCase");
			registerFunctionQuietly(xpfLowerCaseClass);
			if (xpfMatchesClass == null) xpfMatchesClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMatches");
			registerFunctionQuietly(xpfMatchesClass);
			if (xpfMinutesFromDateTimeClass == null) xpfMinutesFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMinutesFromDateTime");
			registerFunctionQuietly(xpfMinutesFromDateTimeClass);
			if (xpfMinutesFromTimeClass == null) xpfMinutesFromTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMinutesFromTime");
			registerFunctionQuietly(xpfMinutesFromTimeClass);
			if (xpfMinutesFromDurationClass == null) xpfMinutesFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMinutesFromDuration");
			registerFunctionQuietly(xpfMinutesFromDurationClass);
			if (xpfMonthFromDateTimeClass == null) xpfMonthFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMonthFromDateTime");
			registerFunctionQuietly(xpfMonthFromDateTimeClass);
			if (xpfMonthsFromDurationClass == null) xpfMonthsFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMonthsFromDuration");
			registerFunctionQuietly(xpfMonthsFromDurationClass);
			if (xpfMonthFromDateClass == null) xpfMonthFromDateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfMonthFromDate");
			registerFunctionQuietly(xpfMonthFromDateClass);
			if (xpfNameClass == null) xpfNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfName");
			registerFunctionQuietly(xpfNameClass);
			if (xpfNormalizeSpaceClass == null) xpfNormalizeSpaceClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfNormalizeSpace");
			registerFunctionQuietly(xpfNormalizeSpaceClass);
			if (xpfBooleanClass == null) xpfBooleanClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean");
			registerFunctionQuietly(xpfBooleanClass);
			if (xpfNotClass == null) xpfNotClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfNot");
			registerFunctionQuietly(xpfNotClass);
			if (xpfNumberClass == null) xpfNumberClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfNumber");
			registerFunctionQuietly(xpfNumberClass);
			if (xpfPositionClass == null) xpfPositionClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfPosition");
			registerFunctionQuietly(xpfPositionClass);
			if (xpfRemoveClass == null) xpfRemoveClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfRemove");
			registerFunctionQuietly(xpfRemoveClass);
			if (xpfReplaceClass == null) xpfReplaceClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfReplace");
			registerFunctionQuietly(xpfReplaceClass);
			if (xpfRootClass == null) xpfRootClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfRoot");
			registerFunctionQuietly(xpfRootClass);
			if (xpfRoundClass == null) xpfRoundClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfRound");
			registerFunctionQuietly(xpfRoundClass);
			if (xpfSecondsFromDateTimeClass == null) xpfSecondsFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfSecondsFromDateTime");
			registerFunctionQuietly(xpfSecondsFromDateTimeClass);
			if (xpfSecondsFromDurationClass == null) xpfSecondsFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfSecondsFromDuration");
			registerFunctionQuietly(xpfSecondsFromDurationClass);
			if (xpfSecondsFromTimeClass == null) xpfSecondsFromTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfSecondsFromTime");
			registerFunctionQuietly(xpfSecondsFromTimeClass);
			if (xpfStartsWithClass == null) xpfStartsWithClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfStartsWith");
			registerFunctionQuietly(xpfStartsWithClass);
			if (xpfStringClass == null) xpfStringClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfString");
			registerFunctionQuietly(xpfStringClass);
			if (xpfStringJoinClass == null) xpfStringJoinClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfStringJoin");
			registerFunctionQuietly(xpfStringJoinClass);
			if (xpfStringLengthClass == null) xpfStringLengthClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfStringLength");
			registerFunctionQuietly(xpfStringLengthClass);
			if (xpfSubstringAfterClass == null) xpfSubstringAfterClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfSubstringAfter");
			registerFunctionQuietly(xpfSubstringAfterClass);
			if (xpfSubstringBeforeClass == null) xpfSubstringBeforeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfSubstringBefore");
			registerFunctionQuietly(xpfSubstringBeforeClass);
			if (xpfTimezoneFromDateClass == null) xpfTimezoneFromDateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfTimezoneFromDate");
			registerFunctionQuietly(xpfTimezoneFromDateClass);
			if (xpfTimezoneFromDateTimeClass == null) xpfTimezoneFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfTimezoneFromDateTime");
			registerFunctionQuietly(xpfTimezoneFromDateTimeClass);
			if (xpfTimezoneFromTimeClass == null) xpfTimezoneFromTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfTimezoneFromTime");
			registerFunctionQuietly(xpfTimezoneFromTimeClass);
			if (xpfTrueClass == null) xpfTrueClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfTrue");
			registerFunctionQuietly(xpfTrueClass);
			if (xpfUpperCaseClass == null) xpfUpperCaseClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfUpperCase");
			registerFunctionQuietly(xpfUpperCaseClass);
			if (xpfYearFromDateClass == null) xpfYearFromDateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfYearFromDate");
			registerFunctionQuietly(xpfYearFromDateClass);
			if (xpfYearFromDateTimeClass == null) xpfYearFromDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfYearFromDateTime");
			registerFunctionQuietly(xpfYearFromDateTimeClass);
			if (xpfYearsFromDurationClass == null) xpfYearsFromDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.user.XpfYearsFromDuration");
			registerFunctionQuietly(xpfYearsFromDurationClass);

			// constructor functions
			if (xpfcDataTypeClass == null) xpfcDataTypeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDataType");
			// Constructor classes are stored exactly like operators and user functions.
			// findFunctionByName and findFunctionByQName return them the same way, keyed only by
			// the namespace and local name each instance reports.
			registerFunctionQuietly(xpfcDataTypeClass);
			if (xpfcAnyURIClass == null) xpfcAnyURIClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcAnyURI");
			registerFunctionQuietly(xpfcAnyURIClass);
			if (xpfcBase64BinaryClass == null) xpfcBase64BinaryClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcBase64Binary");
			registerFunctionQuietly(xpfcBase64BinaryClass);
			if (xpfcBooleanClass == null) xpfcBooleanClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcBoolean");
			registerFunctionQuietly(xpfcBooleanClass);
			if (xpfcByteClass == null) xpfcByteClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcByte");
			registerFunctionQuietly(xpfcByteClass);
			if (xpfcDateClass == null) xpfcDateClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDate");
			registerFunctionQuietly(xpfcDateClass);
			if (xpfcDateTimeClass == null) xpfcDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDateTime");
			registerFunctionQuietly(xpfcDateTimeClass);
			if (xpfcDecimalClass == null) xpfcDecimalClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDecimal");
			registerFunctionQuietly(xpfcDecimalClass);
			if (xpfcDoubleClass == null) xpfcDoubleClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble");
			registerFunctionQuietly(xpfcDoubleClass);
			if (xpfcDurationClass == null) xpfcDurationClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDuration");
			registerFunctionQuietly(xpfcDurationClass);
			if (xpfcFloatClass == null) xpfcFloatClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcFloat");
			registerFunctionQuietly(xpfcFloatClass);
			if (xpfcHexBinaryClass == null) xpfcHexBinaryClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcHexBinary");
			registerFunctionQuietly(xpfcHexBinaryClass);
			if (xpfcIdClass == null) xpfcIdClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcId");
			registerFunctionQuietly(xpfcIdClass);
			if (xpfcIdRefClass == null) xpfcIdRefClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcIdRef");
			registerFunctionQuietly(xpfcIdRefClass);
			if (xpfcIntClass == null) xpfcIntClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcInt");
			registerFunctionQuietly(xpfcIntClass);
			if (xpfcIntegerClass == null) xpfcIntegerClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcInteger");
			registerFunctionQuietly(xpfcIntegerClass);
			if (xpfcLanguageClass == null) xpfcLanguageClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcLanguage");
			registerFunctionQuietly(xpfcLanguageClass);
			if (xpfcLongClass == null) xpfcLongClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcLong");
			registerFunctionQuietly(xpfcLongClass);
			if (xpfcNCNameClass == null) xpfcNCNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNCName");
			registerFunctionQuietly(xpfcNCNameClass);
			if (xpfcNMTokenClass == null) xpfcNMTokenClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNMToken");
			registerFunctionQuietly(xpfcNMTokenClass);
			if (xpfcNameClass == null) xpfcNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcName");
			registerFunctionQuietly(xpfcNameClass);
			if (xpfcNegativeIntegerClass == null) xpfcNegativeIntegerClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNegativeInteger");
			registerFunctionQuietly(xpfcNegativeIntegerClass);
			if (xpfcNonNegativeIntegerClass == null) xpfcNonNegativeIntegerClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNonNegativeInteger");
			registerFunctionQuietly(xpfcNonNegativeIntegerClass);
			if (xpfcNonPositiveIntegerClass == null) xpfcNonPositiveIntegerClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNonPositiveInteger");
			registerFunctionQuietly(xpfcNonPositiveIntegerClass);
			if (xpfcNormalizedStringClass == null) xpfcNormalizedStringClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcNormalizedString");
			registerFunctionQuietly(xpfcNormalizedStringClass);
			if (xpfcPositiveIntegerClass == null) xpfcPositiveIntegerClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcPositiveInteger");
			registerFunctionQuietly(xpfcPositiveIntegerClass);
			if (xpfcQNameClass == null) xpfcQNameClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcQName");
			registerFunctionQuietly(xpfcQNameClass);
			if (xpfcSequenceClass == null) xpfcSequenceClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcSequence");
			registerFunctionQuietly(xpfcSequenceClass);
			if (xpfcShortClass == null) xpfcShortClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcShort");
			registerFunctionQuietly(xpfcShortClass);
			if (xpfcStringClass == null) xpfcStringClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcString");
			registerFunctionQuietly(xpfcStringClass);
			if (xpfcTimeClass == null) xpfcTimeClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcTime");
			registerFunctionQuietly(xpfcTimeClass);
			if (xpfcTokenClass == null) xpfcTokenClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcToken");
			registerFunctionQuietly(xpfcTokenClass);
			if (xpfcUnsignedByteClass == null) xpfcUnsignedByteClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcUnsignedByte");
			registerFunctionQuietly(xpfcUnsignedByteClass);
			if (xpfcUnsignedIntClass == null) xpfcUnsignedIntClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcUnsignedInt");
			registerFunctionQuietly(xpfcUnsignedIntClass);
			if (xpfcUnsignedLongClass == null) xpfcUnsignedLongClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcUnsignedLong");
			registerFunctionQuietly(xpfcUnsignedLongClass);
			if (xpfcUnsignedShortClass == null) xpfcUnsignedShortClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcUnsignedShort");
			registerFunctionQuietly(xpfcUnsignedShortClass);
			if (xpfcgDayClass == null) xpfcgDayClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgDay");
			registerFunctionQuietly(xpfcgDayClass);
			if (xpfcgMonthClass == null) xpfcgMonthClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgMonth");
			registerFunctionQuietly(xpfcgMonthClass);
			if (xpfcgMonthDayClass == null) xpfcgMonthDayClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgMonthDay");
			registerFunctionQuietly(xpfcgMonthDayClass);
			if (xpfcgYearClass == null) xpfcgYearClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgYear");
			registerFunctionQuietly(xpfcgYearClass);
			if (xpfcgYearMonthClass == null) xpfcgYearMonthClass = Class.forName("com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcgYearMonth");
			registerFunctionQuietly(xpfcgYearMonthClass);
		} catch (ClassNotFoundException e) {
			// Throwing an Error makes class initialization fail. Because NoClassDefFoundError is
			// itself an Error, the JVM propagates it unchanged from the static initializer and
			// marks the class as unusable, so any later use of NameRegistry also fails with
			// NoClassDefFoundError. Only the exception message is carried over, and typeClasses is
			// never created.
			throw new NoClassDefFoundError(e.getMessage());
		}

		// create the data type registry
		typeClasses = new HashMap();

		// register the built-in data type classes
		try {
			// Datatype classes follow the same load-then-register pattern. registerTypeQuietly
			// casts each new instance to XsdDataType and keys typeClasses by the namespace and
			// local name it reports, which is the key findDatatypeByName and findDatatypeByQName
			// look for.
			if (xsdAnyURIClass == null) xsdAnyURIClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdAnyURI");
			registerTypeQuietly(xsdAnyURIClass);
			if (xsdBase64BinaryClass == null) xsdBase64BinaryClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBase64Binary");
			registerTypeQuietly(xsdBase64BinaryClass);
			if (xsdBooleanClass == null) xsdBooleanClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBoolean");
			registerTypeQuietly(xsdBooleanClass);
			if (xsdByteClass == null) xsdByteClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdByte");
			registerTypeQuietly(xsdByteClass);
			if (xsdDateClass == null) xsdDateClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDate");
			registerTypeQuietly(xsdDateClass);
			if (xsdDateTimeClass == null) xsdDateTimeClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDateTime");
			registerTypeQuietly(xsdDateTimeClass);
			if (xsdDecimalClass == null) xsdDecimalClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDecimal");
			registerTypeQuietly(xsdDecimalClass);
			if (xsdDoubleClass == null) xsdDoubleClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDouble");
			registerTypeQuietly(xsdDoubleClass);
			if (xsdDurationClass == null) xsdDurationClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDuration");
			registerTypeQuietly(xsdDurationClass);
			if (xsdFloatClass == null) xsdFloatClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdFloat");
			registerTypeQuietly(xsdFloatClass);
			if (xsdHexBinaryClass == null) xsdHexBinaryClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdHexBinary");
			registerTypeQuietly(xsdHexBinaryClass);
			if (xsdIdClass == null) xsdIdClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdId");
			registerTypeQuietly(xsdIdClass);
			if (xsdIdRefClass == null) xsdIdRefClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdIdRef");
			registerTypeQuietly(xsdIdRefClass);
			if (xsdIntClass == null) xsdIntClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInt");
			registerTypeQuietly(xsdIntClass);
			if (xsdIntegerClass == null) xsdIntegerClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInteger");
			registerTypeQuietly(xsdIntegerClass);
			if (xsdLanguageClass == null) xsdLanguageClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLanguage");
			registerTypeQuietly(xsdLanguageClass);
			if (xsdLongClass == null) xsdLongClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLong");
			registerTypeQuietly(xsdLongClass);
			if (xsdNCNameClass == null) xsdNCNameClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNCName");
			registerTypeQuietly(xsdNCNameClass);
			if (xsdNMTokenClass == null) xsdNMTokenClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNMToken");
			registerTypeQuietly(xsdNMTokenClass);
			if (xsdNameClass == null) xsdNameClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdName");
			registerTypeQuietly(xsdNameClass);
			if (xsdNegativeIntegerClass == null) xsdNegativeIntegerClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNegativeInteger");
			registerTypeQuietly(xsdNegativeIntegerClass);
			if (xsdNonNegativeIntegerClass == null) xsdNonNegativeIntegerClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNonNegativeInteger");
			registerTypeQuietly(xsdNonNegativeIntegerClass);
			if (xsdNonPositiveIntegerClass == null) xsdNonPositiveIntegerClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNonPositiveInteger");
			registerTypeQuietly(xsdNonPositiveIntegerClass);
			if (xsdNormalizedStringClass == null) xsdNormalizedStringClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNormalizedString");
			registerTypeQuietly(xsdNormalizedStringClass);
			if (xsdPositiveIntegerClass == null) xsdPositiveIntegerClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdPositiveInteger");
			registerTypeQuietly(xsdPositiveIntegerClass);
			if (xsdQNameClass == null) xsdQNameClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdQName");
			registerTypeQuietly(xsdQNameClass);
			if (xsdShortClass == null) xsdShortClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdShort");
			registerTypeQuietly(xsdShortClass);
			if (xsdStringClass == null) xsdStringClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString");
			registerTypeQuietly(xsdStringClass);
			if (xsdTimeClass == null) xsdTimeClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdTime");
			registerTypeQuietly(xsdTimeClass);
			if (xsdTokenClass == null) xsdTokenClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdToken");
			registerTypeQuietly(xsdTokenClass);
			if (xsdUnsignedByteClass == null) xsdUnsignedByteClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedByte");
			registerTypeQuietly(xsdUnsignedByteClass);
			if (xsdUnsignedIntClass == null) xsdUnsignedIntClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedInt");
			registerTypeQuietly(xsdUnsignedIntClass);
			if (xsdUnsignedLongClass == null) xsdUnsignedLongClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedLong");
			registerTypeQuietly(xsdUnsignedLongClass);
			if (xsdUnsignedShortClass == null) xsdUnsignedShortClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedShort");
			registerTypeQuietly(xsdUnsignedShortClass);
			if (xsdgDayClass == null) xsdgDayClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgDay");
			registerTypeQuietly(xsdgDayClass);
			if (xsdgMonthClass == null) xsdgMonthClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgMonth");
			registerTypeQuietly(xsdgMonthClass);
			if (xsdgMonthDayClass == null) xsdgMonthDayClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgMonthDay");
			registerTypeQuietly(xsdgMonthDayClass);
			if (xsdgYearClass == null) xsdgYearClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgYear");
			registerTypeQuietly(xsdgYearClass);
			if (xsdgYearMonthClass == null) xsdgYearMonthClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgYearMonth");
			registerTypeQuietly(xsdgYearMonthClass);
		} catch (ClassNotFoundException e) {
			// A missing datatype class fails class initialization the same way a missing function
			// class does. The function map filled earlier in this block then becomes unusable
			// along with the rest of the class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	////////////////////////////////////////////////////////////
	//                    INSTANCE MEMBERS                    //
	////////////////////////////////////////////////////////////

	// registered namespace prefixes
	private XdtBidiMap prefixes;

	// registered functions
	private HashMap functionClassesByPrefix;

	// registered datatypes
	private HashMap typeClassesByPrefix;

	// userType to system type mappings
	private DatatypeRegistry typeMappings;

	// arguments of each registered user type mapping, in registration order
	private ArrayList typeNameRegistrations;

	////////////////////////////////////////////////////////////
	//                    LIFECYCLE METHODS                   //
	////////////////////////////////////////////////////////////

	// default constructor
	protected NameRegistry() {
		// Each instance starts with empty prefix, function and datatype maps. The built-in entries
		// are not copied in, because every finder falls back to the static maps directly. Since
		// the class is final, this protected constructor is reachable only from code in the same
		// package, including clone().
		prefixes = new XdtBidiMap();
		functionClassesByPrefix = new HashMap();
		typeClassesByPrefix = new HashMap();
		// typeMappings is what matchesQualifiedType and matchesTypeName query. In this class it is
		// filled only by registerTypeName and by the replay in clone().
		typeMappings = new DatatypeRegistry();
		// typeNameRegistrations keeps the exact arguments of every typeMappings.registerType call,
		// in order. clone() uses them to rebuild an equivalent DatatypeRegistry, so this list and
		// typeMappings must always be updated together.
		typeNameRegistrations = new ArrayList();
	}

	// custom cloner
	/**
	 * <p>
	 * The <code>clone()</code> method creates a new instance of this class with the same registered prefixes, functions
	 * and datatypes as the object being cloned.  (The builtin registry values are omitted because they are static.)
	 * </p>
	 *
	 * @return a copy of the object
	 */
	public Object clone() {
		// The copy is built through the constructor rather than Object.clone(). Every map and list
		// in it is therefore a distinct object, and later registrations on either registry are not
		// seen by the other.
		NameRegistry ret = new NameRegistry();
		// The prefix map and the two class maps are copied entry by entry. The copies hold the
		// same Class references as the original.
		ret.prefixes.putAll(prefixes);
		ret.functionClassesByPrefix.putAll(functionClassesByPrefix);
		// Because typeClassesByPrefix is copied directly here, the replay loop below only rebuilds
		// typeMappings. It never instantiates any datatype class again.
		ret.typeClassesByPrefix.putAll(typeClassesByPrefix);
		// DatatypeRegistry is not copied as a whole; each recorded registration is replayed in its
		// original order. The array is read in the same order registerTypeName built it: the
		// class, its reported namespace and local name, then the user namespace and local name.
		for (int i = 0; i < typeNameRegistrations.size(); i++) {
			Object[] r = (Object[])typeNameRegistrations.get(i);
			ret.typeMappings.registerType((Class)r[0], (String)r[1], (String)r[2], (String)r[3], (String)r[4]);
			// The same Object[] is added to the copy's list rather than a copy of it. Nothing in
			// this class changes these arrays after they are created, so a clone of the clone
			// replays identical arguments.
			ret.typeNameRegistrations.add(r);
		}
		return ret;
	}

	////////////////////////////////////////////////////////////
	//                    PUBLIC API                          //
	////////////////////////////////////////////////////////////

    // register a namespace prefix
    protected synchronized void registerPrefix(String prefix, String ns) throws XoException {
		// make sure this prefix is not already registered
		if (prefixes.getForward(prefix) != null) {
			// Only this instance's own prefixes are checked. A prefix equal to a built-in one such
			// as 'fn' is therefore accepted, and findFunctionByQName and findDatatypeByQName try
			// this new binding first, while prefixToNamespace still returns the built-in
			// namespace. Registering a prefix a second time throws ERR188 even when the namespace
			// is the same.
			throw new XoException("ERR188", (short) 1, "prefix '" + prefix + "' is already registered dor NS '" + ns + "'");
		}

		// record the registration
		prefixes.putForward(prefix, ns);
	}

    // register a custom datatype, setting names to use as the user type
    protected synchronized void registerTypeName(Class clazz, XsdQName userName) throws XoException {
		// install the object so that we can record where it came from
		XsdDataType def = putDatatype(typeClassesByPrefix, clazz);

		// save the mapping
		typeMappings.registerType(clazz, def.getNameSpace(), def.getLocalName(), userName.getNameSpace(), userName.getLocalName());
		// The array mirrors the registerType call above, element for element. It is appended only
		// after putDatatype and registerType have both returned. If putDatatype fails, its
		// XoRedirectException (ERR187) reaches the caller and typeClassesByPrefix, typeMappings
		// and this list are all left unchanged.
		typeNameRegistrations.add(new Object[] {clazz, def.getNameSpace(), def.getLocalName(), userName.getNameSpace(), userName.getLocalName()});
	}

   // register a custom function
    protected synchronized void registerFunction(Class clazz) throws XoException {
		// install the function class
		putFunction(functionClassesByPrefix, clazz);
	}

	/**
	 * <p>
	 * The <code>findFunctionByQName(String)</code> method identifies an instance of a function that matches the provided
	 * QName. 
	 * </p>
	 *
	 * @param name the QName to search for (format is "prefix:localName")
	 * @return the found Class of the function, if any; otherwise, <code>null</code>
	 */
	public synchronized Class findFunctionByQName(String name) {
		// Each layer resolves the prefix only through its own prefix map. A custom function is
		// found only through a prefix added with registerPrefix, and a built-in function only
		// through one of the six built-in prefixes. For example, binding 'p' here to the namespace
		// of a built-in function does not make 'p:name' find that built-in class.
		Class ret = null;

		// see if this is a non-built-in function
		ret = findClassByPrefix(prefixes, functionClassesByPrefix, name);
		// A custom hit returns at once, so a custom class registered under the same key as a
		// built-in one takes precedence whenever its prefix resolves here.
		if (ret != null) return ret;

		// see if this is a builtin function
		ret = findClassByPrefix(builtinPrefixes, functionClasses, name);
		if (ret != null) return ret;

		// they missed
		return null;
	}

	/**
	 * <p>
	 * The <code>findFunctionByName(String)</code> method identifies an instance of the specified function.  The 
	 * name is expected to carry the namespace itself rather than a namespace prefix.
	 * </p>
	 *
	 * @param name the qualified name to search for (format is "namespace:localName")
	 * @return the found Class of the function, if any; otherwise, <code>null</code>
	 */
	public synchronized Class findFunctionByName(String name) {
		// No prefix resolution happens here: name must already be the exact key putFunction built.
		// For example, namespace N and local name 'f' give N + ':' + 'f'. The string is never
		// split, so colons inside a namespace URI cause no problem. The custom map is tried before
		// the static one.
		Class ret = null;

		// see if this is a non-built-in function
		ret = lookupClass(functionClassesByPrefix, name);
		if (ret != null) return ret;

		// see if this is a builtin function
		return lookupClass(functionClasses, name);
	}

	/**
	 * <p>
	 * The <code>findDatatypeByQName(String)</code> method searches for an instance of the specified data type with a matching
	 * namespace prefix.
	 * <p>
	 *
	 * @param name the QName to search for (format is "prefix:localName")
	 * @return the found Class of the datatype, if any; otherwise, <code>null</code>
	 */
	public synchronized Class findDatatypeByQName(String name) {
		// first, look in the custom registry
		Class ret = findClassByPrefix(prefixes, typeClassesByPrefix, name);
		// Same two-layer order and prefix rule as findFunctionByQName, applied to the datatype
		// maps. A built-in datatype resolves only through a built-in prefix, such as 'xs', that
		// maps to the namespace its class reports.
		if (ret != null) return ret;

		// next, look in the built-in registry
		ret = findClassByPrefix(builtinPrefixes, typeClasses, name);
		if (ret != null) return ret;

		// they missed
		return null;
	}

	/**
	 * <p>
	 * The <code>findDatatypeByName(String)</code> method identifies the instance of the specified datatype.
	 * </p>
	 *
	 * @param name the qualified name to search for (format is "namespace:localName")
	 * @return the found Class of the datatype, if any; otherwise, <code>null</code>
	 */
	public synchronized Class findDatatypeByName(String name) {
		// This is an exact key match, custom map first. A datatype added by registerTypeName is
		// found under the namespace and local name its own instance reports, not under the user
		// name passed alongside it.
		Class ret = null;

		// see if this is a non-built-in datatype
		ret = lookupClass(typeClassesByPrefix, name);
		// A custom datatype whose key equals a built-in one is returned in place of the built-in
		// class.
		if (ret != null) return ret;

		// see if this is a builtin datatype
		return lookupClass(typeClasses, name);
	}

    /**
	 * <p>
	 * The <code>namespaceToPrefix(String)</code> method identifies the namespace prefix for the specified namespace URI.
	 * </p>
     *
	 * @param ns the namespace (URI) to convert into a namespace prefix
	 * @return the registered prefix for the matching namespace, or <code>null</code> if no prefix matches the argument namespace
	 */
    public synchronized String namespaceToPrefix(String ns) {
		// try the builtins first
		String ret = (String)builtinPrefixes.getReverse(ns);
		// This instance's map is consulted only when no built-in prefix maps to ns. A namespace
		// bound in both places therefore yields the built-in prefix, and one bound in neither
		// yields null.
		if (ret == null) ret = (String)prefixes.getReverse(ns);
		return ret;
    }

    /**
	 * <p>
	 * The <code>prefixToNamespace(String)</code> method retrieves the namespace URI identified by the provided prefix.
	 * </p>
     *
	 * @param prefix the prefix to look up
	 * @return the namespace (URI) of the registered prefix, or <code>null</code> if no URI matches the argument prefix
	 */
    public synchronized String prefixToNamespace(String prefix) {
		// try the builtins first
		String ret = (String)builtinPrefixes.getForward(prefix);
		// As in namespaceToPrefix, built-ins take priority. A prefix added with registerPrefix
		// that equals a built-in prefix still expands to the built-in namespace here.
		if (ret == null) ret = (String)prefixes.getForward(prefix);
		return ret;
    }

    /**
	 * <p>
	 * The <code>matchesQualifiedType(XsdDataType, String)</code> method determines if the provided object is an instance of
	 * the specified data type.
	 * </p>
     *
	 * @param object this object (user type) to check
	 * @param ns the QName (format is "prefix:localName") identifying the type to match
	 * @return <code>true</code> if the provided object implements the data type (namespace prefix and local name); otherwise, <code>false</code>
	 */
    public synchronized boolean matchesQualifiedType(XsdDataType object, String ns) {
		// extract namespace and local name
		int idx = ns.lastIndexOf(':');
		// A type name with no colon cannot be resolved. It is reported as a non-match rather than
		// raising an error.
		if (idx == -1) return false;
		// The split uses the last colon, unlike findClassByPrefix, which uses the first. For
		// 'a:b:c' the prefix is 'a:b' and the local name 'c'; for 'xs:int' both methods give
		// prefix 'xs' and local name 'int'.
		String localName = ns.substring(idx + 1);
		String prefix = ns.substring(0, idx);
		// The parameter ns is reused to hold the expanded namespace. prefixToNamespace
		// synchronizes on this same object, which is allowed because Java monitors are reentrant,
		// and it checks built-in prefixes before registered ones.
		ns = prefixToNamespace(prefix);
		// An unknown prefix also yields false, so DatatypeRegistry is never asked about a type
		// whose namespace could not be resolved.
		if (ns == null) return false;

		// apply the match
		return typeMappings.isDerivedFrom(object.getNameSpace(), object.getLocalName(), ns, localName);
    }

    /**
	 * <p>
	 * The <code>matchesTypeName(XsdDataType, String, String)</code> method checks the expected type name against the provided object
	 * reference.
	 * </p>
     *
	 * @param object this object (user type) to check
	 * @param ns the namespace of the data type to match
	 * @param localName the local name of the data type to match
	 * @return <code>true</code> if the provided object implements the data type (namespace and local name); otherwise, <code>false</code>
	 */
    public synchronized boolean matchesTypeName(XsdDataType object, String ns, String localName) {
		// interrogate the mapper
		return typeMappings.isDerivedFrom(object.getNameSpace(), object.getLocalName(), ns, localName);
    }

    ////////////////////////////////////////////////////////////
	//                  PRIVATE STATIC METHODS                //
	////////////////////////////////////////////////////////////

    // static registry methods
	private static void registerFunctionQuietly(Class clazz) {
		// Only the static initializer calls this, always with the static functionClasses map. Any
		// exception from putFunction, including its ERR187 XoRedirectException, is swallowed. A
		// class that cannot be instantiated, or is not an XpFunction, is simply absent, and
		// lookups for it return null.
		try {
			putFunction(functionClasses, clazz);
		} catch (Exception e) {
			// registration failures are ignored
		}
	}
	/**
	 * Shared by the static and per-instance paths, which differ only in the map passed. The class
	 * is instantiated through its no-argument constructor just to read its namespace and local
	 * name. The map stores the Class rather than the instance, so callers of the finders create
	 * their own instances.
	 */
	private static void putFunction(HashMap map, Class clazz) throws XoException {
		try {
			XpFunction object = (XpFunction)clazz.newInstance();
			// For example, an instance reporting namespace N and local name 'abs' is stored under
			// 'N:abs'. A later class reporting the same pair replaces it, because HashMap.put
			// overwrites the existing value.
			map.put(object.getNameSpace() + ":" + object.getLocalName(), clazz);
		} catch (Exception e) {
			// Instantiation, access and cast failures all end up here, as do checked exceptions
			// that Class.newInstance rethrows from the constructor. All are reported under the
			// single code ERR187, with the class name in the message.
			throw new XoRedirectException("ERR187", e, "unable to register function '" + clazz.getName() + "'");
		}
	}
	/**
	 * Turns a 'prefix:localName' string into the 'namespace:localName' key used by putFunction and
	 * putDatatype, using whichever prefix map the caller passes. The resolved namespace is
	 * rejoined with ':' so the key format matches exactly.
	 */
	private static Class findClassByPrefix(XdtBidiMap registry, HashMap bandbox, String name) {
		// extract the prefix and local name
		String prefix = "";
		String localName = name;
		// A name with no colon keeps its whole text as the local name and is looked up under the
		// empty prefix. It resolves only if the given prefix map has an entry for the empty
		// string. indexOf finds the first colon, so 'p:a:b' gives prefix 'p' and local name 'a:b'.
		int idx = name.indexOf(':');
		if (idx != -1) {
			prefix = name.substring(0, idx);
			localName = name.substring(idx + 1);
		}

		// search by prefix
		String ns = (String)registry.getForward(prefix);
		// An unknown prefix ends the search with null without consulting the class map at all.
		if (ns == null) return null;

		// search by converted name
		return lookupClass(bandbox, ns + ":" + localName);
	}
	/**
	 * A plain HashMap.get on the full key. It returns null when absent and does no normalization,
	 * so the key must match exactly, including case.
	 */
	private static Class lookupClass(HashMap registry, String name) {
		return (Class)registry.get(name);
	}

	// callable registration methods
	private static void registerTypeQuietly(Class clazz) {
		// Counterpart of registerFunctionQuietly for datatypes, used only during static
		// initialization. The instance that putDatatype returns is discarded, and a failure leaves
		// the datatype unregistered without any error.
		try {
			putDatatype(typeClasses, clazz);
		} catch (Exception e) {
			// registration failures are ignored
		}
	}
	/**
	 * Unlike putFunction, this returns the instance it created. registerTypeName can then read the
	 * same namespace and local name that formed the key without constructing a second object. The
	 * map still stores the Class.
	 */
	private static XsdDataType putDatatype(HashMap map, Class clazz) throws XoException {
		try {
			XsdDataType object = (XsdDataType)clazz.newInstance();
			map.put(object.getNameSpace() + ":" + object.getLocalName(), clazz);
			return object;
		} catch (Exception e) {
			// The error code is the same as putFunction's; only the message shows whether a
			// datatype or a function failed. The caught exception is passed into the
			// XoRedirectException along with the message.
			throw new XoRedirectException("ERR187", e, "unable to register XSD datatype '" + clazz.getName() + "'");
		}
	}
}
