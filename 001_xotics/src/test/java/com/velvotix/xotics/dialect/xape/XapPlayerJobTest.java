/*
 * Starts one XapPlayer for the class from a rules configuration and sends it SYNC requests that
 * name an application, an instance and a handler. Each response's string-data children are turned
 * into "name=value" text for comparison. One test runs the player's main in a separate JVM on a
 * copy of examples/xape and checks its log and the file it writes. Another captures System.err
 * while a startup or shutdown message ends an instance, and counts how often the end state logged.
 */
package com.velvotix.xotics.dialect.xape;

import static org.junit.Assert.*;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.engine.XapConstants;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapResponse;
import com.velvotix.xotics.dialect.xape.model.context.CtxStringData;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The XapPlayer job as its users run it (examples/xape), and the rules it rests on.
 */
public class XapPlayerJobTest {
	/**
	 * Shared by all tests and bracketed by startRules and stopRules, so instances created by one
	 * test are still in the player when later tests run.
	 */
	private static XoEnvironment env;
	private static XapPlayer player;

	@BeforeClass
	public static void startRules() throws Exception {
		env = new XoEnvironment();
		player = new XapPlayer(env, new URL("cp:com/velvotix/xotics/dialect/xape/rules-config.xml"));
		player.startup();
	}

	@AfterClass
	public static void stopRules() throws Exception {
		player.shutdown();
	}

	/** Sends a SYNC request to the named handler and returns the response's "name=value" strings. */
	private static String ask(String instance, String handler) throws Exception {
		// The request goes to application "rules" with its remaining arguments null; every child
		// of the response is cast to CtxStringData, so any other child type fails the test with a
		// ClassCastException.
		XapResponse resp = player.sendRequest(XapEngine.createRequest(env, XapConstants.REQ_TYPE_SYNC, "rules", instance, handler, null, null, null));
		StringBuffer sb = new StringBuffer();
		XoObject[] children = resp.getXoChildren();
		for (int i = 0; i < children.length; i++) {
			CtxStringData s = (CtxStringData) children[i];
			// A null value is appended as "null", which the expected strings such as "other=null"
			// rely on.
			sb.append(i > 0 ? "," : "").append(s.getName()).append('=').append(s.getValue());
		}
		return sb.toString();
	}

	/** Runs examples/xape as the README does: XapPlayer main in its own JVM, from a copy of the tree. */
	@Test
	public void playerRunsExample() throws Exception {
		// The basedir property gives the module directory when it is set, and the current
		// directory otherwise; the examples are expected one level above it.
		File src = new File(System.getProperty("basedir", "."), "../examples/xape");
		// Copying into a fresh temp tree lets the relative file: config URL resolve against root,
		// so out.xml is written there rather than into the source tree.
		File root = Files.createTempDirectory("xape").toFile();
		File dir = new File(root, "examples/xape");
		dir.mkdirs();
		String[] files = { "config.xml", "app.xml", "stock.xml" };
		for (int i = 0; i < files.length; i++)
			Files.copy(new File(src, files[i]).toPath(), new File(dir, files[i]).toPath());
		File log = new File(root, "log.txt");
		// The child process uses the running JVM and its class path; error output is merged into
		// the log file, so a failing assertion shows everything the player printed.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"com.velvotix.xotics.dialect.xape.player.XapPlayer", "file:examples/xape/config.xml")
				.directory(root).redirectErrorStream(true).redirectOutput(log).start();
		// waitFor with a timeout returns false if the process is still running after 60 seconds.
		assertTrue("XapPlayer did not exit", p.waitFor(60, TimeUnit.SECONDS));
		String out = new String(Files.readAllBytes(log.toPath()));
		assertEquals(out, 0, p.exitValue());
		assertTrue(out, out.contains("log[state=xapStart]-->items: 3, low mark: 3\n"
				+ "log[state=xapStart]-->more than two items\n"
				+ "log[state=xapStart]-->apples: low (2)\n"
				+ "log[state=xapStart]-->pears: out of stock\n"
				+ "log[state=xapStart]-->plums: 7\n"
				+ "log[state=xapStart]-->wrote out.xml: 3 items\n"
				+ "log[state=xapEnd]-->done"));

		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dir, "out.xml")).getElementsByTagName("integer");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			sb.append(i > 0 ? "," : "").append(e.getAttribute("name")).append('=').append(e.getAttribute("value"));
		}
		// Pears are missing from out.xml yet still present in stock.xml, so the example writes a
		// filtered copy and leaves its input file unchanged.
		assertEquals("apples=12,plums=7,kiwis=5", sb.toString());
		assertTrue(new String(Files.readAllBytes(new File(dir, "stock.xml").toPath())).contains("name=\"pears\""));
	}

	@Test
	public void requestIsHandledByTheHandlerItNames() throws Exception {
		assertEquals("other=null", ask("a", "other"));
	}

	/** A child moved before a sibling that follows it lands right before that sibling. */
	@Test
	public void moveChildBeforeFollowingSibling() throws Exception {
		assertEquals("b=null,a=null,c=null", ask("m", "move"));
	}

	@Test
	public void errorHandlerCatchesFailingInstruction() throws Exception {
		assertEquals("caught=com.velvotix.xotics.dialect.xape.engine.XapException", ask("b", "fail"));
		assertEquals("other=null", ask("b", "other"));
	}

	@Test
	public void initVarIsEvaluatedAsXPath() throws Exception {
		assertEquals("greet=s5", ask("c", "greet"));
	}

	/** Sends the message, then counts the end state's log while the instance ends. */
	private static int endLogs(XapRequest message, String app, String instance) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			player.sendRequest(message);
			// Polls up to 50 times at 100 ms until the instance leaves the repository, then waits
			// 300 ms more, so a second, late end-state log would also be counted.
			for (int i = 0; i < 50 && Arrays.asList(player.getRepository().getAppInstanceNames(app)).contains(instance); i++) Thread.sleep(100);
			Thread.sleep(300);
		} finally {
			System.setErr(err);
		}
		// split with a limit of -1 keeps trailing empty strings, so the number of pieces minus one
		// is the exact count of the marker, including a marker at the very end.
		return log.toString().split("log\\[state=xapEnd\\]-->ended", -1).length - 1;
	}

	/** An application whose end state only logs, without XapExit, logs it once; so does one ended by a shutdown message. */
	@Test
	public void endStateRunsOnce() throws Exception {
		assertEquals(1, endLogs(XapEngine.createStartupMessage(env, "ends", "e"), "ends", "e"));
		// Creates instance "s" by sending it a request, so the shutdown message below has a
		// running instance to end.
		ask("s", "other");
		assertEquals(1, endLogs(XapEngine.createShutdownMessage(env, "rules", "s"), "rules", "s"));
	}
}
