/*
 * Waits for a server to write its address file in the working directory, then opens its local web
 * address in a browser. Waiting for the file, for its writes to settle, and for the server to
 * answer each get a fresh 180-second limit, and running out exits with status 1.
 */
package com.syrorio;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import utils.files.FileUtil;
import utils.swing.browser.Browser;

public class PostInstallWelcomePageLauncher {

	public static void main(String[] args) throws Exception {

		// Command-line arguments are replaced, so the directory is always the current one.
		args = new String[] { "." };
		File dir = new File(args[0]);
		File serverAddressFile = new File(dir, "ServerWebAddress.txt");
		
		long giveUpTime = System.currentTimeMillis() + (180 * 1000);

		System.out.println("Waiting for file to appear...");
		while (!serverAddressFile.exists()) {
			Thread.sleep(1000);
			if (System.currentTimeMillis() > giveUpTime) {
				System.out.println("Giving up");
				System.exit(1);
			}
		}
		
		giveUpTime = System.currentTimeMillis() + (180 * 1000);

		System.out.println("File appeared, waiting for no change...");
		long lastModified;
		// The file counts as finished once its modification time matches across a one-second
		// sleep.
		do {
			lastModified = serverAddressFile.lastModified();
			Thread.sleep(1000);
			if (System.currentTimeMillis() > giveUpTime) {
				System.out.println("Giving up");
				System.exit(1);
			}
		} while (lastModified != serverAddressFile.lastModified());
		
		Thread.sleep(1000);

		System.out.println("Reading file");
		String contents = FileUtil.readFileAsString(serverAddressFile.getAbsolutePath());
		System.out.println("Contents:\n" + contents + "\n");

		String localUrlPrefix = "http://127.0.0.1";
		System.out.println("Searching for local URL (" + localUrlPrefix + "...)");
		int urlStart = contents.indexOf(localUrlPrefix);
		int urlEnd = contents.indexOf('/', urlStart + localUrlPrefix.length());
		String url = contents.substring(urlStart, urlEnd + 1);

		giveUpTime = System.currentTimeMillis() + (180 * 1000);

		boolean isUp = false;
		while (!isUp && System.currentTimeMillis() < giveUpTime) {
			System.out.println("Checking if the url is up yet...");
			Thread.sleep(1000);
			URLConnection connection = new URL(url).openConnection();
			connection.setReadTimeout(1000);
			try {
				connection.connect();
				isUp = true;
			} catch (Throwable e) {
				isUp = false;
			}
		}
		if (isUp) {
			try {
				System.out.println("Opening " + url);
				Browser.openURL(new URL(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("Giving up");
			System.exit(1);
		}
		System.out.println("Exiting in 3...");
		Thread.sleep(3000);
		System.exit(0);

	}

}
