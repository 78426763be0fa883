/*
 * Holds one tag as four strings, each null until its setter is called. Exiv2MetadataTool fills and
 * reads these, and it writes the key, type and value back to a file; tagName has only a setter.
 */
package com.talrabex.insight.server.util.metadata;

/**
 * One metadata tag of a media file, e.g. key "Exif.Image.Orientation", tag name "Orientation",
 * type "Short", value "6".
 */
public class Tag
{
	protected String tagName = null;
	protected String type = null;
	protected String value = null;
	protected String key = null;

	public void setTagName(String tagName)
	{
		this.tagName = tagName;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
