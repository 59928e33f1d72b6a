/*
 * Describes one menu entry drawn from a sprite: width is read from the sprite, height includes the
 * extra vertical offset, and ItemList sums the heights and compares the widths to lay entries out.
 */
import javax.microedition.lcdui.Graphics;

public class Item
{
	public int spriteId,width,height;
	public boolean visible=true;

	public Item(int spriteId,int height,int yOffset)
	{
		this.spriteId=spriteId;
		width = SpriteRenderer.spriteWidth(this.spriteId,0);
		this.height=height+yOffset;
	}

	public final int getWidth()
	{
		return (width+1);
	}

	public final void setWidth(int w)
	{
		width = w-3;
	}

	public void draw(Graphics g,boolean selected,int x)
	{
		SpriteRenderer.drawSprite(spriteId, 0, 0, 1, g , x );
		if(selected)g.setClip(-width , -height , 2*width , 3*height);
	}
}
