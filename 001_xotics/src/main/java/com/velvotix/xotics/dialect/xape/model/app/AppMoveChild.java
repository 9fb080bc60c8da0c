/*
 * Moves one XO object within or between DM instances. The object is found with the 'from' XPath
 * and removed under its DM instance's lock. It is then added under a target container's lock,
 * after an isWelcome check. The target comes from 'to', else from the parent of the node matched
 * by 'point', else from the current XPath context node. If adding fails, undo is called on the
 * source DM instance. Nested children then run in a cloned environment whose context node is the
 * moved object, and a trailing AppErrorHandler child, if any, receives their first exception.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.app.datatype.AppAddPosition;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>move-child</b>.
**/
public class AppMoveChild extends AppProcessContainer 
	{

	//BEGIN DECLARATION
	/** XO property. **/
	private int index;
	/** XO property. **/
	private String to;
	/** XO property. **/
	private String point;
	/** XO property. **/
	private AppAddPosition position;
	/** XO property. **/
	private String from;
	/**
		Constructor for class AppMoveChild
	**/
	public AppMoveChild() {
		super();
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("move-child");
		// -1 marks the index as unset; isXoPropertyToWrite omits it from output while it stays at
		// -1.
		index=(-1);
		// AFTER_POS is the default and is therefore never written out by isXoPropertyToWrite.
		position=AppAddPosition.AFTER_POS;
	}// end constructor

	/**
		Getter for XO property.
	**/
	public int getIndex() {
		return this.index;
	}

	/**
		Setter for XO property.
	**/
	public void setIndex(int i) throws PropertyVetoException {
		int oldIndex=this.index;
		// The int is boxed because the bean change-support methods take objects; a veto throws
		// PropertyVetoException before the field is assigned, so the index keeps its old value.
		this.vetoableChangeSupport.fireVetoableChange("index", new Integer(oldIndex), new Integer(i));
		this.index=i;
		this.propertyChangeSupport.firePropertyChange("index", new Integer(oldIndex), new Integer(i));
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getTo() {
		return this.to;
	}

	/**
		Setter for XO property.
	**/
	public void setTo(java.lang.String t) throws PropertyVetoException {
		String oldTo=this.to;
		this.vetoableChangeSupport.fireVetoableChange("to", oldTo, t);
		this.to=t;
		this.propertyChangeSupport.firePropertyChange("to", oldTo, t);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getPoint() {
		return this.point;
	}

	/**
		Setter for XO property.
	**/
	public void setPoint(java.lang.String p) throws PropertyVetoException {
		String oldPoint=this.point;
		this.vetoableChangeSupport.fireVetoableChange("point", oldPoint, p);
		this.point=p;
		this.propertyChangeSupport.firePropertyChange("point", oldPoint, p);
	}

	/**
		Getter for XO property.
	**/
	public com.velvotix.xotics.dialect.xape.model.app.datatype.AppAddPosition getPosition() {
		return this.position;
	}

	/**
		Setter for XO property.
	**/
	public void setPosition(com.velvotix.xotics.dialect.xape.model.app.datatype.AppAddPosition p) throws PropertyVetoException {
		AppAddPosition oldPosition=this.position;
		this.vetoableChangeSupport.fireVetoableChange("position", oldPosition, p);
		this.position=p;
		this.propertyChangeSupport.firePropertyChange("position", oldPosition, p);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getFrom() {
		return this.from;
	}

	/**
		Setter for XO property.
	**/
	public void setFrom(java.lang.String f) throws PropertyVetoException {
		String oldFrom=this.from;
		this.vetoableChangeSupport.fireVetoableChange("from", oldFrom, f);
		this.from=f;
		this.propertyChangeSupport.firePropertyChange("from", oldFrom, f);
	}
	//END DECLARATION
	private static final String moveChildLoc="<move-child>";

	/**
		Check validity of XO object in runtime environment.
	*/
	public void checkXoValidity() throws XoValidityException {
		// no rules to check
	}

	/**
		Returns true when XO property has to be written.
	*/
	public boolean isXoPropertyToWrite(String xoPropertyName) {
		boolean toBeWritten=false;
		if (xoPropertyName==null) {
			toBeWritten=false;
		}	else	if (xoPropertyName.equals("index")) {
			// Any index of 0 or more is written; only the -1 default is skipped.
			toBeWritten=(this.index>(-1));
		}else	if (xoPropertyName.equals("to")) {
			toBeWritten=(!(((this.to==null)) || ((this.to.equals("")))));
		}else	if (xoPropertyName.equals("from")) {
			toBeWritten=(!(((this.from==null)) || ((this.from.equals("")))));
		}else	if (xoPropertyName.equals("point")) {
			toBeWritten=(!(((this.point==null)) || ((this.point.equals("")))));
		}else	if (xoPropertyName.equals("position")) {
			// Null and AFTER_POS are both left out of the output, so a reader falls back to the
			// constructor default.
			toBeWritten=(!(((this.position==null)) || ((this.position.equals(AppAddPosition.AFTER_POS)))));
		}else {
			toBeWritten=super.isXoPropertyToWrite(xoPropertyName);
		}//end if
		return toBeWritten;
	}

	/**
		Copy method.
	*/
	public Object clone() {
		// The base clone fills a fresh instance, then each property is copied through its setter;
		// if one is vetoed, the rest are skipped and keep the new instance's defaults.
		AppMoveChild clone= (AppMoveChild) this.clone(new AppMoveChild());
		try {
			clone.setIndex(this.getIndex());
			clone.setTo(this.getTo());
			clone.setFrom(this.getFrom());
			clone.setPoint(this.getPoint());
			clone.setPosition(this.getPosition());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}

	/**
		<b>Starts</b> the processing of coded application instructions.
	*/
	public void process(XapRuntimeEnvironment runtimeEnvironment) throws XapException {
		XoObject child=null;
		XoContainer targetParent=null;
		XoDMInstance childDMI=null;
		XoDMInstance targetParentDMI=null;
		XoNode contextNode=runtimeEnvironment.getXPathContextNode();
		XoObject newChild=null;
		// Starts from the configured index; only the 'point' branch below recomputes it, while
		// 'to' and the context-node branch pass it to addChild unchanged.
		int addIndex=index;
		runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"starting processing ");
		// Without 'from' there is nothing to move, so the method fails before touching any DM
		// instance.
		if ((this.from==null) || (this.from.equals(""))) {
			runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"missing reference on child to move");
			throw new XapException(moveChildLoc,"missing reference on child to move");
		} else {
			// Only the first XPath match is used, and it must be an XoObject; a plain node or an
			// empty result is rejected.
			XoNode results[]=(runtimeEnvironment.xpathRequestNodes(from));
			if ((results.length<=0) || !(results[0] instanceof XoObject)) {
				runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to find XO object to move (" + runtimeEnvironment.resolveValue(from) + ")");
				throw new XapException(moveChildLoc,"unable to find XO object to move (" + runtimeEnvironment.resolveValue(from) + ")");
			} else {
				child=(XoObject) results[0];
				childDMI=child.getXoDMInstance();
				if (childDMI==null) {
					runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"child to move doesn't belong to a DM instance");
					throw new XapException(moveChildLoc,"child to move doesn't belong to a DM instance");
				}else 	if ((this.to==null) || (this.to.equals(""))) {
					if ((this.point==null) || (this.point.equals(""))) {
						// The context node qualifies as target only if it is an XoContainer that
						// belongs to a DM instance.
						if (contextNode instanceof XoContainer) {
							targetParent=(XoContainer) contextNode;
							targetParentDMI=targetParent.getXoDMInstance();
							if (targetParentDMI==null) {
								runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"target parent doesn't belong to a DM instance");
								throw new XapException(moveChildLoc,"target parent doesn't belong to a DM instance");
							}//end if
						}else {
							runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"no parent container in runtime environment");
							throw new XapException(moveChildLoc,"no parent container in runtime environment");
						}//end if
					} else {
						results=(runtimeEnvironment.xpathRequestNodes(point));
						if ((results.length<=0) || !(results[0] instanceof XoObject)) {
							runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to find pointed XO object target (" + runtimeEnvironment.resolveValue(point) + ")");
							throw new XapException(moveChildLoc,"unable to find pointed XO object target (" + runtimeEnvironment.resolveValue(point) + ")");
						} else {
							XoObject pointedTarget=(XoObject) results[0];
							targetParent=pointedTarget.getXoParent();
							targetParentDMI=targetParent.getXoDMInstance();
							if (targetParentDMI==null) {
								runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"parent target doesn't belong to a DM instance");
								throw new XapException(moveChildLoc,"parent target doesn't belong to a DM instance");
							}//end if
							try {
								// The target DM instance is locked while sibling indexes are read,
								// so the computed position matches one consistent state of the
								// parent.
								targetParentDMI.getLock();
								addIndex=targetParentDMI.getIndexOfChild(pointedTarget);
								// Example: the pointed sibling is at index 3, so AFTER_POS gives
								// 4. Any other position, or null, keeps 3, which inserts before
								// it.
								if ((this.position!=null) && (position.equals(AppAddPosition.AFTER_POS))) addIndex++;
								// If the moved child is already in this parent at a lower index,
								// its removal shifts later siblings down by one. Example: child at
								// 1 with addIndex 4 gives 3, the slot just after the pointed
								// sibling once the child is gone.
								if ((child.getXoParent()==targetParent) && (targetParentDMI.getIndexOfChild(child)<addIndex)) addIndex--;
							}catch (Exception e2) {
								runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to move child, exception while getting index of pointed child : " + e2.toString());
								throw new XapException(moveChildLoc,"unable to move child, exception while getting index of pointed child : " + e2.toString());
							} finally {
								 // Unlock failures are ignored so they cannot hide the result or
								 // the exception of the index computation.
								 try {
									 targetParentDMI.unlock();
								 }catch (Exception e3) {
									;
								 }//end catch
							}//end finally
						}//end if found pointed parent target
					}//end if parent target to be read from point attribute or current context
				}else {
					results=(runtimeEnvironment.xpathRequestNodes(this.to));
					if ((results.length<=0) || !(results[0] instanceof XoContainer)) {
						runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to find parent target (" + runtimeEnvironment.resolveValue(to) + ")");
						throw new XapException(moveChildLoc,"unable to find parent target (" + runtimeEnvironment.resolveValue(to) + ")");
					} else {
						targetParent=(XoContainer) results[0];
						targetParentDMI=targetParent.getXoDMInstance();
						if (targetParentDMI==null) {
							runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"parent target doesn't belong to a DM instance");
							throw new XapException(moveChildLoc,"parent target doesn't belong to a DM instance");
						}//end if
					}//end if found parent target
				}//end if parent target to be read from 'to' attribute
				try {
					childDMI.getLock();
					// This check only runs when both objects are in the same DM instance; it stops
					// a node from being moved into its own subtree.
					if ((childDMI == targetParentDMI) && (childDMI.contains(targetParent, child))) { 
						// the target parent must not lie within the subtree of the child to move
						runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"target parent is contained in child subtree");
						throw new XapException(moveChildLoc,"target parent is contained in child subtree");
					}else {
						// The object returned by remove, not the original reference, is the one
						// added to the target and used as the later context node.
						newChild=childDMI.remove(child);
					}//end if
				}catch (Exception e0) {
					runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"exception received while removing XO Object: " + e0.toString());
					// The XapException thrown above for the subtree case is rethrown unchanged;
					// other failures are wrapped with the move-child location.
					if (e0 instanceof XapException) {
						throw (XapException) e0;
					}else {
						throw new XapException(moveChildLoc,"exception received while removing XO Object: " + e0.toString());
					}//end if
				}finally {
					// The source lock is released whether removal succeeded or failed, before the
					// target lock is taken; the two locks are never held together here.
					try {
						childDMI.unlock();
					}catch (Exception e1) {
						;
					}//end catch
				}//end finally
				try {
					targetParentDMI.getLock();
					// isWelcome is asked with the exact parent, object and index that addChild
					// will receive, so a rejected placement never reaches addChild.
					if (!(targetParentDMI.isWelcome(targetParent,newChild,addIndex))) {
						runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"object is not welcome as child of target parent");
						throw new XapException(moveChildLoc,"object is not welcome as child of target parent");
					}else {
						newChild=targetParentDMI.addChild(newChild,targetParent,addIndex);
					}//end if
				}catch (Exception e) {
					// When adding fails, undo is called on the source DM instance under its own
					// lock. Errors from undo and unlock are swallowed so that the add failure is
					// the exception reported.
					try {
						childDMI.getLock();
						childDMI.undo();
					}catch (Exception e1) {
						;
					}finally {
						try {
							childDMI.unlock();
						}catch (Exception e1) {
							;
						}//end catch
					}//end finally
					runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to add child, exception received : " + e.toString());
					if (e instanceof XapException) {
						throw (XapException) e;
					}else {
						throw new XapException(moveChildLoc,"unable to add child, exception received : " + e.toString());
					}//end if
				}finally {
					try {
						targetParentDMI.unlock();
					}catch (Exception e3) {
						;
					}//end catch
				}//end finally
				// process additional children
				XoObject additionalChildren[]=this.getXoChildren();
				if (additionalChildren.length>0) {
					int childrenLength=additionalChildren.length;
					AppErrorHandler errorHandler=null;
					// A trailing AppErrorHandler is taken out of the normal run and used only as
					// the handler. Example: three children whose last is a handler means two are
					// processed.
					if ((childrenLength>0) && (additionalChildren[childrenLength-1] instanceof AppErrorHandler)) {
						errorHandler=(AppErrorHandler) additionalChildren[childrenLength-1];
						childrenLength--;
					}//end if
					// The context node is set on the clone rather than on runtimeEnvironment, so
					// the nested children see the moved object as their XPath context.
					XapRuntimeEnvironment iterationEnv=(XapRuntimeEnvironment) runtimeEnvironment.clone();
					iterationEnv.setXPathContextNode(newChild);
					try {
						// The first exception stops the remaining children; the move itself is
						// kept, as nothing here undoes it.
						for (int c=0; c<childrenLength; c++) {
							((XapProcessable) additionalChildren[c]).process(iterationEnv);
						}//end for
					}catch (Exception e) {
						// Without a handler the failure is wrapped and thrown; with one, the
						// handler receives the exception, and any error it raises is ignored, so
						// the method ends normally.
						if (errorHandler==null) {
							runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"unable to process extra children, exception received : " + e.toString());
							throw new XapException(moveChildLoc,"unable to process extra children, exception received : " + e.toString());
						} else {
							try {
								errorHandler.setException(e);
								errorHandler.process(iterationEnv);
							}catch (Exception e3) {
								;
							}//end catch
						}//end if
					}//end catch
				}//end if
				// done processing additional children
				runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"processing done");
			}//end if found XO object to move
		}//end if child to move by reference
	}
}//end class AppMoveChild
