/*
 * Copies the mail example's app.xml into a temp directory without its XapExit call and writes a
 * config that deploys it auto-launched, with the recipient given as an init variable. It then runs
 * a XapPlayer against a GreenMail SMTP server on a free loopback port. Once one message has
 * arrived and the instance has ended, the test checks the headers and the two-part body against
 * the example's own files.
 */
package com.velvotix.xotics.dialect.xape.mail;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.mail.Message.RecipientType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

/**
 * The mail example (examples/mail/app.xml, without its exit) sends through GreenMail on 127.0.0.1.
 */
public class SendMailTest {

	@Test
	public void mailExample() throws Exception {
		// Port 0 with dynamicPort lets the server choose a free port, which is handed to the mail
		// session through the mail.smtp.port system property before the player starts.
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		try {
			System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
			Path example = Paths.get("../examples/mail");
			String exit = "<call-task tclass=\"com.velvotix.xotics.dialect.xape.task.XapExit\"/>";
			String app = new String(Files.readAllBytes(example.resolve("app.xml")), "UTF-8");
			// Guards the replace below: if the exit call is not present in exactly this text, the
			// test stops here instead of running a copy that still exits.
			assertTrue(app.contains(exit));
			File dir = Files.createTempDirectory("xape-mail").toFile();
			Files.write(new File(dir, "app.xml").toPath(), app.replace(exit, "").getBytes("UTF-8"));
			File config = new File(dir, "config.xml");
			// baseUrl still points at the example directory, so report.txt is read from there
			// while app.xml comes from the temp copy; the init-var value is an XPath string
			// literal, which is why it carries inner quotes.
			Files.write(config.toPath(), ("<config xmlns=\"http://www.velvotix.com/XAPE/config/config200.dtd\"><deploy>"
					+ "<application name=\"mail\" url=\"" + new File(dir, "app.xml").toURI() + "\" baseUrl=\"" + example.toUri()
					+ "\" autoLaunch=\"true\" instanceName=\"mail\"><init-var name=\"to\">'ops@example.org'</init-var>"
					+ "</application></deploy></config>").getBytes("UTF-8"));

			XapPlayer player = new XapPlayer(new XoEnvironment(), config.toURI().toURL());
			player.startup();
			assertTrue(greenMail.waitForIncomingEmail(10000, 1));
			// Waits up to about five seconds for the mail instance to leave the repository before
			// shutting the player down.
			for (int i = 0; i < 50 && player.getRepository().getAppInstanceNames("mail").length > 0; i++) Thread.sleep(100);
			player.shutdown();

			MimeMessage message = greenMail.getReceivedMessages()[0];
			assertEquals("XAPE report", message.getSubject());
			assertEquals("xape@example.org", GreenMailUtil.getAddressList(message.getFrom()));
			assertEquals("ops@example.org", GreenMailUtil.getAddressList(message.getRecipients(RecipientType.TO)));
			assertEquals("audit@example.org", GreenMailUtil.getAddressList(message.getRecipients(RecipientType.CC)));
			MimeMultipart parts = (MimeMultipart) message.getContent();
			assertEquals(2, parts.getCount());
			assertEquals("report.txt", parts.getBodyPart(0).getFileName());
			// Line endings are normalized to match the file, and the file text is trimmed before
			// the comparison.
			assertEquals(new String(Files.readAllBytes(example.resolve("report.txt")), "UTF-8").trim(), GreenMailUtil.getBody(parts.getBodyPart(0)).replace("\r\n", "\n"));
			assertEquals("Hello from XAPE: the report is attached.", GreenMailUtil.getBody(parts.getBodyPart(1)));
		}
		finally {
			greenMail.stop();
		}
	}
}
