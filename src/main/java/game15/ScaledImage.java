package game15;

import javax.microedition.lcdui.Image;

public final class ScaledImage
{
	public Image image;
	public int width;
	public int height;

	// Cache the scaled size of the loaded image.
	public final void updateSize ()
	{
		// width and height stay 0 until this runs with an image loaded.
		if ( this.image != null ) {
			this.width = scaledWidth( this.image );
			this.height = scaledHeight( this.image );
		}
	}

	// Load an image from the folder for the current scale; null if it cannot be loaded.
	public static ScaledImage loadResource ( String path )
	{
		ScaledImage v = new ScaledImage();
		try {
			// The path is prefixed with "/x" and the scale; for example, scale 2 and "/eff/n2.png"
			// give "/x2/eff/n2.png". Load errors are swallowed.
			v.image = Image.createImage( new StringBuffer( "/x" ).append( Painter.scale ).append( path ).toString() );
		}
		catch ( Exception e ) {
		}
		if ( v.image == null )
			return null;
		return v;
	}

	// Load an image from the given resource path; null if it cannot be loaded.
	public static ScaledImage loadPath ( String path )
	{
		ScaledImage v = new ScaledImage();
		try {
			v.image = Image.createImage( path );
		}
		catch ( Exception e ) {
		}
		if ( v.image == null )
			return null;
		return v;
	}

	// Convert encoded bytes into an image instance.
	public static ScaledImage fromBytes ( byte[] data )
	{
		ScaledImage v = new ScaledImage();
		// Unlike the loaders, this does not catch errors from createImage.
		v.image = Image.createImage( data, 0, data.length );
		return v;
	}

	// Return the image scaled width.
	public static int scaledWidth ( Image image )
	{
		// Integer division rounds down; for example, 45 px at scale 2 gives 22.
		return image.getWidth() / Painter.scale;
	}

	// Return the image scaled height.
	public static int scaledHeight ( Image image )
	{
		return image.getHeight() / Painter.scale;
	}
}
