package com.velvotix.xotics.editing.renderer;

/**
 * Cell component that can rebuild its display from its node's current data.
 */
public interface XoNodeCellRenderer {
  /**
   * Refresh the cell's rendering
   */
  public void refresh();
}
