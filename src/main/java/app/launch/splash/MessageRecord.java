/*
 * Holds one message entry in two forms: as public fields and as a string-keyed map that toString
 * turns into JSON through org.json. Each constructor fills both forms, one from separate arguments
 * and one from an existing map, and then calls buildMessage. That call needs total, mode and
 * detail to be set already. buildMessage composes the message text only when total is zero, and it
 * writes the message into the map in every case. Getters read the fields while toString reads the
 * map, and apart from the message entry no later field change is copied into the map.
 */
package app.launch.splash;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;
import app.launch.mediation.base.MessageMode;
import org.json.JSONObject;

public class MessageRecord {

	public String title;
	public int offset;
	public String description;
	public String summary;
	public String headline;
	public String detail;
	public int total;
	public int level;
	public int mode;
	public String category;
	/**
	 * Defaults to 1. The argument constructor sets 0 when silent is true and 1 otherwise, and the
	 * map constructor takes whatever integer the map holds.
	 */
	public int flag = 1;
	/**
	 * Starts null. Only buildMessage composes it, and only when total is zero.
	 */
	public String message;
	
	
	@Override
	public String toString() {
		
		// Serializes the map, not the fields, so the output shows a field change only if that
		// value was also put into data.
		return new JSONObject(data).toString();
	}


	
	
	public String getCategory() {
		return category;
	}
	
	
	public String getSummary() {
		return summary;
	}


	public String getDetail() {
		return detail;
	}


	public String getDescription() {
		return description;
	}


	public int getLevel() {
		return level;
	}


	public int getOffset() {
		return offset;
	}



	public String getHeadline() {
		return headline;
	}



	/**
	 * Changes only the field. The value reaches data, and so toString, only when buildMessage runs
	 * again, and that run replaces it if total is zero.
	 */
	public void setMessage(String message) {
		this.message = message;
	}



	public int getFlag() {
		return flag;
	}


	public String getTitle() {
		return title;
	}


	public int getTotal() {
		return total;
	}


	// When total is zero, composes the message from the mode and the detail value, then stores it in data
	public void buildMessage() {
		
		// With total 3, for example, this whole block is skipped, so message keeps its current
		// value.
		if (total == 0) {
			
			// The base text depends only on whether mode equals MessageMode.TYPE_DEFAULT, and the
			// detail checks below may then wrap it.
			if (mode == MessageMode.TYPE_DEFAULT) {
				
				message = StringDecoder.decode(new byte[]{}, 25);				
			}
			else {
				
				message = StringDecoder2.decode(new byte[]{}, 186);
			}
			
			// detail must be non-null here because equals is called on it. The first matching
			// value wraps the base text in its own prefix and suffix, and if none matches, the
			// base text is kept as it is.
			if (detail.equals(StringDecoder2.decode(new byte[]{}, 27))) {
				
				message = StringDecoder2.decode(new byte[]{}, 91) + message + StringDecoder2.decode(new byte[]{}, 56);				
			}
			else if (detail.equals(StringDecoder2.decode(new byte[]{}, 241))) {
				
				message = StringDecoder.decode(new byte[]{}, 187) + message + StringDecoder2.decode(new byte[]{}, 29);
			}
			else if (detail.equals(StringDecoder2.decode(new byte[]{}, 37))) {
				
				message = StringDecoder2.decode(new byte[]{}, 119) + message + StringDecoder.decode(new byte[]{}, 245);
			}
			else if (detail.equals(StringDecoder.decode(new byte[]{}, 79))) {
				
				message = StringDecoder.decode(new byte[]{}, 137) + message + StringDecoder.decode(new byte[]{}, 83);
			}
			else if (detail.equals(StringDecoder.decode(new byte[]{}, 207))) {
				
				message = StringDecoder.decode(new byte[]{}, 54) + message + StringDecoder2.decode(new byte[]{}, 238);
			}
			else if (detail.equals(StringDecoder2.decode(new byte[]{}, 30))) {
				
				message = StringDecoder.decode(new byte[]{}, 18) + message + StringDecoder.decode(new byte[]{}, 246);
			}
			else if (detail.equals(StringDecoder.decode(new byte[]{}, 228))) {
				
				message = StringDecoder.decode(new byte[]{}, 149) + message + StringDecoder.decode(new byte[]{}, 130);
			}
			else if (detail.equals(StringDecoder.decode(new byte[]{}, 177))) {
				
				message = StringDecoder.decode(new byte[]{}, 161) + message + StringDecoder.decode(new byte[]{}, 56);
			}
			else if (detail.equals(StringDecoder2.decode(new byte[]{}, 145))) {
				
				message = StringDecoder.decode(new byte[]{}, 106) + message + StringDecoder.decode(new byte[]{}, 168);
			}
			else if (detail.equals(StringDecoder2.decode(new byte[]{}, 251))) {
				
				message = StringDecoder2.decode(new byte[]{}, 103) + message + StringDecoder.decode(new byte[]{}, 203);
			}
			else if (detail.equals(StringDecoder.decode(new byte[]{}, 241))) {
				
				message = StringDecoder2.decode(new byte[]{}, 135) + message + StringDecoder.decode(new byte[]{}, 221);
			}
		}
		
		// Runs for any total, so with a nonzero total the current message field, null on first
		// construction, is stored.
		data.put(StringDecoder.decode(new byte[]{}, 211), message);
	}




	public MessageRecord(String title, int offset, String description, String summary, 
			String headline, String detail, int total, int level, int mode, 
			String category, boolean silent) {
		
		// Each argument is written both to its field and into data, so the getters and toString
		// start from the same values.
		data = new HashMap<String, Object>();
		
		this.title = title;
		this.offset = offset;
		this.description = description;
		this.summary = summary;
		this.headline = headline;
		this.detail = detail;
		this.total = total;
		this.level = level;
		this.mode = mode;
		this.category = category;
		this.flag = silent ? 0 : 1;
		
		data.put(StringDecoder.decode(new byte[]{}, 92), title);
		data.put(StringDecoder2.decode(new byte[]{}, 162), offset);
		data.put(StringDecoder.decode(new byte[]{}, 209), description);
		data.put(StringDecoder.decode(new byte[]{}, 30), summary);
		data.put(StringDecoder2.decode(new byte[]{}, 194), headline);
		data.put(StringDecoder.decode(new byte[]{}, 127), detail);
		data.put(StringDecoder2.decode(new byte[]{}, 195), total);
		data.put(StringDecoder.decode(new byte[]{}, 241), level);
		data.put(StringDecoder2.decode(new byte[]{}, 252), mode);
		data.put(StringDecoder2.decode(new byte[]{}, 35), category);
		data.put(StringDecoder2.decode(new byte[]{}, 60), flag);
		
		// Runs last so that total, mode and detail are already assigned when the message is
		// composed.
		buildMessage();	
	}
	
	
	public MessageRecord(Map<String, Object> d) {
		
		data = new HashMap<String, Object>();
		
		// The caller's map is used directly, so buildMessage writes the message entry into that
		// same map, and later changes to it show in toString.
		data = d;
		
		title = (String) data.get(StringDecoder2.decode(new byte[]{}, 97));
		// Integer entries are cast and unboxed, so a missing entry throws NullPointerException and
		// a value of another type throws ClassCastException. The same holds for total, level, mode
		// and flag.
		offset = (Integer) data.get(StringDecoder2.decode(new byte[]{}, 203));
		description = (String) data.get(StringDecoder2.decode(new byte[]{}, 182));
		summary = (String) data.get(StringDecoder.decode(new byte[]{}, 188));
		headline = (String) data.get(StringDecoder.decode(new byte[]{}, 240));
		detail = (String) data.get(StringDecoder2.decode(new byte[]{}, 196));
		total = (Integer) data.get(StringDecoder.decode(new byte[]{}, 16));
		level = (Integer) data.get(StringDecoder2.decode(new byte[]{}, 17));
		mode = (Integer) data.get(StringDecoder.decode(new byte[]{}, 162));
		category = (String) data.get(StringDecoder2.decode(new byte[]{}, 55));
		flag = (Integer) data.get(StringDecoder2.decode(new byte[]{}, 187));
		
		// Called only after every field is read, because it needs total, mode and detail.
		buildMessage();
		
	}
	
	/**
	 * Assigned in both constructors before any use. toString serializes this map, and the getters
	 * never read it.
	 */
	public Map<String, Object> data;
	
}
