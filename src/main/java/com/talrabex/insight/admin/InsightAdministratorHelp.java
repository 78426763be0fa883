package com.talrabex.insight.admin;

import com.talrabex.insight.server.InsightUtilities;

import java.io.File;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/**
 * Opens the help documentation and the home page in a browser.
 */
public class InsightAdministratorHelp
{
	public static final String WEB_HELP = "http://www.vendor.example/admin/help.html";
	public static final String LUNA_HOME = "http://www.vendor.example/";

	
	public InsightAdministratorHelp()
	{
	}

	public boolean launchHelp()
	{
		return (startBrowser(InsightAdministrator.HELP_FILE));
	}


	public boolean launchLunaHome()
	{
		return startBrowser(LUNA_HOME);
	}


	/**
	 * Returns true unless launching throws. On systems other than Windows and Mac OS X nothing is
	 * launched, yet true is returned.
	 */
	public boolean startBrowser(String url)
	{
        // If the url being passed in isn't fully qualified, then fall
        // back to the local file system.
        if( !url.toLowerCase().startsWith("http") )
        {
            // The http test is case-insensitive and also matches https. Anything else becomes a
            // path such as <user.dir>/doc/help.html.
            url = (System.getProperty("user.dir") + File.separator+ "doc"+
                   File.separator + url);
        }

		try
		{
			if( System.getProperty("os.name").startsWith("Windows") )
				Runtime.getRuntime().exec(new String[] { "cmd", "/c", "start", "iexplore", url } );
			else if( System.getProperty("os.name").toLowerCase().startsWith("mac os x") )
				Runtime.getRuntime().exec(new String[] { "open", url } );
                
			return true;
		}
		catch(Exception e)
		{
			// Any failure, including a missing os.name, is printed and reported as false.
			System.out.println("Exception while opening browser with URL or file: " + e);
			return false;
		}    

	}

    
    public static String spaceAndUrlEncode(String url)
    {
        // A leading / is kept as it is and the rest is encoded.
        if( url.startsWith("/") )
        {
            return ("/" + InsightUtilities.replaceSubstrings(URLEncoder.encode(encode(url.substring(1))), "%2520", "%20", false));
        }
        else
        {
            return (InsightUtilities.replaceSubstrings(URLEncoder.encode(encode(url)), "%2520", "%20", false));
        }
    }
    
    
    // replaces all spaces with %20
    // -----------------------------
    public static String encode(String url) 
    {
		// Returning delimiters makes each space its own token; an empty url yields an empty
		// string.
		StringTokenizer st = new StringTokenizer(url, " ", true);
		StringBuffer sb = new StringBuffer( url.length() + 2 );

		while(st.hasMoreTokens())
		{
		   String token = st.nextToken();
		   if(token.equals(" "))
			   sb.append("%20");
		   else
			   sb.append(token);
		}

		return (sb.toString());

	}

}
