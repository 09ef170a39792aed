/*
 * Describes a sprite sheet cut into equal-sized frames and draws one frame at a time through a
 * Painter. Each constructor records the frame size and either takes an image directly or loads it
 * from ImageCache by id. It then derives the frame count by integer division of the image's scaled
 * width or height. draw treats the sheet as one vertical strip, while drawFrame and drawAnimated
 * fill a column of framesPerRow cells before moving to the next column. When the image was not
 * available at construction, each draw method retries the load and recomputes the layout first.
 */
package unnamed;

public final class Animation {
   public int frameWidth;
   public int frameHeight;
   /**
    * Number of drawable frames. It stays 1 when the image cannot be loaded, and the draw methods
    * skip any frame index at or beyond it without drawing.
    */
   public int frameCount;
   /**
    * Cells per column for drawFrame and drawAnimated: frame n sits in column n / framesPerRow and
    * row n % framesPerRow.
    */
   public int framesPerRow;
   /**
    * Whole columns to skip in drawAnimated, which draws index = frame + frameOffset *
    * framesPerRow.
    */
   private int frameOffset;
   public GameImage model;
   private int modelId;
   /**
    * Set when MainCanvas.lowGraphic picks the alternate frame size; loadModel and getModel then
    * read from ImageCache.highResCache instead of lowResCache.
    */
   private boolean highRes;
   /**
    * Set only by the (modelId, frames) constructor. It makes the lazy reload in the draw methods
    * keep frameCount and re-derive the frame width and height instead.
    */
   private boolean fixedSize;

   public Animation(GameImage model, int width, int height) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.model = model;
      this.frameWidth = width;
      this.frameHeight = height;
      // Vertical strip: the count is how many whole frames fit in the image height. For example,
      // height 100 with frames of 30 gives 3, and the remaining 10 pixels are never drawn; a frame
      // height of 0 throws ArithmeticException.
      this.frameCount = GameImage.scaledHeight(model.image) / height;
   }

   public Animation(GameImage model, int width, int height, byte grid) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.model = model;
      this.frameWidth = width;
      this.frameHeight = height;
      this.framesPerRow = 5;
      // Uses a fixed five cells per column, so an image 60 pixels wide with width 20 gives 3
      // columns and 15 frames.
      this.frameCount = GameImage.scaledWidth(model.image) / width * 5;
   }

   public Animation(int modelId, int width, int height) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.modelId = modelId;
      this.frameWidth = width;
      this.frameHeight = height;
      // If loading fails, the count stays 1 and the draw methods retry the load on their next
      // call.
      this.model = this.loadModel();
      if (this.model != null && this.model.image != null) {
         this.frameCount = GameImage.scaledHeight(this.model.image) / height;
         this.framesPerRow = this.frameCount;
      }
   }

   public Animation(GameImage model, int frames) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.model = model;
      this.frameCount = frames;
      this.framesPerRow = frames;
      // The image is split into equal horizontal slices of full width, so a 32x96 image with 3
      // frames gives 32x32 frames.
      this.frameWidth = GameImage.scaledWidth(model.image);
      this.frameHeight = GameImage.scaledHeight(model.image) / frames;
   }

   public Animation(int modelId, int frames) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.modelId = modelId;
      this.frameCount = frames;
      this.framesPerRow = frames;
      this.model = this.loadModel();
      // Set after the first load so that the lazy reload in the draw methods keeps this frameCount
      // and re-derives the frame size from the image.
      this.fixedSize = true;
      if (this.model != null && this.model.image != null) {
         this.frameWidth = GameImage.scaledWidth(this.model.image);
         this.frameHeight = GameImage.scaledHeight(this.model.image) / frames;
      }
   }

   public Animation(int modelId, int width, int height, int altWidth, int altHeight) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.modelId = modelId;
      // The alternate size and the highRes flag are set before loadModel, because loadModel reads
      // the flag to choose the cache.
      if (MainCanvas.lowGraphic) {
         this.frameWidth = altWidth;
         this.frameHeight = altHeight;
         this.highRes = true;
      } else {
         this.frameWidth = width;
         this.frameHeight = height;
      }

      this.model = this.loadModel();
      if (this.model != null && this.model.image != null) {
         this.frameCount = GameImage.scaledHeight(this.model.image) / this.frameHeight;
         this.framesPerRow = this.frameCount;
      }
   }

   public Animation(int modelId, int width, int height, int perRow) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.setup(modelId, width, height, perRow);
   }

   public Animation(GameImage model, int modelId, int width, int height) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.modelId = modelId;
      this.frameWidth = width;
      this.frameHeight = height;
      this.framesPerRow = 1;
      this.model = model;
      if (model != null && model.image != null) {
         // Horizontal strip with one cell per column, so drawFrame takes frame n from source x = n
         // * width.
         this.frameCount = GameImage.scaledWidth(model.image) / width;
      }
   }

   /**
    * Takes byte arguments, so calls with byte values resolve here and not to the five-int
    * constructor with alternate sizes. offset becomes frameOffset for drawAnimated.
    */
   public Animation(int modelId, int width, int height, byte perRow, byte offset) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.frameOffset = offset;
      this.setup(modelId, width, height, perRow);
   }

   /**
    * Shared by the two grid constructors: it stores the layout, loads the image and sets
    * frameCount to whole columns times perRow. For example, image width 100, width 32 and perRow 4
    * give 3 columns and 12 frames.
    */
   private void setup(int modelId, int width, int height, int perRow) {
      this.modelId = modelId;
      this.frameWidth = width;
      this.frameHeight = height;
      this.framesPerRow = perRow;
      this.model = this.loadModel();
      if (this.model != null && this.model.image != null) {
         this.frameCount = GameImage.scaledWidth(this.model.image) / width * perRow;
      }

   }

   public Animation(int modelId, int width, int height, int altWidth, int altHeight, int perRow) {
      super();
      this.frameCount = 1;
      this.framesPerRow = 1;
      this.frameOffset = 0;
      this.modelId = -1;
      this.highRes = false;
      this.fixedSize = false;
      this.modelId = modelId;
      if (MainCanvas.lowGraphic) {
         this.frameWidth = altWidth;
         this.frameHeight = altHeight;
         this.highRes = true;
      } else {
         this.frameWidth = width;
         this.frameHeight = height;
      }

      this.framesPerRow = perRow;
      this.model = this.loadModel();
      if (this.model != null && this.model.image != null) {
         // Divides by whichever frame width was chosen, so the alternate size also changes the
         // number of columns.
         this.frameCount = GameImage.scaledWidth(this.model.image) / this.frameWidth * perRow;
      }

   }

   /**
    * Draws a frame from a vertical strip at source y = frame * frameHeight. If the image was never
    * loaded, the call loads it, recomputes the layout and returns without drawing, so drawing
    * starts on the next call; an image that still fails to load draws nothing.
    */
   public final void draw(int frame, int x, int y, int transform, int anchor, Painter painter) {
      if (this.model == null) {
         this.model = this.loadModel();
         if (this.model != null && this.model.image != null) {
            if (this.fixedSize) {
               this.frameWidth = GameImage.scaledWidth(this.model.image);
               this.frameHeight = GameImage.scaledHeight(this.model.image) / this.frameCount;
            } else {
               this.frameCount = GameImage.scaledHeight(this.model.image) / this.frameHeight;
               this.framesPerRow = this.frameCount;
            }

            return;
         }
      } else if (frame >= 0 && frame < this.frameCount) {
         painter.drawRegion(this.model, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }

   }

   /**
    * Returns the stored image, loading it on first use from the cache chosen by highRes and
    * keeping it in model.
    */
   public final GameImage getModel() {
      if (this.model != null) {
         return this.model;
      } else {
         if (this.highRes) {
            this.model = ImageCache.get((short)this.modelId, ImageCache.highResCache, (short)25000).value;
         } else {
            this.model = ImageCache.get((short)this.modelId, ImageCache.lowResCache, (short)24000).value;
         }

         return this.model;
      }
   }

   /**
    * Fetches the image from the cache chosen by highRes without storing it in model; callers
    * assign the result themselves.
    */
   private GameImage loadModel() {
      GameImage loaded;
      if (this.highRes) {
         loaded = ImageCache.get((short)this.modelId, ImageCache.highResCache, (short)25000).value;
      } else {
         loaded = ImageCache.get((short)this.modelId, ImageCache.lowResCache, (short)24000).value;
      }

      return loaded;
   }

   /**
    * Like drawFrame but shifted by frameOffset whole columns. With framesPerRow 5, frameOffset 2
    * and frame 1, index is 11, which is drawn from column 2, row 1.
    */
   public final void drawAnimated(int frame, int x, int y, int transform, int anchor, Painter painter) {
      int index = frame + this.frameOffset * this.framesPerRow;
      if (this.model == null) {
         this.model = this.loadModel();
         if (this.model != null && this.model.image != null) {
            if (this.fixedSize) {
               this.frameWidth = GameImage.scaledWidth(this.model.image);
               this.frameHeight = GameImage.scaledHeight(this.model.image) / this.frameCount;
            } else {
               // Unlike draw, the non-fixed case recomputes the count from the image width, which
               // matches the grid layout used below.
               this.frameCount = GameImage.scaledWidth(this.model.image) / this.frameWidth * this.framesPerRow;
            }

            return;
         }
      } else if (index >= 0 && index < this.frameCount) {
         painter.drawRegion(this.model, index / this.framesPerRow * this.frameWidth, index % this.framesPerRow * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }

   }

   /**
    * Draws a grid frame without offset. Frame 7 with framesPerRow 5 comes from column 1, row 2, so
    * source x is frameWidth and y is 2 * frameHeight. The first call after a failed load only
    * loads and returns.
    */
   public final void drawFrame(int frame, int x, int y, int transform, int anchor, Painter painter) {
      if (this.model == null) {
         this.model = this.loadModel();
         if (this.model != null && this.model.image != null) {
            if (this.fixedSize) {
               this.frameWidth = GameImage.scaledWidth(this.model.image);
               this.frameHeight = GameImage.scaledHeight(this.model.image) / this.frameCount;
            } else {
               this.frameCount = GameImage.scaledWidth(this.model.image) / this.frameWidth * this.framesPerRow;
            }

            return;
         }
      } else if (frame >= 0 && frame < this.frameCount) {
         painter.drawRegion(this.model, frame / this.framesPerRow * this.frameWidth, frame % this.framesPerRow * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
      }

   }
}
