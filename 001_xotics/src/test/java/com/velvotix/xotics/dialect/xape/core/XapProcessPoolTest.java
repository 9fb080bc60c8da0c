package com.velvotix.xotics.dialect.xape.core;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rule by which the process pool of the XAPE engine lets an idle process go.
 */
public class XapProcessPoolTest {

	/** A process whose idle time ends just as a request takes it off the idle stack stays to run that request. */
	@Test
	public void takenProcessIsNotDeleted() {
		XapProcessPool pool = new XapProcessPool(1, 2, 60000);
		try {
			pool.setMinProcessCount(0);
			XapProcess taken = new XapProcess(new ThreadGroup("taken"), "taken", pool);
			assertFalse(pool.mustDeleteIdleProcess(taken));
			assertEquals(1, pool.getIdleProcessCount());
		} finally {
			pool.shutdown();
		}
	}
}
