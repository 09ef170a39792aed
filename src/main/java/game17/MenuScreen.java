/*
 * Runs a screen with a text field, a create button, a back button and a column of five preview
 * entries, one for each type from 1 to 5, all held by one lazily created instance. The current
 * choice lives in selected. Tapping a row, pressing keys 8 or 2, or widget id 2 changes its
 * itemType, and each change passes through configureItem to refill its slot fields and
 * description. Create sends the entered text with the chosen type and two slots through
 * PacketSender3, and back reopens the parent or the fallback screen.
 */
package game17;

public final class MenuScreen extends Screen {
   /**
    * Set by getInstance and reset to null by clears, so the next getInstance builds a fresh screen
    * with new widgets and previews.
    */
   public static MenuScreen instance = null;
   private ScrollBar3 list;
   private Widget primaryButton;
   private Widget secondaryButton;
   /**
    * Y position of the text field, 55 pixels above the screen bottom; open places the selected
    * preview 10 pixels above it.
    */
   private int height;
   private OtherPlayer selected;
   /**
    * Filled in the constructor with types 1 to 5 in order, so index i holds type i + 1; paint and
    * updateWidgets both depend on that mapping.
    */
   private ObjectList items = new ObjectList((byte)0);
   /**
    * Row height in pixels, which is also the width of the tappable column.
    */
   private int itemSize = 30;
   private static short[][] layoutTable;

   public static void initLayoutTable() {
      layoutTable = new short[][]{{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
   }

   public static MenuScreen getInstance() {
      if (instance == null) {
         return instance = new MenuScreen();
      } else {
         return instance;
      }
   }

   /**
    * Makes the screen current through the base class, then replaces selected with a fresh preview
    * of a random type at the horizontal centre and clears the text field, so nothing from an
    * earlier visit remains.
    */
   public final void open(Screen parentScreen) {
      super.open(parentScreen);
      this.selected = new OtherPlayer((short)0, (byte)0, "", TouchGameCanvas.centerX, this.height - 10);
      this.selected.itemType = (byte)MathUtil.randomRange(1, 6);
      this.selected = configureItem(this.selected, false);
      this.list.setText("");
   }

   public final void resetState() {
      GameCanvas2.messageY = 2;
   }

   public MenuScreen() {
      this.height = TouchGameCanvas.screenHeight - 55;
      // The field is 80 pixels wide, so starting at centerX - 40 centres it.
      this.list = new ScrollBar3(TouchGameCanvas.centerX - 40, this.height, 80);
      this.list.setLabel(UiStrings.characterNameLabel);
      this.primaryButton = new Widget(UiStrings.createLabel, 0, this);
      this.secondaryButton = new Widget(UiStrings.backLabel, 1, this);
      // Without touch, middleWidget is given the result of positioning the primary button at slot
      // 2, and only then is the primary button repositioned at slot 0.
      if (!GameCanvas2.touchEnabled) {
         this.secondaryButton = positionWidget(this.secondaryButton, 1);
         this.primaryButton = positionWidget(this.primaryButton, 2);
         this.middleWidget = this.primaryButton;
         this.primaryButton = positionWidget(this.primaryButton, 0);
         this.rightWidget = this.list.scrollWidget;
         this.leftWidget = this.secondaryButton;
      } else {
         this.secondaryButton = positionWidget(this.secondaryButton, 2);
         this.primaryButton = positionWidget(this.primaryButton, 1);
         this.leftWidget = this.primaryButton;
         this.rightWidget = this.secondaryButton;
         this.bagWidget = this.secondaryButton;
         this.skillWidget = this.primaryButton;
      }

      if (GameCanvas2.isTouchControlOn()) {
         this.list.setEnabled(true);
      }

      if (this.items.size() == 0) {
         // Each pass overwrites selected, so after the loop it holds the type 5 entry until open
         // replaces it.
         for(int type = 1; type < 6; ++type) {
            this.selected = new OtherPlayer((short)0, (byte)0, "", 0, 0);
            this.selected.itemType = (byte)type;
            this.selected = configureItem(this.selected, false);
            this.items.add(this.selected);
         }
      }

   }

   /**
    * The key is the widget id passed to the Widget constructor: 0 is create, 1 is back and 2
    * cycles the type, wrapping from 5 back to 1. The base handler runs after every case.
    */
   public final void onMouseUp(int key, int id) {
      switch(key) {
      case 0:
         // An empty name shows a message instead of sending anything.
         if (this.list.getText().length() > 0) {
            PacketSender3.getInstance().sendStringByteShorts(this.list.getText(), this.selected.itemType, this.selected.slotA, this.selected.slotE);
         } else {
            GameCanvas2.showMessage(UiStrings.emptyCharNameMessage);
         }
         break;
      case 1:
         if (this.parent != null) {
            this.parent.open(this.parent.parent);
         } else {
            GameCanvas2.fallbackScreen.activate();
         }
         break;
      case 2:
         ++this.selected.itemType;
         if (this.selected.itemType > 5) {
            this.selected.itemType = 1;
         }

         this.selected = configureItem(this.selected, false);
      }

      super.onMouseUp(key, id);
   }

   public final void paint(GraphicsWrapper g) {
      if (GameCanvas2.borderPanel != null) {
         GameCanvas2.borderPanel.drawBack(g);
         GameCanvas2.borderPanel.drawFront(g);
         GameCanvas2.borderPanel.drawSide(g);
      }

      // Row i is drawn at y = 15 + 30i plus the scroll offset, so row 2 sits at 75. Frame 1
      // highlights the row whose type matches the current selection.
      for(int i = 0; i < this.items.size(); ++i) {
         Player3 entry = (OtherPlayer)this.items.get(i);
         int frame = 0;
         if (entry.itemType == this.selected.itemType) {
            frame = 1;
         }

         // The border sprite is loaded on first use; that pass skips drawing it.
         if (PanelRenderer.borderSprite == null) {
            PanelRenderer.borderSprite = new TiledSprite(Picture.loadFromResource("/interface/border.png"), 26, 26);
         } else {
            PanelRenderer.borderSprite.draw(frame, this.itemSize / 2, this.itemSize / 2 + i * this.itemSize + ScreenLayout.scrollOffset, 0, 3, g);
         }

         Player3.drawEntry(g, entry.slotA, entry.slotE, entry.slotF, this.itemSize / 2 + 2, this.itemSize / 2 + i * this.itemSize + 37 + ScreenLayout.scrollOffset, 2);
      }

      // Resets the graphics translation before the field and the selected preview are painted.
      GameCanvas2.resetTranslation(g);
      this.list.paint(g);
      this.selected.draw(g, this.selected.posX);
      this.selected.draw(g, this.selected.posX, this.selected.posY, true);
      if (this.selected.icon != null) {
         this.selected.icon.draw(g);
      }

      super.paint(g);
   }

   /**
    * Runs each tick: clears the field's per-tick state, moves the preview by 10 and refreshes the
    * border panel when one exists.
    */
   public final void update() {
      this.list.clear();
      this.selected.scrollBy(10);
      if (GameCanvas2.borderPanel != null) {
         GameCanvas2.borderPanel.refresh();
      }

   }

   /**
    * The type is read before the base call. Clearing the just-pressed flag makes one press move
    * exactly one step, and the value wraps, so 5 plus key 8 gives 6, which becomes 1, and 1 minus
    * key 2 gives 0, which becomes 5. configureItem runs only when the type actually changed.
    */
   public final void useQuickItem() {
      int type = this.selected.itemType;
      super.useQuickItem();
      if (GameCanvas2.keyJustPressed[8]) {
         GameCanvas2.clearKeyJustPressed(8);
         ++type;
      } else if (GameCanvas2.keyJustPressed[2]) {
         GameCanvas2.clearKeyJustPressed(2);
         --type;
      }

      if (type != this.selected.itemType) {
         if (type > 5) {
            this.selected.itemType = 1;
         } else if (type <= 0) {
            this.selected.itemType = 5;
         } else {
            this.selected.itemType = (byte)type;
         }

         this.selected = configureItem(this.selected, false);
      }

   }

   public final void updateWidgets() {
      this.list.updateWidgets();
      // The tap area is 30 pixels wide and 150 tall, starting at the scroll offset. With offset 0
      // and pointerY 100, row = 3, which selects type 4. The clamp keeps a tap on the bottom edge
      // at row 4, and clearing pointerTapped consumes the tap before the base handler sees it.
      if (GameCanvas2.wasPointerTappedIn(0, 0 + ScreenLayout.scrollOffset, this.itemSize, this.itemSize * 5)) {
         int row;
         if ((row = (GameCanvas2.pointerY - ScreenLayout.scrollOffset) / this.itemSize) > 4) {
            row = 4;
         }

         this.selected.itemType = (byte)(row + 1);
         this.selected = configureItem(this.selected, false);
         GameCanvas2.pointerTapped = false;
      }

      super.updateWidgets();
   }

   public final void scroll(int direction) {
      this.list.scroll(direction);
   }

   /**
    * Mutates and returns the same object. Types 1 to 6 each set fixed slot and icon values, any
    * other type leaves them untouched, and the description is copied only when the type indexes
    * within weaponDescriptions.
    */
   private static OtherPlayer configureItem(OtherPlayer item, boolean redraw) {
      switch(item.itemType) {
      case 1:
         item.slotA = 0;
         item.slotE = 1;
         item.slotF = -1;
         item.slotB = 3;
         item.slotC = 4;
         item.slotD = -1;
         item.iconId = 33;
         break;
      case 2:
         item.slotA = 0;
         item.slotE = 24;
         item.slotF = -1;
         item.slotB = 26;
         item.slotC = 27;
         item.slotD = 5;
         item.iconId = 15;
         break;
      case 3:
         item.slotA = 0;
         item.slotE = 28;
         item.slotF = -1;
         item.slotB = 30;
         item.slotC = 31;
         item.slotD = 180;
         item.iconId = 44;
         break;
      case 4:
         item.slotA = 0;
         item.slotE = 32;
         item.slotF = -1;
         item.slotB = 34;
         item.slotC = 35;
         item.slotD = 6;
         item.iconId = 51;
         break;
      case 5:
         item.slotA = 0;
         item.slotE = 36;
         item.slotF = -1;
         item.slotB = 38;
         item.slotC = 39;
         item.slotD = 7;
         item.iconId = 7;
         break;
      case 6:
         item.slotA = 8;
         item.slotE = -1;
         item.slotF = 11;
         item.slotB = 9;
         item.slotC = 10;
         item.slotD = -1;
         item.iconId = 7;
      }

      if (item.itemType < UiStrings.weaponDescriptions.length) {
         item.description = UiStrings.weaponDescriptions[item.itemType];
      }

      return item;
   }

   /**
    * Called from the static initializer after the class registers with Static; it reports 74 to
    * Loader and rebuilds the layout table.
    */
   public static void cinitclone() {
      Loader.addValue(74);
      initLayoutTable();
   }

   public static void clears() {
      instance = null;
      layoutTable = null;
   }

   static {
      Static.regClass(96);
      cinitclone();
   }
}
