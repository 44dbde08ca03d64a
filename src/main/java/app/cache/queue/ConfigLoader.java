/*
 * Reads an XML document from the app's private files, falling back to the bundled asset of the
 * same name, and parses it with a pull parser into two results: a map from simple tag names to
 * their trimmed text, and a list of ConfigEntry records built from one kind of block element. load
 * must run before the lookup methods, which scan the shared entries list in order. The raw text is
 * kept for getXml. When neither source can be read, load returns and leaves every field as it was.
 */
package app.cache.queue;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class ConfigLoader {

	/**
	 * Public and returned as-is by getEntries, so callers and this class share one list.
	 */
	public List<ConfigEntry> entries;
	public HashMap<String, String> values;
	public String xml;

	public ConfigLoader() {
		values = new HashMap<String, String>();
		entries = new ArrayList<ConfigEntry>();
		xml = null;
	}

	public void load(Context context, String publicId) {
		try {
			XmlPullParser xpp = Xml.newPullParser();
			String xmlString = this.readFileOrAsset(context, publicId);
			if (xmlString == null) {
				// Either an exception was thrown reading the xml or the file isn't
				// available
				return;
			}
			xml = xmlString;
			xpp.setInput(new StringReader(xmlString));
			int eventType = xpp.getEventType();
			// A start tag advances the parser once, and the event it lands on is judged on the
			// next pass without another advance; any other event just advances.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// the event following a start tag is examined again on the next pass
					String nodeName = xpp.getName();
					eventType = xpp.next();
					if (StringDecoder.decode(new byte[]{}, 23).equals(nodeName)) {
						// no value is stored for this tag
					} else if (StringDecoder.decode(new byte[]{}, 149).equals(nodeName)) {
						// read one entry up to its closing tag
						ConfigEntry entry = null;
						// Walks the block's children until the matching closing tag. A child
						// followed by anything but text, such as an empty element, is skipped. The
						// entry is created lazily on the first text child, so a block with no text
						// adds nothing, and a repeated child overwrites the earlier value.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_TAG) {
								String childName = xpp.getName();
								eventType = xpp.next();
								if (eventType == XmlPullParser.TEXT) {
									String content = xpp.getText();
									if (content != null) {
										content = content.trim();
										if(entry == null) {
											entry = new ConfigEntry();
										}
										if (StringDecoder.decode(new byte[]{}, 186).equals(childName)) {
											// Non-numeric text throws NumberFormatException, which
											// the outer handler catches; that ends the whole load,
											// keeping entries and values already stored.
											entry.setId(Integer.parseInt(content));
										} else if (StringDecoder.decode(new byte[]{}, 40).equals(childName)) {
											entry.setKind(Integer.parseInt(content));
										}else if (StringDecoder2.decode(new byte[]{}, 60).equals(childName)) {
											entry.setTitle(content);
										}else if (StringDecoder.decode(new byte[]{}, 54).equals(childName)) {
											entry.setLink(content);
										}else if (StringDecoder.decode(new byte[]{}, 192).equals(childName)) {
											entry.setBannerWidth(Float.parseFloat(content));
										}
									}
								}
							} else if (eventType == XmlPullParser.END_TAG) {
								if (StringDecoder2.decode(new byte[]{}, 120).equals(xpp.getName())) {
									if(entry != null) {
										entries.add(entry);
									}
									break;
								}
							}
							eventType = xpp.next();
						}
					} else if (eventType == XmlPullParser.TEXT) {
						String content = xpp.getText();
						if (content != null) {
							content = content.trim();
							// A repeated tag name overwrites the earlier value. If the parser
							// reports whitespace as text after a container's start tag, the
							// container's name is stored with an empty string.
							values.put(nodeName, content);
						}
					}
				} else {
					eventType = xpp.next();
				}
			}
		} catch (Exception e) {
			// Errors are logged and not rethrown, so callers cannot tell a partial load from a
			// full one.
			String message = e.toString();
			Log.e(StringDecoder.decode(new byte[]{}, 177), message);
		}
	}

	/**
	 * Returns the first match in list order, or null when none matches.
	 */
	public ConfigEntry findById(int id) {
		for (ConfigEntry s : entries) {
			if (s != null && s.getId() == id) {
				return s;
			}
		}
		return null;
	}
	
	public ConfigEntry findByIdAndKind(int id, int kind) {
		for (ConfigEntry s : entries) {
			if (s != null && s.getId() == id && s.getKind() == kind) {
				return s;
			}
		}
		return null;
	}
	
	public List<ConfigEntry> getEntries() {
		return entries;
	}
	
	public int count() {
		return entries.size();
	}
	
	/**
	 * Returns null rather than an empty list when no entry has the id.
	 */
	public List<ConfigEntry> findAllById(int id) {
		List<ConfigEntry> newSources = null;
		for (ConfigEntry s : entries) {
			if (s != null && s.getId() == id) {
				if(newSources == null) {
					newSources = new ArrayList<ConfigEntry>();
				}
				newSources.add(s);
			}
		}
		return newSources;
	}

	/**
	 * Any IOException on the private file, including a missing file, falls through to the asset.
	 * The size comes from available(), and the bytes become text with the platform default
	 * charset. Null means both sources failed.
	 */
	public final String readFileOrAsset(Context context, String publicId) {
		try {
			FileInputStream fis = context.openFileInput(publicId);
			int size = fis.available();
			byte[] buffer = new byte[size];
			fis.read(buffer);
			fis.close();
			return new String(buffer);
		} catch (IOException e) {
			// fall back to the bundled asset
		}
		try {
			InputStream is = context.getAssets().open(publicId);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getXml() {
		return xml;
	}

	/**
	 * A mutable record whose text fields start empty and whose numbers start at zero, so children
	 * absent from a block leave these defaults.
	 */
	public static class ConfigEntry {
		public int id;
		public int kind;
		public String title;
		public String link;
		public float bannerWidth;

		public ConfigEntry() {
			title = "";
			link = "";
			bannerWidth = 0;
		}

		/**
		 * Appends a label and value for each field in fixed order, then a closing suffix.
		 */
		public String describe() {
			StringBuilder sb = new StringBuilder();
			sb.append(StringDecoder.decode(new byte[]{}, 214)).append(id);
			sb.append(StringDecoder.decode(new byte[]{}, 251)).append(kind);
			sb.append(StringDecoder.decode(new byte[]{}, 121)).append(title);
			sb.append(StringDecoder.decode(new byte[]{}, 67)).append(link);
			sb.append(StringDecoder2.decode(new byte[]{}, 9)).append(bannerWidth);
			sb.append(StringDecoder2.decode(new byte[]{}, 164));
			return sb.toString();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getKind() {
			return kind;
		}

		public void setKind(int kind) {
			this.kind = kind;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}
		
		public void setBannerWidth(float bannerWidth) {
			this.bannerWidth = bannerWidth;
		}
	}

}
