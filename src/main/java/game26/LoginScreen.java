package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class LoginScreen extends Screen{
   static {
      Static.regClass(104);
      initStatics();
   }

   public static void resetSavedUser() {
       savedUser = "";
   }

   public static void initStatics() {
      Loader.addValue(53);
      resetSavedUser();
   }

   public ActionButton titleLabel;
   private ActionButton optionButton;
   private ActionButton infoLabel;
   private ActionButton loginButton;
   private ObjectList widgets = new ObjectList();
   private static String savedUser;
   public static PromptDialog savedSlots;
   public static ActionButton helpLabel;
   private int slotOffset = 0;
   private int selectedIndex = 0;

   public LoginScreen() {
      this.titleLabel = new ActionButton(Strings.playOnLabel, 0, 0, this);
      UserRecord.userName = "";
      if(MathUtil.readRecord("MAIN_user_last") != null) {
         UserRecord.loadLastUser();
      } else {
         PirateGame.serverIndex = PirateGame.serverNames[PirateGame.isAltServer].length - 1;
      }

      if(PirateGame.serverIndex >= PirateGame.serverNames[PirateGame.isAltServer].length) {
         PirateGame.serverIndex = PirateGame.serverNames[PirateGame.isAltServer].length - 1;
      }

      helpLabel = new ActionButton(Strings.registerLabel, 3, this);
      this.infoLabel = new ActionButton((new StringBuffer(String.valueOf(Strings.svLabel))).append("\n" + PirateGame.serverNames[PirateGame.isAltServer][PirateGame.serverIndex]).toString(), 4, this);
      this.slotOffset = (PirateGame.serverNames[PirateGame.isAltServer].length - 1) * 38;
      this.rebuildWidgets();
      if(ClanPanel2.selectedSlot == '\u0000') {
         ClanPanel2.selectedSlot = ClanPanel2.defaultSlot;
      }

   }

   public final void activate() {
      if(GameScene2.messageQueue != null) {
         GameScene2.messageQueue.update();
      }

      if(PirateGame.overlay == null) {
         PirateGame.overlay = new MenuBackground();
      }

      PirateGame.overlay.reset();
      GameScene2.session = null;
      ServerConnection.getInstance().update();
      this.selectedIndex = 0;
      if(!PirateGame.hasPointerEvents || PirateGame.isTouchMode()) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button = (ActionButton)this.widgets.get(i);
            if(i == this.selectedIndex) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

      if(PirateGame.mainScreen != null && PirateGame.mainScreen != PirateGame.clanPanel && PirateGame.mainScreen != PirateGame.lobbyScreen) {
         ClanPanel2.resetPanel();
      }

      super.activate();
   }

   public final void resetMode() {
      PirateGame.menuMode = 2;
   }

   public final void tryAutoLogin() {
      if(MathUtil.readRecord("MAIN_user_pass") != null) {
         PirateGame.clanPanel.activate();
         ClanPanel2.showLogin(true, (byte)0, PirateGame.clanPanel.accountInput.getValue(), PirateGame.clanPanel.passwordInput.getValue());
      } else {
         loadSavedUser(false);
         this.rebuildWidgets();
      }

   }

   public static void loadSavedUser(boolean force) {
      byte[] record;
      if((record = MathUtil.readRecord("MAIN_frist_login")) != null || force) {
         LevelSelectScreen.lastSelected = -1;
         savedUser = "";

         // the record holds the user name, optionally followed by the server index
         try {
            ByteArrayInputStream stream = new ByteArrayInputStream(record);
            DataInputStream input = new DataInputStream(stream);
            savedUser = input.readUTF();
            if(input.available() > 0) {
               PirateGame.serverIndex = input.readByte();
            }
         } catch (Exception e) {
            savedUser = "";
         }

         ClanPanel2.showLogin(true, (byte)1, savedUser, "");
      }

   }

   public final void onRelease(int action, int value) {
      switch(action) {
      case 0:
         LevelSelectScreen.lastSelected = -1;
         savedUser = "";
         byte[] record;
         if((record = MathUtil.readRecord("MAIN_frist_login")) != null) {
            try {
               ByteArrayInputStream stream = new ByteArrayInputStream(record);
               DataInputStream input = new DataInputStream(stream);
               savedUser = input.readUTF();
               if(input.available() > 0) {
                  PirateGame.serverIndex = input.readByte();
               }
            } catch (Exception e) {
               savedUser = "";
            }
         }

         ClanPanel2.showLogin(true, (byte)1, savedUser, "");
         break;
      case 1:
         PirateGame.clanPanel.activate();
         break;
      case 2:
         ClanPanel2.showLogin(true, (byte)1, "", "");
         break;
      case 3:
         String[] values = new String[savedSlots.optionFields.length];

         for(int i = 0; i < values.length; ++i) {
            if(savedSlots.optionFields[i].getValue().length() > 0) {
               values[i] = savedSlots.optionFields[i].getValue();
            } else {
               values[i] = "";
            }
         }

         PacketSender2.getInstance().sendStrings(values);
         break;
      case 4:
         if(PirateGame.serverNames[PirateGame.isAltServer].length == 1) {
            return;
         }

         this.widgets.clear();

         for(int i = 0; i < PirateGame.serverNames[PirateGame.isAltServer].length; ++i) {
            ActionButton button;
            (button = new ActionButton((new StringBuffer(String.valueOf(Strings.svLabel))).append("\n" + PirateGame.serverNames[PirateGame.isAltServer][i]).toString(), 5, i, this)).setLayout(LoopCanvas.centerX - this.slotOffset + i * 76, LoopCanvas.menuBaseY - 60, (Font)null, button.label);
            button.wrapLabel();
            button.hovered = (!PirateGame.hasPointerEvents || PirateGame.isTouchMode()) && i == 0;
            this.widgets.add(button);
         }
         this.selectedIndex = 0;
         break;
      case 5:
         PirateGame.serverIndex = value;
         this.rebuildWidgets();
         break;
      default:
         break;
      }

      super.onRelease(action, value);
   }

   private void rebuildWidgets() {
      this.widgets.clear();
      if(PirateGame.isAltServer > PirateGame.serverNames.length - 1) {
         PirateGame.isAltServer = 0;
      }

      if(PirateGame.serverIndex > PirateGame.serverNames[PirateGame.isAltServer].length - 1) {
         PirateGame.serverIndex = PirateGame.serverNames[PirateGame.isAltServer].length - 1;
      }

      if(UserRecord.userName.length() > 0) {
         this.titleLabel.label = (new StringBuffer(String.valueOf(Strings.playOnLabel))).append("\n ").append(UserRecord.userName).toString();
         this.titleLabel.setLayout(LoopCanvas.centerX - 38, LoopCanvas.menuBaseY - 98, (Font)null, this.titleLabel.label);
         this.titleLabel.wrapLabel();
         this.widgets.add(this.titleLabel);
         this.loginButton = new ActionButton(Strings.newPlayLabel, 2, 0, this);
         this.loginButton.setLayout(LoopCanvas.centerX + 38, LoopCanvas.menuBaseY - 98, (Font)null, this.loginButton.label);
         this.loginButton.wrapLabel();
         this.widgets.add(this.loginButton);
         this.optionButton = new ActionButton(Strings.loginAccountLabel, 1, 0, this);
         this.optionButton.setLayout(LoopCanvas.centerX - 38, LoopCanvas.menuBaseY - 46, (Font)null, this.optionButton.label);
         this.optionButton.wrapLabel();
         this.widgets.add(this.optionButton);
         this.infoLabel.label = (new StringBuffer(String.valueOf(Strings.svLabel))).append("\n" + PirateGame.serverNames[PirateGame.isAltServer][PirateGame.serverIndex]).toString();
         this.infoLabel.setLayout(LoopCanvas.centerX + 38, LoopCanvas.menuBaseY - 46, (Font)null, this.infoLabel.label);
         this.infoLabel.wrapLabel();
         this.widgets.add(this.infoLabel);
      } else {
         this.loginButton = new ActionButton(Strings.newPlayLabel, 2, 0, this);
         this.loginButton.setLayout(LoopCanvas.centerX - 76, LoopCanvas.menuBaseY - 60, (Font)null, this.loginButton.label);
         this.loginButton.wrapLabel();
         this.widgets.add(this.loginButton);
         this.optionButton = new ActionButton(Strings.loginAccountLabel, 1, 0, this);
         this.optionButton.setLayout(LoopCanvas.centerX, LoopCanvas.menuBaseY - 60, (Font)null, this.optionButton.label);
         this.optionButton.wrapLabel();
         this.widgets.add(this.optionButton);
         this.infoLabel.label = (new StringBuffer(String.valueOf(Strings.svLabel))).append("\n" + PirateGame.serverNames[PirateGame.isAltServer][PirateGame.serverIndex]).toString();
         this.infoLabel.setLayout(LoopCanvas.centerX + 76, LoopCanvas.menuBaseY - 60, (Font)null, this.infoLabel.label);
         this.infoLabel.wrapLabel();
         this.widgets.add(this.infoLabel);
      }

      this.selectedIndex = 0;
      if(!PirateGame.hasPointerEvents || PirateGame.isTouchMode()) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button = (ActionButton)this.widgets.get(i);
            if(i == this.selectedIndex) {
               button.hovered = true;
            } else {
               button.hovered = false;
            }
         }
      }

   }

   public final void render(Graphics2 g) {
      if(PirateGame.overlay != null) {
         PirateGame.overlay.renderBase(g);
         PirateGame.overlay.renderMiddle(g);
         PirateGame.overlay.renderTop(g);
      }

      ClanPanel2.drawOverlay(g);
      ClanPanel2.drawBackground(g, LoopCanvas.centerX);
      PirateGame.translateGraphics(g);

      for(int i = 0; i < this.widgets.size(); ++i) {
         ActionButton button = (ActionButton)this.widgets.get(i);
         button.draw(g, button.x, button.y);
      }

      super.render(g);
   }

   public final void update() {
      ClanPanel2.setOverlay(ClanPanel2.defaultSlot);
      ClanPanel2.refresh();
   }

   public final void activateSelected() {
      int count = this.widgets.size();
      if((!PirateGame.hasPointerEvents || PirateGame.isTouchMode()) && count > 0) {
         int previous = this.selectedIndex;
         if(PirateGame.isMoveGroupHeld(0)) {
            --this.selectedIndex;
            PirateGame.releaseMoveGroup(0);
         } else if(PirateGame.isMoveGroupHeld(2)) {
            ++this.selectedIndex;
            PirateGame.clearKeyHit(6);
            PirateGame.releaseMoveGroup(2);
         }

         this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, count - 1, false);
         if(previous != this.selectedIndex && (!PirateGame.hasPointerEvents || PirateGame.isTouchMode())) {
            for(int i = 0; i < count; ++i) {
               ActionButton button = (ActionButton)this.widgets.get(i);
               if(i == this.selectedIndex) {
                  button.hovered = true;
               } else {
                  button.hovered = false;
               }
            }
         }
      }

      if(PirateGame.keyHit[5]) {
         PirateGame.clearKeyHit(5);
         if(this.widgets != null && this.selectedIndex < this.widgets.size()) {
            ((ActionButton)this.widgets.get(this.selectedIndex)).activate();
         }
      }

      super.activateSelected();
      this.updateSelection();
   }

   public final void updateHover() {
      for(int i = 0; i < this.widgets.size(); ++i) {
         ((ActionButton)this.widgets.get(i)).update();
      }

      super.updateHover();
   }

   public static void clears() {
      savedUser = null;
      savedSlots = null;
      helpLabel = null;
   }
}
