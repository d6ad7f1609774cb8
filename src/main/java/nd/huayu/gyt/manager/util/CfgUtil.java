/*
 * Looks up a key in a named ResourceBundle; a missing bundle or key throws
 * MissingResourceException.
 */
package nd.huayu.gyt.manager.util;

import java.util.ResourceBundle;

public class CfgUtil {
	public static String get(String name, String key) {
		return ResourceBundle.getBundle(name).getString(key);
	}
}
