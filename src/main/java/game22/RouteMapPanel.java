/*
 * Draws a route map dialog: twelve fixed points joined in order by lines, each with a marker, an
 * optional icon and a name, plus a close button that returns to the previous screen. The point
 * offsets are static and set by initRoutes from the static initializer. routeNames and
 * routeIconIds are public arrays filled from outside and indexed in parallel with the points.
 */
package game22;

public final class RouteMapPanel extends MenuScreen {
   public String label = "";
   public static RouteMapPanel instance = null;
   private int originX;
   private int originY;
   private int panelWidth;
   private int panelHeight;
   /**
    * Offsets from the panel's top-left corner; null after resetStatics until initRoutes runs
    * again, and drawInfo needs them set.
    */
   private static int[][] routePoints = null;
   private FrameSequence mapIcon;
   private ButtonWidget closeButton;
   private ObjectList buttons = new ObjectList();
   /**
    * Needs at least one entry per route point, since drawInfo indexes this array and routeIconIds
    * by point index.
    */
   public String[] routeNames;
   /**
    * -1 marks a point with no icon, which gets the second marker frame and no icon image.
    */
   public short[] routeIconIds;

   public static void initRoutes() {
      routePoints = new int[][]{
         {50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95}, {210, 125}, {160, 155}, {210, 180}
      };
   }

   public RouteMapPanel() {
      this.panelWidth = 260;
      this.panelHeight = 215;
      this.originX = GameCanvas.centerX - this.panelWidth / 2;
      this.originY = GameCanvas.centerY - this.panelHeight / 2;
      this.closeButton = new ButtonWidget(GameTextTable.closeText, -1, this);
      this.buttons.add(this.closeButton);
      if (MainCanvas.touchMode) {
         this.closeButton.configure(this.originX + this.panelWidth - 13, this.originY + 13, GamePanel.closeButtonStyle, "");
      } else {
         this.leftWidget = this.closeButton;
      }
   }

   @Override
   public void drawInfo(Painter painter) {
      if (this.previous != null) {
         this.previous.drawInfo(painter);
      }

      MainCanvas.resetClip(painter);
      InterfaceDrawer.drawBorderedPanel(painter, this.originX, this.originY, this.panelWidth, this.panelHeight, 0);
      InterfaceDrawer.drawTextShadow8(painter, this.label, GameCanvas.centerX, this.originY - 20, 2, 6, 5);

      // Only consecutive points are joined, so the lines form one open path from point 0 to point
      // 11.
      for (int i = 1; i < routePoints.length; ++i) {
         painter.setColor(-65536);
         painter.drawLine(
            this.originX + routePoints[i][0],
            this.originY + routePoints[i][1],
            this.originX + routePoints[i - 1][0],
            this.originY + routePoints[i - 1][1]
         );
      }

      for (int i = 0; i < routePoints.length; ++i) {
         // The two-frame marker strip is loaded during the first pass, so point 0 gets no marker
         // on that draw; later draws use frame 1 for points without an icon and frame 0 for the
         // rest.
         if (this.mapIcon == null) {
            this.mapIcon = new FrameSequence(Picture.loadFromResource("/interface/kham_hanh_trinh.png"), 2);
         } else if (this.routeIconIds[i] == -1) {
            this.mapIcon.drawFrame(1, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, painter);
         } else {
            this.mapIcon.drawFrame(0, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 0, 3, painter);
         }

         SpriteFrame icon;
         if (this.routeIconIds[i] != -1
            && (icon = ImageCache.lookup(this.routeIconIds[i], ImageCache.iconGroup, (short)2000)) != null
            && icon.image != null) {
            painter.drawImage(icon.image, this.originX + routePoints[i][0], this.originY + routePoints[i][1], 3);
         }

         // Names of points at y 175 or more, the two lowest, go 13 pixels below the point; all
         // others go 23 pixels above it.
         if (routePoints[i][1] >= 175) {
            Fonts.smallFont
               .drawText(painter, this.routeNames[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] + 13, 2);
         } else {
            Fonts.smallFont
               .drawText(painter, this.routeNames[i], this.originX + routePoints[i][0], this.originY + routePoints[i][1] - 23, 2);
         }
      }

      for (int i = 0; i < this.buttons.size(); ++i) {
         ButtonWidget button;
         button = (ButtonWidget)this.buttons.get(i);
         button.drawButton(painter, button.posX, button.posY);
      }

   }

   @Override
   public void handleDrag(int id, int arg) {
      switch(id) {
         // Close button id -1; with no previous screen the chat box is opened instead, and the
         // case then falls through to an empty default.
         case -1:
            if (this.previous != null) {
               this.previous.enterFrom(this.previous.previous);
            } else {
               MainCanvas.chatBox.open();
            }
         default:
      }
   }

   @Override
   public void updateWidgets() {
      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); ++i) {
            ((ButtonWidget)this.buttons.get(i)).updateInput();
         }
      }

      super.updateWidgets();
   }

   public static void initStaticData() {
      StaticLoader.register(44);
      initRoutes();
   }

   public static void resetStatics() {
      instance = null;
      routePoints = null;
   }

   static {
      Static.regClass(132);
      initStaticData();
   }
}
