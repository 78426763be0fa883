/*
 * Maps each share and code key to a folder under one base path and keeps one properties file per
 * group there. The list method finds files by extension, getImageGroupFile turns a file's numbered
 * entries back into an ImageGroupFile, saveImageGroupFile writes the reverse, and the delete
 * method removes a file by group name. All four derive the folder through getGroupFolder from the
 * current groupFilePath. Read and write failures are logged and reported as null or false, not
 * thrown.
 */
package com.talrabex.insight.server;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads, writes and deletes the image group files of a user server. The files of a share lie in
 * the folder <code>groupFilePath/shareName/codeKey</code> (just <code>groupFilePath/shareName</code>
 * when the code key is empty), one file per group named <code>groupName.igf</code>.
 * <p>
 * A file is a properties text file (UTF-8):
 * <pre>
 * CreatorName=jsmith
 * Image.1=inst~coll~12~NA
 * Image.2=inst~coll~12~NA
 * Series.1=Lecture 1
 * </pre>
 * Image.N holds the collection key (CollectionKeyWrapper) of the N-th image, Series.N the name of
 * the N-th image series; both are numbered from 1 without gaps. The group name is the file name
 * without ".igf".
 */
public class ImageGroupFileManager
{
  public static final String FILE_EXTENSION = ".igf";

  protected String groupFilePath;

  public static void debugOut(String message)
  {
    // Messages at the default level 2 show only when the debug level is 2 or higher.
    debugOut(message, 2);
  }

  public static void debugOut(String message, int level)
  {
    Debug.debugOut("ImageGroupFileManager: " + message, level);
  }

  /**
   * @param groupFilePath  the folder of the group files (may be null: not set yet)
   * @param flag           passed false by the callers; not used
   */
  public ImageGroupFileManager(String groupFilePath, boolean flag)
  {
    this.groupFilePath = groupFilePath;
  }

  public String getGroupFilePath()
  {
    return groupFilePath;
  }

  /**
   * @param flag  passed false by the callers; not used
   */
  public void setGroupFilePath(String groupFilePath, boolean flag)
  {
    this.groupFilePath = groupFilePath;
  }

  /**
   * True when the group file path is set and is a folder.
   */
  public boolean groupFilePathExists()
  {
    // Only the base folder is checked; share folders are created on the first save.
    return groupFilePath != null && new File(groupFilePath).isDirectory();
  }

  /**
   * Returns the folder of one share's group files.
   */
  protected File getGroupFolder(String shareName, String codeKey)
  {
    // With a null groupFilePath, File treats the parent as absent, so the folder becomes
    // shareName/codeKey relative to the working directory.
    return new File(new File(groupFilePath, shareName), codeKey);
  }

  /**
   * Returns the group files (java.io.File, sorted by name) of the share; empty when its folder is
   * missing.
   *
   * @param shareName  the share name
   * @param codeKey    the share's code key
   * @param level      passed 0 by the callers; not used
   */
  public List getImageGroupFileInfoList(String shareName, String codeKey, int level)
  {
    List list = new ArrayList();
    // listFiles returns null for a missing or unreadable folder, which the loop's null check turns
    // into an empty list.
    File[] files = getGroupFolder(shareName, codeKey).listFiles();

    for (int i = 0; files != null && i < files.length; i++)
    {
      // The extension test ignores case, so "Notes.IGF" is listed too.
      if (files[i].isFile() && files[i].getName().toLowerCase().endsWith(FILE_EXTENSION))
        list.add(files[i]);
    }
    // A null comparator sorts by natural order, which for File is path name order.
    list.sort(null);
    return list;
  }

  /**
   * Reads the named group file of the share; null when it cannot be read.
   */
  public ImageGroupFile getImageGroupFile(String shareName, String codeKey, int level, String fileName)
  {
    File file = new File(getGroupFolder(shareName, codeKey), fileName);
    Properties properties = new Properties();

    // The file is read as UTF-8, matching the writer below. try-with-resources closes it even when
    // parsing fails.
    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
    {
      properties.load(reader);

      // The last four characters of the file name are cut off, so "Week 3.igf" gives "Week 3". A
      // name shorter than the extension throws and the method returns null.
      ImageGroupFile igf = new ImageGroupFile(fileName.substring(0, fileName.length() - FILE_EXTENSION.length()),
                                              properties.getProperty("CreatorName", ""));
      // Reading stops at the first missing index, so with only Image.1 and Image.3 present, just
      // the first image is read.
      for (int i = 1; properties.getProperty("Image." + i) != null; i++)
        igf.getImagesInGroup().add(new ImageInGroup(properties.getProperty("Image." + i)));
      for (int i = 1; properties.getProperty("Series." + i) != null; i++)
        igf.getImageSerieses().add(properties.getProperty("Series." + i));
      return igf;
    }
    catch (Exception e)
    {
      debugOut("Could not read " + file + ": " + e);
      return null;
    }
  }

  /**
   * Writes the group file under its group name in the share's folder, making the folder when
   * missing.
   *
   * @param overwrite  passed true by the callers; an existing file is always replaced
   * @return true if the file was written
   */
  public boolean saveImageGroupFile(String shareName, String codeKey, int level, ImageGroupFile igf, boolean overwrite)
  {
    File folder = getGroupFolder(shareName, codeKey);
    File file = new File(folder, igf.getGroupName() + FILE_EXTENSION);
    Properties properties = new Properties();

    // The creator name must not be null: Properties rejects null values, and this line sits
    // outside the try, so the exception reaches the caller.
    properties.setProperty("CreatorName", igf.getCreatorName());
    for (int i = 0; i < igf.getImagesInGroup().size(); i++)
      properties.setProperty("Image." + (i + 1), ((CollectionKey)igf.getImagesInGroup().get(i)).toKeyString());
    for (int i = 0; i < igf.getImageSerieses().size(); i++)
      properties.setProperty("Series." + (i + 1), igf.getImageSerieses().get(i).toString());

    // When the folder cannot be created, opening the file below fails and the method returns
    // false.
    folder.mkdirs();
    try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
    {
      // Properties.store adds the header and a date as comment lines and writes the entries in
      // hashtable order. The reader looks each entry up by key, so that order does not matter.
      properties.store(writer, "Image group file");
      return true;
    }
    catch (Exception e)
    {
      debugOut("Could not write " + file + ": " + e);
      return false;
    }
  }

  /**
   * Deletes the share's group file of the given group name.
   *
   * @param arg0  passed "" by the callers; not used
   * @param arg1  passed "" by the callers; not used
   * @param flag  passed true by the callers; not used
   * @return true if the file was deleted
   */
  public boolean deleteImageGroupFile(String arg0, String arg1, String shareName, String codeKey, int level,
                                      String groupName, boolean flag)
  {
    // File.delete returns false, without throwing, when the file is missing or cannot be removed.
    return new File(getGroupFolder(shareName, codeKey), groupName + FILE_EXTENSION).delete();
  }
}
