/*
 * Stacks ImlWormCell children as a vertical accordion: each cell is wrapped in a WormBoxItem
 * internal frame whose title bar toggles the cell's expanded state and, by dragging, moves the
 * border with the item above. The frames are the Swing children, while the model children are the
 * cells inside them. Each item holds a percent share of the height left after headers.
 * registerPercent and unregisterPercent keep the shares summing to 100 as items come and go, and
 * releasing a drag rebalances a neighbour pair. WormBoxLayout turns shares into heights, handing
 * the shares of closed items to the open ones.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public final class ImlWormBox extends ImlAbstractBox
{
	/**
	 * Drag state shared by all items of this box: set on press and read while dragging and on
	 * release, so only one header drag is tracked at a time.
	 */
	boolean dragMode;
	Point dragInitPoint;
	Rectangle dragInitBounds;
	/**
	 * Height of the item above at press time; the drag grows it by the same delta the dragged item
	 * shrinks.
	 */
	int dragInitPreviousHeight;

	/**
	 * Internal frame around one cell; opened mirrors the cell's expanded property and percent is
	 * its share of the free height, in percent.
	 */
	static class WormBoxItem extends javax.swing.JInternalFrame
		implements java.beans.PropertyChangeListener
	{
		Component header;
		ImlWormCell content;
		boolean opened;
		float percent;
		final ImlWormBox box; 
		
		WormBoxItem(ImlWormBox box, ImlWormCell cell)
		{
			super();
			this.box = box;
			this.putClientProperty("selected",new Boolean(true));
			content = cell;
			Container cp = getContentPane();
			cp.add(content);
			// The frame listens to its cell so that title, icon and expanded changes show up here;
			// release removes this listener.
			content.addPropertyChangeListener(this);
			setFrameIcon(content.getIcon());
			setTitle(content.getTitle());
			setVisible(true);
		}

        /**
         * Setting a UI installs the look and feel's own title bar listeners, so the worm box
         * handlers are installed again after each change.
         */
        public void setUI(javax.swing.plaf.InternalFrameUI ui)
        {
            super.setUI(ui);
            setupListeners();
        }
        
        private void release()
        {
			content.removePropertyChangeListener(this);
        }
        
        private void setupListeners()
        {
            // remove the default mouse behavior of the frame and its header
            MouseListener[] ml;
            // The first child other than the root pane is taken as the title bar.
            Component[] cl = this.getComponents();
            for (int i=0; i<cl.length; i++)
                if (!(cl[i] instanceof JRootPane))
                {
                    header = cl[i];
                    break;
                }
            header.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
            // The header's press and motion listeners and the frame's press listeners are all
            // removed first, so calling this again replaces the worm box handlers instead of
            // stacking them.
            ml = header.getMouseListeners();
            for (int i=0; i<ml.length; i++)
                header.removeMouseListener(ml[i]);
            ml = this.getMouseListeners();
            for (int i=0; i<ml.length; i++)
                this.removeMouseListener(ml[i]);
            MouseMotionListener[] mml = header.getMouseMotionListeners();
            for (int i=0; i<mml.length; i++)
                header.removeMouseMotionListener(mml[i]);
            header.addMouseListener(new MouseAdapter() {
                
                public void mousePressed(MouseEvent e)
                {
                    // A drag only starts on an open item with an open item directly above it; the
                    // first item has no border above to move.
                    if (WormBoxItem.this.opened)
                    {
                        if (WormBoxItem.this.box.isFirst(WormBoxItem.this))
                            return;
                        if (!(WormBoxItem.this.box.previous(
                            WormBoxItem.this)).opened)
                            return;
                        WormBoxItem.this.box.dragMode = true;
                        WormBoxItem.this.box.dragInitBounds = WormBoxItem.this.getBounds();
                        WormBoxItem.this.box.dragInitPreviousHeight = 
                            WormBoxItem.this.box.previous(WormBoxItem.this).getHeight();
                        WormBoxItem.this.box.dragInitPoint = e.getPoint();
                        // Screen coordinates are used because the header itself moves during the
                        // drag, so its own coordinates would shift under the pointer.
                        SwingUtilities.convertPointToScreen(WormBoxItem.this.box.dragInitPoint,header);
                    }
                }
                
                public void mouseReleased(MouseEvent e)
                {
                    if (WormBoxItem.this.box.dragMode)
                    {
                        WormBoxItem.this.box.dragMode = false;
                        WormBoxItem b = WormBoxItem.this.box.previous(WormBoxItem.this);
                        int ph = b.getContentPane().getHeight();
                        int th =  WormBoxItem.this.getContentPane().getHeight();
                        // The pair keeps its combined share, split by content heights: total 60,
                        // ph 100 and th 200 give b 20 and this item 40.
                        float total = b.percent+ WormBoxItem.this.percent;
                        b.percent = (total*ph)/(ph+th);
                        WormBoxItem.this.percent = (total*th)/(ph+th);
                    }
                }
                
                public void mouseClicked(MouseEvent e)
                {
                    boolean v = WormBoxItem.this.content.isExpanded();
                    try
                    {
                        // A veto leaves the cell unchanged; on success the cell's expanded event
                        // reaches propertyChange, which lays the box out again.
                        WormBoxItem.this.content.setExpanded(!v);
                    } catch (java.beans.PropertyVetoException ex) {}
                }
            });
            header.addMouseMotionListener(new MouseMotionAdapter() {
                
                public void mouseDragged(MouseEvent e)
                {
                    if (WormBoxItem.this.box.dragMode)
                    {
                        Point p = e.getPoint();
                        SwingUtilities.convertPointToScreen(p,header);
                        // A positive delta moves the border down, shrinking this item and growing
                        // the one above.
                        int delta = p.y - WormBoxItem.this.box.dragInitPoint.y;
                        WormBoxItem b = WormBoxItem.this.box.previous(WormBoxItem.this);
                        int minh, th;
                        th = WormBoxItem.this.getHeight();
                        minh = th - WormBoxItem.this.getContentPane().getHeight();
                        // The change applies only while both items stay taller than their header
                        // height (minh is this item's height minus its content), so neither
                        // shrinks to its bare title bar.
                        if ((WormBoxItem.this.box.dragInitBounds.height - delta > minh)&&
                            (WormBoxItem.this.box.dragInitPreviousHeight + delta > 
                            (b.getHeight() - b.getContentPane().getHeight())))
                        {
                            WormBoxItem.this.setBounds(
                                WormBoxItem.this.box.dragInitBounds.x,  
                                WormBoxItem.this.box.dragInitBounds.y + delta,  
                                WormBoxItem.this.box.dragInitBounds.width,  
                                WormBoxItem.this.box.dragInitBounds.height - delta); 
                            b.setSize(b.getWidth(),
                                WormBoxItem.this.box.dragInitPreviousHeight + delta);
                        }
                    }
                }
            });
		}
		
		public void propertyChange(PropertyChangeEvent event)
		{
			String id = event.getPropertyName();
			if (id.equals("title"))
				setTitle((String)event.getNewValue());
			else
				if (id.equals("icon"))
					setFrameIcon((Icon)event.getNewValue());
				else
					if (id.equals("expanded"))
					{
						// Updates opened and lays out the whole box again so every height is
						// recomputed.
						opened = ((Boolean)event.getNewValue()).booleanValue();
						box.doLayout();
					}
		}
	}
	
	/**
	 * Places items top to bottom at full inner width; each gets the header height plus, when open,
	 * its share of the height left after all headers.
	 */
	private class WormBoxLayout implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp)
		{
		}
		
		public void removeLayoutComponent(Component comp)
		{
		}
		
		public void layoutContainer(Container parent)
		{
			synchronized (parent.getTreeLock())
			{
				Insets insets = parent.getInsets();
				int n = parent.getComponentCount();
				if (n==0) return;
				Dimension dim = parent.getSize();
				int w = dim.width - (insets.left + insets.right);
				int h = dim.height - (insets.top + insets.bottom);
				int headerh = 0;
				int resth = h;
				float[] p = new float[n];
				float pQuant = 0.0f;
				int numExp = 0;
				for (int i=0; i<n; i++)
				{
					WormBoxItem b = (WormBoxItem)parent.getComponent(i);
					// The header height is measured on the first item and used for every item.
					if (i==0)
						headerh = b.getHeight() - b.getContentPane().getHeight();
					// After the loop, resth is the inner height minus n header heights.
					resth -= headerh;
					if (b.opened)
					{
						p[i] = b.percent;
						numExp++;
					} else
					{
						pQuant += b.percent;
						// -1 marks a closed item so the spreading step below skips it.
						p[i] = -1.0f;
					}
				}
				// the share of the closed items goes evenly to the opened ones
				if (numExp > 0)
				{
					// Example: shares 40, 30 and 30 with the second item closed give the open
					// items 55 and 45.
					float add = pQuant/numExp;
					for (int i=0; i<n; i++)
						if (p[i]!=-1.0f)
							p[i] += add;
				}
				int y = insets.top;
				for (int i=0; i<n; i++)
				{
					WormBoxItem b = (WormBoxItem)parent.getComponent(i);
					int hb;
					// With resth 400 and a share of 55, the content height is round(220) = 220
					// pixels.
					if (b.opened)
						hb = Math.round(resth*p[i]/100);
					else
						hb = 0;
					b.setBounds(insets.left,y,w,hb+headerh);
					y = y + hb + headerh;
				}
			} 
		}
		
		/**
		 * The minimum height is the first item's header height times the item count; the width
		 * covers only the insets.
		 */
		public Dimension minimumLayoutSize(Container parent)
		{
			synchronized (parent.getTreeLock())
			{
				Insets insets = parent.getInsets();
				int n = parent.getComponentCount();
				if (n==0)
					return new Dimension(insets.left + insets.right,insets.top + insets.bottom);
				WormBoxItem b = (WormBoxItem)parent.getComponent(0);
				int h = b.getHeight() - b.getContentPane().getHeight();
				return new Dimension(insets.left + insets.right,insets.top + insets.bottom + n*h);
			}
		}
		
		/**
		 * The preferred height is every header plus the preferred content height of the open
		 * items; the width is the widest content's preferred width.
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			synchronized (parent.getTreeLock())
			{
				Insets insets = parent.getInsets();
				int n = parent.getComponentCount();
				if (n==0)
					return new Dimension(insets.left + insets.right,insets.top + insets.bottom);
				int h = 0;
				h += insets.top + insets.bottom;
				int w = 0;
				for (int i=0; i<n; i++)
				{
					WormBoxItem b = (WormBoxItem)parent.getComponent(i);
					h += (b.getHeight() - b.getContentPane().getHeight());
					if (b.opened)
						h += b.getContentPane().getPreferredSize().height;
					w = Math.max(w,b.getContentPane().getPreferredSize().width);
				}
				return new Dimension(insets.left + insets.right + w,h);
			}
		}
	}
	
	public ImlWormBox()
	{
		super();
		setXmlLocalName("wormbox");
		setLayout(new WormBoxLayout());
	}
	
	public boolean equalsXoObject(XoObject o)
	{
		return false;
	}
	
	public Object clone()
	{
		return (ImlWormBox)clone(new ImlWormBox());
	}

    /**
     * Only ImlWormCell objects are accepted; addXoChild rejects others with code 2, and null with
     * code 1.
     */
    public boolean isXoObjectWelcome(XoObject child, int index)
    {
        return (child instanceof ImlWormCell);
    }
    
	// implements XoContainer interface
	public XoObject[] getXoChildren()
	{
		// The cells inside the frames are returned in display order, not the frames.
		Component[] components = getComponents();
		XoObject[] ch = new XoObject[components.length];
		for (int i=0; i<ch.length; i++)
			ch[i] = ((WormBoxItem)components[i]).content;
		return ch;
	}
	
	public XoObject getXoChildren(int index)	throws ArrayIndexOutOfBoundsException
	{
		return ((WormBoxItem)getComponent(index)).content;
	}
	
	public int addXoChild(XoObject child, int index) throws com.velvotix.xotics.datamodel.XoException
	{
		if (child == null)
			throw new com.velvotix.xotics.datamodel.XoException((short)1,"null child argument");
		if (!isXoObjectWelcome(child,index))
			throw new com.velvotix.xotics.datamodel.XoException((short)2,child.toString());
		int ni = getComponentCount();
		int i = ni;
		// Shares are assigned before add, so registerPercent counts only the items already
		// present.
		WormBoxItem b = new WormBoxItem(this,(ImlWormCell)child);
        registerPercent(b);
		// A negative index, or one at or past the count, appends, and the returned index is then
		// the old count.
		if (index > -1)
		{
			if (index < ni)
			{
				i =index;
				add(b,index);
			} else
				add(b);
		} else
			add(b);
        // Handlers are installed again once the item sits in the box.
        b.setupListeners();
		try
		{
			invalidate();
			validate();
			repaint();
		} catch (Exception ex) {}
		child.setXoParent(this);
		return i;
	}

	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException
	{
		WormBoxItem b =	(WormBoxItem)getComponent(index);
        // Shares are handed back before remove while the item is still counted, which is why
        // unregisterPercent divides by length-1.
        unregisterPercent(b);
		remove(index);
		try
		{
			invalidate();
			validate();
			repaint();
		} catch (Exception ex) {}
		return b.content;
	}
    
    // the new item gets an equal share, taken evenly from the present items
    private void registerPercent(WormBoxItem b)
    {
        Component[] components = getComponents();
        // Integer division: with two items present, the new one gets 33 and each present item
        // gives up 16.5, so the total stays 100; a first item gets 100.
        b.percent = 100/(components.length+1); 
        float rest=0.0f;
        if (components.length > 0)
        {
            rest = b.percent/components.length;
            for (int i=0; i<components.length; i++)
            {
                WormBoxItem item = (WormBoxItem)components[i];
                item.percent = item.percent-rest;
            }
            
        }
    }

    private void unregisterPercent(WormBoxItem b)
    {
        Component[] components = getComponents();
        if (components.length > 1)
        {
            // The removed share is split over the remaining items; the array still holds b, which
            // also gets a share but is removed next.
            float rest = b.percent/(components.length-1);
            for (int i=0; i<components.length; i++)
            {
                WormBoxItem item = (WormBoxItem)components[i];
                item.percent = item.percent+rest;
            }   
        } 
        // Detaches the frame from its cell so that the removed cell no longer drives it.
        b.release();      
    }
    
    final boolean isFirst(WormBoxItem b)
    {
        if (b == getComponents()[0])
            return true;
        return false;
    }
            
    /**
     * Returns the item directly above b, or null when b is not in this box.
     */
    final WormBoxItem previous(WormBoxItem b)
    {
        Component[] components = getComponents();
        for (int i=0; i<components.length; i++)
            if (b == components[i])
              return (WormBoxItem)components[i-1];
        return null;
     }
    
	
}
