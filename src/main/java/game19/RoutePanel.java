/*
 * Draws a map of a fixed twelve-stop route over the scene. The previous screen and the scene paint
 * first, then a centred 260×215 window, a line joining the stops in order, an icon and a label at
 * each stop, and a close button. Callers must fill labels and pointFlags with at least one entry
 * per stop before the first draw. Releasing the close button returns to the previous screen, or
 * hands input back to the HUD when there is none.
 */
package game19;

public final class RoutePanel extends MenuScreen {
   public String title = "";
   public static RoutePanel instance;
   private int originX;
   private int originY;
   private int width;
   private int height;
   /**
    * Stop offsets as {x, y} relative to the window origin. They are shared by all instances and
    * built by cinitclone.
    */
   private static int[][] routePoints;
   private SpriteFrames mapIcon;
   private MenuItem closeButton;
   private ObjectList widgets = new ObjectList();
   public String[] labels;
   public short[] pointFlags;

   public static void initRoutePoints() {
      routePoints = new int[][]{{50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95}, {210, 125}, {160, 155}, {210, 180}};
   }

   public RoutePanel() {
      this.width = 260;
      this.height = 215;
      // The window spans centerX-130 to centerX+130 and centerY-107 to centerY+108.
      this.originX = MainCanvas.centerX - this.width / 2;
      this.originY = MainCanvas.centerY - this.height / 2;
      this.closeButton = new MenuItem(GameStrings.closeLabel, -1, this);
      this.widgets.add(this.closeButton);
      // onRelease treats action -1 as close. With a pointer, the button sits 13 px in from the
      // window's top-right corner; otherwise it is held in otherImages and is not laid out.
      if (GameMain.hasPointer) {
         this.closeButton.setLayout(this.originX + this.width - 13, this.originY + 13, HudScreen.fontRegular, "");
      } else {
         this.otherImages = this.closeButton;
      }

   }

   public final void drawPanel(ScreenGraphics g) {
      if (this.previous != null) {
         this.previous.drawPanel(g);
      }

      GameMain.paintScene(g);
      UiRenderer.drawWindowBackground(g, this.originX, this.originY, this.width, this.height, 0);
      UiRenderer.drawTextEdged(g, this.title, MainCanvas.centerX, this.originY - 20, 2, 6, 5);

      int i;
      // The loop starts at 1 so each segment joins stop i to stop i-1, giving 11 segments for 12
      // stops.
      for(i = 1; i < routePoints.length; ++i) {
         g.setColor(-65536);
         g.drawLine(this.originX + routePoints[i][0], this.originY + routePoints[i][1], this.originX + routePoints[i - 1][0], this.originY + routePoints[i - 1][1]);
      }

      for(i = 0; i < routePoints.length; ++i) {
         // The icon strip is loaded on the first draw and split into two frames.
         if (this.mapIcon == null) {
            this.mapIcon = new SpriteFrames(GameImage.loadResource("/interface/kham_hanh_trinh.png"), 2);
         }

         // A flag of -1 picks frame 1 and draws no extra sprite. Any other flag picks frame 0 and
         // is also used as a key into SpriteCache.pvpIcons; the sprite found there is drawn
         // centred on the stop.
         if (this.pointFlags[i] == -1) {
            this.mapIcon.draw(1, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
         } else {
            this.mapIcon.draw(0, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, g);
         }

         SpriteSlot slot;
         if (this.pointFlags[i] != -1 && (slot = SpriteCache.find(this.pointFlags[i], SpriteCache.pvpIcons, (short)2000)) != null && slot.sprite != null) {
            g.drawImage(slot.sprite, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 3);
         }

         // Labels of stops at y 175 or more go 13 px below the stop and the rest go 23 px above.
         // For example, stop {90, 175} gets its label at originY + 188.
         if (routePoints[i][1] >= 175) {
            Fonts.FontRenderer.drawText(g, this.labels[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] + 13, 2);
         } else {
            Fonts.FontRenderer.drawText(g, this.labels[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] - 23, 2);
         }
      }

      for(i = 0; i < this.widgets.size(); ++i) {
         MenuItem item;
         (item = (MenuItem)this.widgets.get(i)).drawAt(g, item.posX, item.posY);
      }

   }

   /**
    * Action -1 re-enters the previous screen with that screen's own previous. With no previous
    * screen, it refreshes HUD input instead. Other actions do nothing.
    */
   public final void onRelease(int action, int param) {
      switch(action) {
      case -1:
         if (this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
            return;
         }

         GameMain.hud.updateInput();
      default:
      }
   }

   /**
    * Each widget polls input before the base class runs its own update.
    */
   public final void updateSlots() {
      if (this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ((MenuItem)this.widgets.get(i)).updateInput();
         }
      }

      super.updateSlots();
   }

   /**
    * Clears the shared instance and the stop table; cinitclone builds the table again.
    */
   public static void clears() {
      instance = null;
      routePoints = null;
   }

   /**
    * Runs from the static initializer, so the stop table exists once the class loads.
    */
   public static void cinitclone() {
      IntRegistry.addValue(44);
      initRoutePoints();
   }

   static {
      Static.regClass(132);
      cinitclone();
   }

}
