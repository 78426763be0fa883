/*
 * Wraps one timestamp string. It is made from the clock or from stored text, get() writes it back
 * unchanged, and getFull() turns it into readable text, parsing the stored form strictly and
 * falling back to the raw text.
 */
package com.talrabex.insight.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A timestamp as stored in the text columns of the databases (get(), for example
 * 20240131153005) and shown in tables (getFull()).
 */
public class SimpleDate
{
  protected static final String STORED_FORMAT = "yyyyMMddHHmmss";
  protected static final String FULL_FORMAT = "MMMM d, yyyy h:mm:ss a";

  /** The stored text; "" for none. */
  protected String stored;

  /**
   * The current time.
   */
  public SimpleDate()
  {
    // A new formatter is made on every call, since SimpleDateFormat instances are not thread-safe;
    // the time is in the default time zone.
    stored = new SimpleDateFormat(STORED_FORMAT).format(new Date());
  }

  /**
   * A timestamp as get() gives it; null is taken as "".
   */
  public SimpleDate(String storedTimestamp)
  {
    stored = (storedTimestamp == null) ? "" : storedTimestamp;
  }

  /**
   * The text to store.
   */
  public String get()
  {
    return stored;
  }

  /**
   * The readable form, for example "January 31, 2024 3:30:05 PM"; text that is not a stored
   * timestamp is given as it is.
   */
  public String getFull()
  {
    try
    {
      SimpleDateFormat format = new SimpleDateFormat(STORED_FORMAT);
      // Strict parsing rejects values such as month 13 that a lenient parse would roll into the
      // next year, so those, and "", are shown unchanged.
      format.setLenient(false);
      return new SimpleDateFormat(FULL_FORMAT).format(format.parse(stored));
    }
    catch (ParseException e)
      { return stored; }
  }
}
