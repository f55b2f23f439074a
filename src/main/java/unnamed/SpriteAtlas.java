/*
 * Draws animation frames built from rectangles cut out of shared PNG images. loadResources reads
 * frame, layout and per-entry rotation data from /00.spr. loadSprites then reads five-byte tile
 * records from /all.fr and loads each referenced image once, all into static tables shared by
 * every instance. An instance picks a frame with setIndex and a screen offset with setOffset, and
 * paint walks that frame's four-byte entries, drawing each tile clipped to its rectangle and
 * rotated by 180 degrees when its flag is 4.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteAtlas {
	// Each frame entry is four bytes: tile id (two bytes), x offset and y offset
	public final void setOffset(int offX, int offY) {
		// The stored values carry +22 and +65, which the getters take off again, while paint adds
		// the stored values directly; setOffset(10, 0) therefore draws at 32, 65.
		offsetX = offX + 22;
		offsetY = offY + 65;
	}
	
	public final int getOffsetX() {
		return offsetX - 22;
	}
	public final int getOffsetY() {
		return offsetY - 65;
	}


	// Tile entries of each frame
	private static byte[][] frames = null;


	// Layout records read from the sprite file
	private static byte[][] layouts = null;
	
	private static byte[][] flipFlags = null;	// One flag per frame entry, 4 draws the tile rotated by 180 degrees

	private static byte[][] tileTable = null;	// Tile records: x, y, width, height and image number

	
	private static Hashtable sprites = new Hashtable();
	private int offsetX;
	private int offsetY;
	
	private int index;
	private int row;
	private int col;

	
	public static void loadResources() {
		// Get the file name to read
		String file = "/00";
		DataInputStream data = null;
		try {
			data = new DataInputStream("".getClass().getResourceAsStream(file + ".spr"));
			// Get the number of entries
			int count = data.readByte() & 0xFF;
			frames = new byte[count][];
			for (int i = 0; i < count; i++) {
				int buf = data.readByte();
				// A signed count byte of n gives 4n bytes, one four-byte entry per tile.
				frames[i] = new byte[buf << 2];
				data.readFully(frames[i]);
			}
			count = data.readByte();
			// Read the layouts
			layouts = new byte[count][];
			for (int i = 0; i < count; i++) {
				int framecount = data.readByte() ;
				byte[] buffer = new byte[2 + (framecount * 2)];
				buffer[0] = data.readByte();
				buffer[1] = data.readByte();
				for (int k = 2; k < buffer.length; k++) {
					buffer[k] = data.readByte();
				}
				
				layouts[i] = buffer;
			}
			
			// Read the flip data
			flipFlags = new byte[frames.length][];
			for (int i = 0; i < frames.length; i++) {
				flipFlags[i] = new byte[frames[i].length >> 2]; 
			}
			count = data.readByte() & 0xFF;
			for (int i = 0; i < count; i++) {
				int frame= data.readByte() & 0xFF;
				int index= data.readByte();
				// Flip records count entries from the end, so index 0 in a frame of three entries
				// lands in slot 2.
				index = flipFlags[frame].length - index - 1;

				flipFlags[frame][index] = data.readByte();
			}
			data.close();
		} catch (Exception e) {
		}
		
		loadSprites();
	}
	
	private static void loadSprites() {
		int count = 0;
		try {
			Vector tiles = new Vector();

			DataInputStream data = new DataInputStream("".getClass().getResourceAsStream("/all.fr"));
			while (count >= 0) {
				byte[] tile = new byte[5];
				// read may return fewer than five bytes, so readFully completes the record; a
				// return of -1 ends the loop.
				if ((count = data.read(tile)) < 0) break;
				data.readFully(tile, count, 5 - count);
				
				tiles.addElement(tile);
			}
			data.close();
			tileTable = new byte[tiles.size()][];
			tiles.copyInto(tileTable);
			
			sprites.clear();
			// Load all needed images
			for (int i = 0; i < tileTable.length; i++) {
				// Check if loaded
				int file = tileTable[i][4];
				Object check = sprites.get(file + "");
				if (check == null) {
					sprites.put(file + "", new Sprite(Image.createImage("/" + file + ".png")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void paint(Graphics g) {
		// Get the related frame
		byte[] frame = frames[index];
		int count = 0;
		int size = frame.length;
		
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		while (count < size) {
			int flip = flipFlags[index][count / 4];
			
			int tile = 0;
			// The tile id is big-endian over two unsigned bytes, so 0x01 then 0x02 gives 258. The
			// flag is read before count moves on.
			tile |= frame[count++] & 0xFF;
			tile <<= 8;
			tile |= frame[count++] & 0xFF;
			
			int offX = frame[count++];
			int offY = frame[count++];
			
			byte[] stats = tileTable[tile];
			Sprite s = (Sprite) sprites.get(stats[4] + "");
			int startX = stats[0] & 0xFF;
			int startY = stats[1] & 0xFF;
			int width = stats[2] & 0xFF;
			int height = stats[3] & 0xFF;
			
			int drawX = offX + offsetX;
			int drawY = offY + offsetY;
			
			if (flip == 4) {
				s.setTransform(Sprite.TRANS_ROT180);
				// Under the 180 degree rotation, the source rectangle mirrors in both axes: in an
				// image 100 wide, x 10 with width 20 becomes 70.
				startX = s.getWidth() - startX - width;
				startY = s.getHeight() - startY - height;
			} else {
				s.setTransform(Sprite.TRANS_NONE);
			}
			
			// Compile the actual clip to use
			int[] rect1 = new int[]{clipX, clipY, clipWidth, clipHeight};
			int[] rect2 = new int[]{drawX, drawY, width, height};
			int[] r = null;
			int x1 = Math.max(rect1[0], rect2[0]); 
			int y1 = Math.max(rect1[1], rect2[1]); 
			int x2 = Math.min(rect1[0] + rect1[2], rect2[0] + rect2[2]); 
			int y2 = Math.min(rect1[1] + rect1[3], rect2[1] + rect2[3]);
			if (x2 - x1 >= 0) {
				if (y2 - y1 >= 0) {
					r = new int[]{x1, y1, x2 - x1, y2 - y1};
				}
			}
			
			// Set up the actual drawing
			if (r != null) {
				g.setClip(r[0], r[1], r[2], r[3]);
				g.clipRect(r[0], r[1], r[2], r[3]);
				
				// The whole image is placed so the tile's source corner lands on drawX, drawY. The
				// clip, which is the overlap of the old clip and the tile rectangle, hides the
				// rest, and the old clip is restored afterwards.
				s.setPosition(drawX - startX, drawY - startY);
				s.paint(g);
				
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				g.clipRect(clipX, clipY, clipWidth, clipHeight);
			}
		}
	}
	public final void setIndex(int image) {		
		row = image / 13;
		col = image % 13;
		
		// Images laid out 13 per row map to frames stored four per column, so image 27 is row 2,
		// column 1, frame 6. Images 0 to 51 all give distinct frames.
		index = (col << 2) + row;
	}


}
