/*
 * Draws a scrollable character page made of framed sections: a player header with the local
 * player's figure and name, an information block built from the first four entries, and a stats
 * block listing any entries after those. The static entries list and the local player's clan flags
 * drive both drawing and which actions are offered. Key navigation moves selectedIndex over
 * sections 0 to 3 and sets the center option for each section, while taps on section areas
 * activate buttons directly. Every button routes back to onClick, which either sends a command or
 * opens a prompt whose confirm button re-enters onClick with id 4.
 */
package game11;

public final class MainMenuPanel extends PanelBase {
   private int lastAction = 0;
   public static ObjectList entries;
   private Button optionsButton;
   private PromptDialog dialog;
   /**
    * Rows reserved below the stats header. The count feeds the scroll range, the stats frame
    * height and the tap area of the options button.
    */
   private int visibleRows = 2;
   /**
    * Holds the width of each crew info label as measured by the regular font; setBounds fills it.
    */
   private int[] tabIconIds;
   /**
    * Row to scroll to for each selectedIndex during key navigation. triggerOption overrides the
    * entries for indexes 0 and 3.
    */
   private int[] tabScrollSteps = new int[]{0, 4, 8, 16, 20, 20};
   /**
    * Passed to paintStatBox for the fourth information line.
    */
   public short highlightedSlot = 0;
   private Button shopButton;
   private Button equipButton;
   private static Fonts font;
   public static MainMenuPanel instance;

   public MainMenuPanel(String name, ChatSource channel) {
      super(name, (byte)5);
      instance = this;
   }

   public final void setBounds(int x, int y, int width, int height, int depth, int margin) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.depth = depth;
      this.margin = margin;
      this.rowHeight = MainCanvas.lineHeight + 4;
      font = Fonts.regularFont;
      this.tabIconIds = new int[GameText.crewInfoLabels.length];

      for(int u = 0; u < GameText.crewInfoLabels.length; ++u) {
         this.tabIconIds[u] = font.stringWidth(GameText.crewInfoLabels[u]);
      }

      // Must follow the rowHeight assignment, because the scroll range is computed from it.
      this.resetScrollBar();
      this.selectedIndex = 0;
      this.shopButton = new Button(GameText.addPointsTitle, 1, this);
      this.optionsButton = new Button(GameText.notificationLabel, 2, this);
      this.equipButton = new Button(GameText.upgradeAction, 3, this);
   }

   public final void resetScrollBar() {
      // Counts crew labels, stat names and 3 extra rows, then adds visibleRows - 1. For example, 4
      // labels and 5 stats give 12 + 1 = 13 rows. With rowHeight 20 and height 200, the range is
      // 13*20+5-200 = 65.
      int rows = GameText.crewInfoLabels.length + 3 + GameText.statNames.length;
      this.visibleRows = 2;
      if (this.visibleRows < 2) {
         this.visibleRows = 2;
      }

      rows += this.visibleRows - 1;
      this.scrollBar = new Scrollbar(this.x, this.y, this.width, this.height, rows * this.rowHeight + 5 - this.height, true);
   }

   public final void draw(Painter g) {
      g.setClip(this.x - this.depth, this.y - 2, this.width + (this.depth << 1), this.height + 2);
      g.translate(0, -this.scrollBar.target);
      int st = this.y;
      int a = this.x + 2;
      // The header frame spans 6 rows from the panel top and is flagged for blinking while section
      // 0 is selected.
      this.drawFrame(g, (byte)3, (byte)-1, 0, this.rowHeight * 6, st, this.selectedIndex == 0);
      // The same 51-wide sprite slice is drawn just left and just right of the center with
      // transforms 0 and 2, forming the section banner; the information and stats headers repeat
      // this using rows 20 and 40 of the sheet.
      g.drawSprite(buttonIconA, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, st + 1, 0);
      g.drawSprite(buttonIconA, 0, 0, 51, 20, 2, this.x + this.width / 2, st + 1, 0);
      Fonts.boldFont.drawText(g, GameText.playerLabel, a + this.width / 2, st + 3, 2);
      st += this.rowHeight + 2;
      drawTab(g, a + this.width / 2 - 30, st, 60, 66, (byte)0, 4);
      GameScene.localPlayer.drawBodyLayers(g, a + this.width / 2, st + 40 + GameScene.localPlayer.height / 4 + 5, true);
      Fonts.boldFont.drawText(g, GameScene.localPlayer.name, a + this.width / 2, st + 72, 2);
      // Skips the 5-row figure area, so the information frame starts below the player.
      st += this.rowHeight * 5;
      this.drawFrame(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, st, this.selectedIndex == 1);
      g.drawSprite(buttonIconA, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, st + 1, 0);
      g.drawSprite(buttonIconA, 0, 20, 51, 20, 2, this.x + this.width / 2, st + 1, 0);
      Fonts.boldFont.drawText(g, GameText.informationTitle, a + this.width / 2, st + 3, 2);
      st += this.rowHeight + 2;
      ActionKey ctx;
      int u;
      // Reads indexes 0 to 3 whenever the list is non-empty, each in its own font. Index 1 also
      // prints its code, and index 3 adds a stat box a third of the way across.
      if (entries.size() > 0) {
         for(u = 0; u < 4; ++u) {
            ctx = (ActionKey)entries.get(u);
            if (u == 0) {
               Fonts.titleFont.drawText(g, ctx.name, a + 5, st, 0);
            } else if (u == 1) {
               Fonts.regularFont.drawText(g, ctx.name, a + 5, st, 0);
               Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(ctx.code)).toString(), a + 5 + 75, st, 0);
            } else if (u == 2) {
               Fonts.regularFont.drawText(g, ctx.name, a + 5, st, 0);
            } else {
               Fonts.smallFont.drawText(g, ctx.name, a + 5, st, 0);
               GameHud.paintStatBox(g, (byte)2, this.highlightedSlot, 100, this.x + this.width / 3, st, 0, (this.depth << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
            }

            st += this.rowHeight;
         }
      }

      // Frame height is (2*visibleRows + 1) rows, which is 5 rows for the default of 2.
      this.drawFrame(g, (byte)1, (byte)-1, 0, this.rowHeight * ((this.visibleRows << 1) + 1), st, this.selectedIndex == 3);
      g.drawSprite(buttonIconA, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, st + 1, 0);
      g.drawSprite(buttonIconA, 0, 40, 51, 20, 2, this.x + this.width / 2, st + 1, 0);
      Fonts.boldFont.drawText(g, GameText.statsLabel, a + this.width / 2, st + 3, 2);
      st += this.rowHeight + 2;
      // Entries from index 4 onward appear as dash-prefixed lines under the stats header.
      if (entries.size() >= 4) {
         for(u = 4; u < entries.size(); ++u) {
            ctx = (ActionKey)entries.get(u);
            Fonts.titleFont.drawText(g, new StringBuffer("- ").append(ctx.name).toString(), a + 5, st, 0);
            st += this.rowHeight;
         }
      }

      super.draw(g);
   }

   public final void onUpdate() {
      this.scrollBar.step();
   }

   public final void updateHover() {
      this.scrollBar.updatePrimary();
      if (MainCanvas.pointerClicked && MainCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
         // Top of the options tap area in content coordinates. Subtracting the scroll target and
         // adding y converts it to screen position.
         int w = (GameText.crewInfoLabels.length + 1 + GameText.statNames.length + 1) * this.rowHeight;
         // The options tap counts only in combat modes 0 and 1 and consumes the click.
         if (MainCanvas.isPointerHeldIn(this.x, w - this.scrollBar.target + this.y, this.width, (this.visibleRows + 1) * this.rowHeight) && (Hero2.combatMode == 0 || Hero2.combatMode == 1)) {
            this.optionsButton.activate();
            MainCanvas.pointerClicked = false;
         }

         // The upgrade tap area starts at row 4 and covers 5 rows. It needs combat mode 0 and a
         // positive canUpgrade.
         w = 4 * this.rowHeight;
         if (MainCanvas.isPointerHeldIn(this.x, w - this.scrollBar.target + this.y, this.width, 5 * this.rowHeight) && Hero2.combatMode == 0 && GameScene.localPlayer.clanInfo.canUpgrade > 0) {
            this.equipButton.activate();
            MainCanvas.pointerClicked = false;
         }

         w = (GameText.crewInfoLabels.length + 2) * this.rowHeight;
         // Rechecks pointerClicked because either earlier branch may already have consumed this
         // click.
         if (MainCanvas.pointerClicked && MainCanvas.isPointerHeldIn(this.x, w - this.scrollBar.target + this.y, this.width, GameText.statNames.length * this.rowHeight) && GameScene.localPlayer.clanInfo.canAddSkills > 0 && Hero2.combatMode == 0) {
            int q;
            // Turns the tap into a stat row. For example, pointerY 150 with an area top of 110 and
            // rowHeight 20 gives row 2, which is sent as the command's byte argument.
            if ((q = (MainCanvas.pointerY - (w - this.scrollBar.target + this.y)) / this.rowHeight) >= 0 && q < GameText.statNames.length) {
               CommandSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)q);
            }

            MainCanvas.pointerClicked = false;
         }
      }

   }

   public final void triggerOption() {
      int c = this.selectedIndex;
      if (MainCanvas.keyDown[2]) {
         MainCanvas.releaseKeyDown(2);
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if (MainCanvas.keyDown[8]) {
         MainCanvas.releaseKeyDown(8);
         // Sections are fixed at 0 to 3, so the upper bound does not depend on entries.
         if (this.selectedIndex < 3) {
            ++this.selectedIndex;
         }
      }

      if (c != this.selectedIndex) {
         int offset = 0;
         // For example, selecting index 2 scrolls to 8*rowHeight - height/4.
         if (this.selectedIndex >= 0 && this.selectedIndex < this.tabScrollSteps.length) {
            offset = this.tabScrollSteps[this.selectedIndex] * this.rowHeight - this.height / 4;
         }

         // The first section always scrolls to the very top and the last to the end of the range.
         if (this.selectedIndex == 0) {
            offset = 0;
         }

         if (this.selectedIndex == 3) {
            offset = this.scrollBar.maxPosition;
         }

         this.scrollBar.setPosition(offset);
      }

      if (c != this.selectedIndex) {
         // Cleared first, so a section whose condition fails offers no center action.
         this.centerOption = null;
         if (this.selectedIndex == 2 && GameScene.localPlayer.clanInfo.canAddSkills > 0 && Hero2.combatMode == 0) {
            this.centerOption = this.shopButton;
         } else if (this.selectedIndex == 1 && GameScene.localPlayer.clanInfo.canUpgrade > 0 && Hero2.combatMode == 0) {
            this.centerOption = this.equipButton;
         } else if (this.selectedIndex == 3 && (Hero2.combatMode == 0 || Hero2.combatMode == 1)) {
            this.centerOption = this.optionsButton;
         }
      }

      super.triggerOption();
   }

   public final void onClick(int e, int s) {
      switch(e) {
      case 1:
         // The add button (id 1) sends type 6 with argument 0. Stat row taps send the same type
         // with the row index instead.
         CommandSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)0);
         break;
      case 2:
         this.dialog = new PromptDialog();
         // The dialog's button uses id 4, so confirming returns here to read the typed text.
         this.dialog.setupPrompt(GameText.crewAnnouncementPrompt, new Button(GameText.notificationLabel, 4, this), false, GameText.crewAnnouncementLabel);
         MainCanvas.showDialog(this.dialog);
         break;
      case 3:
         CommandSender.getInstance().sendTypedCommand((byte)13, "", 0, (byte)0);
         break;
      case 4:
         String q;
         // Empty text sends nothing, but all screens are still closed.
         if ((q = this.dialog.textField.getText()).length() > 0) {
            CommandSender.getInstance().sendTypedCommand((byte)5, q, 0, (byte)0);
         }

         MainCanvas.closeAllScreens();
         break;
      default:
         return;
      }

   }

   public static void initEntries() {
      entries = new ObjectList();
   }

   public static void cinitclone() {
      InitRegistry.init(119);
      initEntries();
   }

   /**
    * Also drops the static instance and font. initEntries must run again before drawing.
    */
   public static void clears() {
      instance = null;
      font = null;
      entries = null;
   }

   static {
      Static.regClass(91);
      cinitclone();
   }
}
