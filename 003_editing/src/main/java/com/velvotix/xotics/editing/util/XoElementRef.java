package com.velvotix.xotics.editing.util;

/**
 * <p>Title: Element Reference</p>
 * <p>Description: Encapsulates a reference to an XML element by name-space and element name.</p>
 */
public class XoElementRef 
{
    private String NSRef;
    private String element;
            
    public XoElementRef(String nsRef, String element)
               throws IllegalArgumentException
    {
        if(nsRef == null || nsRef.equals(""))
            throw new IllegalArgumentException("invalid NS ref '" + nsRef + "'");
        
        if(element == null || element.equals(""))
            throw new IllegalArgumentException("invalid element name '" + element + "'");

        this.NSRef = nsRef;
        this.element = element;
    }


    /**
     * Splits at the last ':', so the namespace may itself contain colons: "urn:a:item" gives
     * "urn:a" and "item". Unlike the two-part constructor, this one does not reject empty parts.
     */
    public XoElementRef(String ref)
               throws IllegalArgumentException
    {
        int pos;
        
        // Look for the last ':'
        pos = ref.lastIndexOf(':');
        
        if(pos == -1)
            throw new IllegalArgumentException("invalid element ref '" + ref + "'");
        
        this.NSRef = ref.substring(0, pos);
        this.element = ref.substring(pos + 1);
    }
    
    
    /**
     * Get name space reference
     *
     * @return  String   the name space reference.
     */
    public String getNSRef()
    {
        return NSRef;
    }
    
    /**
     * Get element name
     *
     * @return  String   the element name.
     */
    public String getElement()
    {
        return element;
    }
    
    // Generate string form of reference
    public String toString()
    {
        // Gives the same form that the single-string constructor parses.
        return NSRef + ":" + element;
    }
    
    // Equality test
    public boolean equals(Object object)
    {
        if((object instanceof XoElementRef) &&
           NSRef.equals(((XoElementRef)object).getNSRef()) &&
           element.equals(((XoElementRef)object).getElement())) {
           return true;
        }
        return false;
    }
    
    // Make a clone
    public Object clone()
    {
        try {
            // The checking constructor throws when a part is empty, which only the single-string
            // constructor allows. In that case clone returns null.
            return new XoElementRef(NSRef, element);
        } catch(IllegalArgumentException e) {
            return null;
        }
    }
}
