/*
 * Wraps an LCDUI image and keeps its width and height in logical units, which are the pixel size
 * divided by Canvas2D.scale. The path loaders return null instead of throwing when the image
 * cannot be created. Width and height stay 0 until updateSize runs, and no factory method calls
 * it.
 */
package game18;

import javax.microedition.lcdui.Image;

public final class ScalableImage
{
    public Image image;
    public int width;
    public int height;

    public final void updateSize()
    {
        if(this.image != null)
        {
            this.width = getScaledWidth(this.image);
            this.height = getScaledHeight(this.image);
        }
    }

    public static ScalableImage loadResource(String path)
    {
        ScalableImage result = new ScalableImage();

        try
        {
			// The scale is put into the path prefix, so scale 2 and path "/eff/n2.png" request
			// "/x2/eff/n2.png".
			result.image = Image.createImage(new StringBuffer("/x").append(Canvas2D.scale).append(path).toString());
            
        }
        catch (Exception e)
        {
        }
        
        if(result.image == null)
        {
            return null;
        }
        
        return result;
    }

    public static ScalableImage loadImageFromPath(String path)
    {
        ScalableImage result = new ScalableImage();

        try 
        {
			result.image = Image.createImage(path);
            
        }
        catch (Exception e)
        {
        }
        
        if(result.image == null)
        {
            return null;
        }
        
        return result;
    }

    public static ScalableImage fromBytes(byte[] bytes)
    {
        ScalableImage result;
        
        (result = new ScalableImage()).image = Image.createImage(bytes, 0, bytes.length);
        return result;
    }

    public static int getScaledWidth(Image source)
    {
        // Integer division truncates, so a 45-pixel-wide image at scale 2 has a width of 22.
        return source.getWidth() / Canvas2D.scale;
    }

    public static int getScaledHeight(Image source)
    {
        return source.getHeight() / Canvas2D.scale;
    }
}
