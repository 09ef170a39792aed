/*
 * Holds a TileSheet with its width and height, read from the sheet's image through
 * TileSheet.tileColumns and tileRows and recomputed on request. Scale and timestamp start at -1,
 * and the sheet constructor sets timestamp to 0.
 */
package game11;

public final class FrameInfo
{

    public TileSheet frame;
    public short width;
    public short height;
    public short scale;
    public long timestamp;
    public int drawFlags;

    public FrameInfo()
    {
        scale = -1;
        timestamp = -1L;
        drawFlags = 0;
    }

    public FrameInfo(TileSheet f)
    {
        scale = -1;
        timestamp = -1L;
        drawFlags = 0;
        frame = f;
        timestamp = 0L;
        width = (short)TileSheet.tileColumns(f.image);
        height = (short)TileSheet.tileRows(f.image);
    }

    public void refreshSize()
    {
        if(frame != null)
        {
            width = (short)TileSheet.tileColumns(frame.image);
            height = (short)TileSheet.tileRows(frame.image);
        }
    }

    public void refreshScale()
    {
        if(frame != null)
        {
            height = (short)TileSheet.tileRows(frame.image);
            width = (short)TileSheet.tileColumns(frame.image);
            // Integer ratio of rows to columns: 8 rows over 3 columns gives 2, and a width of 0 or
            // less gives 1.
            scale = width <= 0 ? 1 : (short)(height / width);
        }
    }
}
