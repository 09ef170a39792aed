/*
 * Runs a character-selection screen with up to three characters standing at fixed slot points. The
 * player picks a character or an empty slot to create one, and can switch into a delete mode. A
 * chosen character plays an animation that ends in a jump beside a preview hero, and the choice is
 * then sent with MessageSender. onDrag receives widget actions, activateSlot and drawSlotIcons
 * turn keys and taps into a slot index, reset advances the animation one tick at a time, and
 * drawPanel paints the result. enter must run before the others, since it builds the widgets and
 * slot anchors they read.
 */
package game13;

public final class LevelSelectScreen extends Screen
{
   /**
    * Selected slot index; on the normal screen it runs 0 to 2, and an index at or past the
    * character count points at an empty slot.
    */
   private int slotN;
   /**
    * Characters on the screen, read as RemotePlayer entries; enter indexes the three anchors with
    * them, so the list is expected to hold at most three.
    */
   public static ObjectList playBox;
   /**
    * Three anchor points, each {x, y}: centre slot first, then left and right; characters stand
    * there and tap boxes are built from them.
    */
   private int[][] swayY;
   private Widget widgetC;
   private Widget btnBack;
   private Widget widgetF;
   private Widget widgetE;
   /**
    * List index of the chosen main character, -1 after resetStatics until one is picked.
    */
   public static byte availFlags;
   /**
    * Server id of the chosen main character, sent as the first value of each entry message.
    */
   private static short availTypes;
   /**
    * True while delete mode is on; buttons, input and drawing all branch on it.
    */
   private static boolean slotG;
   /**
    * Tick counter in reset that chooses which character's warning label is refreshed.
    */
   private int counterL;
   private ObjectList deleteButtons;
   /**
    * Selection phase: 0 picks the main character, 1 picks a support character, 2 plays the chosen
    * character's animation and blocks input.
    */
   private byte slotC;
   /**
    * Frame numbers for the state 2 animation; its 15 entries set how many ticks that state lasts.
    */
   private int[] slotE;
   /**
    * Hero drawn beside the slots; characters walk and jump to points offset from its position.
    */
   private Player previewHero;
   /**
    * Current frame of the animated selection arrow, stepped by drawPanel between 0 and the arrow's
    * upper bound.
    */
   private static int slotJ;
   /**
    * Direction of that stepping, true while counting up.
    */
   private static boolean slotK;
   /**
    * Width and height of the tap box around each slot anchor.
    */
   private int boxWidth;
   private int boxHeight;
   /**
    * Step added to swayOffset each tick, either +4 or -4.
    */
   private int gridWidth;
   /**
    * Vertical sway of the hero, kept between -52 and 4; drawing divides it by 10.
    */
   private int swayOffset;
   
   /**
    * Rebuilds the command widgets for the current mode and phase, so it reruns whenever slotG or
    * slotC changes. In delete mode the back widget keeps id 0, so pressing it reaches the branch
    * in onDrag that leaves delete mode.
    */
   private void buildButtons()
   {
     // Buttons from an earlier build are dropped first so per-character delete buttons do not pile
     // up.
     this.deleteButtons.clear();
     if (slotG)
     {
       if (GameScreen3.isLayoutVisible())
       {
         this.widgetF = new Widget(GameStrings.deleteCharacter, 2, this);
         this.defX = this.widgetF;
       }
       this.widgetC = new Widget(GameStrings.back, 0, this);
       this.widgetC = PanelPainter.attachSlot(this.widgetC, 2);
       this.rightCommand = this.widgetC;
       this.leftCommand = this.btnBack;
       if (GameScreen3.hasPointerEvents)
       {
         // Pointer devices get one delete button per character, each carrying that character's
         // index, which onDrag case 4 checks against the list bounds.
         for (int i = 0; i < playBox.size(); i++)
         {
           RemotePlayer pp = (RemotePlayer)playBox.get(i);

           // one delete button above each character
           Widget b = new Widget(GameStrings.deleteLabel, 4, i, this);
           b.configure(pp.posX, pp.posY - 92, null, b.text);
           b.shrinkSteps = 3;
           this.deleteButtons.add(b);
         }
         return;
       }
     }
     else if (this.slotC == 0)
     {
       this.widgetC = new Widget(GameStrings.select, 0, this);
       if (GameScreen3.isLayoutVisible()) {
         this.defX = this.widgetC;
         return;
       }
     }
     else
     {
       // Phase 1 offers a support pick only with more than one character; the right command then
       // enters the game without one.
       if (this.slotC == 1)
       {
         if (playBox.size() > 1)
         {
           this.widgetC = new Widget(GameStrings.selectSupport, 0, this);
           if (GameScreen3.isLayoutVisible()) {
             this.defX = this.widgetC;
           }
           this.leftCommand = null;
           this.rightCommand = this.widgetE;
           return;
         }
         this.defX = null;
         this.leftCommand = (this.rightCommand = null); return;
       }
       // During the animation phase every command is cleared so no key or tap can start a second
       // choice.
       if (this.slotC == 2)
       {
         this.defX = null;
         this.leftCommand = (this.rightCommand = null);
       }
     }
   }
   
   /**
    * Handles widget actions; the case values match the ids given to widgets in enter, buildButtons
    * and the confirm dialog: 0 select or back, 1 exit, 2 delete, 3 confirm, 4 per-character
    * delete, 5 enter game. Every path ends in super.onDrag except case 4 with an out-of-range
    * index, which returns early.
    */
   public final void onDrag(int i, int sel)
   {
     switch (i)
     {
     case 5: 
       // Enters with the chosen main and a zero marker and zero support id, then sends command 3
       // and stores the chat widget ids.
       MessageSender.getInstance().sendShortByteShort(availTypes, (byte)0, (short)0);
       MessageSender.getInstance().sendByteCommand((byte)3);
       ClanScreen.saveState(GameScreen3.chatScreen.sendBtn.getId(), GameScreen3.chatScreen.closeBtn.getId());
       break;
     case 3: 
       // Confirming only turns delete mode on; the delete request itself is sent later from case
       // 4.
       slotG = true;
       buildButtons();
       GameScreen3.clearDialogs();
       break;
     case 1: 
       GameScreen3.chatScreen.enter();
       break;
     case 4: 
       this.slotN = sel;
       if ((this.slotN < 0) || (this.slotN >= playBox.size())) {
         return;
       }
       // The index is already bounds-checked, so the request sends command byte 0 with that
       // character's server id and shows a wait notice.
       RemotePlayer pp = (RemotePlayer)playBox.get(this.slotN);
       MessageSender.getInstance().sendByteShort((byte)0, pp.serverId);
       GameScreen3.showNotice(GameStrings.pleaseWait, true);
       break;
     case 2: 
       if (slotG)
       {
         // Without pointer events there are no per-character buttons, so the delete widget deletes
         // the selected slot directly through case 4.
         if (!GameScreen3.hasPointerEvents) {
           onDrag(4, this.slotN);
         }
       }
       else {
         // Outside delete mode, pressing delete only asks for confirmation; the dialog's Ok widget
         // carries id 3.
         GameScreen3.openCommandDialog(GameStrings.deleteCharPrompt, new Widget("Ok", 3, this), true); }
       break;
     case 0: 
       // In delete mode widget 0 is the back button, so it leaves delete mode and rebuilds the
       // buttons.
       if (slotG)
       {
         slotG = false;
         buildButtons();
       }
       else
       {
         // An index past the last character is an empty slot and hands this screen to
         // MenuScreen.linkPrevious.
         if (this.slotN > playBox.size() - 1)
         {
           MenuScreen.getInstance().linkPrevious(this);
         }
         else
         {
           Actor3 p = null;
           p = (RemotePlayer)playBox.get(this.slotN);
           // A character of kind 1 is not selected; command byte 1 is sent with its server id
           // instead.
           if (p.kind == 1)
           {
             MessageSender.getInstance().sendByteShort((byte)1, p.serverId);
           }
           else if (this.slotC == 0)
           {
             // Picking the main records its index and id, starts the state 2 animation at frame 0
             // and switches to phase 2, so input stops until reset finishes it.
             availFlags = (byte)this.slotN;
             availTypes = p.serverId;
             p.state = 2;
             p.frameTick = 0;
             this.slotC = 2;
             buildButtons();
           }
           else if (this.slotC == 1)
           {
             // In phase 1 the main itself is ignored; any other character becomes the support and
             // starts animating.
             if (p.serverId != availTypes)
             {
               p.state = 2;
               p.frameTick = 0;
               this.slotC = 2;
               p.label = GameStrings.helperMessage;
             }
           }
           else if (this.slotC == 2)
           {
             // Sends main id, marker 1 and the selected character's id, then command 3 and the
             // saved chat widget ids.
             MessageSender.getInstance().sendShortByteShort(availTypes, (byte)1, p.serverId);
             MessageSender.getInstance().sendByteCommand((byte)3);
           
             GameScreen3.showNotice(GameStrings.pleaseWait, false);
             ClanScreen.saveState(GameScreen3.chatScreen.sendBtn.getId(), GameScreen3.chatScreen.closeBtn.getId());
           }
         }
       }
       break;
     }
     super.onDrag(i, sel);
   }
   
   /**
    * Prepares the screen for display: phase 0, delete mode off, fresh widgets, and each character
    * moved onto its anchor.
    */
   public final void enter()
   {
     this.defX = null;
     this.leftCommand = null;
     this.rightCommand = null;
     this.extraCommand = null;
     
     this.slotC = 0;
     slotG = false;
     this.counterL = 0;
     
     // With a screen height of 240 the centre anchor sits at y 190 and the side anchors 60 px left
     // and right at y 200, 10 px further down.
     this.swayY = new int[][] { { GameScreen2.centerX, GameScreen2.screenHeight - 50 }, { GameScreen2.centerX - 60, GameScreen2.screenHeight - 40 }, { GameScreen2.centerX + 60, GameScreen2.screenHeight - 40 } };
     
     this.widgetC = new Widget(GameStrings.select, 0, this);
     this.btnBack = new Widget(GameStrings.exit, 1, this);
     this.btnBack = PanelPainter.attachSlot(this.btnBack, 1);
     
     this.widgetE = new Widget(GameStrings.enterGame, 5, this);
     this.widgetE = PanelPainter.attachSlot(this.widgetE, 0);
     // Non-pointer devices get a second attachSlot call on the enter-game widget.
     if (!GameScreen3.hasPointerEvents) {
       this.widgetE = PanelPainter.attachSlot(this.widgetE, 2);
     }
     this.widgetF = new Widget(GameStrings.deleteCharacter, 2, this);
     this.widgetF = PanelPainter.attachSlot(this.widgetF, 2);
     
     buildButtons();
     
     // Characters are indexed into the three anchors, so a fourth entry would throw
     // ArrayIndexOutOfBoundsException.
     for (int i = 0; i < playBox.size(); i++)
     {
       RemotePlayer p = (RemotePlayer)playBox.get(i);
       p.posX = this.swayY[i][0];
       p.posY = this.swayY[i][1];
     }
     
     GameWorld.localPlayer = null;
     // The shared DialogState is made on first use and then kept, but it is cleared unless the
     // screen is entered from the chat screen or the menu.
     if (GameScreen3.slotA == null) {
       GameScreen3.slotA = new DialogState();
     }
     if ((GameScreen3.mainScene != GameScreen3.chatScreen) && (GameScreen3.mainScene != MenuScreen.getInstance())) {
       GameScreen3.slotA.clear();
     }
     // Coming from chat starts on the first slot; from the menu the last selection is kept.
     if (GameScreen3.mainScene == GameScreen3.chatScreen) {
       this.slotN = 0;
     }
     this.previewHero.slotJ = true;
     // Images are released only when PlayScreen.selection is nonzero, and the selection is reset
     // so this happens once.
     if (PlayScreen.selection != 0)
     {
       PlayScreen.selection = 0;
       ImageLoader.releaseImages();
     }
     super.enter();
     
     GameScreen3.resetInput();
   }
   
   /**
    * Moves the selection with the two move keys, cycling 0, 1, 2 forward on key 0 and backward on
    * key 2, then bounds it. With one character, key 0 takes slot 0 to 1 and does nothing from 1,
    * while key 2 only takes 1 back to 0, so the selection stays on the character and the next
    * empty slot. Each key is cleared after use so a press moves one step.
    */
   public final void activateSlot()
   {
     // Input is ignored while the animation phase runs.
     if (this.slotC == 2) {
       return;
     }
     if (GameScreen3.isMoveKeyHeld(0))
     {
       // In phase 1 narrower rules apply depending on the main's index; reset also steps the
       // selection off that index each tick.
       if ((this.slotC == 1) && (availFlags == 1))
       {
         if (this.slotN == 2) {
           this.slotN = 0;
         }
       }
       else if ((this.slotN == 0) || (playBox.size() > 1))
       {
         if (this.slotN == 0) {
           this.slotN = 1;
         } else if (this.slotN == 1) {
           this.slotN = 2;
         } else if (this.slotN == 2) {
           this.slotN = 0;
         }
       }
       GameScreen3.clearMoveKeys(0);
     }
     else if (GameScreen3.isMoveKeyHeld(2))
     {
       if ((this.slotC == 1) && (availFlags == 0))
       {
         if (this.slotN == 1) {
           this.slotN = 2;
         }
       }
       else if ((this.slotN == 1) || (playBox.size() > 1))
       {
         if (this.slotN == 0) {
           this.slotN = 2;
         } else if (this.slotN == 1) {
           this.slotN = 0;
         } else if (this.slotN == 2) {
           this.slotN = 1;
         }
       }
       GameScreen3.clearMoveKeys(2);
     }
     // Delete mode bounds the index to existing characters; otherwise it may reach 2 so an empty
     // slot can be chosen.
     if (slotG) {
       this.slotN = PanelPainter.clampIndex(this.slotN, playBox.size() - 1, true);
     } else {
       this.slotN = PanelPainter.clampIndex(this.slotN, 2, true);
     }
     super.activateSlot();
   }
   
   /**
    * Turns a pointer tap into a slot choice and passes input to the delete buttons. The box for
    * anchor (x, y) spans x - 20 to x + 20 and y - 70 to y + 10, so a centre anchor at y 190 takes
    * taps from 120 to 200.
    */
   public final void drawSlotIcons()
   {
     if (this.slotC == 2) {
       return;
     }
     if (GameScreen3.pointerTap)
     {
       for (int i = 0; i < this.swayY.length; i++)
       {
         if (GameScreen3.isPointerAt(this.swayY[i][0] - this.boxWidth / 2, this.swayY[i][1] - this.boxHeight + 10, this.boxWidth, this.boxHeight))
         {
           // Delete mode accepts only occupied slots; otherwise the first empty slot, whose index
           // equals the count, is accepted too so a tap there starts creation.
           if (slotG)
           {
             if (i < playBox.size())
             {
               this.slotN = i;
               this.widgetF.activate();
             }
             
           }
           else if (i <= playBox.size())
           {
             this.slotN = i;
             this.widgetC.activate();
           }
           // Any hit consumes the tap, even on a slot that is not accepted, and the scan stops.
           GameScreen3.pointerTap = false;
           break;
         }
       }
     }
     for (int i = 0; i < this.deleteButtons.size(); i++) {
       ((Widget)this.deleteButtons.get(i)).updateInput();
     }
     super.drawSlotIcons();
   }
   
   /**
    * Advances the screen one tick: hero sway, rotating warning labels and each character's state
    * machine. A chosen character goes from state 2 (frame table) to 1 (walk toward the hero), then
    * 5 (jump onto a seat) and back to 0 (idle).
    */
   public final void reset()
   {
     ChatScreen.setScroll(ChatScreen.scrollTarget);
     if (playBox.size() > 1) {
       MathUtil.sortByDepth(playBox);
     }
     // screenWidth / 7 << 2 is four sevenths of the width in integers; for width 240 that is 34 *
     // 4 = 136.
     this.previewHero.placeAt(GameScreen2.screenWidth / 7 << 2, GameScreen2.screenHeight - 105, this.swayOffset / 10, (byte)this.previewHero.moveDirection);
     
     // randomly flip the sway direction, bounded between -50 and 0
     if (MathUtil.randomBelow(40) == 0) {
       if (MathUtil.randomBelow(2) == 0) {
         this.gridWidth = 4;
       } else {
         this.gridWidth = -4;
       }
     }
     // At 0 with step +4 the offset still rises to 4 before the step flips; at -48 with step -4 it
     // falls to -52 first, so it stays between -52 and 4.
     if ((this.swayOffset > 0) && (this.gridWidth > 0)) {
       this.gridWidth = -4;
     } else if ((this.swayOffset < -50) && (this.gridWidth < 0)) {
       this.gridWidth = 4;
     }
     this.swayOffset += this.gridWidth;
     if (GameScreen3.slotA != null) {
       GameScreen3.slotA.update();
     }
     // Every 100 ticks slot counterL / 100 % 3 gets its warning refreshed. A slot without one
     // pushes the counter 90 ahead: at 300 slot 0 is skipped, the count is 391 after this tick and
     // reaches 400, slot 1, nine ticks later.
     if (this.counterL % 100 == 0)
     {
       int ii = this.counterL / 100 % 3;
       if (ii < playBox.size())
       {
         RemotePlayer pp = (RemotePlayer)playBox.get(ii);
         if (pp.kind == 1) {
           pp.label = GameStrings.deleteCharWarn + " " + MathUtil.formatDuration((int)pp.peerA);
         } else if (pp.kind == 2) {
           pp.label = GameStrings.lockedCharWarn + " " + MathUtil.formatDuration((int)pp.peerA);
         } else {
           this.counterL += 90;
         }
       }
     }
     for (int i = 0; i < playBox.size(); i++)
     {
       RemotePlayer pp = (RemotePlayer)playBox.get(i);
       pp.prevY = pp.posY;
       pp.advanceFrame(14);
       pp.updateFacing();
       // frameTick rises before the state checks, so the first tick after a state starts reads
       // index 1.
       pp.frameTick += 1;
       if (pp.state == 0)
       {
         if (pp.frameTick > pp.idleFrames.length - 1) {
           pp.frameTick = 0;
         }
         pp.frame = pp.idleFrames[pp.frameTick];

       }
       else if (pp.state == 2)
       {
         // Once the table runs out the character walks toward a point 10 px left of and 24 px
         // below the hero; in phase 2 widgetC is activated at that moment.
         if (pp.frameTick > this.slotE.length - 1)
         {
           pp.frameTick = 0;
           pp.state = 1;
           pp.targetX = (this.previewHero.posX - 10);
           pp.targetY = (this.previewHero.posY + 24);
           if (this.slotC == 2) {
             this.widgetC.activate();
           }
         }
         else
         {
           pp.frame = this.slotE[pp.frameTick];
         }
       }
       else if (pp.state == 1)
       {
         if (pp.frameTick > pp.walkFrames.length - 1) {
           pp.frameTick = 0;
         }
         pp.frame = pp.walkFrames[pp.frameTick];
         pp.posX += pp.velX;
         pp.posY += pp.velY;
         // Within 12 px of the target the walk ends and the jump begins, with velocity one sixth
         // of the distance to the seat: 30 px left and 2 px above the hero, or 10 px left and
         // level with it in phase 1.
         if (Actor3.distanceBetween(pp.posX, pp.posY, pp.targetX, pp.targetY) < 12)
         {
           pp.velX = 0;
           pp.velY = 0;
           pp.state = 5;
           if (this.slotC == 1)
           {
             pp.velX = ((this.previewHero.posX - 10 - pp.posX) / 6);
             pp.velY = ((this.previewHero.posY - pp.posY) / 6);
           }
           else
           {
             pp.velX = ((this.previewHero.posX - 30 - pp.posX) / 6);
             pp.velY = ((this.previewHero.posY - 2 - pp.posY) / 6);
           }
           pp.frameTick = 0;
           pp.facing = 2;
           pp.moveDirection = 2;

         }
         else
         {
           pp.steer();
         }
       } else if (pp.state == 5) {
         pp.posX += pp.velX;
         pp.posY += pp.velY;
         pp.frame = 60;
         // jump arc: rise, hold, then fall back down
         if (pp.frameTick < 2) {
           pp.peerB = ((pp.frameTick + 1) * 5);
         } else if ((pp.frameTick == 2) || (pp.frameTick == 3)) {
           pp.peerB = 12;
         } else if (pp.peerB > 3) {
           pp.peerB = (12 - (pp.frameTick - 3) * 5);
         }
         // With frameTick raised first, the lift peerB reads 10, 12, 12 and 7 on ticks 1 to 4; on
         // tick 5 it is zeroed and the character is snapped onto the seat.
         if (pp.frameTick == 5)
         {
           pp.peerB = 0;
           pp.state = 0;
           pp.velX = (pp.velY = 0);
           // In phase 1 the character rides the hero: the hero stops drawing itself and is drawn
           // as the character's mount.
           if (this.slotC == 1)
           {
             pp.posX = (this.previewHero.posX - 10);
             pp.posY = this.previewHero.posY;
             this.previewHero.slotJ = false;
             pp.mount = this.previewHero;
             if (playBox.size() > 1) {
               pp.label = GameStrings.mountedMessage;
             }
           }
           else
           {
             pp.posX = (this.previewHero.posX - 30);
             pp.posY = (this.previewHero.posY - 2);
           }
           // With only one character the landing itself sends the entry message with marker 0.
           if (playBox.size() == 1)
           {
             MessageSender.getInstance().sendShortByteShort(availTypes, (byte)0, pp.serverId);
             MessageSender.getInstance().sendByteCommand((byte)3);
           
             GameScreen3.showNotice(GameStrings.pleaseWait, false);
           }
           // The break leaves the loop, so characters after this one skip their update on the
           // landing tick.
           break;
         }
       }
     }
     this.counterL += 1;
     
     // In phase 1 the selection moves one step per tick off an out-of-range index or the main's
     // index.
     if ((this.slotC == 1) && (playBox.size() > 1) && ((this.slotN < 0) || (this.slotN >= playBox.size()) || (this.slotN == availFlags))) {
       this.slotN += 1;
     }
   }
   
   /**
    * Paints in layers: dialog back and front, chat, delete buttons, hero, the three slots with
    * their marker, dialog overlay, names and levels, and the right command last so it sits on top.
    * Exceptions from the first dialog drawing are swallowed so the rest still paints.
    */
   public final void drawPanel(GfxContext g)
   {
     try
     {
       if (GameScreen3.slotA != null)
       {
         GameScreen3.slotA.drawBack(g);
         GameScreen3.slotA.drawFront(g);
       }
     }
     catch (Exception ee) {}
     ChatScreen.drawChat(g, GameScreen2.centerX);
     for (int i = 0; i < this.deleteButtons.size(); i++)
     {
       Widget b = (Widget)this.deleteButtons.get(i);
       b.paint(g, b.posX, b.posY);
     }
     if (this.previewHero.slotJ)
     {
       this.previewHero.drawEffects(g);
       this.previewHero.drawBody(g);
       this.previewHero.drawLayers(g, GameScreen3.nightMode);
     }
     for (int i = 0; i < 3; i++)
     {
       if (i < playBox.size())
       {
         RemotePlayer pp = (RemotePlayer)playBox.get(i);
         pp.drawShadow(g, pp.posX);
         // A jumping character is raised by peerB; a mounted one follows the hero's sway instead,
         // and the mount's layers are drawn after it so they cover the character.
         int drawY = pp.posY - pp.peerB;
           if (pp.mount != null)
           {
               pp.mount.drawEffects(g);
              pp.mount.drawBody(g);
             drawY = pp.posY - this.swayOffset / 10;
           }
           pp.drawActor(g, pp.posX, drawY, pp.facing, pp.frame);
           if (pp.mount != null) {
               pp.mount.drawLayers(g, GameScreen3.nightMode);
           }
       }
       else if (!slotG)
       {
         g.drawImage(Actor3.sprite, this.swayY[i][0] + 1, this.swayY[i][1], 3);
         // With no characters the first two empty slots get the create label; with one only slot 1
         // does; the third slot gets it only when two characters exist.
         if ((i < 2) || (playBox.size() > 1))
         {
           PanelPainter.drawTwoToneBox(g, this.swayY[i][0] - 18, this.swayY[i][1] - 32, 36, 16, (byte)1, 4);
           Fonts.nameFont.drawText(g, GameStrings.create, this.swayY[i][0], this.swayY[i][1] - 30, 2);
         }
       }
       if ((i == this.slotN) && (GameScreen3.isLayoutVisible()))
       {
         if (slotG)
         {
           g.drawImage(PanelPainter.cachedSprite10, this.swayY[i][0], this.swayY[i][1] - 52, 3);
         }
         else
         {
           int xx = this.swayY[i][0];
           int yyyy = this.swayY[i][1] - 52;
           // If the arrow bound is 1 the image bobs up by frameCounter % 5; otherwise the frame
           // steps every third frame up to one below the bound, then back down to 0.
           if (PanelPainter.mysteryShopScr.cachedSprite3 == 1)
           {
             g.drawImage(PanelPainter.mysteryShopScr.buttonX, xx, yyyy - GameScreen3.frameCounter % 5, 3);
           }
           else
           {
             // ping-pong through the arrow animation frames
             if (slotK)
             {
               if (GameScreen3.frameCounter % 3 == 0) {
                 slotJ++;
               }
               if (slotJ >= PanelPainter.mysteryShopScr.cachedSprite3 - 1) {
                 slotK = false;
               }
             }
             else
             {
               if (GameScreen3.frameCounter % 3 == 0) {
                 slotJ--;
               }
               if (slotJ <= 0) {
                 slotK = true;
               }
             }
             PanelPainter.mysteryShopScr.drawCounter(slotJ, xx, yyyy - 3, 0, 3, g);
           }
         }
       }
     }
     if (GameScreen3.slotA != null) {
       GameScreen3.slotA.drawOverlay(g);
     }
     for (int i = 0; i < playBox.size(); i++) {
       if (i < playBox.size())
       {
         RemotePlayer pp = (RemotePlayer)playBox.get(i);
         // Style 6 for kind 1 and 3 for kind 2, the same kinds that get warnings in reset; the
         // level line sits 28 px above the name and rises with the jump.
         int tt = 0;
         if (pp.kind == 1) {
           tt = 6;
         } else if (pp.kind == 2) {
           tt = 3;
         }
         pp.drawName(g, (byte)tt, -1);
         PanelPainter.drawShadowTextStyled(g, GameStrings.level + " " + pp.level, pp.posX, pp.posY - pp.peerB - pp.nameHeight - 28, 2, (byte)tt);
         
         if (pp.speechBubble != null) {
           pp.speechBubble.render(g);
         }
       }
     }
     if (this.rightCommand != null) {
       this.rightCommand.paint(g, this.rightCommand.posX, this.rightCommand.posY);
     }
   }
   
   /**
    * Class loading registers the class and sets the shared fields to their starting values.
    */
   static
   {
     Static.regClass(99);
     initStatics();
   }
   
   /**
    * Starting values: empty list, no main chosen (-1), delete mode off, arrow at frame 0 counting
    * up.
    */
   public static void resetStatics()
   {
     playBox = new ObjectList((byte)0);
     availFlags = -1;
     availTypes = 0;
     slotG = false;
     slotJ = 0;
     slotK = true;
   }
   
   /**
    * Records a value with IntValueHolder before resetting the statics.
    */
   public static void initStatics()
   {
     IntValueHolder.addValue(42);
     resetStatics();
   }
   
   public LevelSelectScreen()
   {
     this.counterL = 0;
     this.deleteButtons = new ObjectList((byte)0);
     this.slotC = 0;
     this.slotE = new int[] { 8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
     // The hero starts at the same point reset places it each tick, four sevenths across and 105
     // px above the bottom.
     this.previewHero = new Player((short)0, GameScreen2.screenWidth / 7 << 2, GameScreen2.screenHeight - 105, (byte)2);
     this.boxWidth = 40;
     this.boxHeight = 80;
     this.gridWidth = 4;
   }
   
   /**
    * One instance is kept in GameScreen3.skillBar and created on the first call.
    */
   public static LevelSelectScreen getInstance()
   {
     if (GameScreen3.skillBar == null) {
       GameScreen3.skillBar = new LevelSelectScreen();
     }
     return GameScreen3.skillBar;
   }
   
   public final void setModeTwo()
   {
     GameScreen3.scrollOffset = 2;
   }
   
   /**
    * Drops the character list instead of emptying it and, unlike resetStatics, leaves availFlags
    * at 0 and the arrow counting down; resetStatics has to run before the list is read again.
    */
   public static void clears()
   {
     playBox = null;
     availFlags = 0;
     availTypes = 0;
     slotG = false;
     slotJ = 0;
     slotK = false;
   }
}
