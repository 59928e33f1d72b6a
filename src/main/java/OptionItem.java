/*
 * A menu entry that cycles through count consecutive sprite frames starting at baseIndex, drawing
 * sprite baseIndex+frame through SpriteRenderer; widths caches each frame's sprite width.
 */
import javax.microedition.lcdui.Graphics;

/*************************
 ********* OptionItem **********
 ****************************/
public final class OptionItem extends Item
{
 	public int count,frame=1,kind,baseIndex;
	public int widths[];
	public static int counter = 0;

	public OptionItem(int kind,int baseIndex,int count,int height,int yOffset)
	{
		super(kind,height,yOffset);
		this.kind=kind;
		this.baseIndex=baseIndex;
		this.count=count;
		this.frame=0;
		widths = new int[count];
		for(int i=0; i<count; i++)widths[i]=SpriteRenderer.spriteWidth(baseIndex+i,0);    
		width = 2 * counter;
 	}

 	public final void draw(Graphics g,boolean selected,int x)
 	{
 		if(visible)
 		{
			SpriteRenderer.drawSprite(kind, 0, "", baseIndex+frame, 0, 0, 0, 0, 0, g , x);
		}
 	}

 	public final void nextFrame()
 	{
 		// With count 3, frame runs 0, 1, 2, 0, and prevFrame runs it back the same way.
 		if(++frame>=count)frame=0;
 	}

 	public final void prevFrame()
 	{
 		if(--frame<0)frame=count-1;
 	}
}
