package com.velvotix.xotics.dialect.iml.player;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** ImlPlayer helper class provides services to load and initialize an IML component 
 * hierarchy. It can also be used as a standalone application to display any 
 * valid IML document from the command line. 
*/
public class ImlPlayer {

    /**
     * Class reference used to locate bundled resources; it is filled lazily by both initPlayer and
     * main, so each checks for null before calling Class.forName.
     */
    static Class imlPlayerClass;

    private ImlPlayer() {}


    /** Loads the resource referenced by an URL into a bare IML document instance,
     * <b>and executes the control node if any</b>.
     * @param env the environment for which the IML document is loaded.
     * @param url the resource to be loaded as a bare document object model instance.
     * @param initParam an instance property / initial value association list, or <code>null</code> if not used.
     * @return an IML bare document object model instance.
     * @throws XoException an IML related exception has been thrown.
    */
    public static XoDMInstance loadAndInit(
        XoEnvironment env, 
        URL url, 
        HashMap initParam
    ) throws XoException {
                
        // The environment supplies the factory; initParam is passed through unchanged and may be
        // null.
        XoDMInstance dmInstance = ((XoEnvironment)env).getFactory().loadDMInstance(url, initParam, null);
        
        // Only documents whose root namespace is the IML one are accepted; anything else fails
        // with an unchecked exception naming the URL, before any control runs.
        if (!dmInstance.getRootNamespaceURI().equals("http://www.velvotix.com/IML/iml400.dtd"))
		    throw new RuntimeException("(" + url.toString() + ") is not an IML document");
                
        // Run the iml control        
        XoNode[] nodes = dmInstance.requestXoNodes("/*:iml/*:control", null, null);
        // The control is initialised before the display, so the display can rely on what the
        // control sets up; only the first matching node is initialised.
        if (nodes.length > 0)
            ((ImlControlable)nodes[0]).initControl();

        // Initialize the iml display       
        nodes = dmInstance.requestXoNodes("/*:iml/*:display", null, null);
        if (nodes.length > 0)
            ((ImlControlable)nodes[0]).initControl();

        return dmInstance;
    }


    /** Retrieves a child, contained in the IML /display node, that is an 
     * instance of <code>java.awt.Component</code>. In case multiple 
     * components are found, a component having its name equal to 
     * MainImlComponent is selected. If none of them has this name attribute, the first 
     * component in the list is selected.
     * @param dmInstance the document object model instance containing the /iml/display node.
     * @return a <code>java.awt.Component</code> instance, or <code>null</code> if there is none.
    */
    public static Component selectDisplayableComponent(XoDMInstance dmInstance) throws XoException {
        
        // Selection rules: no children, or no Component among them, gives null; a single component
        // is returned as is; otherwise the first one named MainImlComponent wins, else the first
        // in document order.
        XoNode[] nodes = dmInstance.requestXoNodes("/*:iml/*:display/*", null, null);
        if (nodes.length == 0) return null;
        
        ArrayList comps = new ArrayList();
        int length = nodes.length;
        for (int i=0; i<length; i++){
            if (nodes[i] instanceof Component) comps.add(nodes[i]);        
        }
        length = comps.size();
        if (length == 0) return null;
        if (length == 1) return (Component) comps.get(0);        
        
        for (int i=0; i<length; i++){
            Component comp = (Component) comps.get(i);
            // getName may be null for unnamed components, so it is checked before equals.
            if (comp.getName() == null || !comp.getName().equals("MainImlComponent")) continue;
            return comp; 
        }
        
        return (Component) comps.get(0);
    }


    /** Displays the selected displayable component of an IML document, hosting it 
     * in a new frame unless it is itself a frame.
     * @param dmInstance the IML document object model instance containing the element.
     * @return the user interface frame generated for hosting.
     * @throws XoException an IML related error is thrown.
    */
    public static JFrame display(XoDMInstance dmInstance) throws XoException {
    	
        // May be null, in which case an empty frame is created.
        Component root = selectDisplayableComponent(dmInstance);

        JFrame topFrame;        
        // A selected component that is already a JFrame is shown directly without a wrapping
        // frame; main relies on this to decide the close operation.
        if (root instanceof JFrame) topFrame = (JFrame) root;
        else {
            topFrame = new JFrame();
            if (root != null) topFrame.getContentPane().add(root);
            // pack sizes the new frame to the hosted component's preferred size; a supplied JFrame
            // keeps its own size.
            topFrame.pack();
        }
        
        topFrame.setVisible(true);
        topFrame.setLocationRelativeTo(null);

        return topFrame;
    }

    
    /** Initializes an XoEnvironment instance to be able to load and run IML documents. An 
     * <code>UnsupportedLookAndFeelException</code> exception is sent to the standard error 
     * output whenever it is thrown by the <code>UIManager.setLookAndFeel()</code> method.
     * @param xoEnv a non-null XoEnvironment instance.
     * @throws XoException an IML related error is thrown.
    */
    public static void initPlayer(XoEnvironment xoEnv) throws XoException {

        // Sets the look and feel ...
        try {
            // Failure to set the system look and feel is only printed; the player continues with
            // the current one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // Create and load the IML metamodel
        if (!xoEnv.getRegistry().hasDataModel("http://www.velvotix.com/IML/iml400.dtd")){
	        try {
	            XoFactory xoFactory = ((XoEnvironment)xoEnv).getFactory();
	            Class cls = imlPlayerClass;
	            if (cls == null) {
                    try {
	                    cls = Class.forName("com.velvotix.xotics.dialect.iml.player.ImlPlayer");
                    } catch (ClassNotFoundException e) {
                    	throw new NoClassDefFoundError(e.getMessage());
                    }
	                imlPlayerClass = cls;
	            }
	            // Absolute resource path, resolved from the classpath root rather than from this
	            // package.
	            URL url = cls.getResource(
	            	"/com/velvotix/xotics/dialect/iml/model/IMLDef.xml"
	            );
	            XoDMInstance dm = xoFactory.loadDMInstance(url,  null, null);
	            xoEnv.getRegistry().loadDataModel(dm);
	        } catch (XoException e) {}
        }
    }
    
    
    /** The entry point which can be used to start the IML player. It
     * brings an IML document to the user attention and executes it.
     * @param args an optional IML document URL as first argument; when absent the URL is asked for in a dialog.
    */
    public static void main(String[] args){
    	
    	String urlText = null;
    	try {
    		XoEnvironment environment = new XoEnvironment();
    		initPlayer(environment);
    		// Without an argument the URL comes from a modal dialog; show() blocks until Load or
    		// Enter hides it, or Exit ends the process.
    		if (args.length == 0){
	            Class cls = imlPlayerClass;
	            if (cls == null) {
	                try {
		            	cls = Class.forName("com.velvotix.xotics.dialect.iml.player.ImlPlayer");
	                } catch (ClassNotFoundException e) {
	                	throw new NoClassDefFoundError(e.getMessage());
	                }
	                imlPlayerClass = cls;
	            }
	            // Relative resource name, resolved against the ImlPlayer package.
	            ImageIcon icon = new ImageIcon(
	                cls.getResource("images/xotics_iml_player.png")
	            );
	            ImlDialog dialog = new ImlDialog(icon);
	            dialog.setLocationRelativeTo(null);
	            dialog.show();
		    	// Read after the modal dialog returns; an empty or unparseable value ends in the
		    	// MalformedURLException branch.
		    	urlText = dialog.getValue();
		    	dialog.dispose();
    		} else urlText = args[0];
	    	XoDMInstance dm = loadAndInit(environment, new URL(urlText), null);
	        JFrame topFrame = display(dm); 
	    	// Exit on close is set only on a frame the player created; a JFrame supplied by the
	    	// document keeps its own close behaviour.
	    	if (topFrame != selectDisplayableComponent(dm)) topFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); // the player's own frame
	    	if (topFrame == null){
				JOptionPane.showMessageDialog(
					null, 
					new Object[]{
						"Nothing to display",
						"Main IML component is missing",
						"Exiting ..."
					}
				);
				System.exit(0);	    		
	    	}
    	} catch (MalformedURLException e) {
    		// The rejected text is shown back to the user before exiting with status 0.
    		JOptionPane.showMessageDialog(
    			null, 
    			new Object[]{
    				"Invalid URL :",
    				urlText,
					"Exiting ..."
    			}
    		);
    		System.exit(0);	    		
    	} catch (Exception e) {
    		// Any other failure, including a document outside the IML namespace, is printed and
    		// reported before exit.
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(
    			null, 
    			new Object[]{
    				"Internal Error :",
    				e.toString(),
					"Exiting ..."
    			}
    		);
    		System.exit(0);	    		    		
    	}
    }
    
    
    /**
     * Dialog header: the icon at the origin with two bold white labels at fixed pixel positions
     * over it; with a null layout every child needs an explicit location and size.
     */
    private static class PaintableLabel extends JPanel {
    	
    	PaintableLabel(Icon icon){
    		
    		JLabel iconLabel = new JLabel(icon);
    		setLayout(null);
    		
			Font font = new Font(getFont().getFamily(), Font.BOLD, 12);
			
			JLabel paintableLabel;
    	    
    		paintableLabel = new JLabel("4.1");
    	    paintableLabel.setForeground(Color.white);
    	    paintableLabel.setFont(font);
    	    
    		JLabel paintableLabel2 = new JLabel("11");
    	    paintableLabel2.setForeground(Color.white);
    	    paintableLabel2.setFont(font);

    	    iconLabel.setLocation(0, 0);
    	    iconLabel.setSize(iconLabel.getPreferredSize());
    	    	    	    
    	    // Labels are added before the icon so they paint above it, since earlier children are
    	    // on top in Swing z-order.
    	    add(paintableLabel);
    	    add(paintableLabel2);
    	    add(iconLabel);

    	    paintableLabel.setLocation(293, 105);
    	    paintableLabel.setSize(paintableLabel.getPreferredSize());
    	    paintableLabel.setVisible(true);

    	    paintableLabel2.setLocation(293, 137);
    	    paintableLabel2.setSize(paintableLabel2.getPreferredSize());
    	    paintableLabel2.setVisible(true);
    	    
        	// Fixed preferred size, because a null layout cannot compute one from the children.
        	setPreferredSize(new Dimension(338, 248));
    	}    	
    }
    
    
	/**
	 * Modal URL prompt with no owner frame; main reads the text after it is hidden.
	 */
	static class ImlDialog extends JDialog {
	
		JTextField urlTF;	    
	    JFileChooser fileChooser = new JFileChooser();
	    
	    ImlDialog(Icon icon){
            super((Frame)null, "IML document selection", true);
            Container container = getContentPane();
            ((JComponent)container).setBorder(
                BorderFactory.createEmptyBorder(10, 10, 11, 11)
            );
            container.setLayout(new BorderLayout(10, 10));
            
            PaintableLabel label = new PaintableLabel(icon);
            container.add(label, BorderLayout.NORTH);
            JPanel panel = new JPanel(new BorderLayout(5, 5));
            
            urlTF = new JTextField();
            urlTF.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent event){
                        // Enter in the field closes the dialog like Load, releasing the blocked
                        // show() in main.
                        hide();
                    }
                }                     
            );
            
            panel.add(new JLabel("Please enter IML document URL : "), BorderLayout.NORTH);
            panel.add(urlTF, BorderLayout.CENTER);
            JButton button = new JButton("File ...");
            panel.add(button, BorderLayout.EAST);
            button.addActionListener(
                new ActionListener(){
	                public void actionPerformed(ActionEvent event){
	                    if (fileChooser.showOpenDialog(ImlDialog.this) != JFileChooser.APPROVE_OPTION) return;
	                    try {
	                        // The chosen file is turned into URL text; any conversion failure
	                        // leaves the field as it was.
	                        urlTF.setText(fileChooser.getSelectedFile().toURL().toString());
	                        urlTF.grabFocus();                    
	                    } catch (Exception e){}
	                }
                }
            );
            
            container.add(panel, BorderLayout.CENTER);
            panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
            button = new JButton("Load");
            button.addActionListener(
                new ActionListener(){
	                public void actionPerformed(ActionEvent event){
	                    hide();
	                }
                }                    
            );

            JButton button2 = new JButton("Exit");
            button2.addActionListener(
                new ActionListener(){
	                public void actionPerformed(ActionEvent event){
                        // Exit ends the whole process from inside the dialog, so main never
                        // receives a value.
                        System.exit(0);
	                }
                }                    
            );

            panel.add(button);
            panel.add(button2);
            container.add(panel, BorderLayout.SOUTH);
            pack();
            setResizable(false);
	    }
	    
	    private String getValue(){return urlTF.getText();}
	}	

}
