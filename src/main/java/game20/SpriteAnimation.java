/*
 * Plays a frame-based effect whose binary description and image are fetched by id and shared
 * through a static cache of RecordBuffer entries. Each constructor calls ensureLoaded, which
 * creates an empty entry and sends a request on first use; parseData later fills that entry, and
 * isLoaded keeps retrying until load has parsed the data. load builds source rectangles, frame
 * groups split into two layers, and a frame sequence. advance steps through the sequence by
 * playMode and sets groupIndex, and draw and drawOverlay render that group's first and second
 * layer.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Skill effect animation. Frame data and image are requested by skill id
 * and kept in a shared cache.
 */
public final class SpriteAnimation {


    /**
     * Source rectangles within the image, indexed by each point's z.
     */
    private Rect[] parts;
    /**
     * One ListPair per frame group: first holds points whose flags are 0, second holds all other
     * points.
     */
    private ObjectList frameGroups = new ObjectList();
    /**
     * Keyed by the id as a decimal string; static, so instances with the same id share one entry
     * and one request.
     */
    public static ObjectMap cache;

    /**
     * Modes 0 and 1 play the sequence and set finished on each wrap, mode 2 loops until playUntil,
     * and mode 3 loops with an optional pause and hides between passes.
     */
    private byte playMode;
    private short frameIndex;
    /**
     * Index into frameGroups chosen by advance; in mode 3, -1 means nothing is drawn.
     */
    private byte groupIndex;
    private byte[] frameSequence;
    private byte[] frameOffsets;
    private byte loopSeconds;
    private boolean loaded;
    private int offsetX;
    private int offsetY;


    /**
     * Absolute deadline in System.currentTimeMillis terms, used only by mode 2.
     */
    private long playUntil;
    private long loopStart;
    public boolean finished;


    /**
     * Smallest absolute y among all points, found in load; when kind is 62 and this is at least
     * 50, the positioned draws lift the effect by 8 pixels.
     */
    private int level;
    public byte variant;
    public short skillId;


    /**
     * Mode 1 with a fixed position; offsetX and offsetY are used by draw(Painter) and
     * drawOverlay(Painter).
     */
    public SpriteAnimation(short skillId, int offsetX, int offsetY) {
        new ObjectList();
        this.frames = new byte[4][];
        this.frameOffsets = new byte[4];
        this.skillId = 0;
        this.playMode = 0;
        this.level = 0;
    	this.skillId = skillId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.playMode = 1;
        this.ensureLoaded();
    }

    /**
     * playDuration -1 selects mode 3, 0 selects mode 1, and any other value selects mode 2 ending
     * that many milliseconds from now.
     */
    public SpriteAnimation(short skillId, int playDuration) {
        new ObjectList();
        this.frames = new byte[4][];
        this.frameOffsets = new byte[4];
        this.skillId = 0;
        this.playMode = 0;
        this.level = 0;
        this.skillId = 3;
        if (playDuration == -1) {
            this.playMode = 3;
        } else if (playDuration == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.playUntil = System.currentTimeMillis() + (long) playDuration;
        }
        this.ensureLoaded();
    }

    /**
     * Same duration rules as the previous constructor, plus variant and loopSeconds, which sets
     * the pause in seconds between passes in mode 3.
     */
    public SpriteAnimation(short skillId, int playDuration, byte variant, byte loopTimeout) {
        new ObjectList();
        this.frames = new byte[4][];
        this.frameOffsets = new byte[4];
        this.skillId = 0;
        this.playMode = 0;
        this.level = 0;
        this.skillId = skillId;
        this.variant = variant;
        this.loopSeconds = loopTimeout;
        if (playDuration == -1) {
            this.playMode = 3;
        } else if (playDuration == 0) {
            this.playMode = 1;
        } else {
            this.playMode = 2;
            this.playUntil = System.currentTimeMillis() + (long) playDuration;
        }
        this.ensureLoaded();
    }

    private byte[][] frames;
    /**
     * Parses the frame table; null data leaves everything unchanged, and any read error is
     * swallowed, keeping whatever was filled before it.
     */
    private void load(byte[] data) {
        if (data == null) { return; }
        DataInputStream dataInputStream = null;
        try {
            // Clearing first makes a reload replace the groups instead of appending to them.
            this.frameGroups.clear();
            this.parts = null;
            dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
            byte len = dataInputStream.readByte();
            this.parts = new Rect[len];
            for (int i = 0; i < len; i++) {
                // the leading byte of each part entry is not used
                dataInputStream.readUnsignedByte();
                // Each part is four unsigned bytes handed to Rect, after one skipped byte.
                this.parts[i] = new Rect(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte());
            }
            // Starts at 10000, so level stays 10000 when the data holds no points.
            int ybounds = 10000;
            short j = dataInputStream.readShort();
            for (int j3 = 0; j3 < j; j3++) {
                byte len4 = dataInputStream.readByte();
                ObjectList paletteFrames0 = new ObjectList();
                ObjectList paletteFrames1 = new ObjectList();
                for (int j2 = 0; j2 < len4; j2++) {
                    Point element = new Point(dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readByte());
                    element.plane = dataInputStream.readByte();
                    element.flags = dataInputStream.readByte();
                    // flags 0 puts a point in the first layer used by draw; any other value puts
                    // it in the second layer used by drawOverlay.
                    if (element.flags == 0) {
                        paletteFrames0.add(element);
                    } else {
                        paletteFrames1.add(element);
                    }
                    if (MathUtil.abs(element.y) < ybounds) {
                        ybounds = MathUtil.abs(element.y);
                    }
                }
                this.frameGroups.add(new ListPair(paletteFrames0, paletteFrames1));
            }
            this.level = ybounds;
            // The sequence length is an unsigned byte, so at most 255 steps; each step is read as
            // a short and narrowed to a byte group index.
            short j1 = (short)dataInputStream.readUnsignedByte();
            this.frameSequence = new byte[j1];
            for (int j4 = 0; j4 < j1; j4++) {
                this.frameSequence[j4] = (byte)dataInputStream.readShort();
            }
            // This byte is read and skipped.
            dataInputStream.readByte();
            // Frame lists 0, 1 and 3 are read in that order; slot 2 is left null.
            byte n0 = dataInputStream.readByte();
            this.frames[0] = new byte[n0];
            for (int i7 = 0; i7 < n0; i7++) {
                this.frames[0][i7] = dataInputStream.readByte();
            }
            byte n1 = dataInputStream.readByte();
            this.frames[1] = new byte[n1];
            for (int i7 = 0; i7 < n1; i7++) {
                this.frames[1][i7] = dataInputStream.readByte();
            }
            byte n3 = dataInputStream.readByte();
            this.frames[3] = new byte[n3];
            for (int k1 = 0; k1 < n3; k1++) {
                this.frames[3][k1] = dataInputStream.readByte();
            }
            this.loaded = true;
            try {
                this.frameOffsets[0] = (byte)(this.frames[0].length - 7);
                this.frameOffsets[1] = (byte)(this.frames[1].length - 7);
                this.frameOffsets[2] = (byte)(this.frames[3].length - 7);
                this.frameOffsets[3] = (byte)(this.frames[3].length - 7);
            } catch (Exception exception) { }

            // If the data ends before these bytes, readByte throws and the lengths-minus-7 values
            // computed above stay in the slots not yet read.
            this.frameOffsets[0] = dataInputStream.readByte();
            this.frameOffsets[1] = dataInputStream.readByte();
            this.frameOffsets[2] = dataInputStream.readByte();
            this.frameOffsets[3] = this.frameOffsets[2];
        }
        catch (Exception exception) 
        {

        } finally {
            try {
                // The inner catch also absorbs the case where the stream was never created.
                dataInputStream.close();
            }
            catch (Exception exception) { }
        }
    }
    /**
     * Looks up the shared entry. On a miss it stores an empty RecordBuffer before sending the
     * request, so later calls for the same id find it and do not send again. Once parseData has
     * filled the entry's data, it refreshes the timestamp in seconds and parses the data.
     */
    private void ensureLoaded() {
        RecordBuffer entry = (RecordBuffer)SpriteAnimation.cache.get(new StringBuffer().append(this.skillId).append("").toString());
        if (entry == null) {
            entry = new RecordBuffer();
            SpriteAnimation.cache.put(new StringBuffer().append(this.skillId).append("").toString(), entry);
            PacketSender2.getInstance().sendZeroShortB(this.skillId);
        }
        if (entry != null && entry.data != null) {
            entry.timestamp = MainCanvas.lastTimeMillis / 1000;
            this.load(entry.data);
            this.loaded = true;
        }
    }
    /**
     * Returns false on the call that performs the load, so drawing and advancing start on the next
     * call; until data arrives, each call tries again.
     */
    private boolean isLoaded() {
        if (this.loaded) { return true; }
        this.ensureLoaded();
        return false;
    }

    /** Draws the first layer of the current frame group at the given position. */
    public final void draw( Painter g, int posX, int posY, int kind)
    {
		// Nothing is drawn until data is parsed, and in mode 3 a groupIndex of -1 marks the gap
		// between passes.
		if(!this.isLoaded()) {
			return;
		}
        if( playMode == 3 && groupIndex == -1 ) return;
        // Guards a sequence entry that names a group beyond those loaded.
        if( groupIndex >= frameGroups.size() ) return;

        ListPair pairs = (ListPair)frameGroups.get( groupIndex );
        try
        {
            ObjectList frames = pairs.first;
            for( int i = 0; i < frames.size(); i++ )
            {
                Point frame = (Point)frames.get( i );
                Rect part = parts[ frame.z ];
                // The image comes from the shared cache; while it has not arrived, each point is
                // skipped.
                Picture img = currentFrame();
                if( img == null || img.image == null ) continue;
                short x = frame.x;
                int w = part.width;
                int h = part.height;
                short sx = part.x;
                short sy = part.y;
                // The source rectangle is clamped to the image: a start beyond the edge falls back
                // to 0 and the size is cut at the edge, so x 90 with width 20 on a 100-wide image
                // draws width 10.
                if( sx > Picture.widthOf( img.image ) ) sx = 0;
                if( sy > Picture.heightOf( img.image ) ) sy = 0;
                if( sx + w > Picture.widthOf( img.image ) ) w = Picture.widthOf( img.image ) - sx;
                if( sy + h > Picture.heightOf( img.image ) ) h = Picture.heightOf( img.image ) - sy;
                int dy = 0;
                // Only this positioned draw and its overlay counterpart apply the kind 62 lift.
                if( kind == 62 && level >= 50) {dy = -8;}
                // plane 1 selects transform 2 and any other plane selects 0.
                g.drawRegion( img, sx, sy, w, h, ( frame.plane == 1 ? 2 : 0 ), posX + x, posY + frame.y+dy,0);
            }
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            new StringBuffer().append( " loi tai e  " ).append( skillId ).toString();
        } 
    }
    /**
     * Same steps as the positioned draw, but placed at the constructor's offsetX and offsetY and
     * without the kind adjustment.
     */
    public final void draw(Painter g) {
        if (!this.isLoaded()) { return; }
        if (this.playMode == 3 && this.groupIndex == -1) { return; }
        if (this.groupIndex >= this.frameGroups.size()) { return; }
        ListPair pairs = (ListPair)this.frameGroups.get(this.groupIndex);
        try {
            ObjectList frames = pairs.first;
            for (int i4 = 0; i4 < frames.size(); i4++) {
                Point point = (Point)frames.get(i4);
                Rect part = this.parts[point.z];
                Picture img = this.currentFrame();
                if (img == null || img.image == null) { continue; }
                short x = point.x;
                int w = part.width;
                int h = part.height;
                short sx = part.x;
                short sy = part.y;
                if (sx > Picture.widthOf(img.image)) {
                    sx = 0;
                }
                if (sy > Picture.heightOf(img.image)) {
                    sy = 0;
                }
                if (sx + w > Picture.widthOf(img.image)) {
                    w = Picture.widthOf(img.image) - sx;
                }
                if (sy + h > Picture.heightOf(img.image)) {
                    h = Picture.heightOf(img.image) - sy;
                }
                g.drawRegion(img, sx, sy, w, h, (point.plane != 1 ? 0 : 2), this.offsetX + x, this.offsetY + point.y,0);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            new StringBuffer().append(" loi tai e  ").append(this.skillId).toString();
        }
    }



    /** Draws the second layer of the current frame group at the given position. */
    public final void drawOverlay(Painter g, int kind,
                                  int x, int y)
    {
		if(!this.isLoaded()) {
			return;
		}
        if( playMode == 3 && groupIndex == -1 ) return;
        if( groupIndex >= frameGroups.size() ) return;

        ListPair pairs = (ListPair)frameGroups.get( groupIndex );
        try
        {
            // Same steps as draw, on the second layer; exceptions here are swallowed without
            // printing.
            ObjectList frames = pairs.second;
            for( int i = 0; i < frames.size(); i++ )
            {
                Point frame = (Point)frames.get( i );
                Rect part = parts[ frame.z ];
                Picture img = currentFrame();
                if( img == null || img.image == null ) continue;
                short x2 = frame.x;
                int w = part.width;
                int h = part.height;
                short sx = part.x;
                short sy = part.y;
                if( sx > Picture.widthOf( img.image ) ) sx = 0;
                if( sy > Picture.heightOf( img.image ) ) sy = 0;
                if( sx + w > Picture.widthOf( img.image ) ) w = Picture.widthOf( img.image ) - sx;
                if( sy + h > Picture.heightOf( img.image ) ) h = Picture.heightOf( img.image ) - sy;
                int dy = 0;
                if( kind == 62 && level >= 50) {dy = -8;}
                g.drawRegion( img, sx, sy, w, h, ( frame.plane == 1 ? 2 : 0 ), x + x2, y + frame.y+dy,0);
            }
        }
        catch( Exception ex) { }
    }
    /**
     * Second-layer counterpart of draw(Painter), placed at offsetX and offsetY.
     */
    public final void drawOverlay(Painter painter) {
        if(!this.isLoaded()) {
            // unloaded; bail
            return;
        }
        if (this.playMode == 3 && this.groupIndex == -1) { return; }
        if (this.groupIndex >= this.frameGroups.size()) { return; }
        ListPair pairs = (ListPair)this.frameGroups.get(this.groupIndex);
        try {
            ObjectList frames = pairs.second;
            for (int i4 = 0; i4 < frames.size(); i4++) {
                Point point = (Point)frames.get(i4);
                Rect part = this.parts[point.z];
                Picture img = this.currentFrame();
                if (img == null || img.image == null) { continue; }
                short x = point.x;
                int w = part.width;
                int h = part.height;
                short sx = part.x;
                short sy = part.y;
                if (sx > Picture.widthOf(img.image)) {
                    sx = 0;
                }
                if (sy > Picture.heightOf(img.image)) {
                    sy = 0;
                }
                if (sx + w > Picture.widthOf(img.image)) {
                    w = Picture.widthOf(img.image) - sx;
                }
                if (sy + h > Picture.heightOf(img.image)) {
                    h = Picture.heightOf(img.image) - sy;
                }
                painter.drawRegion(img, sx, sy, w, h, (point.plane != 1 ? 0 : 2), this.offsetX + x, this.offsetY + point.y,0);
            }
        }
        catch (Exception exception) { }
    }
    /**
     * Refreshes the entry's timestamp on every image fetch; the entry must already exist, as
     * ensureLoaded creates it.
     */
    private Picture currentFrame() {
        RecordBuffer effect = (RecordBuffer)SpriteAnimation.cache.get(new StringBuffer().append(this.skillId).append("").toString());
        effect.timestamp = MainCanvas.lastTimeMillis / 1000;
        return effect.image;
    }

    /**
     * Parses a response: a short id, a short table length, that many table bytes, then the
     * remaining bytes as the image. It fills only an entry that ensureLoaded has already put in
     * the cache, and returns null when there is none or parsing fails. The raw bytes are also
     * written out under a name built from the id.
     */
    public static RecordBuffer parseData( byte[] data )  {
        RecordBuffer entry = null;
        try {
            byte[] imageData = null;
            ByteArrayInputStream stream = new ByteArrayInputStream( data );
            DataInputStream dis = new DataInputStream( stream );
            short effectId = dis.readShort();
            int effectTableBytes = dis.readShort();
            byte[] effectTable = new byte[ effectTableBytes ];

            dis.read( effectTable );

            // Everything after the table is taken as image data, sized by available().
            int size = dis.available();
            imageData = new byte[ size ];
            dis.read( imageData );
            entry = (RecordBuffer)cache.get( new StringBuffer().append( effectId ).append( "" ).toString() );
            if( entry != null )
            {
                entry.data = effectTable;
                entry.image = Picture.fromBytes( imageData );
                entry.timestamp = MainCanvas.lastTimeMillis / 1000;
            }
            // A failure while writing the copy is printed and does not undo the cache update
            // above.
            try
            {
                MathUtil.writeBytes( "DataSkillEff".concat( String.valueOf( effectId ) ), data );
            }
            catch( Exception ex ) {
            	ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
        }
        return entry;
    }

    /**
     * Moves one step through frameSequence per call and sets groupIndex; does nothing until loaded
     * or when there are no frame groups, and swallows any exception, such as one from an empty
     * sequence.
     */
    public final void advance() {
        if (!this.isLoaded()) { return; }
        int index = this.frameGroups.size();
        if (index <= 0) { return; }
        try {
            switch (this.playMode) {
                case 0: {
                    this.frameIndex++;
                    // Example with length 3: indices 1 and 2, then 0 with finished set to true.
                    if (this.frameIndex >= this.frameSequence.length) {
                        this.finished = true;
                        this.frameIndex = 0;
                    }
                    this.groupIndex = this.frameSequence[this.frameIndex];
                    return;
                }
                case 1: {
                    this.frameIndex++;
                    if (this.frameIndex >= this.frameSequence.length) {
                        this.frameIndex = 0;
                        this.finished = true;
                    }
                    this.groupIndex = this.frameSequence[this.frameIndex];
                    return;
                }
                case 2: {
                    this.frameIndex++;
                    if (this.frameIndex >= this.frameSequence.length) {
                        this.frameIndex = 0;
                    }
                    // Mode 2 keeps looping and sets finished only once playUntil has passed.
                    if (this.playUntil - System.currentTimeMillis() < 0) { this.finished = true; }
                    this.groupIndex = this.frameSequence[this.frameIndex];
                    return;
                }
                case 3: {
                    this.frameIndex++;
                    // Example with length 3: indices 1, 2, then 3, which is hidden; at 4 it
                    // restarts at once when loopSeconds is 0 or less, otherwise only after
                    // loopSeconds seconds since loopStart, and it stays hidden while it waits.
                    if (this.frameIndex > this.frameSequence.length) {
                        if (this.loopSeconds <= 0) {
                            this.frameIndex = 0;
                        }
                        else if (System.currentTimeMillis() - this.loopStart > this.loopSeconds*1000) {
                            this.loopStart = System.currentTimeMillis();
                            this.frameIndex = 0;
                        }
                    }
                    if (this.frameIndex >= this.frameSequence.length) { this.groupIndex = -1; return; }
                    this.groupIndex = this.frameSequence[this.frameIndex];
                    return;
                }
            }
            return;
        }
        catch (Exception ex) { }
    }


     /**
      * Runs at class load: registers the class with Mem, then creates the cache, which must exist
      * before any constructor or parseData runs.
      */
     public static void cinitclone() {
    	Mem.register(131);
        initCache();
    } public static void initCache() {
        cache = new ObjectMap();
        new ObjectMap();
    } public static void clears() {
        cache = null;
    }
    static { 
    	Static.regClass(65);
    	cinitclone(); 
    }
}
