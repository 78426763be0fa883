package com.talrabex.insight.server.util.metadata.exiv2;

import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.util.metadata.Exif;
import com.talrabex.insight.server.util.metadata.Iptc;
import com.talrabex.insight.server.util.metadata.Tag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Parser for the output of the exiv2 command.</p>
 *
 * <p>Some Iptc lines of command outputs:</p>
 *
 * <pre><code>
 *
 * Iptc.Application2.Caption   String   2   ar
 * Iptc.Application2.SuppCategory   String   2   d
 * Iptc.Application2.CountryName   String   18   Russian Federation
 * Iptc.Application2.Urgency   String   1   6
 * Iptc.Application2.Keywords  String   13   keyword1
 * Iptc.Application2.Status   String   1   S
 * Iptc.Application2.CopyrightNotice   String   1   c
 * Iptc.Application2.CountryName   String   9   Barbados
 * </code></pre>
 *
 * <p>Exif lines are split on spaces only.</p>
 */
class Exiv2CommandOutputParser
{

  //##### constants #####

  public static final String CANNOT_FIND_TAG_NAME = "Cannot find tag name.";
  public static final String INVALID_INFORMATION_TYPE = "Invalid Information Type";
  public static final String ERROR_AT_PARSING_METADATA = "Error at parsing metadata:";

  //##### instance variables #####

  protected Reader reader = null;

  //##### instance methods #####

  public List parse(String informationType, String lines) throws Exception
  {
    // Stays null when the input is empty or no line parses, so callers get null rather than an
    // empty list.
    List res = null;
    BufferedReader br = new BufferedReader(new StringReader(lines));
    String line = null;
    while ((line = br.readLine()) != null) {
      // Warning lines are skipped before a reader is created for them.
      if (line.startsWith("Warning:")) {
        /*
         * Warning: Directory SubImage07, entry 0x0001:
         * Data area exceeds data buffer, ignoring it.
         */
        // TODO: There should be something done with these warnings, like flag
        // it if necessary
        continue;
      }

      try {
        // line() and the parse helpers read from this shared field, so calls on one instance must
        // not overlap.
        this.reader = new StringReader(line);
        Tag tag = line(informationType);
        if (res == null) {
          res = new ArrayList();
        }
        res.add(tag);
      } catch (Exception exc) {
        debugOut("parse(String): "+ ERROR_AT_PARSING_METADATA
                 +" "+ exc.getMessage() +" "+ line);
        // should continue with the next line, not re-throw, just log and continue
      } finally {
        this.reader.close();
      }

    } // end while()

    return res;
  } // end parse()

  /**
   * tagName
   * type
   * count
   * value
   */
  public Tag line(String informationType) throws Exception
  {
    Tag tag = null;
    String tagName = null;
    String groupName = null;
    String key = null;
    String type = null;
    String count = null;
    String value = null;

    // For "Iptc.Application2.CountryName   String   18   Russian Federation" the first segment is
    // dropped and groupName becomes Application2. The key is rebuilt as
    // Iptc.Application2.CountryName and the value is Russian Federation.
    if ("Iptc".equals(informationType)) {
      parseTo('.');
      debugOut("line(): informationType: "+ informationType);
      groupName = parseTo('.');
      debugOut("line(): groupName: "+ groupName);
    }
    else if ("Exif".equals(informationType)) {
      // Exif lines are split on spaces: the first token is dropped and the second becomes the
      // group.
      parseTo(' ');
      debugOut("line(): informationType: "+ informationType);
      groupName = parseTo(' ');
      debugOut("line(): groupName: "+ groupName);
    }
    else {
      throw new Exception(INVALID_INFORMATION_TYPE +" "+ informationType);
    }

    tagName = tagName();
    debugOut("line(): tagName: "+ tagName);
    key = informationType +"."+ groupName +"."+ tagName;

    type = type();
    debugOut("line(): type: "+ type);
    // The count is read only to move past it and is not stored in the tag.
    count = count();
    debugOut("line(): count: "+ count);
    value = value();
    debugOut("line(): value: "+ value);

    // create the tag
    if ("Exif".equals(informationType)) {
      tag = new Exif();
    }
    else {
      tag = new Iptc();
    }
    if (tag != null) {
      tag.setTagName(tagName);
      tag.setType(type);
      tag.setValue(value);
      tag.setKey(key);
    }

    return tag;
  } // end line()

  protected String tagName() throws IOException
  {
    return parseTo(' ');
  }

  protected String type() throws IOException
  {
    return parseTo(' ');
  }

  protected String count() throws IOException
  {
    return parseTo(' ');
  }

  /**
   *
   * parseTo
   *  Parses through the Reader until it finds either the 
   *  delimiter or is at the end of the readable characters.
   *  
   *  The delimiter chararcter isn't included in the buffer.
   */
  public String parseTo(char stopChar) throws IOException
  {
    String res = null;
    StringBuffer sb = null;
    int ch = 0;
    sb = new StringBuffer();

    while ((ch = this.reader.read()) != -1) {
      // A delimiter met before any other character is skipped, so runs of delimiters collapse and
      // leading spaces vanish. Spaces are dropped even when the delimiter is '.'. At end of input
      // an empty string is returned.
      if (ch == stopChar && sb.length() != 0) {
        break;
      }

      if (ch != ' ') {
        sb.append((char)ch);
      }
    }

    res = sb.toString();
    if (res != null) {
      res = res.trim();
    }
    return res;
  } // end parseTo()

  /**
   * value
   *  Parses the rest of the line.
   */
  protected String value()
    throws IOException
  {
    String res = null;
    StringBuffer sb = null;
    int ch = 0;
    sb = new StringBuffer();

    // Reads to the end of the line and keeps inner spaces. trim then removes the padding before
    // the value.
    while ((ch = this.reader.read()) != -1) {
      sb.append((char)ch);
    }

    res = sb.toString();
    if (res != null) {
      res = res.trim();
    }
    return res;
  }

  protected void debugOut(String msg) {
    Debug.debugOut("Exiv2CommandOutputParser: "+ msg);
  }

} // end class()
