/*
 * Extracts selected tag values from an XML string with a regex split rather than a parser.
 */
package nd.huayu.gyt.util;

import java.util.HashMap;
import java.util.Map;

public class Xml {
	public static Map<String, String> xmlStr2Map(String xmlStr, String[] items) {
		Map<String, String> map = new HashMap<>();
		for (String item : items) {
			String[] parts = xmlStr.split("</?" + item + ">");
			// For <A>x</A>, splitting on </?A> yields parts[1] = x; an absent tag leaves one part
			// and adds no entry.
			if (parts.length > 1)
				map.put(item, parts[1].replace("<![CDATA[", "").replace("]]>", ""));
		}
		return map;
	}
}
