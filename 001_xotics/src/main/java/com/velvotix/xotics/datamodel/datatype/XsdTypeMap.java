/*
 * Maps Java value classes to the XSD wrapper class used for them, falling back to XsdString for
 * any class it does not know. A static initializer fills one shared HashMap when the class is
 * initialized, loading each class by name, caching it in a typeClassN field and putting wrapper
 * and primitive keys against the same value class. findXsdType is the only lookup and matches keys
 * exactly, so subclasses and unlisted types get the string fallback. If any named class cannot be
 * loaded, the initializer throws and XsdTypeMap cannot be used.
 */
package com.velvotix.xotics.datamodel.datatype;

import java.util.HashMap;

public final class XsdTypeMap {
    
    /**
     * Keys are Class objects for Java types, values the matching XSD wrapper Class; it is written
     * only in the static block and read only by findXsdType, so its 22 entries do not change after
     * initialization.
     */
    private static final HashMap typeMap = new HashMap();

    /**
     * Cached java.math.BigDecimal key; like every typeClassN it is package-visible, filled on
     * first need and then reused instead of being loaded by name again.
     */
    static Class typeClass0;
    /**
     * Cached XsdDecimal, value for BigDecimal.
     */
    static Class typeClass1;
    /**
     * Cached java.lang.Boolean key.
     */
    static Class typeClass2;
    /**
     * Cached XsdBoolean, value for Boolean and boolean.
     */
    static Class typeClass3;
    /**
     * Cached byte[] class, loaded by its binary name.
     */
    static Class typeClass4;
    /**
     * Cached XsdBase64Binary, value for byte[].
     */
    static Class typeClass5;
    /**
     * Cached java.lang.Byte key.
     */
    static Class typeClass6;
    /**
     * Cached XsdByte, value for Byte and byte.
     */
    static Class typeClass7;
    /**
     * Cached java.lang.Short key.
     */
    static Class typeClass8;
    /**
     * Cached XsdShort, value for Short and short.
     */
    static Class typeClass9;
    /**
     * Cached java.lang.Integer key.
     */
    static Class typeClass10;
    /**
     * Cached XsdInt, value for Integer and int.
     */
    static Class typeClass11;
    /**
     * Cached java.lang.Long key.
     */
    static Class typeClass12;
    /**
     * Cached XsdLong, value for Long and long.
     */
    static Class typeClass13;
    /**
     * Cached java.lang.Float key.
     */
    static Class typeClass14;
    /**
     * Cached XsdFloat, value for Float and float.
     */
    static Class typeClass15;
    /**
     * Cached java.lang.Double key.
     */
    static Class typeClass16;
    /**
     * Cached XsdDouble, value for Double and double.
     */
    static Class typeClass17;
    /**
     * Cached java.math.BigInteger key.
     */
    static Class typeClass18;
    /**
     * Cached XsdInteger, value for BigInteger only.
     */
    static Class typeClass19;
    /**
     * Cached java.lang.Character key.
     */
    static Class typeClass20;
    /**
     * Cached XsdString, value for Character, char and String, and the fallback result of
     * findXsdType.
     */
    static Class typeClass21;
    /**
     * Cached java.lang.String key; it has no value field of its own and reuses typeClass21.
     */
    static Class typeClass22;
    /**
     * Cached java.util.GregorianCalendar key.
     */
    static Class typeClass23;
    /**
     * Cached XsdDateTime, value for GregorianCalendar.
     */
    static Class typeClass24;
    /**
     * Cached XdtDuration, used as a key.
     */
    static Class typeClass25;
    /**
     * Cached XsdDuration, value for XdtDuration.
     */
    static Class typeClass26;

    static {
        // During normal initialization these fields start null, so each first test loads the
        // class; the null checks only save work when a field is tested a second time, as
        // typeClass3 is below.
        Class class1 = typeClass0;
        if(class1 == null) {
            try
            {
                typeClass0 = class1 = Class.forName("java.math.BigDecimal");
            }
            catch(ClassNotFoundException throwable)
            {
                // This error fails class initialization; the JVM then refuses later uses of
                // XsdTypeMap, so one missing class breaks every lookup, not just its own entry.
                throw new NoClassDefFoundError(throwable.getMessage());
            }
        }
        Class class2 = typeClass1;
        if(class2 == null) {
            try
            {
                // Project classes are loaded by name the same way, so a missing wrapper class
                // fails initialization just like a missing JDK class.
                typeClass1 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDecimal");
            }
            catch(ClassNotFoundException throwable1)
            {
                throw new NoClassDefFoundError(throwable1.getMessage());
            }
        }
        // Entry 1: BigDecimal keyed to XsdDecimal; class1 and class2 are then reused as scratch
        // for the next pair.
        typeMap.put(class1, class2);
        class1 = typeClass2;
        if(class1 == null) {
            try
            {
                typeClass2 = class1 = Class.forName("java.lang.Boolean");
            }
            catch(ClassNotFoundException throwable2)
            {
                throw new NoClassDefFoundError(throwable2.getMessage());
            }
        }
        class2 = typeClass3;
        if(class2 == null) {
            try
            {
                typeClass3 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBoolean");
            }
            catch(ClassNotFoundException throwable3)
            {
                throw new NoClassDefFoundError(throwable3.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // Boolean.TYPE is the primitive boolean class, a different key from java.lang.Boolean, so
        // both map to XsdBoolean; typeClass3 is already loaded, so the branch below is skipped.
        class1 = Boolean.TYPE;
        class2 = typeClass3;
        if(class2 == null) {
            try
            {
                typeClass3 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBoolean");
            }
            catch(ClassNotFoundException throwable4)
            {
                throw new NoClassDefFoundError(throwable4.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass4;
        if(class1 == null) {
            try
            {
                // "[B" is the JVM binary name of byte[], so raw byte arrays map to
                // XsdBase64Binary.
                typeClass4 = class1 = Class.forName("[B");
            }
            catch(ClassNotFoundException throwable5)
            {
                throw new NoClassDefFoundError(throwable5.getMessage());
            }
        }
        class2 = typeClass5;
        if(class2 == null) {
            try
            {
                typeClass5 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBase64Binary");
            }
            catch(ClassNotFoundException throwable6)
            {
                throw new NoClassDefFoundError(throwable6.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass6;
        if(class1 == null) {
            try
            {
                typeClass6 = class1 = Class.forName("java.lang.Byte");
            }
            catch(ClassNotFoundException throwable7)
            {
                throw new NoClassDefFoundError(throwable7.getMessage());
            }
        }
        class2 = typeClass7;
        if(class2 == null) {
            try
            {
                typeClass7 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdByte");
            }
            catch(ClassNotFoundException throwable8)
            {
                throw new NoClassDefFoundError(throwable8.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // Same primitive pairing as boolean: byte and Byte share the cached XsdByte.
        class1 = Byte.TYPE;
        class2 = typeClass7;
        if(class2 == null) {
            try
            {
                typeClass7 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdByte");
            }
            catch(ClassNotFoundException throwable9)
            {
                throw new NoClassDefFoundError(throwable9.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass8;
        if(class1 == null) {
            try
            {
                typeClass8 = class1 = Class.forName("java.lang.Short");
            }
            catch(ClassNotFoundException throwable10)
            {
                throw new NoClassDefFoundError(throwable10.getMessage());
            }
        }
        class2 = typeClass9;
        if(class2 == null) {
            try
            {
                typeClass9 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdShort");
            }
            catch(ClassNotFoundException throwable11)
            {
                throw new NoClassDefFoundError(throwable11.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // The primitive short shares XsdShort with Short.
        class1 = Short.TYPE;
        class2 = typeClass9;
        if(class2 == null) {
            try
            {
                typeClass9 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdShort");
            }
            catch(ClassNotFoundException throwable12)
            {
                throw new NoClassDefFoundError(throwable12.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass10;
        if(class1 == null) {
            try
            {
                typeClass10 = class1 = Class.forName("java.lang.Integer");
            }
            catch(ClassNotFoundException throwable13)
            {
                throw new NoClassDefFoundError(throwable13.getMessage());
            }
        }
        class2 = typeClass11;
        if(class2 == null) {
            try
            {
                typeClass11 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInt");
            }
            catch(ClassNotFoundException throwable14)
            {
                throw new NoClassDefFoundError(throwable14.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // The primitive int shares XsdInt with Integer.
        class1 = Integer.TYPE;
        class2 = typeClass11;
        if(class2 == null) {
            try
            {
                typeClass11 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInt");
            }
            catch(ClassNotFoundException throwable15)
            {
                throw new NoClassDefFoundError(throwable15.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass12;
        if(class1 == null) {
            try
            {
                typeClass12 = class1 = Class.forName("java.lang.Long");
            }
            catch(ClassNotFoundException throwable16)
            {
                throw new NoClassDefFoundError(throwable16.getMessage());
            }
        }
        class2 = typeClass13;
        if(class2 == null) {
            try
            {
                typeClass13 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLong");
            }
            catch(ClassNotFoundException throwable17)
            {
                throw new NoClassDefFoundError(throwable17.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // The primitive long shares XsdLong with Long.
        class1 = Long.TYPE;
        class2 = typeClass13;
        if(class2 == null) {
            try
            {
                typeClass13 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLong");
            }
            catch(ClassNotFoundException throwable18)
            {
                throw new NoClassDefFoundError(throwable18.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass14;
        if(class1 == null) {
            try
            {
                typeClass14 = class1 = Class.forName("java.lang.Float");
            }
            catch(ClassNotFoundException throwable19)
            {
                throw new NoClassDefFoundError(throwable19.getMessage());
            }
        }
        class2 = typeClass15;
        if(class2 == null) {
            try
            {
                typeClass15 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdFloat");
            }
            catch(ClassNotFoundException throwable20)
            {
                throw new NoClassDefFoundError(throwable20.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // The primitive float shares XsdFloat with Float.
        class1 = Float.TYPE;
        class2 = typeClass15;
        if(class2 == null) {
            try
            {
                typeClass15 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdFloat");
            }
            catch(ClassNotFoundException throwable21)
            {
                throw new NoClassDefFoundError(throwable21.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass16;
        if(class1 == null) {
            try
            {
                typeClass16 = class1 = Class.forName("java.lang.Double");
            }
            catch(ClassNotFoundException throwable22)
            {
                throw new NoClassDefFoundError(throwable22.getMessage());
            }
        }
        class2 = typeClass17;
        if(class2 == null) {
            try
            {
                typeClass17 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDouble");
            }
            catch(ClassNotFoundException throwable23)
            {
                throw new NoClassDefFoundError(throwable23.getMessage());
            }
        }
        typeMap.put(class1, class2);
        // The primitive double shares XsdDouble with Double.
        class1 = Double.TYPE;
        class2 = typeClass17;
        if(class2 == null) {
            try
            {
                typeClass17 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDouble");
            }
            catch(ClassNotFoundException throwable24)
            {
                throw new NoClassDefFoundError(throwable24.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass18;
        if(class1 == null) {
            try
            {
                // BigInteger has no primitive counterpart, so only one entry is added for it.
                typeClass18 = class1 = Class.forName("java.math.BigInteger");
            }
            catch(ClassNotFoundException throwable25)
            {
                throw new NoClassDefFoundError(throwable25.getMessage());
            }
        }
        class2 = typeClass19;
        if(class2 == null) {
            try
            {
                typeClass19 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInteger");
            }
            catch(ClassNotFoundException throwable26)
            {
                throw new NoClassDefFoundError(throwable26.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass20;
        if(class1 == null) {
            try
            {
                // Character and, below, char both go to XsdString.
                typeClass20 = class1 = Class.forName("java.lang.Character");
            }
            catch(ClassNotFoundException throwable27)
            {
                throw new NoClassDefFoundError(throwable27.getMessage());
            }
        }
        class2 = typeClass21;
        if(class2 == null) {
            try
            {
                typeClass21 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString");
            }
            catch(ClassNotFoundException throwable28)
            {
                throw new NoClassDefFoundError(throwable28.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = Character.TYPE;
        class2 = typeClass21;
        if(class2 == null) {
            try
            {
                typeClass21 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString");
            }
            catch(ClassNotFoundException throwable29)
            {
                throw new NoClassDefFoundError(throwable29.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass22;
        if(class1 == null) {
            try
            {
                typeClass22 = class1 = Class.forName("java.lang.String");
            }
            catch(ClassNotFoundException throwable30)
            {
                throw new NoClassDefFoundError(throwable30.getMessage());
            }
        }
        // String reuses the XsdString class already cached in typeClass21, so this branch is
        // skipped too.
        class2 = typeClass21;
        if(class2 == null) {
            try
            {
                typeClass21 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString");
            }
            catch(ClassNotFoundException throwable31)
            {
                throw new NoClassDefFoundError(throwable31.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass23;
        if(class1 == null) {
            try
            {
                // GregorianCalendar pairs with XsdDateTime; subclasses of it are not covered,
                // because lookups match exact keys.
                typeClass23 = class1 = Class.forName("java.util.GregorianCalendar");
            }
            catch(ClassNotFoundException throwable32)
            {
                throw new NoClassDefFoundError(throwable32.getMessage());
            }
        }
        class2 = typeClass24;
        if(class2 == null) {
            try
            {
                typeClass24 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDateTime");
            }
            catch(ClassNotFoundException throwable33)
            {
                throw new NoClassDefFoundError(throwable33.getMessage());
            }
        }
        typeMap.put(class1, class2);
        class1 = typeClass25;
        if(class1 == null) {
            try
            {
                // The key here is the project class XdtDuration, loaded by name like the rest and
                // paired with XsdDuration.
                typeClass25 = class1 = Class.forName("com.velvotix.xotics.datamodel.datatype.XdtDuration");
            }
            catch(ClassNotFoundException throwable34)
            {
                throw new NoClassDefFoundError(throwable34.getMessage());
            }
        }
        class2 = typeClass26;
        if(class2 == null) {
            try
            {
                typeClass26 = class2 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDuration");
            }
            catch(ClassNotFoundException throwable35)
            {
                throw new NoClassDefFoundError(throwable35.getMessage());
            }
        }
        // Last of the 22 entries; no key is put twice, so no earlier mapping is overwritten.
        typeMap.put(class1, class2);
    } // end static block

    // prevent instantiation
    private XsdTypeMap() {
    }

    /**
     * Given Java type class passed as parameter, return corresponding XSD
     * wrapper class, or XsdString if none is mapped.
     * @param javaType Class Java type class to convert
     * @return Class XSD wrapper class
     */
    public static Class findXsdType(Class javaType) {
        // HashMap lookup matches the exact Class object, so an interface, superclass or subclass
        // of a listed type misses; a null argument also misses, since HashMap permits null keys
        // and none was stored.
        Class class_ = (Class) typeMap.get(javaType);

        if (class_ == null) {
            // Fallback for every unmapped type, e.g. java.util.Date or a GregorianCalendar
            // subclass; typeClass21 is set during initialization, so the load below runs only if
            // the field has been cleared since.
            Class class1 = typeClass21;
            if(class1 == null) {
                try
                {
                    typeClass21 = class1 = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString");
                }
                catch(ClassNotFoundException throwable)
                {
                    throw new NoClassDefFoundError(throwable.getMessage());
                }
            }
            return class1;
        }
        else {
            // Mapped case: e.g. int.class yields XsdInt and java.lang.String yields XsdString.
            return class_;
        }
    }
}
