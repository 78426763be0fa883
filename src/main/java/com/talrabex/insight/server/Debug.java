/*
 * Prints messages to standard error, filtered by one static level that every caller shares.
 */
package com.talrabex.insight.server;

/**
 * Debug output for the Insight classes. A message is printed when its level is at or below the
 * current debug level: 0 = off, 1 = low, 2 = medium, 3 = high.
 */
public class Debug
{
  /** The current debug level; messages above it are dropped. */
  protected static int debugLevel = 1;

  public static void setDebugLevel(int level)
  {
    debugLevel = level;
  }

  public static void debugOut(String debug)
  {
    // Messages without a level count as medium (2). At the default level of 1 they are dropped
    // until setDebugLevel(2) or higher is called.
    debugOut(debug, 2);
  }

  public static void debugOut(String debug, int level)
  {
    if(level <= debugLevel)
      System.err.println(debug);
  }
}
