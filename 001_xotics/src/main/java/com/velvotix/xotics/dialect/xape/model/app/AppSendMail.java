/*
 * Builds and sends one email when this element is processed. The server, sender and subject
 * attributes are resolved through the runtime. Child elements supply the content: recipient
 * children become addresses, text children are joined into the body, and file children become
 * attachments read from URLs. A message with no files is sent as plain text; one with files is
 * sent as a multipart message. Any failure is reported as an XapException tagged with the element
 * name.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * This class represents an XAPE action.<br />
 *  --------------------------------------------------------------------- <br />
 *  <code>&lt;!ATTLIST send-mail server CDATA #REQUIRED&gt;</code> <br />
 *  <code>&lt;!ATTLIST send-mail from CDATA #REQUIRED&gt;</code> <br />
 *  <code>&lt;!ATTLIST send-mail subject CDATA #REQUIRED&gt;</code> <br />
 *  --------------------------------------------------------------------- <br />
 */

public class AppSendMail extends AppProcessContainer {
    
    /**
     * Raw attribute values as set on the element; process resolves each one through the runtime
     * before use, and checkXoValidity rejects the element if any of them is null.
     */
    private String server;
    private String from;
    private String subject;
    
    public AppSendMail() {
        super();
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("send-mail");
    }
    
    /**
     * Resolves the header values, sorts the children by type, adds the recipients, builds the
     * body, then hands the finished message to Transport.send, all inside one try block.
     */
    public void process(XapRuntimeEnvironment runtime) throws XapException {
        try {
            // setup mail server
            Properties props = System.getProperties();
            String sServer = runtime.resolveValue(server);
            // The SMTP host goes into the object returned by System.getProperties, which is the
            // JVM's system properties rather than a copy, and that object is passed to the mail
            // session.
            props.put("mail.smtp.host", sServer);
            Session mailSession = Session.getDefaultInstance(props, null);
            Message message = new MimeMessage(mailSession);    
            message.setFrom(new InternetAddress(runtime.resolveValue(from)));
            message.setSubject(runtime.resolveValue(subject));
            message.setSentDate(new Date());
            // sort recipients, files and texts
            XoObject[] children = getXoChildren();
            // Children are split into three lists by type, keeping their document order; a child
            // of any other type is skipped here.
            ArrayList texts = new ArrayList();
            ArrayList files = new ArrayList();
            ArrayList recipients = new ArrayList();
            for (int i = 0 ; i<children.length ; i++) {
                if (children[i] instanceof AppMailRecipient)
                    recipients.add(children[i]);
                else if (children[i] instanceof AppMailFile)
                    files.add(children[i]);
                else if (children[i] instanceof AppMailText)
                    texts.add(children[i]);
            }
            // recipients
            int nRecip = recipients.size();
            for (int i=0 ; i<nRecip ; i++) {
                AppMailRecipient rec = (AppMailRecipient)recipients.get(i);
                String type = runtime.resolveValue(rec.getType());
                RecipientType recType;
                // A null type or an unrecognised value means TO, and the match ignores case, so
                // "cc" gives CC, "Bcc" gives BCC and "X" gives TO.
                if (type==null)
                    recType = RecipientType.TO;
                else if (type.equalsIgnoreCase("CC"))
                    recType = RecipientType.CC;
                else if (type.equalsIgnoreCase("BCC"))
                    recType = RecipientType.BCC;
                else  //TO by default
                    recType = RecipientType.TO;
                String to = runtime.resolveValue(rec.getAddress());
                message.addRecipient(recType, new InternetAddress(to));
            }
            // content
            int nFiles = files.size();
            int nTexts = texts.size();
            StringBuffer content = new StringBuffer("");
            // Texts are appended in child order with no separator, so texts "Hello" and "World"
            // give "HelloWorld"; with no texts the content stays an empty string.
            if (nTexts>0)
                for (int i=0 ; i<nTexts ; i++) 
                    content.append(runtime.resolveValue(((AppMailText)texts.get(i)).getXoTextContent()));
            // Each file becomes an attachment part whose data is read from its resolved URL
            // through a URLDataSource.
            if (nFiles>0) { // with files
                Multipart multipart = new MimeMultipart();
                for (int i=0 ; i<nFiles ; i++) {
                    AppMailFile file = (AppMailFile)files.get(i);
                    MimeBodyPart patrDoc = new MimeBodyPart();
                    URL url = runtime.resolveUrl(file.getLocation());
                    URLDataSource ds = (new URLDataSource(url));
                    patrDoc.setDataHandler(new DataHandler(ds));
                    String name = runtime.resolveValue(file.getName());
                    // A blank resolved name falls back to the name the URL data source reports, so
                    // the attachment still gets a file name.
                    if (name.trim().equals(""))
                        name = ds.getName();
                    patrDoc.setFileName(name);                 
                    multipart.addBodyPart(patrDoc);
                }
                // The text body is added only when text children exist, and it comes after all the
                // attachments.
                if (nTexts>0) {
                	MimeBodyPart texPart = new MimeBodyPart();
                	texPart.setText(content.toString());      	
                    multipart.addBodyPart(texPart);
                }
                message.setContent(multipart);
            }
            else { // no attachments
                // Without attachments the joined text, which may be empty, is the whole message
                // body.
                message.setText(content.toString());
            }
            // Send the message
            Transport.send(message);
        }
        catch(Exception e) {
            // An XapException is rethrown as it is; any other exception is wrapped, and its
            // toString text goes into the message.
            if (e instanceof XapException)
                throw (XapException)e;
            else
                throw new XapException("<send-mail>","Unable to send mail, exception received : "+e.toString());
        }
    }

    /**
     * Only recipient, file and text elements are accepted as children, whatever the place.
     */
    public boolean isXoObjectWelcome(XoObject xo, int place) {
        if ((xo instanceof AppMailRecipient) || (xo instanceof AppMailFile) || (xo instanceof AppMailText))
            return true;
        else
            return false;
    }

    /**
     * The three own attributes are checked first, in the order server, from, subject, and the
     * inherited checks run only if all of them are set.
     */
    public void checkXoValidity() throws XoValidityException {
        // server
        String s = getServer();
        if (s==null)
            throw new XoValidityException(this,"'server' property is not set");
        // from
        s = getFrom();
        if (s==null)
            throw new XoValidityException(this,"'from' property is not set");
        // subject
        s = getSubject();
        if (s==null)
            throw new XoValidityException(this,"'subject' property is not set");
        super.checkXoValidity();
    }

    /**
     * The three own attributes are always written; any other name is decided by the superclass.
     */
    public boolean isXoPropertyToWrite(String pn) {
        if (pn==null)
            return false;
        if (pn.equals("server")) //$NON-NLS-1$
            return true;
        else if (pn.equals("from")) //$NON-NLS-1$
            return true;
        else if (pn.equals("subject")) //$NON-NLS-1$
            return true;
        else
            return super.isXoPropertyToWrite(pn);
    }
    
    /**
     * The inherited clone(Object) fills a fresh instance, then the three attributes are copied; a
     * veto raised while copying is ignored, and the clone keeps whatever was set before it.
     */
    public Object clone() {
        AppSendMail clone = (AppSendMail)clone(new AppSendMail());
        try {
            clone.setServer(getServer());
            clone.setFrom(getFrom());
            clone.setSubject(getSubject());
        }
        catch(PropertyVetoException e) {}
        return clone;
    }

    /**
     * @return the from
     */
    public String getFrom() {
        return from;
    }

    /**
     * @param from the from to set
     */
    public void setFrom(String from) throws PropertyVetoException {
        // The veto event fires before assignment, so a veto leaves the old value in place; the
        // change event fires only after the field is updated.
        String oldFrom = this.from;
        vetoableChangeSupport.fireVetoableChange("from", oldFrom, from);
        this.from = from;
        propertyChangeSupport.firePropertyChange("from", oldFrom, from);
    }

    /**
     * @return the server
     */
    public String getServer() {
        return server;
    }

    /**
     * @param server the server to set
     */
    public void setServer(String server) throws PropertyVetoException {
        String oldServer = this.server;
        vetoableChangeSupport.fireVetoableChange("server", oldServer, server);
        this.server = server;
        propertyChangeSupport.firePropertyChange("server", oldServer, server);
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) throws PropertyVetoException {
        String oldSubject = this.subject;
        vetoableChangeSupport.fireVetoableChange("subject", oldSubject, subject);
        this.subject = subject;
        propertyChangeSupport.firePropertyChange("subject", oldSubject, subject);
    }
}
