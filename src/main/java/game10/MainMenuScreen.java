/*
 * A title menu that builds a grid or row of buttons in `items` and runs the chosen action through
 * `onMove`. The buttons offer continuing as the remembered account, a new game, account login and
 * server choice. Key navigation moves `selectedIndex` over `items` and marks only that entry as
 * hovered, while `updateSlotTimers` forwards pointer input to each entry. Picking the server
 * button swaps `items` for one button per server in the current group. Picking one of those stores
 * the server index and calls `rebuildButtons` to restore the normal layout. Saved login data is
 * read from stored files named `MAIN_user_last`, `MAIN_user_pass` and `MAIN_frist_login`.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class MainMenuScreen extends MenuScreen {
   public  MenuItem2     userLabel;
   private MenuItem2      newButton;
   private MenuItem2      levelLabel;
   private MenuItem2      loginButton;
   /**
    * Buttons currently shown, in navigation order; `selectedIndex` indexes into this list, so its
    * order decides which entry key presses reach first.
    */
   private ObjectList     items = new ObjectList();
   /**
    * Account name read from the `MAIN_frist_login` record before a login request; reset to ""
    * whenever that record is missing or unreadable.
    */
   private static String  lastUser;
   public static ChoiceDialog savedProfiles;
   public static MenuItem2    footerLabel;
   private int listOffsetX = 0;
   private int selectedIndex = 0;

   static {
      Static.regClass(104);
      cinitclone();
   }

   public static void clearLastUser() {
      lastUser = "";
   }

   public static void cinitclone() {
      IntList.addValue(53);
      clearLastUser();
   }

   /**
    * `levelLabel` must exist before `rebuildButtons` runs, because that method rewrites its text
    * and adds it to `items`.
    */
   public MainMenuScreen(){ 
      userLabel = new MenuItem2(GameTexts.continuePlayLabel, 0, 0, this);

      Account.userName = "";
      // With no remembered user the last server of the group becomes the default; the check below
      // then caps an index loaded from storage to the group's size.
      if (MathUtil.readFile("MAIN_user_last") != null) {
         Account.loadLastUser();
      }
      else
        GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.serverType].length-1; 
      if (GameCanvas.serverIndex >= GameCanvas.serverNames[GameCanvas.serverType].length) {
        GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.serverType].length-1;
      }

      footerLabel = new MenuItem2(GameTexts.registerLabel, 3, this);
      
      levelLabel = new MenuItem2(GameTexts.svLabel+"\n"+GameCanvas.serverNames[GameCanvas.serverType][GameCanvas.serverIndex], 4, this);

      // Half the width of the server row: with 3 servers this is 2*38 = 76, so server buttons 76
      // pixels apart land at centerX-76, centerX and centerX+76.
      this.listOffsetX = (GameCanvas.serverNames[GameCanvas.serverType].length-1)*38;

      this.rebuildButtons();

        if (ChatInput.currentTheme==0)
           ChatInput.currentTheme = ChatInput.defaultTheme;
   }
    
   @Override
    public final void show(){
        if (GameScene.popups!=null)
           GameScene.popups.closeAll();

       if (GameCanvas.skillScreenA == null)
         GameCanvas.skillScreenA = new OverlayRenderer();
      GameCanvas.skillScreenA.reset();
       GameScene.localPlayer = null;
       PacketConnection.getInstance().stop();
       this.selectedIndex = 0;
       // Hover marking applies only when keys can drive the menu; on pure touch no entry starts
       // highlighted.
       if (!GameCanvas.touchEnabled || GameCanvas.isKeyInputEnabled()) {
         for (int j = 0; j < items.size() ; j++) {
            MenuItem2 item = (MenuItem2)items.get(j);

            if (j == this.selectedIndex) {
               item.hovered = true;

            } 
            else {
               item.hovered = false;
            }
         }
      }
       // The chat scene is reset only when arriving from a screen other than this menu or the map
       // screen.
       if (GameCanvas.currentScreen != null && GameCanvas.currentScreen != GameCanvas.mainMenuScreen && GameCanvas.currentScreen != GameCanvas.mapScreen) {
        ChatInput.resetScene();
       }
       super.show();
    }

    @Override
    public final void updateState() {
        GameCanvas.menuOffset = 2;
    }


   @Override
   public final void onLoginPressed() {
         

      if (MathUtil.readFile("MAIN_user_pass")!=null) {
         GameCanvas.mainMenuScreen.show();
         GameCanvas.mainMenuScreen.requestLogin(true, (byte) 0, GameCanvas.mainMenuScreen.userField.getText(), GameCanvas.mainMenuScreen.passwordField.getText());
         
      }
      else
      {
         loadSavedUser(false);

         this.rebuildButtons();
      }
   }

   /**
    * Reads the `MAIN_frist_login` record, a UTF string optionally followed by one byte for the
    * server index, and sends a mode-1 login request with that name and an empty password. When `b`
    * is true the request goes out even with no record. The null data then makes the stream
    * constructor throw, and the catch leaves the name empty.
    */
   public static void loadSavedUser(boolean b) {
      byte[] data;
      if ((data = MathUtil.readFile("MAIN_frist_login")) != null || b) {
         BattleScreen.firstSelectedSlot = -1;
         lastUser = "";
         try {
            ByteArrayInputStream byteStream;
            DataInputStream in;
            // A record holding only the name leaves `GameCanvas.serverIndex` unchanged.
            MainMenuScreen.lastUser = (in = new DataInputStream(byteStream = new ByteArrayInputStream(data))).readUTF();
            if (in.available() > 0) {
               GameCanvas.serverIndex = in.readByte();
            }
         }
         catch (Exception e) {
            MainMenuScreen.lastUser = "";
         }

         GameCanvas.mainMenuScreen.requestLogin(true, (byte) 1, MainMenuScreen.lastUser, "");
      } 
   }

   @Override
    public final void onMove(int index, int back) {
      switch (index) {
         case 0: 
            {
               BattleScreen.firstSelectedSlot = -1;
               lastUser = "";
               byte[] data;
               if ((data = MathUtil.readFile("MAIN_frist_login")) != null) {
                  try {
                     ByteArrayInputStream byteStream;
                     DataInputStream in;
                     MainMenuScreen.lastUser = (in = new DataInputStream(byteStream = new ByteArrayInputStream(data))).readUTF();
                     if (in.available() > 0) {
                        GameCanvas.serverIndex = in.readByte();
                     }
                  }
                  catch (Exception e) {
                     MainMenuScreen.lastUser = "";
                  }
               }

               GameCanvas.mainMenuScreen.requestLogin(true, (byte) 1, MainMenuScreen.lastUser, "");
               break;
            }
         case 1:
            GameCanvas.mainMenuScreen.show();
            break;
         case 2: 
            GameCanvas.mainMenuScreen.requestLogin(true, (byte) 1, "", "");
            break;

         case 3:
            // Blank profile fields are sent as "" so the list always has one entry per field.
            String[]  values = new String[MainMenuScreen.savedProfiles.optionFields.length];
            for (int i = 0; i < values.length; ++i) 
               if (MainMenuScreen.savedProfiles.optionFields[i].getText().length() > 0) {
                  values[i] = MainMenuScreen.savedProfiles.optionFields[i].getText();
               } else
                  values[i] = "";
            PacketSender.getInstance().sendStringList(values);
            break;
         
         case 4:
            // With a single server there is nothing to choose, so the method returns before
            // `super.onMove` is called.
            if (GameCanvas.serverNames[GameCanvas.serverType].length == 1) {
                return;
            }
            this.items.clear();
         
            // One button per server of the current server group
            for(int i = 0; i < GameCanvas.serverNames[GameCanvas.serverType].length; ++i) {
               MenuItem2 serverButton;
               (serverButton = new MenuItem2(GameTexts.svLabel+"\n"+ GameCanvas.serverNames[GameCanvas.serverType][i], 5, i, this)).setContent(FrameCanvas.centerX - this.listOffsetX + i * 76, FrameCanvas.screenHeight - 60, null, serverButton.text);
               serverButton.wrapText();
               serverButton.hovered = (!GameCanvas.touchEnabled || GameCanvas.isKeyInputEnabled()) && i == 0;
               this.items.add(serverButton);
            }
            this.selectedIndex = 0;
            break;
         case 5:
            // `back` is stored without range checking here; `rebuildButtons` then caps it to the
            // group size.
            GameCanvas.serverIndex = back;
            this.rebuildButtons();
            break;
        default:
            break;
      }
      super.onMove(index, back);
   }

   /**
    * Replaces `items` with the normal layout. A known user name gives a 2x2 grid whose columns are
    * at centerX-38 and centerX+38 and whose rows are at screenHeight-98 and screenHeight-46.
    * Without one there is a row of three at centerX-76, centerX and centerX+76. Both server
    * indices are capped first, so the server label can index `serverNames` safely from above.
    */
   private void rebuildButtons() {
      this.items.clear();

      if (GameCanvas.serverType > GameCanvas.serverNames.length-1) {
         GameCanvas.serverType = 0;
      }
      
      if (GameCanvas.serverIndex > GameCanvas.serverNames[GameCanvas.serverType].length-1) {
         GameCanvas.serverIndex = GameCanvas.serverNames[GameCanvas.serverType].length-1;
      }

      // The grid adds `userLabel` first, so with a known user the continue button is the one
      // highlighted by default.
      if (Account.userName.length() > 0) {

         this.userLabel.text = GameTexts.continuePlayLabel+"\n "+Account.userName;
         this.userLabel.setContent(FrameCanvas.centerX - 38, FrameCanvas.screenHeight - 98, null, this.userLabel.text);
         this.userLabel.wrapText();
         this.items.add(this.userLabel);

         this.loginButton = new MenuItem2(GameTexts.newGameLabel, 2, 0, this);
         this.loginButton.setContent(FrameCanvas.centerX + 38, FrameCanvas.screenHeight - 98, null, this.loginButton.text);
         this.loginButton.wrapText();
         this.items.add(this.loginButton);

         this.newButton = new MenuItem2(GameTexts.loginAccountLabel, 1, 0, this);
         this.newButton.setContent(FrameCanvas.centerX  - 38, FrameCanvas.screenHeight - 46, null, this.newButton.text);
         this.newButton.wrapText();
         this.items.add(this.newButton);



         this.levelLabel.text = GameTexts.svLabel+"\n"+GameCanvas.serverNames[GameCanvas.serverType][GameCanvas.serverIndex];
         this.levelLabel.setContent(FrameCanvas.centerX + 38, FrameCanvas.screenHeight - 46, null, this.levelLabel.text);
         this.levelLabel.wrapText();
         this.items.add(this.levelLabel);
      

      } 
      else {
      this.loginButton = new MenuItem2(GameTexts.newGameLabel, 2, 0, this);
      this.loginButton.setContent(FrameCanvas.centerX - 76, FrameCanvas.screenHeight - 60, null, this.loginButton.text);
      this.loginButton.wrapText();
      this.items.add(this.loginButton);

      
      
      this.newButton = new MenuItem2(GameTexts.loginAccountLabel, 1, 0, this);
      this.newButton.setContent(FrameCanvas.centerX, FrameCanvas.screenHeight - 60, null, this.newButton.text);
      this.newButton.wrapText();
      this.items.add(this.newButton);


      
      this.levelLabel.text = GameTexts.svLabel+"\n"+GameCanvas.serverNames[GameCanvas.serverType][GameCanvas.serverIndex];
      this.levelLabel.setContent(FrameCanvas.centerX + 76, FrameCanvas.screenHeight - 60, null, this.levelLabel.text);
      this.levelLabel.wrapText();
      this.items.add(this.levelLabel);
      
      }
     this.selectedIndex = 0;
     if (!GameCanvas.touchEnabled || GameCanvas.isKeyInputEnabled()) {
      for (int j = 0; j < items.size() ; j++) {
         MenuItem2 item = (MenuItem2)this.items.get(j);

         if (j == this.selectedIndex) {
            item.hovered = true;

         } 
         else {
            item.hovered = false;
         }
      }
   }
   }

   @Override
   public final void drawAllSlots(ScreenGraphics g) {
      
        // The overlay's back, middle and front layers are drawn before the scenery and buttons, so
        // they stay behind everything else.
        if (GameCanvas.skillScreenA != null) {
            GameCanvas.skillScreenA.drawBackLayer(g);
            GameCanvas.skillScreenA.drawMiddleLayer(g);
            GameCanvas.skillScreenA.drawFrontLayer(g);
        }


        ChatInput.drawBackground(g);

        ChatInput.drawScenery(g, FrameCanvas.centerX);        
        
        // Buttons are drawn after the camera translation, unlike the overlay and scenery above.
        GameCanvas.translateCamera(g);
        

        for(int i = 0; i < this.items.size(); ++i) {
            MenuItem2 item = (MenuItem2)this.items.get(i);
            item.draw(g, item.centerX, item.centerY);
            
        }

        super.drawAllSlots(g);
   }

   @Override
   public final void onTick() {
    ChatInput.setTheme(ChatInput.defaultTheme);
    ChatInput.updateScene();
   }

   @Override
    public final void activateSlot() {
      int j = this.items.size();
      int optionCount = j;

      if ((!GameCanvas.touchEnabled || GameCanvas.isKeyInputEnabled()) && j > 0) {
            int previous = this.selectedIndex;

            if (GameCanvas.isSkillHeld(0)){
             
                this.selectedIndex--;
          
                
                GameCanvas.clearSkillKeys(0);
            }   
            else if (GameCanvas.isSkillHeld(2)){                

                this.selectedIndex++;
                GameCanvas.clearKey(6);
                GameCanvas.clearSkillKeys(2);
            }
            this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, optionCount - 1, false);
            if (previous != this.selectedIndex && (!GameCanvas.touchEnabled || GameCanvas.isKeyInputEnabled())) {
               for(j = 0; j < optionCount; ++j) {
                  MenuItem2 i = (MenuItem2)this.items.get(j);

                  if (j == this.selectedIndex) {
                     i.hovered = true;
                  } else {
                     i.hovered = false;
                  }
               }
            }
      }
      if (GameCanvas.keyState[5]) {
        GameCanvas.clearKey(5);

        if (this.items != null && this.selectedIndex < this.items.size()) {
            ((MenuItem2)this.items.get(this.selectedIndex)).activate();
        }
    }

      super.activateSlot();
      this.updateSelection();
   }
    
   public final void updateSlotTimers(){
      for(int i=0; i<this.items.size(); i++){
         ((MenuItem2)this.items.get(i)).updateInput();
      }
      super.updateSlotTimers();
   }
   /**
    * Drops the static references so that they can be collected.
    */
   public static void clears() {
      lastUser = null;
      savedProfiles = null;
      footerLabel = null;
   }
}
