/*
 * Static helpers that keep no state, so any of them may be called in any order. concatUrl builds
 * on the two slash trimmers. getFilesWithFirstName builds on firstName, which cuts a file name at
 * its last dot. The others (stack trace text, case-blind search, literal replacement, URL or path
 * parsing) stand alone.
 */
package com.talrabex.insight.server;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small static helpers for strings, paths and URLs.
 */
public class InsightUtilities
{
  /**
   * The stack trace of the throwable as text.
   */
  public static String getStackTrace(Throwable t)
  {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  /**
   * The string without the slashes and backslashes at its end.
   */
  public static String rightTrimSlashes(String s)
  {
    int end = s.length();
    // Runs of mixed separators are all removed, so "a/\/" gives "a" and a string of only slashes
    // gives "".
    while (end > 0 && (s.charAt(end - 1) == '/' || s.charAt(end - 1) == '\\'))
      end--;
    return s.substring(0, end);
  }

  /**
   * The string without the slashes and backslashes at its start.
   */
  public static String leftTrimSlashes(String s)
  {
    int start = 0;
    while (start < s.length() && (s.charAt(start) == '/' || s.charAt(start) == '\\'))
      start++;
    return s.substring(start);
  }

  /**
   * The prefix and the relative path joined by exactly one slash.
   */
  public static String concatUrl(String prefix, String relativePath)
  {
    return rightTrimSlashes(prefix) + "/" + leftTrimSlashes(relativePath);
  }

  /**
   * The URL for the string; a string that is no URL is taken as a local file path and gives
   * that file's URL.
   */
  public static URL getUrl(String url)
  {
    try
    {
      // A string with no known protocol, such as "C:\data\a.tif" or "data/a.tif", makes the URL
      // constructor throw, so it falls through to the file branch, which resolves a relative path
      // against the working directory.
      return new URL(url);
    }
    catch (MalformedURLException e)
    {
      try
      {
        return new File(url).toURI().toURL();
      }
      catch (MalformedURLException notAPath)
        { return null; }
    }
  }

  /**
   * The other files in the folder of path whose name without extension is the same as that of
   * path. With exclude true those whose extension (".ext", any case) is in extensions are left
   * out; with exclude false only those are listed.
   */
  public static List getFilesWithFirstName(String path, List extensions, boolean exclude)
  {
    List files = new ArrayList();
    File file = new File(path);
    // The absolute form is needed because a bare name such as "a.tif" has no parent otherwise;
    // listFiles gives null when the folder cannot be read, which yields an empty list.
    File[] siblings = file.getAbsoluteFile().getParentFile().listFiles();
    if (siblings == null)
      return files;

    String firstName = firstName(file.getName());
    for (int i = 0; i < siblings.length; i++)
    {
      String name = siblings[i].getName();
      if (!siblings[i].isFile() || name.equals(file.getName()) || !firstName(name).equals(firstName))
        continue;

      // The extension keeps its dot, for example ".jpg" from "photo.jpg", so extensions must be
      // written with the dot; a sibling with no dot has extension "" and counts as listed only
      // when "" is in extensions.
      String extension = name.substring(firstName.length());
      boolean listed = false;
      for (Object e : extensions)
        listed = listed || extension.equalsIgnoreCase((String)e);
      // Example: for photo.tif with siblings photo.jpg and photo.TXT and extensions [".txt"],
      // exclude true returns photo.jpg and exclude false returns photo.TXT; the file itself is
      // never returned.
      if (listed != exclude)
        files.add(siblings[i]);
    }
    return files;
  }

  /**
   * The position of text in value, ignoring case; -1 when it is not there or value is null.
   */
  public static int indexOf(String value, String text)
  {
    if (value == null || text == null)
      return -1;
    // Both strings are lower-cased with the default locale before searching.
    return value.toLowerCase().indexOf(text.toLowerCase());
  }

  /**
   * The string with every occurrence of from replaced by to.
   */
  public static String replaceSubstrings(String s, String from, String to, boolean ignoreCase)
  {
    // quote makes from match literally, and quoteReplacement keeps $ and backslashes in to from
    // being read as group references, so replacing "a.b" by "$1" writes "$1" where "a.b" stood.
    Pattern pattern = Pattern.compile(Pattern.quote(from), ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
    return pattern.matcher(s).replaceAll(Matcher.quoteReplacement(to));
  }

  protected static String firstName(String fileName)
  {
    int dot = fileName.lastIndexOf('.');
    return (dot < 0) ? fileName : fileName.substring(0, dot);
  }
}
