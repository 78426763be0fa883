/*
 * Turns one source file of a media batch into derivative files and the database records that
 * describe them. generateMedia reads the file's metadata and sends still images to createImages;
 * other media go to createMultimedia, which copies the file and then makes thumbnails through
 * createImages or adds placeholder records. createImages loads the source once, fits the profile's
 * resolution list to its size with determineActualResolutions, and walks the levels from the
 * largest down, writing JPEG, JPEG 2000 or MrSID output. Each level adds a CsMediaFile to
 * mediaFileRecords, which generateMedia commits along with this element's status. The loaded
 * source, its current size, the output name and the completion flags live in fields shared by
 * these methods, and tab-separated summary rows go to the batch log file.
 */
package com.talrabex.insight.admin.collserver.mediacreation;

import com.talrabex.insight.admin.collserver.collection.Collection;
import com.talrabex.insight.client.media.MediaFileMetadata;
import com.talrabex.insight.core.jpeg2000.IJPEG2KEncodeParam;
import com.talrabex.insight.core.jpeg2000.IJPEG2KImageEncoder;
import com.talrabex.insight.core.jpeg2000.JPEG2KCodec;
import com.talrabex.insight.core.util.CoreUtilities;
import com.talrabex.insight.server.Debug;
import com.talrabex.insight.server.ImageFile;
import com.talrabex.insight.server.InsightUtilities;
import com.talrabex.insight.server.SimpleDate;
import com.talrabex.insight.server.util.metadata.tool.MetadataTool;
import com.talrabex.insight.server.util.metadata.tool.MetadataToolFactory;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;

import ij.ImagePlus;
import ij.io.FileInfo;
import ij.io.Opener;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;

import net.sf.ij.jaiio.JAIReader;







/**
 * Batch element for one source file; it reads inherited fields such as objectKey, batch,
 * srcFilename and fullSrcFilepath directly.
 */
public class CcMediaSourceRecord
    extends CcMediaBatchElement
    {
    /**
     * Logs at level 2 through Debug; every message gets the class name as a prefix.
     */
    public static  void debugOut(String s)                     { debugOut(s, 2); }
    public static  void debugOut(String s, int errorLevel)     { Debug.debugOut("CcMediaSourceRecord: " + s, errorLevel); }

    /**
     * Resolution number given to a copied multimedia file; it also forms the resolution part of
     * that file's generated name and selects its relative directory.
     */
    public static  final int MULTIMEDIA_RESOLUTION = 3;

    /**
     * Extensions appended to derivative names; the two TIFF forms are the endings that isTiffFile
     * and needToGenerateTiff test for.
     */
    public static  final String JPEG_EXT       = ".jpg";
    public static  final String SID_EXT        = ".sid";
    public static  final String JP2_EXT        = ".jp2";
    public static  final String PHOTO_CD_EXT   = ".pcd";
    public static  final String SHORT_TIFF_EXT = ".tif";
    public static  final String LONG_TIFF_EXT  = ".tiff";

    /**
     * Relative directory, resolved against the process working directory, holding the temporary
     * TIFFs used as SID input and the pre-shrunk images made by getMogrifiedSource; createImages
     * deletes the files it queued once its loop ends.
     */
    public static  final String TEMP_TIFF_DIRECTORY = "tmp_tiffs";

    /**
     * Brightness offsets are clamped to this range before they build the JAI lookup table or the
     * mbconvert argument.
     */
    private static final int BRIGHTNESS_HIGH = 256;
    private static final int BRIGHTNESS_LOW  = -256;

    /**
     * Filter name passed to ImageMagickInvoker when getMogrifiedSource pre-shrinks the source.
     */
    private static final String MOGRIFY_FILTER = "box";

    /**
     * Upper bounds of the source's longer side, in pixels, for each SID zoom level;
     * getSidZoomLevel picks level N when the side falls in the range from the level N-1 bound
     * (exclusive) to the level N bound (inclusive).
     */
    public static  final int SID_LEVEL_8_MAX = 30000;
    public static  final int SID_LEVEL_7_MAX = 12288;
    public static  final int SID_LEVEL_6_MAX = 6144;
    public static  final int SID_LEVEL_5_MAX = 3072;
    public static  final int SID_LEVEL_4_MAX = 1536;
    public static  final int SID_LEVEL_3_MAX = 768;
    public static  final int SID_LEVEL_2_MAX = 384;
    public static  final int SID_LEVEL_1_MAX = 192;
    public static  final int SID_LEVEL_0_MAX = 96;

    /**
     * Set after the first JPEG2KCodec.configure() call, so later JP2 levels and later records skip
     * configuration.
     */
    private static boolean configuredJPEG2KCodec = false;

    protected  Collection collection;

    /**
     * Profile resolutions read by list index; determineActualResolutions turns them into the
     * per-level list, where the index becomes the resolution level.
     */
    protected  List resolutions;

    protected  String batchCode;
    protected  String sequenceCode;

    /**
     * When true, the ImageJ path smooths the processor before its interpolated resize; when false
     * the resize works on the unsmoothed pixels.
     */
    protected  boolean resampleDuringResize = true;

    /**
     * When true, createImages also copies the untouched source into a SOURCE directory and records
     * it, through processSourceImage.
     */
    protected  boolean processSourceImage = false;

    /**
     * JAI image of the source, loaded on the mbconvert and mogrify paths and reused while set;
     * createImages clears it after its loop and generateMedia disposes it if it is still held.
     */
    protected  RenderedOp source = null;

    /**
     * Size of the image that derivatives are scaled from: first the loaded source, then the
     * pre-shrunk image on the mogrify path or the first reloaded JPEG on the ImageJ path.
     */
    protected  int sourceWidth  = 0;
    protected  int sourceHeight = 0;

    /**
     * Set true at the start of createMultimedia, createImages and createJpegsWithoutJAI, set false
     * by any failure, and read by generateMedia to choose the element's status.
     */
    protected  boolean mediaCreationComplete = false;

    /**
     * Swing icon built from the first image produced on the mogrify path; flushThumbnailImages
     * releases it.
     */
    protected  ImageIcon thumbImage = null;

    /**
     * Current resolution level; it doubles as the loop counter of createImages and
     * createJpegsWithoutJAI, so it ends at -1 after the descending loop of createImages.
     */
    protected  int resIndex = 0;

    /**
     * Name of the derivative being written, rebuilt for every level; getDestFilename returns
     * whatever the last level set.
     */
    protected  String  outputFilename = "";

    /**
     * Size of the last derivative, reset to 0 at the start of every level and stored in that
     * level's CsMediaFile record.
     */
    protected  int destWidth  = 0;
    protected  int destHeight = 0;

    /**
     * CsMediaFile records gathered during generation, committed in one call by
     * commitMediaFileRecords.
     */
    protected  Vector mediaFileRecords = new Vector();

    /**
     * Paths of the derivative files written in this run.
     */
    protected  Vector writtenFilePaths = new Vector();

    /**
     * JP2 and SID outputs are each one file shared by every level of that format: the first level
     * fixes the name and writes the file, the flag notes that it exists, and later levels only add
     * records that point at it.
     */
    protected  boolean jp2GenerationComplete = false;
    protected  String  jp2Filename = null;
    protected  boolean sidGenerationComplete = false;
    protected  String  sidFilename = null;

    /**
     * When true, derivative names keep the source's base name instead of batchCode + resolution
     * number + sequenceCode.
     */
    protected  boolean preserveFilenames = false;

    protected  CcMediaCreationProgressDisplay mediaProgressListener = null;

    /**
     * Metadata tool shared by all instances, created on first use in copyMetadata.
     */
    protected static MetadataTool  metadataTool  = null;

    /**
     * The collection gives access to the server used for configuration values and for both commits
     * in generateMedia.
     */
    public CcMediaSourceRecord(Collection collection, CcMediaBatchProcessListItem listItem)
        {
        super(listItem);
        this.collection = collection;
        }

    public CcMediaSourceRecord(Collection collection, CcMediaBatch batch, long destMediaID,
                               int status, String objectKey, String objectKeyFieldID,
                               long processedTimestamp, int mediaType,
                               String srcFilename, String fullSrcFilepath, String outputFilename)
        {
        super(batch, destMediaID, status, objectKey, objectKeyFieldID, processedTimestamp, mediaType,
                               srcFilename, fullSrcFilepath, outputFilename);
        this.collection = collection;
        }

    public void setResolutions(List resolutions)
        {
        this.resolutions = resolutions;
        }


    public void setBatchCode(String batchCode)
        {
        this.batchCode = batchCode;
        }


    public void setSequenceCode(String sequenceCode)
        {
        this.sequenceCode = sequenceCode;
        }

    public void setResampleDuringResize(boolean resampleDuringResize)  {

        this.resampleDuringResize = resampleDuringResize;
    }


    public void setProcessSourceImage(boolean process) {

        processSourceImage = process;
    }


    public void setPreserveFilenames(boolean preserveFilenames)  {

        this.preserveFilenames = preserveFilenames;
    }


    public void setMediaProgressListener(CcMediaCreationProgressDisplay mediaProgressListener)
        {
        this.mediaProgressListener = mediaProgressListener;
        }

    /**
     * Forwards the message to the progress display; with no listener set the text is dropped.
     */
    public void setStatusMessage(String message) {

        if (mediaProgressListener != null) {

            mediaProgressListener.setStatusMessage(message);
        }
    }


    public String getBatchCode()
        {
        return batchCode;
        }

    public String getSequenceCode()
        {
        return sequenceCode;
        }

    public boolean getResampleDuringResize() {

        return resampleDuringResize;
    }


    public ImageIcon getThumbnailImage()
        {
        return thumbImage;
        }

    /**
     * Returns the level counter rather than a size: 3 after createMultimedia records placeholders,
     * -1 after createImages has run its loop to the end.
     */
    public int getResolutionSize()
        {
        return resIndex;
        }

    public String getDestFilename()
        {
        return outputFilename;
        }

    public int getDestWidth()
        {
        return destWidth;
        }

    public int getDestHeight()
        {
        return destHeight;
        }

    /**
     * Releases the thumbnail's pixel data and drops the icon; an icon whose image is null is left
     * in place.
     */
    public void flushThumbnailImages() {

        if (thumbImage != null && thumbImage.getImage() != null) {

            thumbImage.getImage().flush();
            thumbImage = null;
        }
    }

    /**
     * Runs the whole job for this element: generate, set status and timestamp, commit media
     * records, commit this element, release images. The status is set before commitRecord so the
     * committed element carries the result; media records are committed even after a failure, and
     * a failed commitRecord is only logged.
     */
    public void generateMedia()
    {


        setStatusMessage("Analyzing media type for " + getSrcFilename());

        MediaFileMetadata mediaMetadata =
                new MediaFileMetadata(getFullSrcFilepath(),
                        collection.getServer().getInsightAdministrator().readMiscFileExtensionList());

        mediaMetadata.getMetadata();

        // media type 1: still image
        if (mediaMetadata.getMediaType() == 1) {

            createImages();

        } else {

            createMultimedia(mediaMetadata);
        }

        // Success also stamps the processing time; failure writes a warning line to the batch log
        // instead.
        if (mediaCreationComplete) {

            setStatus(PROCESSED_SUCCESS);
            setProcessedTimestamp(new SimpleDate().get());

        } else {

            setStatus(PROCESSED_ERROR);
            logLineToFile(new java.util.Date() + "- WARNING: Derivative image creation could not be completed.");
        }

        setStatusMessage("Writing media records to database.");

        commitMediaFileRecords();
        try {
            collection.getServer().getCollectionServerConnector().commitRecord(this);
        }
        catch (Exception e) {

            debugOut("Batch element " + getBatchElementID() + " could not be updated. exc: " +
                    InsightUtilities.getStackTrace(e));

            logLineToFile(new java.util.Date() + ": Batch element " + getBatchElementID() +
                    " could not be updated. exc: " + InsightUtilities.getStackTrace(e));
            }

        // Acts only when the JAI source is still held, for example after createImages returned
        // early while loading.
        if (source != null) source.dispose();

        flushThumbnailImages();

        }

    /**
     * Copies a non-still media file into the resolution-3 directory and records it, then gives it
     * thumbnails: from a sibling image found by base name through createImages, limited to levels
     * 0 to 2, or, when none is found, as three records at levels 0 to 2 with zero size. A failed
     * copy or any exception leaves mediaCreationComplete false.
     */
    protected void createMultimedia(MediaFileMetadata multimediaMetadata)
    {

        StringBuffer  debugBuffer = new StringBuffer(new java.util.Date() + "- Source: " + getSrcFilename());

        // One log row: object key, media id, resolution, format, media type, batch code, file
        // name, width, height; logValuesToFile writes N/A for entries left null or blank.
        String[] values = new String[9];

        try {

            mediaCreationComplete = true;

            debugOut("Generating source file " + getSrcFilename() + " as " +
                    multimediaMetadata.getMediaTypeName() + " media.");

            debugBuffer.append(", processed as " + multimediaMetadata.getMediaTypeName() + " media");

            values[0] = this.objectKey;
            values[1] = getDestMediaID() + "";

            values[2] = "2";
            values[3] = multimediaMetadata.getFileFormatExtension();
            values[4] = multimediaMetadata.getMediaType() + "";

            destWidth = multimediaMetadata.getMediaWidth();
            destHeight = multimediaMetadata.getMediaHeight();

            resIndex = MULTIMEDIA_RESOLUTION;

            outputFilename = getSrcFilename();
            // Example: batchCode "B01", sequenceCode "0007" and source "Clip.MOV" give
            // "B0130007.mov"; with preserveFilenames the name stays "Clip.MOV" until the next
            // step.
            if (!this.preserveFilenames) {
                outputFilename = batchCode + MULTIMEDIA_RESOLUTION + sequenceCode;
                if (this.getSrcFilename().lastIndexOf('.') != -1) {

                    outputFilename += this.getSrcFilename().substring(
                            this.getSrcFilename().lastIndexOf('.')).toLowerCase();
                }
            }


            // Lower-cases the extension and maps ".mpeg" to ".mpg", so "Clip.MPEG" becomes
            // "Clip.mpg"; a name without a dot is left unchanged.
            int lextIndex = outputFilename.lastIndexOf('.');

            if (lextIndex != -1) {

                String ext = outputFilename.substring(lextIndex).toLowerCase();

                if (ext.equals(".mpeg")) {

                    ext = ".mpg";
                }

                outputFilename = outputFilename.substring(0, lextIndex) + ext;
            }

            // Destination root, the relative directory for this media type at resolution 3 and its
            // format, then the batch's lps directory with each '/' turned into the platform
            // separator.
            String outputPath = this.batch.getDestDir() + File.separator +
                    CcBatchProfileResolution.getRelativeDirectoryPath(
                            multimediaMetadata.getMediaType(), CcMediaSourceRecord.MULTIMEDIA_RESOLUTION,
                            multimediaMetadata.getMediaFormat()) + File.separator +
                    this.batch.getLpsDir().replace('/', File.separatorChar);

            debugBuffer.append(", Output dir path: \"" + outputPath + "\"");
            debugBuffer.append(", Output filename: \"" + outputFilename + "\"");

            values[5] = batchCode;
            values[6] = outputFilename;
            values[7] = "0";
            values[8] = "0";

            String outputDirPath = outputPath;

            outputPath += File.separator + outputFilename;

            debugOut("Output file path: \"" + outputPath + "\"");

            debugBuffer.append(", Output file path: \"" + outputPath + "\"");

            // Creates the directory tree before copying; mkdirs returns false without throwing
            // when the directories already exist.
            new File(outputDirPath).mkdirs();


            setStatusMessage("Copying source " + multimediaMetadata.getMediaTypeName() + " file to destination.");

            if (CoreUtilities.copyFileBytes(getFullSrcFilepath(), outputPath)) {

                debugOut("Successfully copied file \"" + getFullSrcFilepath() + "\" to \"" + outputPath + "\".");

                debugBuffer.append(", Successfully copied src file \"" + getFullSrcFilepath() +
                        "\" to \"" + outputPath + "\".");


                // The record for the copied file carries the width and height read from the
                // metadata.
                CsMediaFile outputFile = new CsMediaFile(collection, getDestMediaID(), MULTIMEDIA_RESOLUTION,
                        ImageFile.getFormatTypeToString(multimediaMetadata.getMediaFormat()),
                        multimediaMetadata.getMediaType(), batch.getBatchID(),
                        outputFilename, destWidth, destHeight);

                if (getObjectKey() != null && getObjectKey().length() > 0) {

                    outputFile.setObjectKey(getObjectKey(), getObjectKeyFieldID());
                }

                mediaFileRecords.addElement(outputFile);

                setStatusMessage("Searching for thumbnail image source file.");

                debugOut("Searching for thumbnail image source file for " +
                        getSrcFilename() + ".");

                debugBuffer.append(", searching for thumbnail image source file for " +
                        getSrcFilename());

                // Filter list: NON_IMAGE_FILE_EXTS plus each administrator misc extension, given a
                // leading dot when it lacks one, so "avi" becomes ".avi".
                List thumbFilters = new Vector(MediaFileMetadata.NON_IMAGE_FILE_EXTS);

                String[] miscExts = collection.getServer().getInsightAdministrator()
                            .readMiscFileExtensionList();

                for (int i = 0; i < miscExts.length; i++) {

                    String miscFilters = miscExts[i];

                    if (!miscFilters.startsWith(".")) miscFilters = "." + miscFilters;

                    thumbFilters.add(miscFilters);
                }

                // Only the first file returned is used as the thumbnail source.
                List imgs = InsightUtilities.getFilesWithFirstName(getFullSrcFilepath(),
                                thumbFilters, true);

                if (imgs != null && imgs.size() > 0) {

                    File thumbnailSourceFile = (File) (imgs.get(0));

                    setStatusMessage("Thumbnail image source file found: " + thumbnailSourceFile.getName());

                    debugOut("Thumbnail image source file found: " + thumbnailSourceFile.getName());

                    debugBuffer.append(", thumbnail image source file found: " + thumbnailSourceFile.getName());

                    // Generates thumbnails from the found image under the multimedia's media type,
                    // stopping at level 2; createImages resets mediaCreationComplete, so its
                    // outcome decides this element's status.
                    createImages(thumbnailSourceFile.getName(), thumbnailSourceFile.getPath(),
                                multimediaMetadata.getMediaType(), 2);
                }
                else {

                    String jpgFilename;

                    debugOut("Thumbnail image source file not found.");

                    debugBuffer.append(", thumbnail image source file not found");

                    // Placeholder names take the copied file's base name with .jpg: "B0130007.mov"
                    // gives "B0130007.jpg"; a name without a dot is used as is.
                    if (this.outputFilename.lastIndexOf('.') != -1) {

                        jpgFilename = this.outputFilename.substring(0,
                                        this.outputFilename.lastIndexOf('.')) + JPEG_EXT;
                    }
                    else {

                        jpgFilename = this.outputFilename;
                    }


                    // Level 0 always names the .jpg; levels 1 and 2 name the copied file itself
                    // for movies and the .jpg otherwise, and all three carry width and height 0.
                    CsMediaFile sfile = new CsMediaFile(collection, getDestMediaID(), 0,
                            ImageFile.getFormatTypeToString(multimediaMetadata.getMediaFormat()),
                            multimediaMetadata.getMediaType(),
                            batch.getBatchID(), jpgFilename, 0, 0);

                    if (getObjectKey() != null && getObjectKey().length() > 0) {

                        sfile.setObjectKey(getObjectKey(), getObjectKeyFieldID());
                    }

                    mediaFileRecords.addElement(sfile);

                    // media type 2: movie
                    CsMediaFile mfile = new CsMediaFile(collection, getDestMediaID(), 1,
                            ImageFile.getFormatTypeToString(multimediaMetadata.getMediaFormat()),
                            multimediaMetadata.getMediaType(),
                            batch.getBatchID(), (multimediaMetadata.getMediaType() ==
                            2) ? outputFilename : jpgFilename, 0, 0);

                    if (getObjectKey() != null && getObjectKey().length() > 0) {

                        mfile .setObjectKey(getObjectKey(), getObjectKeyFieldID());
                    }

                    mediaFileRecords.addElement(mfile);

                    CsMediaFile lfile = new CsMediaFile(collection, getDestMediaID(), 2,
                            ImageFile.getFormatTypeToString(multimediaMetadata.getMediaFormat()),
                            multimediaMetadata.getMediaType(),
                            batch.getBatchID(), (multimediaMetadata.getMediaType() ==
                            2) ? outputFilename : jpgFilename, 0, 0);

                    if (getObjectKey() != null && getObjectKey().length() > 0) {

                        lfile.setObjectKey(getObjectKey(), getObjectKeyFieldID());
                    }

                    mediaFileRecords.addElement(lfile);
                }
            }
            else {

                mediaCreationComplete = false;

                debugOut("Failed to copy src file \"" + getFullSrcFilepath() +
                        "\" to \"" + outputPath + "\".");

                debugBuffer.append(", Failed to copy src file \"" + getFullSrcFilepath() +
                        "\" to \"" + outputPath + "\".");
            }
        }
        catch(Exception e) {

            mediaCreationComplete = false;

            debugOut("Exception creating multimedia exc:\n" + InsightUtilities.getStackTrace(e));

            debugBuffer.append("Exception creating multimedia exc:\n" + InsightUtilities.getStackTrace(e));
        }

        // Logged after the try, so a failed copy or an exception still leaves a row.
        logValuesToFile(values);
    }

    /**
     * Still-image entry point: the element's own source name and path, media type 1, and no level
     * limit (-1).
     */
    protected void createImages() {

        createImages(getSrcFilename(), getFullSrcFilepath(), 1, -1);
        }

    /**
     * Writes derivative images for each resolution level, from the highest allowed level down to
     * 0, adding a CsMediaFile per level. The outputFilename parameter is the source file's name
     * and shadows the field, which holds the derivative name built per level; maxResolution below
     * 0 means no limit. Load failures return with mediaCreationComplete false, and any later
     * throwable is caught and logged.
     */
    protected void createImages(String outputFilename, String srcPath,
                        int mediaType, int maxResolution)
    {

        StringBuffer  debugBuffer = new StringBuffer("");

        String[] values = new String[9];

        values[0] = this.objectKey;
        values[1] = getDestMediaID() + "";

        // Temporary files deleted after the loop: the pre-shrunk mogrify source and the TIFFs made
        // as SID input.
        Vector tempFilenames = new Vector();

        RenderedOp mogrifiedSource = null;

        boolean mbconvert  = false;
        boolean mogrify    = false;


        // Configuration value 2 selects the mbconvert tool, 0 the mogrify path that pre-shrinks
        // with ImageMagickInvoker and scales with JAI; any other value uses ImageJ with a JAI
        // reader fallback.
        if (collection.getServer().getInsightAdministrator().readMediaGenerationConfigurationValue() == 2) {

            mbconvert = true;
        }
        else if (collection.getServer().getInsightAdministrator().readMediaGenerationConfigurationValue() == 0) {

            mogrify = true;
        }

        ImagePlus imagePlus = null;

        FileOutputStream fileStream = null;
        BufferedOutputStream destBuf = null;
        // Stays true until the first ImageJ JPEG level with a scale ratio of 1 or less; that level
        // smooths and resizes the original and, when it shrank it, becomes the new source, after
        // which levels are scaled by block averaging.
        boolean          canReloadSrc = true;

        // Sizes computed by createJpegsWithoutJAI, indexed by resolution level, with null at
        // levels it did not handle.
        List jpegDimensions = new Vector();

        try {

            debugOut("------- image \"" + outputFilename + "\"-------");

            debugBuffer.append(new java.util.Date() + "- Source: " + outputFilename);

            mediaCreationComplete = true;

            if (!mbconvert && !mogrify) {

                source   = null;

                try {

                    setStatusMessage("Loading source file \"" + outputFilename + "\".");

                    // Opener returns null for a file ImageJ cannot read, which sends control to
                    // the JAI reader below.
                    imagePlus = new Opener().openImage(srcPath);




                    String originalImageOrientation = null;

                    try {

                        // The orientation is read before any decoding fallback; a failure here
                        // only skips the rotation step.
                        originalImageOrientation =

                            MetadataToolFactory.getMetadataTool().

                                            getOrientation(srcPath);

                    }

                    catch (Exception ex)

                    {

                        debugOut("Exception caught in " +

                                 "MetadataToolFactory.getMetadataTool()");

                        debugOut("setting originalImageOrientation to null");

                        originalImageOrientation = null;

                    }

                    if (imagePlus == null) {

                        debugOut("Attempting to use JAI to open the file, ImagePlus Failed");

                        try {

                            File srcMediaFile = new File(srcPath);

                            // Uses the first image JAIReader returns; when it has no original file
                            // info, its directory and name are filled in from the source path.
                            imagePlus = JAIReader.read(srcMediaFile)[0];

                            if (imagePlus.getOriginalFileInfo() == null) {

                                FileInfo fileInfo = imagePlus.getFileInfo();

                                fileInfo.directory = srcMediaFile.getParent();
                                fileInfo.fileName = srcMediaFile.getName();

                                imagePlus.setFileInfo(fileInfo);
                            }
                        }
                        catch (Throwable t) {
                            debugOut("JAI Failed too...\n" + InsightUtilities.getStackTrace(t));
                            // Rethrown so the catch below frees memory and ends the run as failed.
                            throw t;
                            }
                        }

                    if (imagePlus == null) {

                        debugOut("Unable to load source image: " + srcPath);

                        logLineToFile(new java.util.Date() + "- WARNING: Unable to load image: " + srcPath);

                        mediaCreationComplete = false;

                        return;
                        }



                    // Rotation happens before measuring, so sourceWidth and sourceHeight describe
                    // the upright image; a quarter turn swaps them, 3000x2000 becoming 2000x3000.
                    if (originalImageOrientation != null)

                    {

                        this.adjustOrientation(imagePlus, originalImageOrientation);

                    }

                    ImageProcessor ip = imagePlus.getProcessor();

                    sourceWidth = ip.getWidth();
                    sourceHeight = ip.getHeight();

                    ip = null;
                }
                catch (Throwable t) {
                    // Any throwable while loading, OutOfMemoryError included, frees the ImageJ
                    // image, asks the JVM to finalize and collect, and ends the run as failed.
                    debugOut("Caught exception while loading source image: " + t);
                    logLineToFile(new java.util.Date() + "- WARNING: Caught exception while loading " +
                            "image " + srcPath + ": " + t);
                    if (imagePlus != null) {
                        imagePlus.flush();
                        imagePlus = null;
                        }
                    System.runFinalization();
                    System.gc();
                    mediaCreationComplete = false;
                    return;
                }
            }
            else {

                try {
                    // Reuses a JAI source already loaded; otherwise loads it and records its size.
                    if (source == null) {
                        setStatusMessage("Loading source file \"" + outputFilename + "\".");
                        source = JAI.create("fileload", srcPath);
                        sourceWidth = source.getWidth();
                        sourceHeight = source.getHeight();
                        }
                    }
                catch (Exception e) {
                    debugOut("Caught exception while loading image: " + InsightUtilities.getStackTrace(e));
                    logLineToFile(new java.util.Date() + "- WARNING: Caught exception while loading " +
                           "image " + srcPath + ": " + e);
                    source = null;
                    mediaCreationComplete = false;
                    return;
                }
                }

            // Keeps the first ImageJ image for the JP2 encoder; on the JAI paths it is null and
            // the encoder reads the source file instead.
            ImagePlus ipSource = imagePlus;


            setStatusMessage("Calculating target resolution sizes.");

            // The level list is fitted to the source's size once, before any downsizing; reloads
            // later change sourceWidth but not this list.
            Vector actualResolutions = determineActualResolutions(sourceWidth, sourceHeight, resolutions);

            // With mbconvert every JPEG level is produced by one external run before the loop,
            // which then builds records and handles the non-JPEG levels only.
            if (mbconvert) {
                debugOut("Generating derivative JPEGs using mbconvert utility.");
                jpegDimensions = createJpegsWithoutJAI(outputFilename, srcPath, mediaType, maxResolution);
                }

            // Example: five levels with maxResolution 2 give levels 2, 1, 0; maxResolution -1 or 7
            // keeps level 4 as the top.
            int lastResolutionLevel = actualResolutions.size() - 1;

            if (maxResolution >= 0 && maxResolution < lastResolutionLevel) {

                lastResolutionLevel = maxResolution;
            }

            // The source copy is recorded with resolution number equal to the list size, one past
            // the highest derivative level.
            if (processSourceImage) {

                processSourceImage(actualResolutions.size(), mediaType, values);
            }

            // Descending order matters on the ImageJ path: the first, largest JPEG is reloaded as
            // the source for the smaller ones.
            for (resIndex = lastResolutionLevel; resIndex >= 0; --resIndex) {

                CcBatchProfileResolution res = (CcBatchProfileResolution)actualResolutions.get(resIndex);


                setStatusMessage("Generating derivative image " + resIndex + ".");

                destWidth = 0;
                destHeight = 0;

                if (res != null) {

                    debugOut("Generating image for resolution level " + resIndex + " format " +
                            ImageFile.getFormatTypeToString(res.getFormat()));

                    debugBuffer = new StringBuffer(new java.util.Date() + "- Source: " + outputFilename);

                    debugBuffer.append(", Resolution: " + resIndex);

                    values[2] = resIndex + "";

                    // Derivative name: the source base name when preserving filenames, otherwise
                    // batchCode + resolution number + sequenceCode, such as "B01" + 4 + "0007" =
                    // "B0140007"; each format branch adds its extension.
                    this.outputFilename = outputFilename;


                    if (this.outputFilename.lastIndexOf('.') != -1) {

                        this.outputFilename = this.outputFilename.substring(0, this.outputFilename.lastIndexOf('.'));
                    }

                    if (!this.preserveFilenames) {

                        this.outputFilename = batchCode + res.getResolutionNumber() + sequenceCode;
                    }

                    // Same layout as the multimedia path, with the level's own relative directory
                    // for its media type.
                    String outputPath = this.batch.getDestDir() + File.separator +
                            res.getRelativeDirectoryPath(res.getMediaType()) + File.separator +
                            this.batch.getLpsDir().replace('/', File.separatorChar);

                    debugBuffer.append(", Output path: \"" + outputPath + "\"");

                    boolean jpegOnly = false;

                    // format 0: JPEG
                    if (res.getFormat() == 0) {



                        boolean imageNeedsReload = false;


                        this.outputFilename += JPEG_EXT;

                        String outputFilePath = null;

                        // with mbconvert the JPEGs were already written by createJpegsWithoutJAI
                        if (!mbconvert) {

                            if (mogrify) {

                                debugBuffer.append(", filename: \"" + this.outputFilename + "\"");

                                values[3] = "JPEG";
                                values[4] = "1";
                                values[5] = batchCode;
                                values[6] = this.outputFilename;






                                // The pre-shrunk source is made once per call, bounded by
                                // PIXEL_SIZES[4] + 10 per side, and every level scales from it;
                                // sourceWidth and sourceHeight switch to its size.
                                if (mogrifiedSource == null) {

                                    mogrifiedSource = getMogrifiedSource(srcPath, outputFilename,
                                            CcBatchProfileResolution.PIXEL_SIZES[4] + 10);

                                    sourceWidth = mogrifiedSource.getWidth();
                                    sourceHeight = mogrifiedSource.getHeight();

                                    tempFilenames.addElement(getTemporaryImageMagickFilename(outputFilename));
                                    }

                                outputFilePath = outputPath + File.separator + this.outputFilename;

                                fileStream = null;

                                // When the open fails because the directory is missing, the parent
                                // directories are created and the open is tried once more; a
                                // second failure goes to the outer catch.
                                try {
                                    fileStream = new FileOutputStream(outputFilePath);
                                }
                                catch (FileNotFoundException fnfException) {

                                    File f = new File(outputFilePath);

                                    new File(f.getParent()).mkdirs();

                                    fileStream = new FileOutputStream(outputFilePath);
                                }

                                debugOut("Output file path: \"" + outputFilePath + "\"");

                                RenderedOp mogrifiedCroppedSource = mogrifiedSource;

                                // Trimming crops edgeThreshold pixels from every side: 1000x800
                                // with threshold 10 gives a 980x780 crop at (10,10); a negative
                                // threshold counts as 0 and negative crop sizes become 0.
                                if (res.getJpegSettings().automaticTrimEdges) {

                                    float edgeThreshold = res.getJpegSettings().edgeThreshold;

                                    if (edgeThreshold < 0) {

                                        edgeThreshold = 0;
                                    }

                                    float cropWidth = (float)sourceWidth - (edgeThreshold * 2);

                                    if (cropWidth < 0) {

                                        cropWidth = 0;
                                    }

                                    float cropHeight = (float)sourceHeight - (edgeThreshold * 2);

                                    if (cropHeight < 0) {

                                        cropHeight = 0;
                                    }

                                    ParameterBlock crop = new ParameterBlock();

                                    crop.addSource(mogrifiedSource);
                                    crop.add(edgeThreshold);
                                    crop.add(edgeThreshold);
                                    crop.add(cropWidth);
                                    crop.add(cropHeight);

                                    debugBuffer.append(", Edge threshold=" + edgeThreshold +
                                            ", crop width=" + cropWidth + ", crop height=" +
                                            cropHeight);

                                    setStatusMessage("Cropping image...");
                                    mogrifiedCroppedSource = JAI.create("crop", crop, null);
                                }



                                setStatusMessage("Scaling image...");

                                // The ratio maps the longer side to the level's pixel size:
                                // 4000x3000 to 1000 pixels gives 0.25; ratios above 1 are held at
                                // 1 unless forceUpsize is set.
                                float scaleRatio;

                                if (sourceWidth >= sourceHeight) {

                                    scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceWidth;
                                }
                                else {

                                    scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceHeight;
                                }

                                debugOut("scale ratio: " + scaleRatio);


                                if (scaleRatio > 1 && res.getJpegSettings().forceUpsize == false) {

                                    scaleRatio = 1;
                                    }

                                debugBuffer.append(", Scale Ratio=" + scaleRatio);

                                // Box filter size before scaling, about three quarters of the
                                // reduction factor: ratio 0.25 gives (int)4 + 1 = 5, then
                                // (int)3.75 = 3, a 3x3 box keyed at (1,1); ratio 1 gives 2, then
                                // 1, leaving pixels unchanged.
                                int size = (int)(1 / scaleRatio) + 1;
                                size = Math.max(1, (int)((float)size * 0.75f));



                                int widthBox = size;
                                int heightBox = size;

                                RenderedOp picture = JAI.create("boxfilter", mogrifiedCroppedSource, widthBox, heightBox, widthBox / 2, heightBox / 2);

                                ParameterBlock pb = new ParameterBlock();
                                pb.addSource(picture);
                                pb.add(scaleRatio);
                                pb.add(scaleRatio);
                                pb.add(0.0F);
                                pb.add(0.0F);
                                pb.add(Interpolation.getInstance(Interpolation.INTERP_BICUBIC));

                                // Bicubic scale by the same ratio on both axes with no
                                // translation, keeping the aspect ratio: 4000x3000 at 0.25 becomes
                                // 1000x750.
                                picture = JAI.create("scale", pb, null);



                                BufferedImage bufferedImage = null;

                                // Only the first level processed here, which is the highest, is
                                // rendered into a BufferedImage that becomes the thumbnail icon;
                                // later levels take their size from the operation.
                                if (thumbImage == null) {
                                    bufferedImage = picture.getAsBufferedImage();
                                    destWidth = bufferedImage.getWidth();
                                    destHeight = bufferedImage.getHeight();

                                    debugBuffer.append(", Generated width: " + destWidth + ", height: " + destHeight);

                                    thumbImage = new ImageIcon(bufferedImage);
                                    }
                                else {
                                    destWidth = picture.getWidth();
                                    destHeight = picture.getHeight();
                                    }

                                values[7] = destWidth + "";
                                values[8] = destHeight + "";

                                RenderedOp brightPicture = picture;

                                if (res.getJpegSettings().useBrightness) {

                                    setStatusMessage("Performing gamma correction.");

                                    // Brightness is clamped to [-256, 256] and applied as a
                                    // per-value lookup: with 40, value 0 maps to 40 and 215 or
                                    // more to 255; with -256 every value maps to 0.
                                    int brightness = res.getJpegSettings().brightness;

                                    if (brightness > BRIGHTNESS_HIGH) {

                                        brightness = BRIGHTNESS_HIGH;
                                    }
                                    else if (brightness < BRIGHTNESS_LOW) {

                                        brightness = BRIGHTNESS_LOW;
                                    }

                                    // shift every grey level by the brightness offset
                                    byte[] brightnessTable = new byte[256];

                                    for (int i = 0; i < 256; i++) {

                                        brightnessTable[i] = clampByte(i + brightness);
                                    }

                                    LookupTableJAI lookupTable = new LookupTableJAI(brightnessTable);

                                    ParameterBlock lookup = new ParameterBlock();
                                    lookup.addSource(picture);
                                    lookup.add(lookupTable);

                                    brightPicture = JAI.create("lookup", lookup, null);
                                }


                                JPEGEncodeParam param = new JPEGEncodeParam();
                                // Compression 0 to 100 maps inversely to encoder quality: 25 gives
                                // quality 0.75; values outside the range are clamped first.
                                int compressionLevel = res.getJpegSettings().jpegCompression;

                                if (compressionLevel < 0) {

                                    compressionLevel = 0;
                                }
                                else if (compressionLevel > 100) {

                                    compressionLevel = 100;
                                }

                                float qualityLevel = 1 - (float)compressionLevel / 100;
                                param.setQuality(qualityLevel);

                                debugBuffer.append(", Compression level: " + compressionLevel + ", quality level: " + qualityLevel);


                                setStatusMessage("Writing media file to " + outputFilePath + ".");

                                // Encodes straight into the open file stream, which this branch
                                // then closes and nulls so the finally block does not close it
                                // again.
                                JAI.create("encode", brightPicture, fileStream, "JPEG", param);

                                debugOut("encoded");

                                writtenFilePaths.addElement(outputFilePath);

                                debugOut("written");

                                if (bufferedImage != null) {

                                    bufferedImage.flush();
                                }

                                bufferedImage = null;
                                picture = null;
                                brightPicture = null;

                                fileStream.close();
                                fileStream = null;
                                }
                            else {

                                // ImageJ path: scales the ImageJ processor, draws it into an RGB
                                // BufferedImage and writes it with the com.sun JPEG encoder
                                // through a buffered stream.
                                debugBuffer.append(", filename: \"" + this.outputFilename + "\"");

                                values[3] = "JPEG";
                                values[4] = "1";
                                values[5] = batchCode;
                                values[6] = this.outputFilename;

                                outputFilePath = outputPath + File.separator + this.outputFilename;

                                fileStream = null;

                                try {
                                    fileStream = new FileOutputStream(outputFilePath);
                                }
                                catch (FileNotFoundException fnfException) {

                                    File f = new File(outputFilePath);

                                    new File(f.getParent()).mkdirs();

                                    fileStream = new FileOutputStream(outputFilePath);
                                }

                                destBuf = new BufferedOutputStream(fileStream);

                                debugOut("Output file path: \"" + outputFilePath + "\"");


                                setStatusMessage("Scaling image...");

                                float scaleRatio;

                                if (sourceWidth >= sourceHeight) {

                                    scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceWidth;
                                }
                                else {

                                    scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceHeight;
                                }



                                debugOut("scale ratio: " + scaleRatio);



                                debugBuffer.append(", Scale Ratio=" + scaleRatio);

                                ImageProcessor newIP = null;

                                ImageProcessor ip = imagePlus.getProcessor();

                                // Three cases: a ratio above 1 passes the longer side to
                                // averageReductionScale, giving reduction ratio 1 and a
                                // pixel-for-pixel copy at source size; while the original is
                                // loaded and the ratio is not 1, ImageJ smooths if enabled and
                                // resizes with interpolation; otherwise block averaging reduces to
                                // the level's pixel size.
                                if (scaleRatio > 1) {
                                    newIP = this.averageReductionScale(ip, imagePlus, ((sourceWidth >= sourceHeight) ? sourceWidth : sourceHeight));
                                    }
                                else if (canReloadSrc && (scaleRatio != 1)) {



                                  if (getResampleDuringResize()) {

                                    ip.smooth();
                                  }
                                  else {
                                    debugOut("*** createImages(): Smoothing is turned OFF");
                                     }


                                  ip.setInterpolate(true);


                                  // Each side is rounded: 4000x3000 at 0.25 gives 1000x750.
                                  newIP = ip.resize(Math.round((float)ip.getWidth() * scaleRatio),
                                                    Math.round((float)ip.getHeight() * scaleRatio));
                                }
                                else {
                                    newIP = this.averageReductionScale(ip, imagePlus, res.getResolutionPixels());
                                    }

                                destWidth = newIP.getWidth();
                                destHeight = newIP.getHeight();

                                debugBuffer.append(", Generated width: " + destWidth + ", height: " + destHeight);

                                values[7] = destWidth + "";
                                values[8] = destHeight + "";

                                // Drawing into a TYPE_INT_RGB image gives the encoder three
                                // channels whatever the processor type.
                                BufferedImage bufferedImage = new BufferedImage(destWidth, destHeight,
                                        BufferedImage.TYPE_INT_RGB);
                                Graphics g = bufferedImage.createGraphics();
                                g.drawImage(newIP.createImage(), 0, 0, null);
                                g.dispose();
                                newIP = null;
                                g = null;


                                int compressionLevel = res.getJpegSettings().jpegCompression;

                                if (compressionLevel < 0) {

                                    compressionLevel = 0;
                                }
                                else if (compressionLevel > 100) {

                                    compressionLevel = 100;
                                }


                                float qualityLevel = 1 - (float)compressionLevel / 100f;

                                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(destBuf);

                                com.sun.image.codec.jpeg.JPEGEncodeParam param = encoder.
                                        getDefaultJPEGEncodeParam(bufferedImage);


                                // The second argument asks the encoder to force baseline
                                // quantization tables for the given quality.
                                param.setQuality(qualityLevel, true);

                                debugBuffer.append(", Compression level: " +
                                        compressionLevel + ", quality level: " + qualityLevel);


                                setStatusMessage("Writing media file to " + outputFilePath + ".");

                                encoder.encode(bufferedImage, param);

                                bufferedImage.flush() ;
                                bufferedImage = null;
                                encoder = null;

                                // Closing the buffered stream flushes it and closes the file
                                // stream beneath it, so both references are cleared to keep the
                                // finally block from closing them again.
                                destBuf.close();
                                destBuf = null;
                                fileStream = null;

                                debugOut("encoded");



                                // continue downsizing from the freshly written, smaller derivative
                                if (canReloadSrc && scaleRatio < 1 && resIndex > 0) {

                                    // Reload happens once, after the first level that shrank the
                                    // original while lower levels remain; sourceWidth and
                                    // sourceHeight take the derivative's size, such as 1000x750,
                                    // and later ratios are measured against it.
                                    try {

                                        imagePlus.flush();

                                        imagePlus = new Opener().openImage(outputFilePath);

                                        canReloadSrc = false;

                                        ip = imagePlus.getProcessor();

                                        sourceWidth = ip.getWidth();
                                        sourceHeight = ip.getHeight();

                                        ip = null;
                                    }
                                    catch (Throwable t) {
                                        debugOut("Caught exception while loading source image: " + t);
                                        throw t;
                                    }
                                }
                                else {

                                    // A ratio of exactly 1 also ends ImageJ resizing; a ratio
                                    // above 1 keeps it for the next level.
                                    if (scaleRatio <= 1) {

                                        canReloadSrc = false;
                                    }
                                    }

                                writtenFilePaths.addElement(outputFilePath);




                                debugOut("written");

                                // A metadata copy failure is logged and does not fail the level.
                                try {
                                    copyMetadata( srcPath, outputFilePath, jpegOnly );
                                }
                                catch( Exception ex )

                                {

                                    debugOut( "createImages(...): calling copyMetadata(...): " + ex.getMessage() );
                                    }

                                if (!jpegOnly) {

                                    imageNeedsReload = true;
                                }
                                }

                            }
                    }

                    // format 13: JPEG 2000
                    else if (res.getFormat() == 13) {

                        debugOut("Generating JP2 image for resolution level " + resIndex);

                        // Every JP2 level shares the first JP2 level's name, so the extension
                        // appended here is replaced by jp2Filename on later levels.
                        this.outputFilename += JP2_EXT;

                        if (jp2Filename == null) {

                            jp2Filename = this.outputFilename;
                            }

                        this.outputFilename = jp2Filename;


                        debugBuffer.append(", filename: \"" + this.outputFilename + "\"");

                        values[3] = "JP2";
                        values[4] = "1";
                        values[5] = batchCode;
                        values[6] = this.outputFilename;

                        int pixels = res.getResolutionPixels();

                        // Reported size: the longer side is the level's pixel size capped at the
                        // source's, the other side follows the aspect ratio, truncated. Example
                        // 3000x2000 at 1500 pixels: aspect 1.5, giving 1500x1000; at 5000 pixels
                        // it caps to 3000x2000.
                        float aspectRatio = (float)sourceWidth / sourceHeight;




                        if (sourceWidth >= sourceHeight) {

                            if (pixels > sourceWidth) pixels = sourceWidth;

                            destWidth  = pixels;
                            destHeight = (int)(destWidth / aspectRatio);
                            }
                        else {

                            if (pixels > sourceHeight) pixels = sourceHeight;

                            destHeight = pixels;
                            destWidth  = (int)(destHeight * aspectRatio);
                            }

                        debugBuffer.append(", Generated width: " + destWidth + ", height: " + destHeight);

                        values[7] = destWidth  + "";
                        values[8] = destHeight + "";

                        if (jp2GenerationComplete) {

                            setStatusMessage("JP2 images have already been generated.");

                            debugOut("JP2 images have already been generated.");

                            debugBuffer.append(", JP2 images have already been generated.");
                            }
                        else {


                            String outputFilePath = outputPath + File.separator + this.outputFilename;

                            debugOut("Output file path: \"" + outputFilePath + "\"");

                            String outputFile = null;

                            // Fallback input from getSrcFilepath() with a trailing separator and
                            // the source name parameter, used only when no ImageJ image is held.
                            String jp2InputPath = getSrcFilepath();

                            if (!jp2InputPath.endsWith(File.separator)) {

                                jp2InputPath += File.separator;
                            }

                            outputFile = jp2InputPath + outputFilename;

                            String jp2DestPath = outputFilePath;

                            try {

                                File f = new File(jp2DestPath);

                                File tmpDir = new File(f.getParent());

                                if (!tmpDir.exists())
                                    tmpDir.mkdirs();
                                }
                            catch (Exception e) {}

                            setStatusMessage("Generating JP2.");
                            // Codec configuration runs before the first encoder is created and is
                            // skipped afterwards.
                            if (configuredJPEG2KCodec == false) {
                                JPEG2KCodec.configure();
                                configuredJPEG2KCodec = true;
                                }

                            try {

                                IJPEG2KEncodeParam p = JPEG2KCodec.getDefaultJPEG2KEncodeParam();

                                IJPEG2KImageEncoder jp2Encoder = JPEG2KCodec.createJPEG2KEncoder(jp2DestPath);


                                // Encodes the image held in memory when there is one, otherwise
                                // reads the source file by path.
                                if (ipSource != null)
                                    jp2Encoder.encode(ipSource, p);
                                else {
                                    jp2Encoder.encode(outputFile, p);
                                }

                                debugOut("JP2 creation done");


                                // Completion is set only when the file exists afterwards;
                                // otherwise the next JP2 level tries the encode again.
                                try {

                                    File f = new File(jp2DestPath);

                                    if (f.isFile() && f.exists()) {

                                        writtenFilePaths.addElement(jp2DestPath);
                                        jp2GenerationComplete = true;
                                        }
                                    }
                                catch (Exception e) {}
                                }
                            catch (Exception e) {
                                // Exceptions mark the element failed and rethrow to the outer
                                // catch; an OutOfMemoryError is rethrown as is and the outer catch
                                // sets the flag.
                                debugOut("JP2 creation failed: " + e);
                                mediaCreationComplete = false;
                                throw e;
                            }
                            catch (OutOfMemoryError e) {

                                debugOut("JP2 creation failed due to memory limitation: " + e);
                                throw e;
                                }
                            }
                    }

                    // format 1: MrSID
                    else if (res.getFormat() == 1) {

                        // SID naming follows the JP2 pattern: the first SID level's name is kept
                        // for every later SID level.
                        this.outputFilename += SID_EXT;

                        if (sidFilename == null) sidFilename = this.outputFilename;

                        this.outputFilename = sidFilename;


                        debugBuffer.append(", filename: \"" + this.outputFilename + "\"");

                        values[3] = "SID";
                        values[4] = "1";
                        values[5] = batchCode;
                        values[6] = this.outputFilename;


                        int pixels1 = res.getResolutionPixels();

                        // Unlike the JP2 branch, the pixel size is not capped at the source size:
                        // 3000x2000 at 4096 pixels reports 4096x2730.
                        float aspectRatio = (float) sourceWidth / sourceHeight;

                        if (sourceWidth >= sourceHeight) {
                            destWidth  = pixels1;
                            destHeight = (int) (destWidth / aspectRatio);
                            }
                        else {
                            destHeight = pixels1;
                            destWidth  = (int) (destHeight * aspectRatio);
                            }

                        debugBuffer.append(", Generated width: " + destWidth + ", height: " + destHeight);

                        values[7] = destWidth  + "";
                        values[8] = destHeight + "";

                        if (sidGenerationComplete) {

                            setStatusMessage("SID images have already been generated.");

                            debugOut("SID images have already been generated.");

                            debugBuffer.append(", SID images have already been generated.");
                            }
                        else {
                            String outputFilePath = outputPath + File.separator + this.outputFilename;

                            debugOut("Output file path: \"" + outputFilePath + "\"");


                            String sidInputPath = this.getSrcFilepath();
                            if (!sidInputPath.endsWith(File.separator)) sidInputPath += File.separator;

                            String srcFileFullPath = sidInputPath + outputFilename;
                            String sourceSideOutputFile = srcFileFullPath;

                            // A non-TIFF source is converted to a temporary TIFF first; when
                            // conversion fails or returns the same path, the original file is used
                            // and nothing is queued for deletion.
                            if (!isTiffFile(outputFilename)) {


                                String temporarySourceFilename = null;

                                try {
                                    temporarySourceFilename = generateTemporaryTiffSourceFile(srcFileFullPath, this.outputFilename);
                                }
                                catch (Exception ex) {
                                    temporarySourceFilename = null;
                                }

                                sourceSideOutputFile = temporarySourceFilename;
                                if ((temporarySourceFilename != null) && (!temporarySourceFilename.equalsIgnoreCase(srcFileFullPath))) {
                                    tempFilenames.addElement(temporarySourceFilename);
                                } else {
                                    sourceSideOutputFile = srcFileFullPath;
                                    }
                                }

                            String sidDestPath = outputFilePath;

                            // The zoom level comes from the current sourceWidth and sourceHeight,
                            // which the JPEG path may already have replaced with a reloaded
                            // derivative's size.
                            int zoomLevel = getSidZoomLevel();

                            // Compression ratio, gamma and weight keep these defaults unless the
                            // level's SID settings flag a non-default value.
                            int ratio = 20;

                            if (res.getSidSettings().nonDefaultSidCompressionRatio) {

                                ratio = res.getSidSettings().sidCompressionRatio;
                                }

                            int gamma = 2;

                            if (res.getSidSettings().nonDefaultSidGamma) {

                                gamma = res.getSidSettings().sidGamma;
                                }

                            int weight = 4;

                            if (res.getSidSettings().nonDefaultSidWeight) {

                                weight = res.getSidSettings().sidWeight;
                                }

                            try {

                                File f = new File(sidDestPath);

                                File tmpDir = new File(f.getParent());

                                if (!tmpDir.exists())
                                    tmpDir.mkdirs();
                                }
                            catch (Exception e) {}

                            setStatusMessage("Generating SID.");

                            // Exit code 0 with the file present marks SID output complete; a
                            // non-zero code fails the element, but the loop still goes on to the
                            // next level.
                            int excode = SidGenerator.generate(sourceSideOutputFile,
                                                              sidDestPath,
                                                              zoomLevel,
                                                              ratio,
                                                              gamma,
                                                              weight);

                            debugOut("SID creation done, exit code: "+excode);

                            debugBuffer.append("; exit code: " + excode);

                            if (excode == 0) {

                                try {
                                    File f = new File(sidDestPath);
                                    if (f.isFile() && f.exists()) {


                                        writtenFilePaths.addElement(sidDestPath);
                                        sidGenerationComplete = true;
                                        }
                                    }
                                catch (Exception e) {}
                                }
                            else {
                                mediaCreationComplete = false;
                                }
                            }

                    }

                    else {
                        debugOut("Unknown image type: " + res.getFormat());
                        debugBuffer = new StringBuffer("");
                        logLineToFile(new java.util.Date() + "- WARNING: Unknown image type: " + res.getFormat());
                        mediaCreationComplete = false;
                        }

                    // With mbconvert the JPEG branch writes nothing and leaves destWidth at 0, so
                    // record sizes come from createJpegsWithoutJAI's list, which has entries only
                    // at levels it handled as JPEG; JP2 levels keep their own size.
                    int tempDestWidth = destWidth;
                    int tempDestHeight = destHeight;

                    if (mbconvert && jpegDimensions.size() > resIndex) {

                        if (jpegDimensions.get(resIndex) != null &&
                            res.getFormat() != 13) {

                            tempDestWidth = ((Dimension)(jpegDimensions.get(resIndex))).width;
                            tempDestHeight = ((Dimension)(jpegDimensions.get(resIndex))).height;
                            }
                        }

                    // Every specified level adds a record, including JP2 and SID levels that point
                    // at the file an earlier level wrote.
                    CsMediaFile mediaFile = new CsMediaFile(collection, getDestMediaID(),
                            res.getResolutionNumber(), ImageFile.getFormatTypeToString(res.getFormat()),
                            res.getMediaType(), batch.getBatchID(), this.outputFilename, tempDestWidth, tempDestHeight);

                    if (getObjectKey() != null && getObjectKey().length() > 0) {
                        mediaFile.setObjectKey(getObjectKey(), getObjectKeyFieldID());
                        }

                    mediaFileRecords.addElement(mediaFile);
                    }

                else {

                    debugOut("Resolution " + resIndex + " was not specified.");
                    debugBuffer = new StringBuffer("");
                    logLineToFile(new java.util.Date() + "- WARNING: Resolution " + resIndex + " was not specified.");
                    mediaCreationComplete = false;
                    }

                if (debugBuffer != null && !debugBuffer.toString().equals("")) {


                    debugBuffer = new StringBuffer("");
                    }



                // JPEG rows are skipped here with mbconvert because createJpegsWithoutJAI already
                // logged them.
                if (res.getFormat() != 0 || !(mbconvert)) {

                    logValuesToFile(values);
                    }

                }

        }
        catch (Throwable t) {

            // Any error in the loop, including an OutOfMemoryError from the JP2 encoder, ends the
            // remaining levels, marks the element failed and writes the message and stack trace to
            // the batch log.
            System.runFinalization();

            System.gc();

            debugOut("Error occurred while creating derivative images: " + t);
            debugOut("Stack Trace: " + InsightUtilities.getStackTrace(t));

            debugBuffer = new StringBuffer("");
            logLineToFile(new java.util.Date() + "- WARNING: Caught exception while creating derivative images for " + srcPath + ": " + t);
            logLineToFile(new java.util.Date() + "Stack Trace: " + InsightUtilities.getStackTrace(t));

            mediaCreationComplete = false;
            }
        finally {

            // Closes whichever stream a failed level left open; a completed level has already set
            // both to null.
            if (fileStream != null) {
                try {
                    fileStream.close();
                    }
                catch (IOException ioe) {

                    debugOut("IOException closing FileOutputStream: " + ioe);
                    }
                fileStream = null;
                }

            if (destBuf != null) {

                try {
                    destBuf.close();
                    }
                catch (IOException ioe) {

                    debugOut("IOException closing BufferedOutputStream: " + ioe);
                    }
                destBuf = null;
                }
            }

            // Clears the JAI source and frees the ImageJ image; these steps and the deletions
            // below sit after the try, so the early returns taken when loading fails skip them.
            source = null;

            if (imagePlus != null) {
                imagePlus.flush();
                imagePlus = null;
            }
            imagePlus = null;


                // Deletes each temporary file; if delete fails, the file is opened for writing,
                // which truncates it, synced and closed, and deletion is tried again, and as a
                // last resort the JVM is asked to delete it on exit.
                for (int i = 0; i < tempFilenames.size(); i++) {

                    FileOutputStream fos = null;

                    String filename = "";

                    try {

                        filename = (String)(tempFilenames.elementAt(i));

                        File f = new File(filename);

                        boolean delete = f.delete();

                        if (!delete) {

                            fos = new FileOutputStream(f);
                            fos.getFD().sync();
                            fos.close();
                            delete = f.delete();
                            }

                        if (!delete) {

                            debugOut("Could not delete temporary TIFF file: '" +
                                     filename + "'; requesting deletion upon JVM " +
                                     "termination.");
                            f.deleteOnExit();
                            }
                        }
                    catch (Exception e) {

                        debugOut("Exception trying to delete temporary TIFF file: " +
                                filename + ": " + e);
                        }
                    finally {

                        try {

                            if (fos != null) {

                                fos.close();
                                }
                            }
                        catch (IOException ioe) {}
                        }
                     }
                }


    /**
     * Copies metadata into a written derivative through the shared MetadataTool, created on first
     * use. With jpegOnly false it re-initialises the tool and copies all tags from source to
     * destination; with true it calls copyTags on the destination alone. A null tool is only
     * logged, and tool exceptions reach the caller.
     */
    protected void copyMetadata( String srcFileFullPath, String destFileFullPath, boolean jpegOnly ) throws Exception

    {

        if ( metadataTool == null )

        {

            metadataTool = MetadataToolFactory.getMetadataTool();

        }

        if ( metadataTool != null )

        {

            if ( !jpegOnly )

            {

                debugOut( "copyMetadata(...): fromPath: "

                               + srcFileFullPath );

                debugOut( "copyMetadata(...): toPath: "

                               + destFileFullPath );

                metadataTool.init();







                metadataTool.copyAllTags( srcFileFullPath,

                                          destFileFullPath );



                }

            else

                metadataTool.copyTags( destFileFullPath );



        }

        else

        {

            debugOut( "copyMetadata(...): metadataTool is null." );

        }

    }


    /**
     * Copies the untouched source to destDir/SOURCE/lpsDir under its own name and records it with
     * format "SOURCE", the source size and resolution number size, which createImages passes as
     * the count of working levels. A failed copy is logged, yet the record is still added and the
     * row still logged.
     */
    private void processSourceImage(int size, int mediaType, String values[]) {

        CsMediaFile mediaFile = new CsMediaFile(collection, getDestMediaID(), size,
                "SOURCE", mediaType, batch.getBatchID(), srcFilename, sourceWidth, sourceHeight);

        if (getObjectKey() != null && getObjectKey().length() > 0) {

            mediaFile.setObjectKey(getObjectKey(), getObjectKeyFieldID());
            }

        this.mediaFileRecords.addElement(mediaFile);



        String outputPath = this.batch.getDestDir() + File.separator + "SOURCE" +
                File.separator + this.batch.getLpsDir().replace('/', File.separatorChar);


        new File(outputPath).mkdirs();

        outputPath += File.separator + srcFilename;

        debugOut("Copying source " + this.outputFilename + " file to destination.");

        if (CoreUtilities.copyFileBytes(fullSrcFilepath, outputPath)) {
            debugOut("Successfully copied file \"" + fullSrcFilepath + "\" to \"" + outputPath + "\".");
            }
        else {
            debugOut("Could not copy file \"" + fullSrcFilepath + "\" to \"" + outputPath + "\".");
            }

        values[2] = size + "";
        values[3] = "SOURCE";
        values[4] = mediaType + "";
        values[5] = this.batchCode;
        values[6] = this.srcFilename;
        values[7] = sourceWidth + "";
        values[8] = sourceHeight + "";

        logValuesToFile(values);

        }


/**
 * Builds one mbconvert command covering every JPEG level from 0 up to maxResolution, runs it once,
 * and returns the width and height computed per level. It reuses a JAI source already loaded,
 * returning the empty list if loading fails, and logs each JPEG level's row as that level joins
 * the command.
 */
protected List createJpegsWithoutJAI(String outputFilename, String srcPath, int mediaType, int maxResolution) {

    Vector dimensions = new Vector();
    StringBuffer  debugBuffer = new StringBuffer("");
    String[] values = new String[9];

    values[0] = this.objectKey;
    values[1] = getDestMediaID() + "";

    try {

        debugOut("------- image \"" + outputFilename + "\"-------");

        debugBuffer.append(new java.util.Date() + "- Source: " + outputFilename);

        mediaCreationComplete = true;

        try {
            if (source == null) {
                setStatusMessage("Loading source file \"" + outputFilename + "\".");
                source = JAI.create("fileload", srcPath);
                sourceWidth = source.getWidth();
                sourceHeight = source.getHeight();
                }
            }
        catch (Exception e) {
            debugOut("Caught exception while loading image: " + InsightUtilities.getStackTrace(e));
            logLineToFile(debugBuffer.toString());
            logLineToFile(new java.util.Date() + "- WARNING: Caught exception while loading image: " + e);
            source = null;
            return dimensions;
            }


        setStatusMessage("Calculating target resolution sizes.");

        Vector actualResolutions = determineActualResolutions(source.getWidth(), source.getHeight(), resolutions);

        // Command prefix: quoted source path and destination root, then the quoted batch and
        // sequence codes unless filenames are preserved.
        String mbconvertCommand = " -s \"" + srcPath + "\" -o \"" + this.batch.getDestDir() + "\"";

        if (!this.preserveFilenames) {

            mbconvertCommand += " -b \"" + batchCode + "\" -q \"" + sequenceCode + "\"";
            }

        for (resIndex = 0; resIndex < actualResolutions.size() &&
                (maxResolution < 0 || resIndex <= maxResolution); resIndex++) {

            CcBatchProfileResolution res = (CcBatchProfileResolution)actualResolutions.get(resIndex);

            setStatusMessage("Generating derivative image " + resIndex + " using " + "mbconvert" + " utility.");

            destWidth = 0;
            destHeight = 0;

            if (res != null) {
                debugOut("Generating image for resolution level " + resIndex);

                debugBuffer = new StringBuffer(new java.util.Date() + "- Source: " + outputFilename);
                debugBuffer.append(", Resolution: " + resIndex);

                values[2] = resIndex + "";

                // format 0: JPEG
                if (res.getFormat() == 0) {

                    this.outputFilename = outputFilename;


                    if (this.outputFilename.lastIndexOf('.') != -1) {

                        this.outputFilename = this.outputFilename.substring(0, this.outputFilename.lastIndexOf('.'));
                    }

                    if (!preserveFilenames) {

                        this.outputFilename = batchCode + res.getResolutionNumber() + sequenceCode;
                    }
                    this.outputFilename += JPEG_EXT;

                    debugBuffer.append(", filename: \"" + this.outputFilename + "\"");

                    values[3] = "JPEG";
                    values[4] = "1";
                    values[5] = batchCode;
                    values[6] = this.outputFilename;

                    // Each JPEG level adds " -r<number> " then
                    // compression;brightness;edge;width;height: level 4 at compression 25 with no
                    // brightness or trimming, sized 1000x750, adds " -r4 25;0;0;1000;750".
                    String resolutionPixels = " -r" + res.getResolutionNumber() + " ";

                    mbconvertCommand += resolutionPixels;

                    int compressionLevel = res.getJpegSettings().jpegCompression;

                    mbconvertCommand += compressionLevel + ";";

                    int brightness = 0;

                    if (res.getJpegSettings().useBrightness) {

                        brightness = res.getJpegSettings().brightness;

                        if (brightness > BRIGHTNESS_HIGH) {

                            brightness = BRIGHTNESS_HIGH;
                            }
                        else if (brightness < BRIGHTNESS_LOW) {

                            brightness = BRIGHTNESS_LOW;
                            }
                        }

                    mbconvertCommand += brightness + ";";

                    if (res.getJpegSettings().automaticTrimEdges) {

                        int edgeThreshold = res.getJpegSettings().edgeThreshold;

                        mbconvertCommand += edgeThreshold + ";";
                    }
                    else {


                        mbconvertCommand += "0;";
                    }

                    float scaleRatio;

                    if (sourceWidth >= sourceHeight) {
                        scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceWidth;
                        }

                    else {

                        scaleRatio = (float)(res.getResolutionPixels()) / (float)sourceHeight;
                        }


                    if (scaleRatio > 1 && res.getJpegSettings().forceUpsize == false) {

                        scaleRatio = 1;
                        }

                    // Sizes are truncated: 4000x3000 at ratio 0.25 gives 1000x750.
                    int newWidth = (int)(sourceWidth * scaleRatio);
                    int newHeight = (int)(sourceHeight * scaleRatio);

                    mbconvertCommand += newWidth + ";" + newHeight;

                    // Pads with nulls so the entry lands at its level index: if level 1 is not
                    // JPEG, level 2 pads index 1 with null and inserts at 2.
                    if (dimensions.size() < resIndex) dimensions.setSize(resIndex);
                    dimensions.insertElementAt(new Dimension(newWidth, newHeight), resIndex);

                    debugBuffer.append(", Scale Ratio=" + scaleRatio +
                            ", Generated width: " + newWidth + ", height: " + newHeight);

                    values[7] = newWidth + "";
                    values[8] = newHeight + "";


                    String dirPath = this.batch.getDestDir() + File.separator +
                            res.getRelativeDirectoryPath(mediaType) + File.separator +
                            this.batch.getLpsDir().replace('/', File.separatorChar);

                    // Creates the parent of the level directory, not the level directory itself.
                    new File(new File(dirPath).getParent()).mkdirs();


                    logValuesToFile(values);
                }
            }

        }

        // The lps directory goes last with " -d ", and the whole command runs once through
        // MBConvertInvoker; its result is not checked here.
        String commandToWriteFiles = " -d \"" + this.batch.getLpsDir().replace('/', File.separatorChar) + "\"";

        MBConvertInvoker.generate(mbconvertCommand + commandToWriteFiles);


        }

    catch (Exception e) {

         debugOut("Caught exception while creating derivative images: " + e);
         debugOut("Stack Trace: " + InsightUtilities.getStackTrace(e));

         debugBuffer = new StringBuffer("");
         logLineToFile(new java.util.Date() + "- WARNING: Caught exception while creating derivative images: " + e);
         logLineToFile(new java.util.Date() + "Stack Trace: " + InsightUtilities.getStackTrace(e));

         mediaCreationComplete = false;

        }

    return dimensions;

    }



 /**
  * Runs ImageMagickInvoker on the input with the box filter and geometry
  * "<pixelSize>x<pixelSize>", so 1000 gives "1000x1000", writes the result under the temporary
  * directory, and loads it with JAI. Returns null when no JAI source is held or the temporary
  * directory cannot be made.
  */
 private RenderedOp getMogrifiedSource(String inputPath, String outputFilename,
                                   int pixelSize) {

     if (source == null) {
         return null;
         }




     String imageMagickFilename = getTemporaryImageMagickFilename(outputFilename);



     try {
         File f = new File(TEMP_TIFF_DIRECTORY);
         if ((!f.exists() || !f.isDirectory()) && !f.mkdirs()) {
             debugOut("WARNING: Could not create temporary source TIFF directory for ImageMagick utility.");
             return null;
         }
     }
     catch (Exception mkTmpDirEx) {
         debugOut("WARNING: Could not create temporary source TIFF directory for ImageMagick utility: " + mkTmpDirEx);
         return null;
     }

     ImageMagickInvoker.generate(inputPath, imageMagickFilename, MOGRIFY_FILTER, pixelSize + "x" + pixelSize);

     return JAI.create("fileload", imageMagickFilename);
     }


 /**
  * Batch code, sequence code and source name form the name, resolved against the working
  * directory: "B01", "0007" and "a.tif" give the absolute path of tmp_tiffs/IMTEMP_B010007_a.tif.
  */
 private String getTemporaryImageMagickFilename(String outputFilename) {

     String imageMagickFilename = "IMTEMP_" + batchCode + sequenceCode + "_" +
         outputFilename;


     return (new File(TEMP_TIFF_DIRECTORY + File.separator + imageMagickFilename)).
             getAbsolutePath();
     }


/**
 * Copies one byte at a time through buffered streams and flushes the output before returning true;
 * an IOException is logged and gives false, and both streams are closed either way. Being static
 * synchronized, calls from all instances run one at a time.
 */
public static synchronized boolean copyFile(String fromFileName,
                                            String toFileName) {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(fromFileName));
            outputStream = new BufferedOutputStream(new FileOutputStream(toFileName));

            int data;

            while ((data = inputStream.read()) != -1) {

                outputStream.write(data);
                }

            outputStream.flush();

            return true;
        }
        catch (IOException ioe) {

            debugOut("CcMediaSourceRecord.copyFile() Exception: " + ioe.getMessage());
            return false;
            }
        finally {

            try {

                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
                }

            catch (IOException c) {}
            }
       }


    /**
     * Fits the profile list to a source whose longer side is maxResolutionSize. Leading JPEG
     * entries are copied unchanged while the source reaches their minimum pixel size; if the
     * source also reaches the first entry that stopped that loop, the remaining entries are copied
     * with pixel sizes halved down from the longer side. A null or empty list gives an empty
     * result.
     */
    private static Vector determineActualResolutions(int srcWidth,
        int srcHeight, List initResolutions)  {

        if ((initResolutions == null) || initResolutions.size() == 0) {

            return new Vector();
        }

        Vector validResolutions = new Vector();


        int maxResolutionSize = (srcWidth >= srcHeight) ? srcWidth : srcHeight;

        int resIdx = 0;

        CcBatchProfileResolution cbpRes = (CcBatchProfileResolution) initResolutions.get(resIdx);

        while (resIdx < initResolutions.size() &&
               cbpRes.getFormat() == 0 &&
               maxResolutionSize >= cbpRes.getMinimumPixelSize()) {

            validResolutions.addElement(cbpRes.getCopy());

            ++resIdx;

            if (resIdx < initResolutions.size()) {

                cbpRes = (CcBatchProfileResolution) initResolutions.get(resIdx);
            }
        }

        // Returns when the source is below the first entry that failed the loop; when every entry
        // was a JPEG that fit, cbpRes is the last one and this check passes.
        if (maxResolutionSize < cbpRes.getMinimumPixelSize()) {

            return validResolutions;
        }

        int zeroResolution = cbpRes.getResolutionNumber();

        int topResolution = CcBatchProfileResolution.determineResolutionForSize(maxResolutionSize);

        // Example: longer side 4000, first remaining entry at resolution 5 and top level 8 give
        // 500, 1000, 2000, 4000 for levels 5 to 8; integer halving means 4001 gives 500, 1000,
        // 2000, 4001.
        int[] resDestPixels = new int[topResolution - zeroResolution + 1];


        // each lower resolution level halves the pixel size
        int currentDestPixels = maxResolutionSize;

        for (int i = topResolution; i >= zeroResolution; i--) {

            resDestPixels[i - zeroResolution] = currentDestPixels;

            currentDestPixels /= 2;
        }


        int idx = 0;

        // Each following list entry is copied with the next size from the array, smallest first;
        // the loop stops at the end of the list or once the list index passes topResolution.
        while (resIdx < initResolutions.size() && resIdx <= topResolution) {

            CcBatchProfileResolution copyToAdd = cbpRes.getCopy();

            copyToAdd.setNonDefaultPixelSize(resDestPixels[idx]);

            validResolutions.addElement(copyToAdd);

            ++idx;
            ++resIdx;

            if (resIdx < initResolutions.size()) {

                cbpRes = (CcBatchProfileResolution) initResolutions.get(resIdx);
                }
            }

        return validResolutions;
        }


    /**
     * Hands every collected record to the server in one call; without a collection or server
     * nothing is written.
     */
    private void commitMediaFileRecords()  {

        if (this.collection == null || this.collection.getServer() == null) {

            debugOut("Could not write image file records, no collection server.");
            return;
            }

        if (this.mediaFileRecords == null) {

            debugOut("No image file records to write.");
            return;
            }

        debugOut("About to write " + this.mediaFileRecords.size() + " mediaFileRecords");

        this.collection.getServer().commitMediaFiles(this.mediaFileRecords);
        }


    /**
     * Clamps to 0 to 255 before the cast: 300 gives 255 and -5 gives 0; values 128 to 255 become
     * negative byte values through the cast.
     */
    private final byte clampByte(int value) {

        return value > 255 ? (byte)255 : (value < 0 ? (byte)0 : (byte)value);
    }


/**
 * Zoom level from the longer side of the current source size, using the height when the sides are
 * equal: 5000x3000 gives 6 and 150x100 gives 1, while a longer side of 96 or less, or above 30000,
 * gives 0.
 */
private int getSidZoomLevel() {

    int zoomLevel = 0;


   if (sourceWidth <= sourceHeight) {
        if (sourceHeight > SID_LEVEL_7_MAX && sourceHeight <= SID_LEVEL_8_MAX)zoomLevel = 8;
        else if (sourceHeight > SID_LEVEL_6_MAX && sourceHeight <= SID_LEVEL_7_MAX)zoomLevel = 7;
        else if (sourceHeight > SID_LEVEL_5_MAX && sourceHeight <= SID_LEVEL_6_MAX)zoomLevel = 6;
        else if (sourceHeight > SID_LEVEL_4_MAX && sourceHeight <= SID_LEVEL_5_MAX)zoomLevel = 5;
        else if (sourceHeight > SID_LEVEL_3_MAX && sourceHeight <= SID_LEVEL_4_MAX)zoomLevel = 4;
        else if (sourceHeight > SID_LEVEL_2_MAX && sourceHeight <= SID_LEVEL_3_MAX)zoomLevel = 3;
        else if (sourceHeight > SID_LEVEL_1_MAX && sourceHeight <= SID_LEVEL_2_MAX)zoomLevel = 2;
        else if (sourceHeight > SID_LEVEL_0_MAX && sourceHeight <= SID_LEVEL_1_MAX)zoomLevel = 1;
    }

    else {
        if (sourceWidth > SID_LEVEL_7_MAX && sourceWidth <= SID_LEVEL_8_MAX)zoomLevel = 8;
        else if (sourceWidth > SID_LEVEL_6_MAX && sourceWidth <= SID_LEVEL_7_MAX)zoomLevel = 7;
        else if (sourceWidth > SID_LEVEL_5_MAX && sourceWidth <= SID_LEVEL_6_MAX)zoomLevel = 6;
        else if (sourceWidth > SID_LEVEL_4_MAX && sourceWidth <= SID_LEVEL_5_MAX)zoomLevel = 5;
        else if (sourceWidth > SID_LEVEL_3_MAX && sourceWidth <= SID_LEVEL_4_MAX)zoomLevel = 4;
        else if (sourceWidth > SID_LEVEL_2_MAX && sourceWidth <= SID_LEVEL_3_MAX)zoomLevel = 3;
        else if (sourceWidth > SID_LEVEL_1_MAX && sourceWidth <= SID_LEVEL_2_MAX)zoomLevel = 2;
        else if (sourceWidth > SID_LEVEL_0_MAX && sourceWidth <= SID_LEVEL_1_MAX)zoomLevel = 1;
    }

    return zoomLevel;

    }



    /**
     * Logs a message and returns the given path unchanged.
     */
    private String convertFromPcdToTiff(final String pcdFilePath) {

        debugOut("convertFromPcdToTiff is not implemented");


        return pcdFilePath;
    }


    /**
     * True when neither a .tiff nor a .tif file with the same base name exists beside the given
     * path, or when the check throws; false when either exists.
     */
    private boolean needToGenerateTiff(final String pcdFilePath) {

        try {

            File f = new File(replaceFileExtension(pcdFilePath, LONG_TIFF_EXT));
            File f2 = new File(replaceFileExtension(pcdFilePath, SHORT_TIFF_EXT));
            if (!f.exists() && !f2.exists()) {
                return true;
                }
            }
        catch (Exception existingTiffEx) {
            debugOut("Exception in needToGenerateTiff(): " + existingTiffEx);
            return true;
            }

        return false;
        }


    /**
     * Swaps the text after the last dot for newExtension, which must include its dot: ("scan.pcd",
     * ".tif") gives "scan.tif"; a name with no dot, or whose only dot is its first character, gets
     * the extension appended, so ".hidden" gives ".hidden.tif".
     */
    public static String replaceFileExtension(String filename, String newExtension) {

        if (filename.lastIndexOf('.') > 0) {

            return filename.substring(0, filename.lastIndexOf('.')) + newExtension;
            }

        return filename + newExtension;
        }


    /**
     * Case-insensitive check for a .tif or .tiff ending: "A.TIF" is true and null is false.
     */
    public static boolean isTiffFile(String filename) {

        if (filename == null) {
            return false;
            }

        if (!filename.toUpperCase().endsWith(LONG_TIFF_EXT.toUpperCase()) &&
            !filename.toUpperCase().endsWith(SHORT_TIFF_EXT.toUpperCase())) {

            return false;
            }

       return true;
       }


    /**
     * Converts the file to a TIFF in the temporary directory with JAI fileload and filestore and
     * returns its absolute path; a null filename, a directory that cannot be made or any exception
     * gives null, and a null originalFilename is named "temporary".
     */
    private String generateTemporaryTiffSourceFile(String filename, String originalFilename) {

        if (filename == null) {
            return null;
            }

        if (originalFilename == null) {
            originalFilename = "temporary";
            }

        // Example: batchCode "B01" with originalFilename "B0160007.sid" gives B01_B0160007.tif.
        String tmpTiffFilename = batchCode + "_" + replaceFileExtension(originalFilename, ".tif");

        String tmpTiffRelativePath = CcMediaSourceRecord.TEMP_TIFF_DIRECTORY + File.separator + tmpTiffFilename;

        try {
            File f = new File(CcMediaSourceRecord.TEMP_TIFF_DIRECTORY);


            if ((!f.exists() || !f.isDirectory()) && !f.mkdirs()) {
                debugOut("WARNING: Could not create temporary source TIFF directory for SID generation.");
                return null;
                }

            File tmpFile = new File(f, tmpTiffFilename);

            RenderedOp src = JAI.create("fileload", filename);

            JAI.create("filestore", src, tmpFile.getAbsolutePath(), "TIFF");

            return tmpFile.getAbsolutePath();
            }
        catch (Exception ex) {

            debugOut("Exception occurred while trying to create temporary source " +
                    "TIFF for SID generation: " + ex);
            return null;
        }
        }


    public static void main(String[] args) {

        }


    /**
     * Appends a timestamped line naming the quoted source file, ending in CRLF; without a log path
     * nothing is written and write errors are ignored.
     */
    public void debugFile(String errorMessage) {

        if (batch.getLogFilepath() != null && batch.getLogFilepath().length() > 0) {
            try {
                FileWriter errorWriter = new FileWriter(batch.getLogFilepath(), true);
                errorWriter.write(new java.util.Date() + "- \"" + getSrcFilename() + "\": " + errorMessage + "\r\n");
                errorWriter.flush();
                errorWriter.close();
                errorWriter = null;
                }
            catch (IOException e) {
                }
            }
        }


    /**
     * Appends the text as is to the batch log, opening and closing the file on each call; without
     * a log path nothing is written and an IOException is ignored.
     */
    public void logToFile(String errorMessage) {

        if (batch.getLogFilepath() != null && batch.getLogFilepath().length() > 0) {
            try {

                FileWriter errorWriter = new FileWriter(batch.getLogFilepath(), true);

                errorWriter.write(errorMessage);
                errorWriter.flush();
                errorWriter.close();
                errorWriter = null;
                }
            catch (IOException e) {
                }
            }

        }


    /**
     * Same as logToFile with a CRLF line ending added.
     */
    public void logLineToFile(String errorMessage) {

        logToFile(errorMessage + "\r\n");
        }


    /**
     * Writes one row: each value followed by the separator, null or blank values as "N/A", then
     * CRLF; {"K1", "12", null} with a tab gives "K1\t12\tN/A\t\r\n", each field appended to the
     * file separately.
     */
    public void logValuesToFile(String[] values, char separator) {

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && !values[i].trim().equals(""))
                    logToFile(values[i] + separator);
                else
                    logToFile("N/A" + separator);
                }
            logToFile("\r\n");
            }
        }


    public void logValuesToFile(String[] values) {

        logValuesToFile(values, '\t');
        }


    /**
     * Rotates the image in place for an orientation value: "3" turns it 180 degrees by two right
     * rotations, "6" one right rotation, "8" one left rotation. Returns true for any value other
     * than "1", including ones it does not rotate for, and false for "1" or when an exception is
     * caught and printed.
     */
    public boolean adjustOrientation(ImagePlus original,String itemProperties) {

        ImageProcessor originalIP = original.getProcessor();

        boolean orientationAdjusted = false;

        try {

        if (!"1".equals(itemProperties)) {

            ImageProcessor fixedIP = null;

            if("3".equals(itemProperties)) {

                fixedIP = originalIP.rotateRight().rotateRight();

                original.setProcessor(original.getTitle(), fixedIP);

                debugOut(

                "adjustOrientation(..): Rotated the image from 3 to 1."

                );

                }

            else if("6".equals(itemProperties)) {

                fixedIP = originalIP.rotateRight();

                original.setProcessor(original.getTitle(), fixedIP);

                debugOut(

                "adjustOrientation(..): Rotated the image from 6 to 1."

                );

                }

            else if("8".equals(itemProperties)) {

                fixedIP = originalIP.rotateLeft();

                original.setProcessor(original.getTitle(), fixedIP);

                debugOut(

                "adjustOrientation(..): Rotated the image from 8 to 1."

                );

                }

            orientationAdjusted = true;

        }

    }

    catch (Exception exc) {

        exc.printStackTrace();

    }

    return orientationAdjusted;

  }







    /**
     * Buffer for getPixel in getAverage, sized for the three channels of a colour processor and
     * reused across calls.
     */
    int pixel[] = new int[3];

    /**
     * Source distance between the corners of neighbouring blocks, set by averageReductionScale
     * for getAverage.
     */
    private double averageStep = 1;




    /**
     * Shrinks by block averaging: ratio = longer side / resolutionPixels, each output side is the
     * input side divided by it and truncated, and each output pixel is the mean of a block of side
     * boxSize, the ratio truncated. Example 4000x3000 to 1000: ratio 4, 4x4 blocks, 1000x750
     * output; at ratio 2.5 the output is 1600x1200 with 2x2 blocks. It sets averageStep for
     * getAverage and returns null for 32-bit images.
     */
    private ImageProcessor averageReductionScale(ImageProcessor ip, ImagePlus imagePlus, int resolutionPixels) {



        double longerSide = (ip.getWidth() > ip.getHeight()) ? ip.getWidth() : ip.getHeight();




        double reductionRatio = longerSide / resolutionPixels;

        averageStep = reductionRatio;




        int boxSize = (int)reductionRatio;

        double val = boxSize;



        double boxArea = val*val;



        if (imagePlus.getBitDepth() == 32)

            return null;




        int numPixelsToLookAt = 1;



        if(ip instanceof ColorProcessor)

            numPixelsToLookAt = 3;




        int destWidth = (int)(ip.getWidth()/reductionRatio);

        int destHeight = (int)(ip.getHeight()/reductionRatio);



        ImageProcessor reducedIP = ip.createProcessor(destWidth, destHeight);







        for (int y = 0; y < destHeight; y++) {




            for (int x = 0; x < destWidth; x++) {








                reducedIP.putPixel(x, y, getAverage(ip, x, y, boxSize, boxArea, numPixelsToLookAt));

            }

        }





        reducedIP.resetMinAndMax();



        return reducedIP;

        }



    /**
     * Sums each channel over the boxSize x boxSize block whose top-left corner is at (destX*step,
     * destY*step) in the source, truncated to whole pixels, step being the reduction ratio, then
     * divides by boxArea.
     */
    private int[] getAverage(ImageProcessor orig, int destX, int destY, int boxSize, double boxArea, int numPixelsToLookAt) {

        int pixTotal[] = new int[numPixelsToLookAt];



        for (int i = 0; i < numPixelsToLookAt; i++) {

            pixTotal[i] = 0;

            }



        for (int yx = 0; yx < boxSize; yx++) {

            for(int xy = 0; xy < boxSize; xy++) {


                // Block corners step by averageStep rather than boxSize, so fractional ratios
                // spread blocks over the whole source: with step 2.5, output column 3 starts at
                // source column 7.
                pixel = orig.getPixel( (int)(destX*averageStep) + xy, (int)(destY*averageStep) + yx, pixel );

                for(int cLoop = 0; cLoop < numPixelsToLookAt; cLoop++) {

                    pixTotal[cLoop] += pixel[cLoop];

                    }

                }

            }




        for(int cLoop = 0; cLoop < numPixelsToLookAt; cLoop++) {

            // Adding 0.5 before truncating rounds the mean to nearest: a total of 38 over area 16
            // is 2.375 and gives 2, while 40 is 2.5 and gives 3.
            pixTotal[cLoop] = (int) (pixTotal[cLoop] / boxArea + 0.5);

            }



        return pixTotal;

        }

}
