package com.talrabex.insight.server.util.metadata;

/**
 * An Exif tag.
 */
public class Exif extends Tag
{
}
