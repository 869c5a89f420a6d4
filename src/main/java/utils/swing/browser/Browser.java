/*
 * Opens a URL in the system's default browser through java.awt.Desktop.
 */
package utils.swing.browser;

import java.awt.Desktop;
import java.net.URL;

public class Browser {

	public static void openURL(URL url) throws Exception {
		Desktop.getDesktop().browse(url.toURI());
	}

}
