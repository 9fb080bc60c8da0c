/*
 * Produces Java source files for the XPath constructor functions from one text template. main
 * reads the template once through loadTemplate. For each datatype name in its list, it then calls
 * generate to fill in the placeholders and writes the result to its own output file. generate does
 * only string work and can be called on its own with any template text.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Generator that build java code for xpath function constructor by replacing template in the xpath function constructor template
 * 
 */
public final class XpfcGenerator {
    /**
     * These are the placeholders the template holds: the datatype name as given, its lower-cased
     * form, and the fully qualified datatype class name. None contains a regex metacharacter, so
     * replaceAll matches them literally.
     */
    public static final String CAP_TEMPLATE = "<CTemplate>", UNCAP_TEMPLATE = "<template>", DTCLASS = "<DtClassName>";
    
    public static String loadTemplate(File path) throws IOException{
        FileReader fIn = new FileReader(path);
        int token;
        StringBuffer sbf = new StringBuffer("");
        // Reads one char at a time until read returns -1 at the end of the stream, with the reader
        // decoding in the platform default charset.
        while((token = fIn.read()) != -1){
            sbf.append((char)token);
        }
        fIn.close();
        return sbf.toString();
    }
    
    public static String generate(String template, String packagePath, String dt) throws RuntimeException{
        String unCapDt = dt.toLowerCase();
        // The three placeholders never overlap, so the replacement order does not change the
        // output; for dt Float, <CTemplate> becomes Float and <template> becomes float.
        String code = template.replaceAll(CAP_TEMPLATE,dt).replaceAll(UNCAP_TEMPLATE,unCapDt);
        // The name is used unchanged after the Xsd prefix, so dt gDay yields a class name ending
        // in XsdgDay.
        code = code.replaceAll(DTCLASS, packagePath + ".Xsd"+ dt);
        return code;
    }
    
    public static void main(String args[]){
        try{
            File file = new File("E:\\ffj_projects\\XDOv4\\datamodel\\com\\velvotix\\xotics\\datamodel\\xpath\\function\\constructor\\XpfcTemplate.txt");
            String path = "com.velvotix.xotics.datamodel.datatype";
            String template = loadTemplate(file);
            String[] dtArr = new String[]{
                "Base64Binary",
                "Boolean",
                "Byte",
                "Date",
                "DateTime",
                "Decimal",
                "Double",
                "Duration",
                "Float",
                "HexBinary",
                "Id",
                "IdRef",
                "Int",
                "Integer",
                "Language",
                "Long",
                "NCName",
                "NMToken",
                "Name",
                "NegativeInteger",
                "NonNegativeInteger",
                "NonPositiveInteger",
                "NormalizedString",
                "PositiveInteger",
                "QName",
                "Short",
                "String",
                "Time",
                "Token",
                "UnsignedByte",
                "UnsignedInt",
                "UnsignedLong",
                "UnsignedShort",
                "gDay",
                "gMonth",
                "gMonthDay",
                "gYear",
                "gYearMonth"
            };
            
            // Each name becomes one file named Xpfc plus the name, such as XpfcFloat.java; the
            // catch sits outside the loop, so the first failure ends the whole run.
            for(int i=0;i<dtArr.length;i++){
                String code = generate(template,path,dtArr[i]);
                FileWriter outW = new FileWriter("E:\\tmp\\Xpfc" + dtArr[i] +".java");
                outW.write(code);
                outW.close();
            }
           
        }catch(Exception e){
            e.printStackTrace();
        }                
    }
}
