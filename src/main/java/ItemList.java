/*
 * Holds a vertical menu of Items and the selected index. addItem tracks the widest width and the
 * total height, and it refits every OptionItem to that width. paint steps down item by item and
 * places a cursor image beside the selection. handleKey moves the selection with wraparound or
 * changes an OptionItem's frame, and TextScreen overrides paint, handleKey and activate.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**************************
 ******* ITEMLIST ********
 *************************/                       
public class ItemList
{
	public Vector items;
	public boolean showCursor;
	public ItemList parent;
	public int maxWidth, totalHeight,selected;
	/**
	 * Shared by every list; when it is null, no cursor is drawn.
	 */
	public static Image cursorImage;
	public int indent,width;
	
	public ItemList(int prevList, int width, int indent)
	{
		items=new Vector();
		this.width=width;
		maxWidth=0;
		totalHeight=0;
		selected=0;
		showCursor=true;
		this.indent=indent;
	}
	
	public final void addItem(Item item)
	{
		maxWidth=Math.max(item.getWidth(), maxWidth);
		totalHeight+=item.height;
		items.addElement(item);
		// setWidth stores its argument minus 3, so a widest getWidth of 41 gives each OptionItem
		// width 38.
		for(int r=0 ; r < items.size() ; r++)
		{
			if(items.elementAt(r) instanceof OptionItem)
				((OptionItem)items.elementAt(r)).setWidth(maxWidth);
		}
	}
	
	public void paint(Graphics g,int ox,int oy)
	{
		g.translate(ox, oy);
		for(int r=0 ; r<items.size() ; r++)
		{
			Item item=(Item)items.elementAt(r);
			
			if(cursorImage!=null && selected==r && showCursor)
			{
				// Widens the clip so the cursor, which is drawn left of the origin, stays visible.
				g.setClip(-100, -100, 200, 200);
				int offset=0;
				Item obj=currentItem();
				// the cursor goes left of the selected item
				if(obj instanceof Item)
				{
					offset=-SpriteRenderer.spriteWidth(obj.spriteId,0)/2-cursorImage.getWidth()/3;
				}
				if(obj instanceof OptionItem)
				{
					OptionItem op=(OptionItem)currentItem();
					int o=34;
					int textOffset=SpriteRenderer.textWidth("", 0, 1);
			    	// With a cursor 20 wide, num is 55*20/100 = 11.
			    	int num=55*cursorImage.getWidth()/100;
					if(op.frame==1)o=35;
			    	switch(op.kind)
					{
					case 32:
						offset=-SpriteRenderer.spriteWidth(32,0)/2-SpriteRenderer.spriteWidth(o,0)/2-textOffset-num;
						break;
					case 33:
						offset=-SpriteRenderer.spriteWidth(33,0)/2-SpriteRenderer.spriteWidth(o,0)/2-textOffset-num;
						break;
					case 40:
						offset=-SpriteRenderer.spriteWidth(op.kind,0)/2-SpriteRenderer.spriteWidth(GameCanvas.savedSlot+41,0)/2-textOffset-num;
						break; 
					}
					
				}
				// Anchor 10 is Graphics.RIGHT|VCENTER, so offset marks the cursor's right edge.
				// The y is half the first item's height, measured from the translated top of item
				// r.
				g.drawImage(
					cursorImage,
					offset,
					((Item)items.elementAt(0)).height>>1,
					10
				);
			}

    		item.draw(g,this.selected==r,indent);
			g.translate(0,item.height);
		}
	}
	
	public void handleKey(int key)
	{
		// Selection wraps: moving past the last item returns to 0, and moving back from 0 goes to
		// the last.
		if(key==301)
		{
			selected++;
			if(selected>items.size()-1)
				selected=0;
		}
		else if(key==300)
		{
			selected--;
			if(selected<0)
				selected=items.size()-1;
		}
		else if( (key==302 || key==299 || key==304) && currentItem() instanceof OptionItem)			
		{
			((OptionItem)currentItem()).prevFrame();
		}
		else if( (key==303 || key==299 || key==304) && currentItem() instanceof OptionItem)
		{
			((OptionItem)currentItem()).nextFrame();
		}
	}
	
	
	public void handleKeyReleased(int key){}
	public static void onActivate(){}
	public final Item currentItem()
	{
		// Needs a non-empty list with selected in range, because elementAt throws otherwise.
		return((Item)items.elementAt(selected));
	}
	public void activate()
	{
		onActivate();
	}
}
