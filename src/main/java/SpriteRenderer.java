import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**************************
 ***** SpriteRenderer *****
 **************************/
// Holds the texts of the current language slot (/lang<slot>.txt, one text a line)
// and draws them with the phone's font; every draw clips to what it draws.
public final class SpriteRenderer
{
	public static char[][] texts;
	private static Font font;

	public static void initSlots(MIDlet midlet, boolean bold, boolean small)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN, small ? Font.SIZE_SMALL : Font.SIZE_MEDIUM);
	}

	public static void setSlot(MIDlet midlet, int slot)
	{
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		try
		{
			InputStreamReader reader = new InputStreamReader(midlet.getClass().getResourceAsStream("/lang" + slot + ".txt"), "UTF-8");
			for(int c = reader.read(); c != -1; c = reader.read())
			{
				if(c == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else if(c != '\r') line.append((char)c);
			}
			reader.close();
		}
		catch(Exception e){e.printStackTrace();}
		if(line.length() > 0) lines.addElement(line.toString());
		texts = new char[lines.size()][];
		for(int i=0 ; i<texts.length ; i++) texts[i] = ((String)lines.elementAt(i)).toCharArray();
	}

	// the height of a line
	public static int getValue(int n)
	{
		return font.getHeight();
	}

	public static String getText(int id, int n)
	{
		return new String(texts[id]);
	}

	public static int spriteWidth(int id, int n)
	{
		return font.charsWidth(texts[id], 0, texts[id].length);
	}

	public static int getStep(int id, int n)
	{
		return spriteWidth(id, n);
	}

	public static int textWidth(String s, int n, int n2)
	{
		return font.stringWidth(s);
	}

	// the text broken at spaces into the lines that fit width
	public static String[] loadRows(int id, int width, boolean b)
	{
		Vector rows = new Vector();
		breakLines(getText(id, 0), width, rows);
		String[] result = new String[rows.size()];
		rows.copyInto(result);
		return result;
	}

	public static void drawSprite(int id, int x, int y, Graphics g, int anchor, int n)
	{
		drawLabel(getText(id, 0), x, y, 0, anchor, g, n);
	}

	public static void drawSprite(int id, int x, int y, int anchor, Graphics g, int n)
	{
		drawLabel(getText(id, 0), x, y, 0, anchor, g, n);
	}

	// a label, a separator and a value as one line centred on x
	public static void drawSprite(int id, int x, String separator, int valueId, int y, int n, int n2, int n3, int n4, Graphics g, int n5)
	{
		drawLabel(getText(id, 0) + separator + getText(valueId, 0), x, y, 0, Graphics.HCENTER, g, n5);
	}

	public static void drawLabel(String s, int x, int y, int n, int anchor, Graphics g, int n2)
	{
		Vector rows = new Vector();
		rows.addElement(s);
		drawRows(rows, x, y, 0, 0, g, anchor, 0);
	}

	// a title above the text; returns the number of lines
	public static int drawText(String title, int id, int x, int dy, int top, int y, int width, int height, Graphics g, int anchor, int gap, int n)
	{
		Vector rows = new Vector();
		breakLines(title, width, rows);
		breakLines(getText(id, 0), width, rows);
		return drawRows(rows, x, y + dy, top, height, g, anchor, gap);
	}

	public static int drawText(int id, int x, int dy, int top, int y, int width, int height, Graphics g, int anchor, int gap)
	{
		return drawText(getText(id, 0), x, dy, top, y, width, height, g, anchor, gap, 0, 0);
	}

	public static int drawText(String text, int x, int dy, int top, int y, int width, int height, Graphics g, int anchor, int gap, int n, int n2)
	{
		Vector rows = new Vector();
		breakLines(text, width, rows);
		return drawRows(rows, x, y + dy, top, height, g, anchor, gap);
	}

	// the text centred on x, broken to fit between the right edge and as far left of x
	public static void drawTiles(int id, int x, int dy, int n, int y, int right, int n2, Graphics g, int anchor, int gap)
	{
		drawText(getText(id, 0), x, dy, 0, y, 2 * (right - x), 0, g, anchor, gap, 0, 0);
	}

	private static void breakLines(String text, int width, Vector rows)
	{
		StringBuffer row = new StringBuffer();
		for(int start=0 ; start<=text.length() ; )
		{
			int end = text.indexOf(' ', start);
			if(end < 0) end = text.length();
			String word = text.substring(start, end);
			if(row.length() > 0 && font.stringWidth(row.toString() + ' ' + word) > width)
			{
				rows.addElement(row.toString());
				row.setLength(0);
			}
			if(row.length() > 0) row.append(' ');
			row.append(word);
			start = end + 1;
		}
		if(row.length() > 0) rows.addElement(row.toString());
	}

	// draws the rows downwards from y in black in the font, each clipped to its own box and,
	// where height is not 0, to the band from top to top + height; returns the row count
	private static int drawRows(Vector rows, int x, int y, int top, int height, Graphics g, int anchor, int gap)
	{
		int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		int color = g.getColor();
		Font callerFont = g.getFont();
		g.setColor(0);
		g.setFont(font);
		for(int r=0 ; r<rows.size() ; r++)
		{
			String row = (String)rows.elementAt(r);
			int w = font.stringWidth(row);
			int left = (anchor & Graphics.HCENTER) != 0 ? x - w/2 : (anchor & Graphics.RIGHT) != 0 ? x - w : x;
			int rowY = y + r * (font.getHeight() + gap);
			int rowTop = rowY;
			int rowBottom = rowY + font.getHeight();
			if(height != 0)
			{
				rowTop = Math.max(rowTop, top);
				rowBottom = Math.min(rowBottom, top + height);
			}
			if(rowBottom <= rowTop) continue;
			g.setClip(left, rowTop, w, rowBottom - rowTop);
			g.drawString(row, left, rowY, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(color);
		g.setFont(callerFont);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		return rows.size();
	}
}
