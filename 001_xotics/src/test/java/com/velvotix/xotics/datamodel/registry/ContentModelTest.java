package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import org.junit.Test;

/**
 * Validation of children against a content model, as <code>DataModelInstance.validate</code> runs it.
 */
public class ContentModelTest {

	/**
	 * One child per character, each appended at the end (-1) and named by that letter.
	 */
	private static XoContainerSupport children(String names) throws Exception {
		XoContainerSupport container = new XoContainerSupport();
		for (int i = 0; i < names.length(); i++) {
			XoObjectSupport child = new XoObjectSupport();
			child.setXmlLocalName(names.substring(i, i + 1));
			container.addXoChild(child, -1);
		}
		return container;
	}

	/** CHILDREN(SEQUENCE(a, b){min, unbounded} followed by c). */
	private static ContentModel pairsThenC(int min) {
		ContentModel pairs = new ContentModel((byte) 1, min, Integer.MAX_VALUE);
		pairs.addSubContentModel(new ContentModel(null, "a", null, 1, 1));
		pairs.addSubContentModel(new ContentModel(null, "b", null, 1, 1));
		ContentModel sequence = new ContentModel((byte) 1, 1, 1);
		sequence.addSubContentModel(pairs);
		// The trailing c is optional: 0 to 1 times.
		sequence.addSubContentModel(new ContentModel(null, "c", null, 0, 1));
		ContentModel cm = new ContentModel((byte) 4);
		cm.addSubContentModel(sequence);
		return cm;
	}

	/** A repeated sequence ends where its next pass fails, so the following children still match. */
	@Test
	public void repeatedSequenceEndsBeforeFollowingChildren() throws Exception {
		// With "abc", one pair then c. With "ababc", two pairs then c; the third pass fails at c
		// and ends the repetition.
		pairsThenC(0).validate(children("abc"));
		pairsThenC(1).validate(children("ababc"));
	}

	/** A half-matched pass of a repeated sequence is not taken as a match. */
	@Test(expected = XoValidityException.class)
	public void halfSequenceIsInvalid() throws Exception {
		// The second pass matches only a, and c cannot match a, so the leftover a makes validation
		// throw.
		pairsThenC(1).validate(children("aba"));
	}
}
