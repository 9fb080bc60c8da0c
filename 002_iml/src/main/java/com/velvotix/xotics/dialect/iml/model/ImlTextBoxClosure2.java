package com.velvotix.xotics.dialect.iml.model;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ImlTextBoxClosure2
extends ComponentAdapter
{
    final ImlTextBox textBox;

    ImlTextBoxClosure2(ImlTextBox tb)
    {
        textBox = tb;
    }

    /** A resize makes the text box lay itself out again. */
    public void componentResized(ComponentEvent e)
    {
        // This only sets a flag. The layout itself is not recomputed here.
        textBox.needUpdateLayout = true;
    }
}
