/*
 * Holds the administrator tool's version numbers and formats them as a string with a two-digit
 * minor number and a two-digit micro number in brackets.
 */
package com.talrabex.insight.admin;

public class InsightAdministratorVersion
{
    public static final int MAJOR_VERSION = 4;
	public static final int MINOR_VERSION = 0;
	public static final int MICRO_VERSION = 3;
	public static final String PRODUCT_NAME = "Insight Administrator Tools";
    public static final String RELEASE_NAME = "v" + version() + " " + "01May2003";
    public static final String RELEASE_DATE = "May 01, 2003";
    
    
    public static String version()
    {
    	return version(MAJOR_VERSION, MINOR_VERSION, MICRO_VERSION);
    }

    
    /**
     * The minor and micro numbers are padded to two digits when below 10. For example, (4, 0, 3)
     * becomes "4" + ".0" + "0" and then "(03)", giving "4.00(03)".
     */
    public static String version(int MAJ, int MIN, int MIC)
    {
    	// build a version string
    	int capacity = 10;
    	// The capacity is only a starting size, and the buffer grows for longer results.
    	StringBuffer sb = new StringBuffer(capacity);
    	
  		if(MIN < 10)
    	{
    		sb.append(MAJ);
    		sb.append(".0");
    		sb.append(MIN);
    	}
    	else
    	{
    		sb.append(MAJ);
    		sb.append('.');
    		sb.append(MIN);    		
    	}
    	
    	if(MIC < 10)
    	{
    		sb.append("(0");
    		sb.append(MIC);
    		sb.append(')');
    	}
    	else
    	{
    		sb.append('(');
    		sb.append(MIC);
    		sb.append(')');    		
    	}
    	
   		return (	sb.toString() );
    }
    

		
}
