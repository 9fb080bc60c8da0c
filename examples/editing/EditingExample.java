import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;
import com.velvotix.xotics.editing.model.XecDMRenderer;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;
import com.velvotix.xotics.editing.util.XoObjectSelection;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;

import javax.swing.JTree;

/**
 * A caller of the editing API: shows examples/editing/Form.xml in the tree and path views of
 * examples/editing/EditingUI.xml, whose customizer follows their selection.
 * Run from the project root: java -cp "$CP2" examples/editing/EditingExample.java
 */
public class EditingExample {

	public static void main(String[] args) throws Exception {
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		env.getRegistry().loadDataModel(env.getFactory().loadDMInstance(
			XecDMRenderer.class.getResource("XOEDef.xml"), null, null));
		XoDMInstance ui = ImlPlayer.loadAndInit(env, new File("examples/editing/EditingUI.xml").toURI().toURL(), null);
		XoDMInstance doc = env.getFactory().loadDMInstance(new File("examples/editing/Form.xml").toURI().toURL(), null, null);

		XoDMRenderer tree = ((XecDMRenderer) ui.getXoObjectById("tree")).getRenderer();
		XoDMRenderer path = ((XecDMRenderer) ui.getXoObjectById("path")).getRenderer();
		tree.setDMInstance(doc);
		path.setDMInstance(doc);
		for (int i = 0; i < ((JTree) tree).getRowCount(); i++) ((JTree) tree).expandRow(i);
		// each view follows the other's selection
		tree.addXoDMEditListener(e -> path.select(e.getTarget()));
		path.addXoDMEditListener(e -> tree.select(e.getTarget()));
		// dropping a node of the tree on another node moves it there
		tree.addDropTargetListener(new DropTargetAdapter() {
			public void dragOver(DropTargetDragEvent e) {
				tree.selectOver(e.getLocation().x, e.getLocation().y);
			}
			public void drop(DropTargetDropEvent e) {
				e.acceptDrop(DnDConstants.ACTION_MOVE);
				e.dropComplete(move(e, doc, tree.getSelected()));
			}
		});
		ImlPlayer.display(ui);
	}

	/** Moves the dragged object to the end of the target container, unless the target lies in it or refuses it. */
	static boolean move(DropTargetDropEvent e, XoDMInstance doc, XoNode target) {
		try {
			XoObject moved = (XoObject) e.getTransferable().getTransferData(XoObjectSelection.xoObjectFlavor);
			if (!(target instanceof XoContainer) || doc.contains((XoObject) target, moved)
				|| !doc.isWelcome((XoContainer) target, moved, -1)) return false;
			doc.addChild(doc.remove(moved), (XoContainer) target);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
