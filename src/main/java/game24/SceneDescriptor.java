/*
 * Describes a launchable scene parsed from one comma-separated line: name, thumbnail path, screen
 * class and a trailing data string. The thumbnail is scaled to the static target size. createScene
 * builds the screen with that data as its start resource, plus an optional backend Component.
 */
package game24;

import javax.microedition.lcdui.Image;

// Scene metadata descriptor with thumbnail support

public class SceneDescriptor {
	static {
		Static.regClass(68);
	}
	private static Image defaultImage;
	protected static int targetWidth;
	protected static int targetHeight;
	
	public String name;
	public String sceneClass;
	private String data;
	public Image image;
	private String backendClass;
	
	public void attach(BaseScreen a){ }
	
	public static SceneDescriptor parse(String input){
		int p = 0;
		int n = 0;
		SceneDescriptor i = new SceneDescriptor();
		// The input needs at least three commas or a substring call throws; the data field keeps
		// any further commas.
		p = input.indexOf(',');
		i.name = input.substring(0, p++).trim();
		n = input.indexOf(',', p);
		Image img;
		try {
			img = Image.createImage(input.substring(p, n++).trim());
		} catch (Exception l) {
			img = defaultImage; // Fallback to generic icon on missing thumbnail resource
		}
		scaleImage(img,i);
		p = input.indexOf(',', n);
		i.sceneClass = input.substring(n, p++).trim();
		n = i.sceneClass.indexOf(".");
		String prefix;
		if (n!=-1){
			prefix = i.sceneClass.substring(0, n);
		} else {
			prefix=i.sceneClass;
		}
		// A one-character package prefix picks that package's Static class, so "a.Foo" gives
		// "a.Static"; a longer prefix such as "game.Foo" maps to Class229.
		if (prefix.length()>1){
			i.backendClass = "Class229";
		} else {
        	i.backendClass=prefix+".Static";
		}
		i.data = input.substring(p).trim();
		return i;
	}
	
	public BaseScreen createScene(){
		BaseScreen i=null;
    	BaseScreen.startResource=data; // Inject attribute payload into screen resource context
    	Component c=null;
		try{
			try{
            	c=(Component)lib.Class.forName(backendClass).newInstance();
			} catch(Throwable t){ }            
        	i=(BaseScreen)lib.Class.forName(this.sceneClass).newInstance();
        	i.component=c;
		}catch(Throwable t){
            ScreenManager.errorHandler.onError(t,this);
		}
		return i;
	}
	private static void scaleImage(Image img, SceneDescriptor d) {
		int newWidth = (int)targetWidth;
		int newHeight = (int)targetHeight;
		int w = img.getWidth();
		int h = img.getHeight();
		// The original image is kept when it already has the target size or either target is 1 or
		// less.
		if ((newWidth != w || h != newHeight)&&newWidth>1&&newHeight>1) {
			int[] rgb = new int[w * h];
			img.getRGB(rgb, 0, w, 0, 0,w, h);
			float ratioy = (float)h/(float)newHeight;
			float ratiox = (newWidth==0)?ratioy:(float)w/(float)newWidth;    
			newWidth = (int)((newWidth==0)?w/ratiox:newWidth);  
			int[] scaled1 = new int[h*newWidth];
			// Nearest-neighbour scaling in two passes, columns then rows: a 30x30 image at target
			// 15x15 has both ratios equal to 2, so output pixel (i, j) takes source pixel (2i,
			// 2j).
			for(int j=0; j<h; j++){
				for(int i=0; i<newWidth; i++) {
					scaled1[j*newWidth+i]=(int)rgb[(j*w+(int)(i*ratiox))];
				}
			}                  
			int[] scaled2 = new int[newWidth*newHeight];
			for(int i=0; i<newWidth; i++) {
				for(int j=0; j<newHeight; j++){
					scaled2[j*newWidth+i]=(int)scaled1[(int)(j*ratioy)*newWidth+i];
				}
			}
			d.image = Image.createRGBImage(scaled2, newWidth, newHeight, true);
		} else {
			d.image=img;
		}
	}
    public static Image markBorder(Image src){
        int w = src.getWidth();
        int h = src.getHeight();
        int[] rgb = new int[w * h];
        src.getRGB(rgb, 0, w, 0, 0,w, h);
        // Draws a green triangle marker in the lower right area of the image

        int i=1,j=h-h/3;
        // Starting at row h-h/3, each row gets a run from column w-w/3 whose length grows by 2 per
        // row and then shrinks. For a 30x30 image, runs of 1, 3, 5 and 7 fill rows 20 to 23, and
        // runs of 9, 7, 5, 3 and 1 fill rows 24 to 28.
        while (i<h/3-2){
            for (int l=w-w/3;l<i+w-w/3;l++)
                rgb[l+w*j]=0xFF00FF00;
            i=i+2;
            j++;
        }
        while (i>0){
            for (int l=w-w/3;l<i+w-w/3;l++)
                rgb[l+w*j]=0xFF00FF00;
            i=i-2;
            j++;
        }
        return Image.createRGBImage(rgb,w, h,true);
    }

	protected void rescale(){
		// Scales the current image, which may already be scaled, to the present target size.
		scaleImage(image,this);
	}
	public static void clears(){
		defaultImage=null;
		targetHeight=0;
		targetWidth=0;
	}
	public static void cinitclone(){
		targetWidth=15;
		targetHeight=15;
		try{
			defaultImage=Image.createImage("/mid.png");
		}catch (Throwable t){
			defaultImage=Image.createImage(20, 20);
		}
	}
	static{
		cinitclone();
	}
}
