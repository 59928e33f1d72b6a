/*
 * Shows one of SpriteRenderer's texts as a scrollable page, with a scroll bar drawn only when the
 * text overflows. Pressing key 300 or 301 sets a scroll direction, and releasing it clears that
 * direction. Each update moves scrollOffset by 7 within 0 and remaining times the pitch
 * slotSize+slotGap, and paint redraws the text shifted up by that offset. Keys 299, 304 and 305
 * reset the offset and return to the parent list, activating it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**********************
 **** TextScreen ******
 **********************/
public final class TextScreen extends ItemList
{
	public int barHeight;
	public boolean scrollingUp,scrollingDown;
	public Image topImage,bottomImage;
	public int textIndex;
	public int speed = 0;
	public int scrollOffset;
	public int fillHeight;
	public int remaining;
	public static int remainingTotal;
	public int textLength;
	/**
	 * These are static, so each new TextScreen overwrites the values every instance reads.
	 */
	public static int slotSize 
		,slotGap;
	public boolean alignTitle;

	public TextScreen ( int prevIndex, int width, int textIndex, int slots, int slotSize , int slotGap , int fillHeight, boolean alignTitle )
	{
		super( prevIndex , width , slotGap );
		this.slotSize=slotSize;
		this.slotGap = slotGap;
		this.fillHeight = fillHeight;
		this.alignTitle = alignTitle;
		scrollingUp=false;
		scrollingDown=false;
		this.textIndex=textIndex;
		scrollOffset=0;
		textLength = SpriteRenderer.texts[textIndex].length;
		// For 5 slots with slotSize 10 and slotGap 2, this gives 4*12+10-14 = 44.
		barHeight = (slots - 1) * (slotSize + slotGap) + slotSize - 14;
	}

	public final void paint(Graphics g,int x,int y)
	{
		// With lineHeight 12 this is 111, and innerWidth*8/10 is 88.
		int innerWidth = 130 - (6 + GameCanvas.lineHeight + 1);
		if(!alignTitle)
		{
			// Text 29 gets an extra title string carrying GameCanvas.versionString.
			remaining=
					(this.textIndex==29
						? SpriteRenderer.drawText(
							"FOOFA FORTUNE " + GameCanvas.versionString
							,textIndex
							,52
							,-scrollOffset
							,13
							,width/10
							,104
							,innerWidth*8/10
							,g
							,1
							,slotGap
							,0
						)
						: SpriteRenderer.drawText(
							textIndex
							,52
							,-scrollOffset
							,13
							,y
							,104
							,innerWidth*8/10
							,g
							,1
							,slotGap
						)
					);

			// remaining is drawText's result minus the part that fits (innerWidth*8/10 over the
			// pitch), clamped at zero, and remainingTotal keeps the shown part. With 88/(10+2) = 7
			// fitting, a result of 10 leaves remaining at 3 and remainingTotal at 7.
			remainingTotal=remaining;
			remaining-=innerWidth*8/10 / (slotSize + slotGap);
			remaining = Math.max(remaining,0);
			remainingTotal-=remaining;
		}
		else
		{
			remaining =
				(textIndex==29
					? SpriteRenderer.drawText("FOOFA FORTUNE " + GameCanvas.versionString , textIndex , 52 , -scrollOffset , 13 , width/10 , 104 , innerWidth*8/10 , g , 1 , slotGap,0)
					: SpriteRenderer.drawText(textIndex , 52 , -scrollOffset , 13	, innerWidth/10  , 104    , innerWidth*8/10		, g , 1 , slotGap)
				);

			remainingTotal=remaining;
			remaining-=innerWidth*8/10 / (slotSize + slotGap);
			remaining = Math.max(remaining,0);
			remainingTotal-=remaining;
		}
		// scroll bar, only when the text does not fit
		if(remaining > 0)
		{
			g.setClip(0,0,130,130);
			g.setColor(0XFFFFFF);
			g.fillRect(122, 13, 6, barHeight);
			g.setColor(0X000000);
			if(topImage != null)
			{
				g.drawImage(topImage,125,11, Graphics.HCENTER|Graphics.BOTTOM);
			}
			if(bottomImage != null)
			{
				g.drawImage(bottomImage,125,13+barHeight+3, Graphics.HCENTER|Graphics.TOP);
			}
			g.drawRect(122, 13, 6, barHeight);
			// The thumb position scales scrollOffset against the largest offset. With barHeight
			// 44, fillHeight 8, remaining 3 and pitch 12, it is 33*18/36 = 16 at offset 18 and 33
			// at the bottom.
			int fh=((barHeight-fillHeight-3)*scrollOffset)/(remaining*(slotSize + slotGap));
	        g.setColor(0X222222);
	        g.fillRect(124, 13+fh+2, 3, fillHeight);
		}
	}

	public final void handleKey( int key )
	{
		if(key == 299 || key == 304 || key == 305 )
		{
			scrollingUp=false;
			scrollingDown=false;
			GameCanvas.currentScene=parent;
			scrollOffset=0;
			GameCanvas.currentScene.activate();
		}
		else if ( key == 300 )
		{
			scrollingUp=true;
			scrollingDown=false;
		}
		else if ( key == 301 )
		{
			scrollingUp=false;
			scrollingDown=true;
		}
		speed = 0;
	}

	public final void handleKeyReleased(int key)
	{
		if( key == 300 || key == 301 )
		{
			scrollingUp=false;
			scrollingDown=false;
		}
		speed = 1;
	}


	private static void resetTotal()
	{
		remainingTotal = 2;
	}
	private void scrollForward()
	{
		scrollOffset += 7;

		// With remaining 3 and pitch 12, the offset stops at 36 and runs 7, 14, 21, 28, 35, 36.
		if(scrollOffset > remaining * (slotSize + slotGap)){ scrollOffset=remaining * (slotSize + slotGap);}
	}
	
	private void scrollBack()
	{
		scrollOffset -= 7;
		
		if(scrollOffset < 0){ scrollOffset=0;}
	}
	
	public final void update()
	{
		if(scrollingUp)
			scrollBack();
		else if(scrollingDown)
			scrollForward();
		if((scrollingUp || scrollingDown) && speed < 20){speed+=3;}
	}

	public final void  activate()
	{
		scrollingUp=false;
		scrollingDown=false;
		resetTotal();
	}
}
