package com.talrabex.insight.server.util.metadata;

/**
 * An IPTC tag; IPTC keys may repeat (e.g. several keywords).
 */
public class Iptc extends Tag
{
}
