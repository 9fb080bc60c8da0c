/*
 * Shared base for the property editors in this package. It always offers a custom editor, and it
 * forwards every document change, insertion and removal to the subclass's updateValue, so any text
 * field whose document it listens to pushes its text into the value as the user types.
 */
package com.velvotix.xotics.dialect.iml.editor;

import java.beans.PropertyEditorSupport;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Base class for all the editors of this package
 */

public abstract class ImlAbstractEditor extends PropertyEditorSupport implements DocumentListener {
    public boolean supportsCustomEditor() {
        return true;
    }

    /**
     * Runs after each document event and should copy the widget state into the property value.
     */
    public abstract void updateValue();

    public void changedUpdate(DocumentEvent documentevent) {
        updateValue();
    }

    public void insertUpdate(DocumentEvent documentevent) {
        updateValue();
    }

    public void removeUpdate(DocumentEvent documentevent) {
        updateValue();
    }

    /**
     * Document that only accepts insertions starting with a digit.
     */
    protected static class NumberDocument extends PlainDocument {
        final ImlAbstractEditor owner;

        protected NumberDocument(ImlAbstractEditor editor) {
            owner = editor;
        }

        /**
         * Null and empty strings are dropped without an error, and only the first character is
         * checked, so "12" and "3x" are inserted while "x3" is not.
         */
        public void insertString(int i, String s, AttributeSet attributeset) throws BadLocationException {
            if (s == null || s.length() < 1 || !Character.isDigit(s.charAt(0))) {
                return;
            } else {
                super.insertString(i, s, attributeset);
                return;
            }
        }
    }
}
