/*
 * Shows a panel over the previous scene with a wheel built from image regions, a potion slot with
 * its quantity, and a spin and a back button, and animates the wheel through states 0 to 4. The
 * constructor sets the geometry and buttons, and loadImages fills the static images6 shared by
 * every instance. drawInfo paints the previous scene, then the panel, the wheel and the buttons.
 * Each advanceState call adds one to stateTimer and may change state.
 */
package game22;

public final  class PotionScreen extends LuckyWheelScene
{
 public PotionScreen()
 {
  state = 0;
  
  panelWidth = 280;
  panelHeight = 230;
  // Clamp the height so the panel never exceeds the screen; the row and label positions below
  // derive from it.
  if (panelHeight > GameCanvas.screenHeight)
  {
   panelHeight = GameCanvas.screenHeight;
  }
  originX = GameCanvas.centerX - panelWidth / 2;
  originY = GameCanvas.centerY - panelHeight / 2;
  centerX = originX + 110;
  centerY = originY + panelHeight / 2 + 6;
  // With height 230 this gives (205)/5+5 = 46, so labelY ends up at originY+68.
  rowHeight = (panelHeight - 25) / 5 + 5;
  labelX = originX + panelWidth - 50;
  labelY = originY + 22 + rowHeight;
  
  loadImages();
  
  backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
  leftButton = new ButtonWidget("", 1, this);
  // The spin button sits 2.5 rows (115 px at row height 46) below the quantity label.
  leftButton.configure(labelX + 1, labelY + rowHeight * 5 / 2, lucky6Image, "");
  
  buttons = new ObjectList();
  buttons.add(leftButton);
  buttons.add(backButton);
  
  if (MainCanvas.hasPointerEvents)
  {
   // On touch screens the back button goes near the panel's top-right corner, but never closer
   // than 9 px to the screen's right edge.
   int x = originX + panelWidth - 13;
   if (x > GameCanvas.screenWidth - 9)
   {
    x = GameCanvas.screenWidth - 9;
   }
   backButton.configure(x, originY + 13, GamePanel.buttonA, "");
  }
  else
  {
   // Without pointer input the back button is placed by InterfaceDrawer, and selectedButton 1 is
   // the back button's index in buttons.
   InterfaceDrawer.positionWidget(backButton, 2);
   fireImages = backButton;
   selectedButton = 1;
   
   leftButton.autoFrame = true;
  }
 }

 public final void loadImages()
 {
  // images6 is static, so it is loaded once and kept until clears() drops it.
  if(images6 == null)
  {
   images6 = new Picture[3];
   for (int i = 0; i < images6.length; i++)
   {
    images6[i] = Picture.loadFromResource("/interface/huyhieu" + i + ".png");
   }
  }
  lucky6Image = new FrameSequence(Picture.loadFromResource("/interface/lucky6.png"), 40, 42);
  badgeImage = new FrameSequence(Picture.loadFromResource("/interface/huyhieu3.png"), 12);
 }

 public final void drawInfo(Painter g)
 {
  // The previous scene is drawn first so this panel overlays it.
  if(previous != null)
  {
   previous.drawInfo(g);
  }

  MainCanvas.resetClip(g);

  InterfaceDrawer.drawBorderedPanel(g, originX, originY, panelWidth, panelHeight, 0);
  InterfaceDrawer.drawTextShadow8(g, GameTextTable.panelTitle, GameCanvas.centerX, originY - 20, 2, 6, 5);
  drawWheel(g);
  // The potion slot is a 32x32 frame centred on labelX, 1.5 rows below labelY.
  int y = labelY + rowHeight * 3 / 2;
  InterfaceDrawer.drawSlotFrame(g, labelX - 16, y - 16, 32, 32, (byte) 1, 4);
  if(potion != null)
  {
   potion.drawAt(g, labelX, y);
  }
  
  for (int i = 0; i < buttons.size(); i++)
  {
   ButtonWidget btn = (ButtonWidget) buttons.get(i);
   btn.drawAt(g, btn.posX, btn.posY);
  }
  
  GamePanel.drawInfoBox(g, GameCanvas.screenWidth - 78, 4 + WorldScreen.topOffset, false);
  drawEffects(g);
 }

 public final void drawWheel(Painter g)
 {
  // When the shared images are missing, they are reloaded and the wheel is skipped for this frame.
  if(images6 == null)
  {
   loadImages();
   return;
  }
  
  g.drawImage(images6[2], labelX, labelY, 3);
  new StringBuffer("numpotion quay ").append(potion.quantity);
  InterfaceDrawer.drawTextBox(g, new StringBuffer().append(potion.quantity).toString(), labelX + 1, labelY + 13, 2, 5);
 
  Fonts.smallFont.drawString(g, "0", labelX + 1, labelY + 23, 2);
  int phase2 = 0;
  int phase3 = 0;
  // Only state 3 animates the wheel through the phase tables; every other state shows phase 0.
  if(state == 3)
  {
   phase2 = phaseTwoFrames[frame];
   phase3 = phaseThreeFrames[frame];
  }
  
  g.drawRegion(images6[0], phase2 * 90, 0, 90, 180, 0, centerX - 89, centerY - 89, 0);
  // The same 90x180 strip drawn at centerX with transform 2 forms the right half of the wheel.
  g.drawRegion(images6[0], phase2 * 90, 0, 90, 180, 2, centerX, centerY - 89, 0);
  g.drawRegion(images6[1], 0, phase3 * 105, 105, 105, 0, centerX, centerY, 3);

  badgeImage.drawFrame(iconFrame, centerX + 3, centerY - 8, 0, 3, g);
 }

 public final void advanceState()
 {
  if (potionInfo != null)
  {
   // potionData is refreshed from potionInfo on every call.
   potionData = Item2.getIconSmall(potionInfo.iconId);
  }
  if (potionData != null && potionData.image != null)
  {
   int w = Picture.scaledWidth(potionData.image.image);
   int h = Picture.scaledHeight(potionData.image.image);
   // An icon strip is cut into square w×w frames only when it is at least twice as tall as wide,
   // e.g. 20x60 gives 20x20 frames; otherwise potionIcon keeps its old value.
   if((h/2) >= w)
   {
    potionIcon = new FrameSequence(potionData.image, w, w);
   }
  }
  stateTimer++;
  if(state == 0)
  {
   // While idle, the badge cycles frames 0 to 5, changing every 4 calls; timer 13 gives 13/4%6 =
   // 3.
   iconFrame = stateTimer / 4 % 6;
   return;
  }
  if(state == 1)
  {
   iconFrame = 0;
   if(stateTimer == 5)
   {
    // bonusFlag picks which button the flying effect 78 starts from.
    if(bonusFlag == 0)
    {
     effects.add(WorldScreen.createEffect((short) 78, 1, leftButton.posX, leftButton.posY, centerX - 5, centerY - 5));
    }
    else
    {
     effects.add(WorldScreen.createEffect((short) 78, 2, rightButton.posX, rightButton.posY, centerX - 5, centerY - 5));
    }
   }
   if(stateTimer == 33)
   {
    state = 2;
    // A negative timer delays the frame advance by 10 calls after entering state 2.
    stateTimer = -10;
    frame = 0;
    effects.add(WorldScreen.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
    revealedCount = 0;
   }
   // Catches a state-1 timer that has already passed 33, so state 1 still ends.
   if(stateTimer >= 100)
   {
    state = 2;
    stateTimer = -10;
    frame = 0;
    effects.add(WorldScreen.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
    revealedCount = 0;
    return;
   }
  }
  else
  {
   if(state == 2)
   {
    if(stateTimer >= 0)
    {
     frame++;
    }
    if(frame >= phaseOneFrames.length)
    {
     frame = phaseOneFrames.length - 1;
    }
    if(stateTimer >= 10)
    {
     state = 3;
     stateTimer = -5;
     frame = 0;
    }
    // This runs after the switch check, so the count only rises at timers 0 and 5 and reaches 2
    // before state 3 resets the timer to -5.
    if(stateTimer >= 0)
    {
     int prevReveal = revealedCount;
     if(stateTimer < 6)
     {
      if(stateTimer % 5 == 0)
      {
       revealedCount++;
      }
     }
     else if(stateTimer < 16)
     {
      if(stateTimer % 3 == 0)
      {
       revealedCount++;
      }
     }
     else if(stateTimer % 2 == 0)
     {
      revealedCount++;
     }
     if(revealedCount != prevReveal)
     {
      return;
     }
    }
   }
   else if(state == 3)
   {
    // wheelOffset moves on every second frameCounter tick and wraps to 0 at the end of wheelItems.
    if(MainCanvas.frameCounter % 2 == 0)
    {
     wheelOffset++;
    }
    if(wheelItems != null && wheelOffset >= wheelItems.size())
    {
     wheelOffset = 0;
    }
    if(stateTimer >= 0)
    {
     frame++;
    }
    if(frame >= phaseTwoFrames.length)
    {
     frame = phaseTwoFrames.length - 1;
    }
    if(stateTimer >= 100)
    {
     state = 4;
     stateTimer = 0;
     return;
    }
   }
   else if(state == 4)
   {
    revealedCount = 0;
    // Badge frames 0 to 11 play over timers 0 to 35, timer/3.
    if(stateTimer < 36)
    {
     iconFrame = stateTimer / 3;
    }
    if(stateTimer == 36)
    {
     GameMapScreen.refreshPending = true;
     // Without potionUsed, effects 79 and 77 play, with variant 3 in server region 1; otherwise
     // the potion icon floats up and potionUsed is cleared.
     if(potionUsed == false)
     {
      int variant = 1;
      if(MainCanvas.serverRegion == 1)
      {
       variant = 3;
      }
      sendEffect((short) 79, variant, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
      sendEffect((short) 77, 0, centerX + 3, centerY - 15 + 10, centerX + 3, centerY - 15 + 10);
     }
     else
     {
      new StringBuffer("potionNhan cat ").append(potionInfo.type).append(" icon ").append(potionInfo.iconId);
      sendEffect((short) 53, 0, centerX + 3, centerY - 15, centerX + 3, centerY - 15);
      addEffect("", centerX + 3, centerY - 15, (byte) 3, potionIcon, 0);
      potionUsed = false;
     }
    }
    if(stateTimer == 100)
    {
     state = 0;
     stateTimer = 0;
    }
   }
  }
 }

 private void sendEffect(short typ, int freq, int a0, int a1, int a2, int a3)
 {
  // The effect is only queued into effects; it is drawn later by drawEffects.
  BoardView vfx = new BoardView(typ, (byte) freq, a0, a1, a2, a3, (byte) 0, null);
  effects.add(vfx);
 }
 private static Picture[] images6 = null;
 private FrameSequence badgeImage;
 public Item potion;
 public Item2 potionInfo;
 public boolean potionUsed = false;
 private SpriteFrame potionData;
 private FrameSequence potionIcon;
 private int iconFrame = 0;
 public static PotionScreen instance;

 public final void handleDrag(int type, int flags)
 {
  switch(type)
  {
   case -1:
   if (this.previous != null)
   {
    // Back returns to the previous scene, passing along its own predecessor; with no previous
    // scene the chat box opens instead.
    this.previous.enterFrom(this.previous.previous);
    return;
   }
   MainCanvas.chatBox.open();
   return;

   case 1:
   // Spin sends the badge request for the current potion, so potion must be set.
   PacketSender3.getInstance().sendBadgeInfo((byte) 3, (byte) 1, potion.itemId);
   return;
  }
 }

 static {
	 Static.regClass(136);

	 PotionScreen.cinitclone();
	 }

	 public static void clears() {
		 // Clearing images6 makes the next drawWheel reload the shared images.
		 PotionScreen.instance = null;
		 PotionScreen.images6 = null;
		 }

	 public static void emptyInit() {

		 }


	 public static void cinitclone() {
		 Resources.add(55);

		 PotionScreen.emptyInit();
		 }
	 }
