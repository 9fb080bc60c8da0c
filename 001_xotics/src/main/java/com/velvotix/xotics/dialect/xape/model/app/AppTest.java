/*
 * Runs the first case child of a test element whose condition holds, much like an if / else-if
 * chain. A trailing error handler child is kept out of the cases and, when present, receives any
 * exception instead of letting it propagate. Conditions are XPath expressions sent to the runtime
 * environment and must yield a boolean.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

public class AppTest extends AppProcessContainer{

	public AppTest()	{
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("test");
	}
	
	public Object clone(){
		AppTest test = (AppTest) clone( new AppTest());
		return test;
	}
	
	public void process( XapRuntimeEnvironment environment) throws XapException {
		AppErrorHandler eh=null;
		try	{
			environment.debug( getId(), getXmlLocalName(), "starting processing");
			XoObject[] children = getXoChildren();
			int nChildren = children.length;
			int i=0;
						
			// a trailing error handler child is not a case; it handles failures
			if( nChildren>0 && children[nChildren-1] instanceof AppErrorHandler){
				eh=(AppErrorHandler)children[nChildren-1];
				nChildren--;
			}
			// At most one case runs; the break stops at the first true condition.
			for( ;i<nChildren;i++){
				if( children[i] instanceof AppCase){
					AppCase appCase = (AppCase)children[i];
					if( eval(environment, appCase.getCondition())){
						appCase.process( environment);
						break;
					}
				}
				// The last non-handler child runs as a fallback only when it is named "alt" and
				// the loop got this far without a match.
				if( i==nChildren-1){
					if( children[i].getXmlLocalName().equals("alt")){
						((AppProcessContainer)children[i]).process( environment);
					}
				}
			}
		}
		catch( Exception e)
		{
			if(eh==null){
				environment.debug( getId(), getXmlLocalName(), "exception received : "+e.toString());
				if( e instanceof XapException){
					throw ((XapException)e);
				}
				// Non-XapException failures are wrapped so callers only see XapException.
				throw new XapException("<test>","exception received : "+e.toString());
			}
			else{
				try{
					eh.setException( e);
					eh.process( environment);
				}
				catch(Exception e2){
					environment.debug( getId(), getXmlLocalName(), "exception in error code : "+e2.toString());
				}
			}
		}
	}
	
	/**
	 * An absent or empty condition counts as true, so a case without one always matches.
	 */
	private boolean eval( XapRuntimeEnvironment environment, String xpath) throws XapException{
		boolean eval=true;
		XoDataType r;
		if( xpath!=null && !xpath.equals("")){
			r=environment.xpathRequest(xpath);
			// A non-empty sequence is reduced to its first item, e.g. a result sequence of (true,
			// false) evaluates as true.
			if( r instanceof XdpSequence&& ((XdpSequence) r).size()>0){
				r = (XoDataType) ((XdpSequence)r).get(0);
			}
			if( r instanceof XsdBoolean){
				eval = ((XsdBoolean)r).getBooleanValue();
			}
			else{
				// Any non-boolean result, including an empty sequence, counts as false.
				eval=false;
			}
		}
		return eval;
	}
}
