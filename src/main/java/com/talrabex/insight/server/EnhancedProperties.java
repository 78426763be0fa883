/*
 * Extends Properties with a key order list and a comment map kept beside the hashtable. put,
 * remove and clear keep the list and the map in step with the table, and the three-argument
 * setProperty records a comment before storing the value. store walks the list to write each
 * comment and entry line, borrowing Properties.store to get the escapes right. All of these
 * methods are synchronized on the object, like the Hashtable methods they override.
 */
package com.talrabex.insight.server;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Properties that remember the order of their keys (the file order after load, the order set
 * otherwise) and a comment per key, and store them in that order with each comment above its key.
 */
public class EnhancedProperties extends Properties
{
  protected List<Object> keyOrder = new ArrayList<Object>();
  protected Map<Object, String> comments = new HashMap<Object, String>();

  public synchronized Object put(Object key, Object value)
  {
    // Only a new key is appended, so replacing a value keeps the key's first position.
    // Properties.setProperty and load store through put, which gives the file order after load.
    if (!containsKey(key))
      keyOrder.add(key);
    return super.put(key, value);
  }

  public synchronized Object remove(Object key)
  {
    // The key appears in the list at most once because put appends only absent keys.
    keyOrder.remove(key);
    comments.remove(key);
    return super.remove(key);
  }

  public synchronized void clear()
  {
    keyOrder.clear();
    comments.clear();
    super.clear();
  }

  /**
   * Sets the property and the comment written above it (none when null).
   */
  public synchronized Object setProperty(String key, String value, String comment)
  {
    // The comment is recorded before the value. Passing null replaces an earlier comment, so no
    // comment is written for that key.
    comments.put(key, comment);
    return setProperty(key, value);
  }

  /**
   * The keys in order.
   */
  public synchronized Iterator keysInOrder()
  {
    // A copy is iterated so that later puts or removes do not disturb the caller's loop.
    return new ArrayList<Object>(keyOrder).iterator();
  }

  /**
   * Writes the header and date, then the properties in order, each below its comment, in the
   * format Properties.load reads.
   */
  public synchronized void store(OutputStream out, String header) throws IOException
  {
    // ISO-8859-1 is what Properties.load reads from a stream, and entryLine has already turned
    // other characters into escapes.
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.ISO_8859_1));
    if (header != null)
      writeComment(writer, header);
    // The date comment is always written, so two stores of the same values differ in that line.
    writeComment(writer, new Date().toString());
    for (Object key : keyOrder)
    {
      String comment = comments.get(key);
      if (comment != null)
      {
        writer.newLine();
        writeComment(writer, comment);
      }
      // Every key must be a String, because the cast here throws ClassCastException for any other
      // key added through put.
      writer.write(entryLine((String)key, getProperty((String)key)));
      writer.newLine();
    }
    writer.flush();
  }

  protected static void writeComment(BufferedWriter writer, String comment) throws IOException
  {
    // Each line of a multi-line comment gets its own "# " prefix so that load skips them all. \R
    // matches any line break.
    String[] lines = comment.split("\\R");
    for (int i = 0; i < lines.length; i++)
    {
      writer.write("# " + lines[i]);
      writer.newLine();
    }
  }

  /**
   * The key=value line as Properties.store writes it, with its escapes.
   */
  protected static String entryLine(String key, String value) throws IOException
  {
    Properties entry = new Properties();
    entry.setProperty(key, value);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // store writes a date comment before the entry, so the last line is the escaped entry, for
    // example key "a b" becomes "a\ b=...".
    entry.store(bytes, null);
    String[] lines = bytes.toString(StandardCharsets.ISO_8859_1).split("\\R");
    return lines[lines.length - 1];
  }
}
