/*
 * Starts Jetty on a free loopback port with the servlet example as its web app, then asks it over
 * HTTP. Two requests in one session reach the same application instance, invalidating that session
 * ends the instance, and a static page is served exactly as written. A second test checks
 * SrvDispatch path matching through a subclass that exposes match.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import static org.junit.Assert.*;

import com.velvotix.xotics.dialect.xape.engine.XapRepository;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvConstants;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvDispatch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * The servlet example (examples/servlet) as Jetty runs it from its web.xml, asked over HTTP on loopback.
 */
public class XapServletTest {

	/**
	 * Reads the whole response body byte by byte and decodes it as UTF-8; getInputStream throws
	 * for error statuses, so a failing request fails the test here.
	 */
	private static String get(HttpURLConnection con) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = con.getInputStream();
		for (int b; (b = in.read()) != -1; ) out.write(b);
		in.close();
		return out.toString("UTF-8");
	}

	@Test
	public void servletExample() throws Exception {
		Server server = new Server();
		// The connector has no port set, so it binds a free port, which is read back with
		// getLocalPort after start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext("../examples/servlet", "/");
		server.setHandler(webapp);
		server.start();
		try {
			String base = "http://127.0.0.1:" + connector.getLocalPort();

			HttpURLConnection con = (HttpURLConnection) new URL(base + "/hello?name=Ann").openConnection();
			assertEquals(200, con.getResponseCode());
			assertTrue(con.getContentType().startsWith("text/xml"));
			String body = get(con);
			assertTrue(body, body.contains("name=\"greeting\"") && body.contains("value=\"Hello Ann\""));

			// the same session is answered by the same instance; its end shuts the instance down (session listener)
			String cookie = con.getHeaderField("Set-Cookie").split(";")[0];
			con = (HttpURLConnection) new URL(base + "/hello?name=Bob").openConnection();
			con.setRequestProperty("Cookie", cookie);
			assertTrue(get(con).contains("value=\"Hello Bob\""));
			// The servlet keeps its player in the servlet context under XAP_PLAYER_KEY, which
			// gives the test the repository of live instances.
			XapRepository repository = ((XapPlayer) webapp.getServletContext().getAttribute(XapServlet.XAP_PLAYER_KEY)).getRepository();
			assertEquals(1, repository.getAppInstanceNames("hello").length);
			// The session id is the cookie value up to its first dot; Jetty appends a node suffix
			// after that dot, and invalidate expects the id without it.
			webapp.getSessionHandler().invalidate(cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf('.')));
			// The instance shuts down asynchronously, so the test polls for up to about five
			// seconds before asserting that none is left.
			for (int i = 0; i < 50 && repository.getAppInstanceNames("hello").length > 0; i++) Thread.sleep(100);
			assertEquals(0, repository.getAppInstanceNames("hello").length);

			con = (HttpURLConnection) new URL(base + "/page").openConnection();
			assertEquals(200, con.getResponseCode());
			assertTrue(con.getContentType().startsWith("text/html"));
			assertEquals(new String(Files.readAllBytes(Paths.get("../examples/servlet/page.html")), "UTF-8"), get(con));
		}
		finally {
			server.stop();
		}
	}

	/** A dispatch as servlet.xml declares it, asked whether it serves a request. */
	private static class Dispatch extends SrvDispatch {
		/**
		 * Sets the local name before the path, as a dispatch parsed from servlet.xml would have
		 * it.
		 */
		Dispatch(String path) throws Exception {
			setXmlLocalName(SrvConstants.DISPATCH_TAG);
			setPath(path);
		}
		boolean serves(String request) {
			return match(request);
		}
	}

	/** Without a wildcard at its end, a path must reach the end of the request; a lone wildcard serves all. */
	@Test
	public void dispatchPaths() throws Exception {
		// "/hello" does not serve "/hello/x" because nothing may follow a path with no trailing
		// wildcard; "/a*b" serves "/abb" with the wildcard covering the middle.
		assertFalse(new Dispatch("/hello").serves("/hello/x"));
		assertTrue(new Dispatch("/a*b").serves("/abb"));
		assertTrue(new Dispatch("*").serves("/x"));
	}
}
