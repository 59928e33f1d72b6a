/*
 * Runs the game as a MIDlet: the constructor records the single instance, builds the GameCanvas
 * and shows it. Static helpers play MIDI tracks through one shared Player, vibrate the display,
 * open a web link and draw random numbers. Settings live as one delimited string in the
 * FoofaFortune record store. save writes GameCanvas's slot and toggle frames there, and load
 * parses them back through split.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class FoofaMIDlet extends MIDlet
{
	public Display display;
	public GameCanvas gameCanvas = null;
	/**
	 * Set by the constructor; playSound, vibrate and openLink reach the MIDlet through it, so they
	 * need the MIDlet built first.
	 */
	public static FoofaMIDlet instance;
	public static final int VIBRA_TIME = 100;
	public static Random random = new Random();

	public FoofaMIDlet()
	{
		instance = this;
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
		display.setCurrent(gameCanvas);
	}
	public void startApp(){print("START");}
	public void pauseApp(){print("PAUSE");GameCanvas.resumeGame();}
	public void destroyApp(boolean f)
	{
		// Saving and linking sit in separate try blocks, so a failure while saving still lets the
		// chosen link open on exit.
		try
		{
			save();
			FoofaMIDlet.stopSound();
		}
		catch(Exception e){}
		try
		{
			if(GameCanvas.linkChosen)
				openLink();
		}
		catch(Exception e){}
	}
	
	public static void print(String t){}
	
	/***** SOUND STUFF *****/
	public static Player player = null; 
	public static boolean soundInited = false; 

	
	/***** SERVICE SOUND FUNCTIONS *****/
	public static void playTone()
	{
		try
		{
			Manager.playTone(50,30,100);
		}
		catch(MediaException e){}
	}

	public static boolean isPlaying(int id){return (player != null) && player.getState() == Player.STARTED;}
	public static void playSound(int song)
	{
		if(song < 0){FoofaMIDlet.stopSound();return;}
		try 
		{
			FoofaMIDlet.stopSound();
			player = null;
			// Track n loads the resource /n.mid, so track 3 reads /3.mid; the old player is
			// stopped before the new one is created.
			player = Manager.createPlayer(instance.getClass().getResourceAsStream("/"+song+".mid"),"audio/midi");
			// track 0 loops endlessly, the others play once
			player.setLoopCount((song == 0) ? -1 : 1 ); 
			player.realize();
			player.start();
		}
		catch(MediaException e){}
		catch(IOException e){}
		catch(Exception e){e.printStackTrace();}
	}

	public static void stopSound()
	{
		try
		{
			// Each check sees the state left by the step before it. A started player is therefore
			// stopped to PREFETCHED, deallocated to REALIZED and closed in one pass before the
			// reference is cleared.
			while(player != null)
			{
				if(player.getState() == Player.STARTED) player.stop();
				if(player.getState() == Player.PREFETCHED) player.deallocate();
				if(player.getState() == Player.REALIZED) player.close();
				if( !(player.getState() == Player.REALIZED)  && player.getState() == Player.STARTED){ continue;}
				player = null;
			}
		}
		catch(Exception e){}
	}

	public static void initSound(){}

	// stores "slot;sound;vibrate" as a single record
	public static void save()
    {
		if(GameCanvas.savedSlot == -1) return;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		DataOutputStream ostream = new DataOutputStream(outputStream);
		try
		{
			// For slot 2, sound frame 0 and vibrate frame 1, the record holds 2;0;1 behind
			// writeUTF's length prefix.
			ostream.writeUTF(GameCanvas.savedSlot+";"+GameCanvas.soundToggle.frame+";"+GameCanvas.vibrateToggle.frame);
		}
		catch(Exception e){}
		try
		{
			// The store is created on first use, and the record with the newest ID is deleted
			// before the new one is added.
			RecordStore recordStore=RecordStore.openRecordStore("FoofaFortune", true);
			if(recordStore.getNumRecords()!=0)
				recordStore.deleteRecord(recordStore.getNextRecordID()-1);
			byte[] bytes = outputStream.toByteArray();
			recordStore.addRecord(bytes,0,bytes.length);
			recordStore.closeRecordStore();
			ostream.close();
			outputStream.close();
		}
		catch(Exception e){}
    }

	public static void load()
	{
		// With an empty store, bytes stays null, the read below fails inside its try, and no
		// setting changes.
		byte[] bytes = null;
		try
		{
			RecordStore recordStore=RecordStore.openRecordStore("FoofaFortune", true);
			if(recordStore.getNumRecords()!=0)
				bytes = recordStore.getRecord(recordStore.getNextRecordID()-1);
			recordStore.closeRecordStore();
		}
		catch(Exception e){}
		try
		{
			ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
			DataInputStream istream = new DataInputStream(inputStream);
			String[] values = split(istream.readUTF(), ';');
			// Anything but three fields changes nothing; a non-numeric field stops parsing there
			// and keeps the values already assigned.
			if(values == null) return;
			if(values.length != 3) return;
			GameCanvas.savedSlot = Integer.parseInt(values[0]);
			if(GameCanvas.soundToggle != null)
				GameCanvas.soundToggle.frame = Integer.parseInt(values[1]);
			// the vibrate toggle may not exist yet, keep the value for later
			if(GameCanvas.vibrateToggle == null)
			{
				GameCanvas.savedOption = Integer.parseInt(values[2]);
				return;
			}
			GameCanvas.vibrateToggle.frame = Integer.parseInt(values[2]);
		}
		catch(Exception e){}
	}

    public static boolean openLink()
    {
		String link = GameCanvas.selectedLink;
        boolean result = false;
        try{ result=instance.platformRequest("http://" + link);} catch(Exception e){}
        return result;
    }

	public static int getRandom(int min, int max)
	{
		// For min 2 and max 5, the remainder by 4 lies in -3..3 and its absolute value in 0..3,
		// giving 2..5 inclusive.
		return min + Math.abs(random.nextInt() % (1 + max - min));
	}

	/***** VIBRATION FUNCTION *****/
	public static void vibrate()
	{
		// The vibration runs on its own thread so the call returns at once, and it fires only
		// while the vibrate toggle shows frame 0.
		Thread thread = new Thread()
		{
			public final void run()
			{
				if(GameCanvas.vibrateToggle.frame == 0)
				{
					try
					{
						instance.display.vibrate(VIBRA_TIME);
					}
					catch(Exception e){}
				}
			}
		};
		thread.start();
	}

	/**
	 * Splits at every delim and keeps empty pieces: 3;0;1 gives 3, 0 and 1, a trailing delim adds
	 * an empty last piece, and text without delim comes back whole.
	 */
	public static String[] split(String source,char delim)
	{
		String slice = null;
		String result[] = null;
		Vector delimPos = new Vector();
		for(int i=0 ; i<source.length() ; i++)
		{
			slice = source.substring(i,i+1);
			if (slice.indexOf(delim) != -1) delimPos.addElement(i + "");
		}
		result = new String[delimPos.size() + 1];
		int start=0, end=-1;
		for (int i=0 ; i<delimPos.size() ; i++)
		{
			if(i==0)
			{
				end = Integer.parseInt(delimPos.elementAt(i).toString());
				result[i] = source.substring(start, end);
			}
			else if ((i>0) && (i<delimPos.size()))
			{
				start = Integer.parseInt(delimPos.elementAt(i-1).toString()) +1;
				end = Integer.parseInt(delimPos.elementAt(i).toString());
				result[i] = source.substring(start, end);
			}
		}
		result[result.length - 1] = source.substring(end+1, source.length());
		return result;
	}
}
