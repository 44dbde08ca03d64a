package com.vivo.mobilead.parser;

/** The base of the ad SDK's answer parsers. */
public abstract class ParserBase {
}
