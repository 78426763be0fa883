package com.talrabex.insight.server;

import java.io.Serializable;

/**
 * Utility class that holds the version of the Insight Server.
 * When upgrading versions, the version constants need to be changed.
 */
public class InsightVersion
  implements Serializable
{

  static final long serialVersionUID = 1755502720524099668L;

  /** int constant for compare versions method: equal to */
  public static final int EQUALTO = 1;
  /** int constant for compare versions method: greater than equal to */
  public static final int GREATER_THAN_EQUALTO = 7;
  /** int constant for compare versions method: less than equal to */
  public static final int LESS_THAN_EQUALTO = 8;
  /** Major version of Insight code base. */
  public static final int MAJOR_VERSION = 6;
  /** Minor version of Insight code base. */
  public static final int MINOR_VERSION = 35;
  /** Micro version of Insight code base. */
  public static final int MICRO_VERSION = 0;
  /** Date of latest build. */
  public static final String BUILD_DATE = "16May2011";

  /** Versions below this one require a zip update. */
  public static final int LAST_MAJOR_VERSION_ZIP_UPDATE = 3;
  /**
   * Together these give the threshold 3.10(07). A version equal to it does not require the update;
   * only earlier ones do.
   */
  public static final int LAST_MINOR_VERSION_ZIP_UPDATE = 10;
  public static final int LAST_MICRO_VERSION_ZIP_UPDATE = 7;

  /**
   * The release name (major.minor(micro)) with build date.
   * @return String Full release name
   */
  public static String releaseName()
  {
    // Produces "v6.35(00) " followed by BUILD_DATE. The result is interned, so repeated calls
    // return the same String instance.
    return (new StringBuilder("v").append(version()).append(" ").append(BUILD_DATE)).toString().intern();
  }

  /**
   * Creates and formats a String representation of the current version.
   * @return String The Insight version
   */
  public static String version()
  {
    return version(MAJOR_VERSION, MINOR_VERSION, MICRO_VERSION);
  }

  /**
   * Utility method for formatting a version.
   * @param major
   * @param minor
   * @param micro
   * @return String The Insight version
   */
  public static String version(int major, int minor, int micro)
  {
    // Minor and micro are zero-padded to two digits and major is not: version(6, 5, 3) gives
    // "6.05(03)" and version(6, 35, 12) gives "6.35(12)". Values of 100 or more are printed in
    // full.
    StringBuffer sb = new StringBuffer(10);

    if (minor < 10) {
      sb.append(major).append(".0").append(minor);
    }
    else {
      sb.append(major).append('.').append(minor);
    }

    if (micro < 10) {
      sb.append("(0").append(micro).append(')');
    }
    else {
      sb.append('(').append(micro).append(')');
    }

    return sb.toString();
  } // end version

  /**
   * Checks whether the given version is older than the last version
   * that required a zip update.
   * @return boolean If the version requires a zip update.
   */
  public static boolean requiresZipUpdate(int majorVersion, int minorVersion, int microVersion)
  {
    // Strict lexicographic less-than on major, minor, micro. For example, 3.9(50) and 3.10(06)
    // return true, while 3.10(07) and 4.0(00) return false.
    return (majorVersion < LAST_MAJOR_VERSION_ZIP_UPDATE) ||
           (majorVersion == LAST_MAJOR_VERSION_ZIP_UPDATE && minorVersion < LAST_MINOR_VERSION_ZIP_UPDATE) ||
           (majorVersion == LAST_MAJOR_VERSION_ZIP_UPDATE && minorVersion == LAST_MINOR_VERSION_ZIP_UPDATE &&
            microVersion < LAST_MICRO_VERSION_ZIP_UPDATE);
  }

  /**
   * Checks if a version is between two other versions.
   * @return boolean If the version is between two other versions.
   */
  public static boolean isBetweenVersions(InsightVersion version, InsightVersion fromVersion, InsightVersion toVersion)
  {
    // Inclusive at both ends. Returns false if any argument is null, and always false when
    // fromVersion is later than toVersion.
    return compareVersions(version, fromVersion, GREATER_THAN_EQUALTO) &&
           compareVersions(version, toVersion, LESS_THAN_EQUALTO);
  }

  /**
   * Compare a version with the current code version.  Method accepts a flag which determines
   * how to compare the versions.
   * @param version InsightVersion to compare against the current version.
   * @param operation EQUALTO, GREATER_THAN_EQUALTO, LESS_THAN_EQUALTO
   * @return boolean Returns comparison result based on versions and operation defined.
   */
  public static boolean compareVersion(InsightVersion version, int operation)
  {
    // The given version is the left operand, so GREATER_THAN_EQUALTO asks whether it is at or
    // after the running code version. A null version yields false for every operation.
    if (version != null)
    {
      return compareVersions(version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion(),
                             MAJOR_VERSION, MINOR_VERSION, MICRO_VERSION, operation);
    }
    return false;
  }

  /**
   * Static method for comparing two InsightVersions.
   * @param versionIn InsightVersion to compare against other.
   * @param otherIn InsightVersion to compare against original.
   * @param operation EQUALTO, GREATER_THAN_EQUALTO, LESS_THAN_EQUALTO
   * @return boolean Returns comparison result based on versions and operation defined.
   */
  public static boolean compareVersions(InsightVersion versionIn, InsightVersion otherIn, int operation)
  {
    if (versionIn != null && otherIn != null)
    {
      return compareVersions(versionIn.getMajorVersion(), versionIn.getMinorVersion(), versionIn.getMicroVersion(),
                             otherIn.getMajorVersion(), otherIn.getMinorVersion(), otherIn.getMicroVersion(), operation);
    }

    return false;
  }

  /**
   * Static method for comparing two InsightVersions.  This method does the actual comparison.
   * @param majorVersion int compare against other
   * @param minorVersion int compare against other
   * @param microVersion int compare against other
   * @param otherMajorVersion int compare against original
   * @param otherMinorVersion int compare against original
   * @param otherMicroVersion int compare against original
   * @param operation EQUALTO, GREATER_THAN_EQUALTO, LESS_THAN_EQUALTO
   * @return boolean Returns comparison result based on versions and operation defined.
   */
  public static boolean compareVersions(int majorVersion, int minorVersion, int microVersion,
                                        int otherMajorVersion, int otherMinorVersion, int otherMicroVersion,
                                        int operation)
  {
    // Components are compared as numbers from major to micro, and the first one that differs
    // decides. For example, 6.35(00) against 6.9(99) is greater because 35 > 9. Any operation
    // other than the three constants returns false.
    int[] latestVersion = { majorVersion, minorVersion, microVersion };
    int[] otherLatestVersion = { otherMajorVersion, otherMinorVersion, otherMicroVersion };

    if (operation == GREATER_THAN_EQUALTO)
    {
      for (int i = 0 ; i < latestVersion.length ; i++)
      {
        if (latestVersion[i] < otherLatestVersion[i])
        {
          return false;
        }
        else if (latestVersion[i] > otherLatestVersion[i])
        {
          return true;
        }
      }
      return true;
    }
    else if (operation == LESS_THAN_EQUALTO)
    {
      for (int i = 0 ; i < latestVersion.length ; i++)
      {
        if (latestVersion[i] > otherLatestVersion[i])
        {
          return false;
        }
        else if (latestVersion[i] < otherLatestVersion[i])
        {
          return true;
        }
      }
      return true;
    }
    else if (operation == EQUALTO)
    {
      for (int i = 0 ; i < latestVersion.length ; i++)
      {
        if (latestVersion[i] != otherLatestVersion[i])
        {
          return false;
        }
      }
      return true;
    }
    else
    {
      return false;
    }
  } // end compareVersions()

  //### protected class fields ###

  /** Major version of Insight code base. */
  protected int majorVersion = MAJOR_VERSION;
  /** Minor version of Insight code base. */
  protected int minorVersion = MINOR_VERSION;
  /** Micro version of Insight code base. */
  protected int microVersion = MICRO_VERSION;
  /** Date of latest build. */
  protected String buildDate = "";

  //### constructors ###

  /**
   * Default constructor.
   */
  public InsightVersion()
  {
    // Takes the version numbers from the field initializers, which hold the current code version,
    // and BUILD_DATE as its date.
    this(BUILD_DATE);
  }

  /**
   * Constructor that accepts a String build date so the buildDate member variable
   * will be loaded.
   * @param buildDateIn String Insight build date
   */
  public InsightVersion(String buildDateIn)
  {
    // Only the build date is taken; the version numbers stay at the current code version.
    buildDate = buildDateIn;
  }

  /**
   * Constructor that accepts all three version accessor ints.
   * @param majorVersionIn
   * @param minorVersionIn
   * @param microVersionIn
   */
  public InsightVersion(int majorVersionIn, int minorVersionIn, int microVersionIn)
  {
    // buildDate is not set here and keeps its field initializer.
    majorVersion = majorVersionIn;
    minorVersion = minorVersionIn;
    microVersion = microVersionIn;
  }

  //### public methods ###

  /**
   * Returns the major version
   * @return int Major version
   */
  public int getMajorVersion()
  {
    return majorVersion;
  }

  /**
   * Returns the minor version
   * @return int Minor version
   */
  public int getMinorVersion()
  {
    return minorVersion;
  }

  /**
   * Returns the micro version
   * @return int Micro version
   */
  public int getMicroVersion()
  {
    return microVersion;
  }

  /**
   * Returns the build date
   * @return String Build date
   */
  public String getBuildDate()
  {
    return buildDate;
  }

  /**
   * Overrides Object.toString().
   * @return String Version string formatted based on major, minor and micro versions
   */
  public String toString()
  {
    // Unlike releaseName, this leaves out the leading v and the build date.
    return version(getMajorVersion(), getMinorVersion(), getMicroVersion());
  }

  //### run me ###

  public static void main(String[] args)
  {
    System.out.println(InsightVersion.releaseName());
  }

} // end InsightVersion
