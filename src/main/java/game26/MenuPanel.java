/*
 * Shows a profile panel as a kind-5 ChatBox with stacked sections drawn from the session and from
 * the static entries list of Stat objects. Up and down keys or pointer releases pick a section,
 * scroll to it and expose one of three ActionButtons. Their onRelease sends commands through
 * PacketSender2 or opens a prompt whose own button sends the entered text. setBounds creates the
 * scroller and buttons, so it must run before render, update or input handling. The static fields
 * are set when the class loads and reset by clears.
 */
package game26;

public final class MenuPanel extends ChatBox {
   /**
    * The most recently constructed panel.
    */
   public static MenuPanel instance;
   /**
    * Filled with font.measure results, one per iceInfoLabels entry.
    */
   private int[] iconIds;
   private static Fonts font;
   private ActionButton upperButton;
   private ActionButton middleButton;
   private ActionButton lowerButton;
   private int counter = 0;
   private PromptDialog dialog;
   public short selection = 0;
   private int extraRows = 2;
   public static ObjectList entries;
   /**
    * Row index scrolled to for each selection; the values for selections 0 and 3 are overridden in
    * activateSelected.
    */
   private int[] rowOffsets = new int[]{0, 4, 8, 16, 20, 20};


   public static void initEntries() {
      entries = new ObjectList();
   }

   public static void cinitclone() {
      ClassInit.mark(119);
      initEntries();
   }

   public MenuPanel(String name, ChatSource source) {
      super(name, (byte)5);
      instance = this;
   }

   /**
    * Ids match the buttons made in setBounds (1 middle, 2 upper, 3 lower) and the prompt's button
    * (4). Case 4 reads this.dialog, which only case 2 sets. It sends command 5 only for non-empty
    * text but closes all dialogs either way.
    */
   public final void onRelease(int id, int arg) {
      switch(id) {
      case 4:
         String text;
         if((text = this.dialog.inputField.getText()).length() > 0) {
            PacketSender2.getInstance().sendCommand((byte)5, text, 0, (byte)0);
         }

         PirateGame.closeAllDialogs();
         break;
      case 1:
         PacketSender2.getInstance().sendCommand((byte)6, "", 1, (byte)0);
         break;
      case 2:
         this.dialog = new PromptDialog();
         this.dialog.open(Strings.newIceAnnouncementPrompt, new ActionButton(Strings.notificationLabel, 4, this), false, Strings.iceAnnouncementLabel);
         PirateGame.showDialog(this.dialog);
         break;
      case 3:
         PacketSender2.getInstance().sendCommand((byte)13, "", 0, (byte)0);
      }

   }

   public final void setBounds(int x, int y, int w, int h, int indentSize, int paddingSize) {
      this.left = x;
      this.top = y;
      this.width = w;
      this.height = h;
      this.indent = indentSize;
      this.padding = paddingSize;
      // Set before relayout, which sizes the scroller from rowHeight.
      this.rowHeight = PirateGame.lineHeight + 4;
      font = Fonts.regularFont;
      this.iconIds = new int[Strings.iceInfoLabels.length];

      for(int i = 0; i < Strings.iceInfoLabels.length; ++i) {
         this.iconIds[i] = font.measure(Strings.iceInfoLabels[i]);
      }

      this.relayout();
      this.selectedIndex = 0;
      this.middleButton = new ActionButton(Strings.addPointsButtonLabel, 1, this);
      this.upperButton = new ActionButton(Strings.notificationLabel, 2, this);
      this.lowerButton = new ActionButton(Strings.upgradeLabel2, 3, this);
   }

   public final void relayout() {
      // Example: 4 info labels and 5 stat names give 12 rows, plus extraRows - 1 makes 13. The
      // scroller's maximum is then 13 * rowHeight + 5 - height.
      int rows = Strings.iceInfoLabels.length + 3 + Strings.statNames.length;
      this.extraRows = 2;
      if(this.extraRows < 2) {
         this.extraRows = 2;
      }

      int totalRows = rows + (this.extraRows - 1);
      this.scrollBar = new Scroller2(this.left, this.top, this.width, this.height, totalRows * this.rowHeight + 5 - this.height, true);
   }

   public final void render(GraphicsWrapper g) {
      // The clip is widened by indent on each side. The translate shifts all drawing up by the
      // scroll offset.
      g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height + 2);
      g.translate(0, -this.scrollBar.targetOffset);
      int y = this.top;
      int textX = this.left + 2;
      // Each section blinks when it is selected: the profile box for 0, the info box for 1 and the
      // player box for 3. Selection 2 has no box of its own.
      drawBox(g, (byte)3, (byte)-1, 0, this.rowHeight * 6, y, this.selectedIndex == 0);
      // Each header is the same 51x20 region drawn twice side by side around the centre, the
      // second with transform 2. Regions at rows 0, 20 and 40 pick the section.
      g.drawRegion(headerImage, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(headerImage, 0, 0, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.titleFont.draw(g, Strings.profileTitleLabel, textX + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;
      drawFrame(g, textX + this.width / 2 - 30, y, 60, 66, (byte)0, 4);
      GameScene2.session.drawNameplate(g, textX + this.width / 2, y + 40 + GameScene2.session.height / 4 + 5, true);
      Fonts.titleFont.draw(g, GameScene2.session.name, textX + this.width / 2, y + 72, 2);
      y += this.rowHeight * 5;
      drawBox(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, y, this.selectedIndex == 1);
      g.drawRegion(headerImage, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(headerImage, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.titleFont.draw(g, Strings.infoTitleLabel, textX + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;
      // Indices 0 to 3 are read unconditionally here, so a non-empty list is expected to hold at
      // least four Stat entries. Index 1 also shows its value and index 3 a bar filled by
      // selection out of 100.
      if(entries.size() > 0) {
         for(int i = 0; i < 4; ++i) {
            Stat stat = (Stat)entries.get(i);
            if(i == 0) {
               Fonts.boldFont.draw(g, stat.label, textX + 5, y, 0);
            } else if(i == 1) {
               Fonts.regularFont.draw(g, stat.label, textX + 5, y, 0);
               Fonts.smallFont.draw(g, "" + stat.value, textX + 80, y, 0);
            } else if(i == 2) {
               Fonts.regularFont.draw(g, stat.label, textX + 5, y, 0);
            } else {
               Fonts.smallFont.draw(g, stat.label, textX + 5, y, 0);
               PlayScreen.drawBar(g, (byte)2, this.selection, 100, this.left + this.width / 3, y, 0, (this.indent << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
            }

            y += this.rowHeight;
         }
      }

      drawBox(g, (byte)1, (byte)-1, 0, this.rowHeight * ((this.extraRows << 1) + 1), y, this.selectedIndex == 3);
      g.drawRegion(headerImage, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(headerImage, 0, 40, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.titleFont.draw(g, Strings.playerLabel, textX + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;
      // Entries from index 4 onward are listed with a "- " prefix, one row each.
      if(entries.size() >= 4) {
         for(int i = 4; i < entries.size(); ++i) {
            Stat stat = (Stat)entries.get(i);
            Fonts.boldFont.draw(g, "- " + stat.label, textX + 5, y, 0);
            y += this.rowHeight;
         }
      }

      super.render(g);
   }

   public final void update() {
      this.scrollBar.applySpring();
   }

   /**
    * Hit areas are in content coordinates, moved up by the scroll offset and down by top. Each
    * area has the same gating as the button that activateSelected offers for that section.
    */
   public final void updateHover() {
      this.scrollBar.updateTrackingPrimary();
      if(PirateGame.pointerReleased && PirateGame.isPointerAt(this.left, this.top, this.width, this.height)) {
         int sectionY = (Strings.iceInfoLabels.length + 1 + Strings.statNames.length + 1) * this.rowHeight;
         // This area begins after iceInfoLabels + 1 + statNames + 1 rows and is extraRows + 1 rows
         // tall.
         if(PirateGame.isPointerInside(this.left, sectionY - this.scrollBar.targetOffset + this.top, this.width, (this.extraRows + 1) * this.rowHeight) && (Player.maxGold == 0 || Player.maxGold == 1)) {
            this.upperButton.activate();
            PirateGame.pointerReleased = false;
         }

         sectionY = 4 * this.rowHeight;
         if(PirateGame.isPointerInside(this.left, sectionY - this.scrollBar.targetOffset + this.top, this.width, 5 * this.rowHeight) && Player.maxGold == 0 && GameScene2.session.supplies.stock > 0) {
            this.lowerButton.activate();
            PirateGame.pointerReleased = false;
         }

         sectionY = (Strings.iceInfoLabels.length + 2) * this.rowHeight;
         if(PirateGame.isPointerInside(this.left, sectionY - this.scrollBar.targetOffset + this.top, this.width, Strings.statNames.length * this.rowHeight) && GameScene2.session.supplies.reserve > 0 && Player.maxGold == 0) {
            int row;
            // Example: rowHeight 16, section start 96, top 10, offset 0 and pointerY 130 give (130
            // - 106) / 16 = 1, so command 6 is sent for stat row 1.
            if((row = (PirateGame.pointerY - (sectionY - this.scrollBar.targetOffset + this.top)) / this.rowHeight) >= 0 && row < Strings.statNames.length) {
               PacketSender2.getInstance().sendCommand((byte)6, "", 1, (byte)row);
            }

            PirateGame.pointerReleased = false;
         }
      }

   }

   /**
    * Keys 2 and 8 move the selection down or up within 0 to 3. Example: selection 2 scrolls to 8 *
    * rowHeight - height / 4, which is 128 - 32 = 96 for rowHeight 16 and height 128. Selection 0
    * goes to the top and 3 to the end.
    */
   public final void activateSelected() {
      int previous = this.selectedIndex;
      if(PirateGame.keyHit[2]) {
         PirateGame.clearKeyHit(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(PirateGame.keyHit[8]) {
         PirateGame.clearKeyHit(8);
         if(this.selectedIndex < 3) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
         int offset = 0;
         if(this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length) {
            offset = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
         }

         if(this.selectedIndex == 0) {
            offset = 0;
         }

         if(this.selectedIndex == 3) {
            offset = this.scrollBar.maxOffset;
         }

         this.scrollBar.setOffset(offset);
      }

      if(previous != this.selectedIndex) {
         // The bottom button is re-chosen only when the selection changed, and is left empty when
         // the section's condition fails.
         this.bottomPanel = null;
         if(this.selectedIndex == 2 && GameScene2.session.supplies.reserve > 0 && Player.maxGold == 0) {
            this.bottomPanel = this.middleButton;
         } else if(this.selectedIndex == 1 && GameScene2.session.supplies.stock > 0 && Player.maxGold == 0) {
            this.bottomPanel = this.lowerButton;
         } else if(this.selectedIndex == 3 && (Player.maxGold == 0 || Player.maxGold == 1)) {
            this.bottomPanel = this.upperButton;
         }
      }

      super.activateSelected();
   }

   static {
      // Registration runs before the static list is created at class load.
      Static.regClass(91);
      cinitclone();
   }

   /**
    * After this, entries stays null until initEntries runs again.
    */
   public static void clears() {
      instance = null;
      font = null;
      entries = null;
   }
}
