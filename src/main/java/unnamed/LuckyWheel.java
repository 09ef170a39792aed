/*
 * Runs a lucky-wheel menu panel. It shows the hero's quantity of one item, three purchase buttons
 * and a close button, and animates a spin over the items in the static slots list. update advances
 * the effects and then calls tick, a timer-driven state machine: state 1 sends an effect from the
 * chosen button to the hub, state 2 hides the slot icons one by one, state 3 scrolls slot icons
 * past the hub, and state 4 opens a prize dialog and returns to 0. paintWheel picks its sprite
 * frames from the state, timer and frame fields that tick changes. A spin starts when the public
 * state field is set to 1, which no method in this class does itself.
 */
package unnamed;

public class LuckyWheel extends MenuPanel2
{
	public static LuckyWheel current;
	
	public ObjectList buttons;
	public ObjectList effects; //from EffectFactory
	
	protected int left;
	protected int top;
	protected int width;
	protected int height;
	
	protected int selected; //current button index
	
	/**
	 * Indexes sheetRows in state 2 and columns and rows in state 3; tick clamps it to the last
	 * index of the table it is stepping through.
	 */
	protected int frame;
	
	protected int centerX;
	protected int centerY;
	protected int labelX;
	protected int labelY;
	protected int rowHeight;
	protected int spinOffset; //offset into slots[], starting item
	
	/**
	 * Counts ticks within the current state; tick sets it to -10 on entering state 2 and to -5 on
	 * entering state 3, so frame stays still for those first ticks.
	 */
	public int timer;
	public int variant;
	public int state;
	
	protected Widget startButton;
	protected Widget lucky6Button;
	protected Widget lucky7Button;
	private Widget lucky8Button;
	
	protected Animation lucky8Image;
	protected Animation lucky6Image;
	protected Animation lucky7Image;
	
	public static GameImage[] images;
	
	/**
	 * Frame tables of 0 or 1 entries, indexed by frame: sheetRows picks a 33-pixel row of
	 * images[2], columns a 95-pixel x offset into images[0], and rows a 99-pixel y offset into
	 * images[1]; rows (186) is longer than columns (139), so rows[frame] stays in range while
	 * frame is clamped to 138.
	 */
	protected int sheetRows[]; //for animation
	protected int columns[];
	protected int rows[];
	
	public static ObjectList slots;
	public int litSlots; //number of slots lit so far
	
	/**
	 * Cached by getLuckyValue so the item list is scanned only when this is null or needsRefresh
	 * is set.
	 */
	private Item luckySlot;
	public static boolean needsRefresh;
	
	static
	{
		Static.regClass(133);
		cinitclone();
	}

	/**
	 * Resets the two static fields that also have to start cleared when the class loads; clears
	 * resets these and also current and images.
	 */
	public static void initStatics() {
		slots = null;
		needsRefresh = false;
	}

	public static void cinitclone() {
		Loader.addValue(96);
		initStatics();
	}
	
	public LuckyWheel() {
		buttons = new ObjectList();
		effects = new ObjectList((byte) 0);
		selected = -1;
		spinOffset = 0;
		
		sheetRows = new int[38];
		sheetRows[5] = 1;
		sheetRows[6] = 1;
		sheetRows[12] = 1;
		sheetRows[13] = 1;
		sheetRows[17] = 1;
		sheetRows[18] = 1;
		sheetRows[19] = 1;
		sheetRows[22] = 1;
		sheetRows[23] = 1;

		columns = new int[139];
		columns[3] = 1;
		columns[4] = 1;
		columns[5] = 1;
		columns[8] = 1;
		columns[9] = 1;
		columns[12] = 1;
		columns[13] = 1;
		columns[16] = 1;
		columns[17] = 1;
		columns[20] = 1;
		columns[21] = 1;
		columns[24] = 1;
		columns[25] = 1;
		columns[29] = 1;
		columns[31] = 1;
		columns[33] = 1;
		columns[35] = 1;
		columns[37] = 1;
		columns[39] = 1;
		columns[41] = 1;
		columns[43] = 1;
		columns[45] = 1;
		columns[47] = 1;
		columns[49] = 1;
		columns[51] = 1;
		columns[53] = 1;
		columns[55] = 1;
		columns[57] = 1;
		columns[59] = 1;
		columns[61] = 1;
		columns[63] = 1;
		columns[65] = 1;
		columns[67] = 1;
		columns[69] = 1;
		columns[71] = 1;
		columns[73] = 1;
		columns[75] = 1;
		columns[77] = 1;
		columns[79] = 1;
		columns[81] = 1;
		columns[83] = 1;
		columns[85] = 1;
		columns[87] = 1;
		columns[89] = 1;
		columns[91] = 1;
		columns[93] = 1;
		columns[95] = 1;
		columns[97] = 1;
		columns[99] = 1;
		columns[101] = 1;
		columns[103] = 1;
		columns[105] = 1;
		columns[107] = 1;
		columns[109] = 1;
		columns[111] = 1;
		columns[113] = 1;
		columns[115] = 1;
		columns[117] = 1;
		columns[119] = 1;
		columns[121] = 1;
		columns[123] = 1;
		columns[125] = 1;
		columns[127] = 1;
		columns[129] = 1;
		columns[131] = 1;
		columns[133] = 1;
		columns[135] = 1;
		columns[137] = 1;
		
		rows = new int[186];
		rows[3] = 1;
		rows[4] = 1;
		rows[5] = 1;
		rows[8] = 1;
		rows[9] = 1;
		rows[12] = 1;
		rows[13] = 1;
		rows[16] = 1;
		rows[17] = 1;
		rows[20] = 1;
		rows[21] = 1;
		rows[24] = 1;
		rows[25] = 1;
		rows[28] = 1;
		rows[29] = 1;
		rows[32] = 1;
		rows[33] = 1;
		rows[36] = 1;
		rows[37] = 1;
		rows[40] = 1;
		rows[41] = 1;
		rows[44] = 1;
		rows[45] = 1;
		rows[48] = 1;
		rows[49] = 1;
		rows[52] = 1;
		rows[53] = 1;
		rows[56] = 1;
		rows[57] = 1;
		rows[60] = 1;
		rows[61] = 1;
		rows[64] = 1;
		rows[65] = 1;
		rows[68] = 1;
		rows[69] = 1;
		rows[72] = 1;
		rows[73] = 1;
		rows[76] = 1;
		rows[77] = 1;
		rows[80] = 1;
		rows[81] = 1;
		rows[84] = 1;
		rows[85] = 1;
		rows[88] = 1;
		rows[89] = 1;
		rows[92] = 1;
		rows[93] = 1;
		rows[96] = 1;
		rows[97] = 1;
		rows[100] = 1;
		rows[101] = 1;
		rows[104] = 1;
		rows[105] = 1;
		rows[108] = 1;
		rows[109] = 1;
		rows[112] = 1;
		rows[113] = 1;
		rows[116] = 1;
		rows[117] = 1;
		rows[120] = 1;
		rows[121] = 1;
		rows[124] = 1;
		rows[125] = 1;
		rows[128] = 1;
		rows[129] = 1;
		rows[132] = 1;
		rows[133] = 1;
		rows[136] = 1;
		rows[137] = 1;
		rows[140] = 1;
		rows[141] = 1;
		rows[144] = 1;
		rows[145] = 1;
		rows[148] = 1;
		rows[149] = 1;
		rows[152] = 1;
		rows[153] = 1;
		rows[156] = 1;
		rows[157] = 1;
		rows[160] = 1;
		rows[161] = 1;
		rows[164] = 1;
		rows[165] = 1;
		rows[168] = 1;
		rows[169] = 1;
		rows[172] = 1;
		rows[173] = 1;
		rows[176] = 1;
		rows[177] = 1;
		rows[180] = 1;
		rows[181] = 1;
		rows[184] = 1;
		rows[185] = 1;
		
		litSlots = 0;
		state = 0;
		
		width = 260;
		height = 215;
		
		// With width 260 and height 215 the panel is centred on screen: left is the screen centre
		// minus 130, and the wheel centre sits 100 px right of left and 119 px below top.
		left = ScreenRef.centerX - (width / 2);
		top = ScreenRef.centerY - (height / 2);
		
		centerX = left + 100;
		centerY = (top + (height / 2)) + 12;
		
		// (215 - 25) / 5 + 5 gives rowHeight 43, so the count label sits 220 px right of left and
		// 58 px below top.
		rowHeight = ((height - 25) / 5) + 5;
		labelX = left + width - 40;
		labelY = top + 15 + rowHeight;
		
		images = null;
		loadImages();
		
		startButton = new Widget(TextResources.textClose, -1, this);
		lucky8Button = new Widget("", 1, this);
		lucky6Button = new Widget("", 2, 1, this);
		lucky7Button = new Widget("", 2, 2, this);
		
		// The three purchase buttons sit in the label column at labelY + 48, + 86 and + 129.
		lucky8Button.configure(labelX, labelY + rowHeight + 5, lucky8Image, "");
		lucky6Button.configure(labelX, labelY + (rowHeight * 2), lucky6Image, "");
		lucky7Button.configure(labelX, labelY + (rowHeight * 3), lucky7Image, "");
		
		buttons = new ObjectList();
		buttons.add(lucky8Button);
		buttons.add(lucky6Button);
		buttons.add(lucky7Button);
		buttons.add(startButton);
		
		if(MainCanvas.hasPointerEvents) {
			int posX;
			// Puts the close button 13 px inside the panel's right edge, but never more than 9 px
			// short of the screen's right edge.
			if((posX = (left + width) - 13) > ScreenRef.screenWidth - 9)
			{
				posX = ScreenRef.screenWidth - 9;
			}
			
			startButton.configure(posX, top + 13, ImageSet.imageSetA, "");
		} else {
		    // Without a pointer, selected starts at 1, the lucky 6 button, which is index 1 in
		    // buttons, and that button is highlighted to match.
		    InterfaceRenderer.positionWidget(startButton, 2);
		    focusedWidget = startButton;
		    selected = 1;
		    lucky6Button.activate = true;
		}
		
		checkLuckySlot();
		prizes = null;
	}


/**
 * The case values -1, 1 and 2 are the second constructor argument given to each widget; the lucky
 * 6 and 7 widgets share 2 and are told apart by type, which is forwarded as the flag byte.
 */
@Override
	public void onRelease(int button, int type)
	{
		switch(button)
		{
			case -1: //close
				if(parentMenu != null)
				{
					parentMenu.activateFrom(parentMenu.parentMenu);
				} else {
					MainCanvas.chatPanel.open();
				}
				break;
				
			case 1: //lucky 8
				MessageSender.getInstance().sendFlagB((byte) 4);
				break;
				
			case 2: //lucky 6 or 7
				MessageSender.getInstance().sendFlagB((byte) type);
				break;
		}
	}
	
	public static void checkLuckySlot()
	{
		for(int i = 0; i < Hero.itemList.size(); i++)
		{
			Item item = (Item) Hero.itemList.get(i);
			
			if(item.category2 == 4 && item.itemId == 0)
			{
				return;
			}
		}
	}
	
	/**
	 * Stores each slot's screen x in cost and y in price for paintWheel; the first 8 items go on a
	 * 66-px ring and the rest on a 32-px ring. slots must be non-null here.
	 */
	public void layoutSlots()
	{
		for(int i = 0; i < slots.size(); i++)
		{
			Item item = (Item) slots.get(i);
			if(i < 8) //outer ring
			{
				// Angles step by 45 degrees, so item 2 is at 90; a trig result of 1000 gives a
				// full 66-px offset, since it is multiplied by 66 and divided by 1000.
				item.cost = centerX + (MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
				item.price = centerY + (MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
			} else { //inner ring
				// << 5 multiplies by 32; inner angles step by 60 and add 30, so item 8 gives 510,
				// which normalizeAngle is given to reduce.
				item.cost = 1 + centerX + (MathUtil.cos(MathUtil.normalizeAngle((i * 360 / 6) + 30)) << 5) / 1000;
				item.price = centerY + (MathUtil.sin(MathUtil.normalizeAngle((i * 360 / 6) + 30)) << 5) / 1000;
			}
		}
	}
	
	/**
	 * Draws the parent menu first so this panel overlays it, and draws effects last so they sit
	 * above the wheel and buttons.
	 */
	@Override
	public void drawWidgets(Painter g)
	{
		if(parentMenu != null)
		{
			parentMenu.drawWidgets(g);
		}
		
		MainCanvas.translateView(g);
		
		if(!MainCanvas.smallScreen)
		{
			InterfaceRenderer.drawMenuPanel(g, left, top, width, height);
		}
		
		paintWheel(g);
		
		Widget widget;
		for(int i = 0; i < buttons.size(); i++)
		{
			widget = (Widget) buttons.get(i);
			widget.draw(g, widget.x, widget.y);
		}
		paintEffects(g);
	}
	
	public void paintWheel(Painter g)
	{
		// On the frame that finds the shared images cleared, they are reloaded and the wheel is
		// skipped until the next paint.
		if(images == null)
		{
			loadImages();
			return;
		}
		
		g.drawImage(images[5], labelX, labelY, 3);
		Item item;
		InterfaceRenderer.drawTextOutline(g, String.valueOf(getLuckyValue()), labelX, labelY + 12, 2, 5);
		
		if(state == 3 && slots != null)
		{
			// In state 3 three neighbouring slots are drawn around spinOffset: spinOffset + 1 goes
			// 14 px above centre and spinOffset - 1 goes 14 px below it.
			for(int i = -1; i < 2; i++)
			{
				int slotNum = spinOffset + i;
				int size = slots.size();
				
				// A single wrap is enough because i is only -1, 0 or 1 and tick keeps spinOffset
				// below slots.size(); with spinOffset 0, slot -1 becomes the last item.
				if(slotNum < 0)
				{
					slotNum = size + slotNum;
				} else if(slotNum >= size)
				{
					slotNum -= size;
				}
				item = (Item) slots.get(slotNum);
				
				int offsetY = 14 * i;
				item.drawIcon(g, centerX, centerY - offsetY, 24, (byte) 0);
			}
		}
		
		int yFrame = 0;
		int xFrame = 0;
		if(state == 3)
		{
			yFrame = columns[frame];
			xFrame = rows[frame];
		}
		
		// The same 95x190 region is drawn twice, and the second copy uses transform 2 and starts
		// at centerX, so the two halves meet at the wheel centre.
		g.drawRegion(images[0], yFrame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
		g.drawRegion(images[0], yFrame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
		g.drawRegion(images[1], 0, xFrame * 99, 99, 99, 0, centerX, centerY, 3);
		
		if(state == 1 || state == 0)
		{
			g.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
		} else if(state == 2)
		{
			int renderY = centerY;
			// The hub animates through sheetRows frames until timer 23 of the spin, then shows
			// both rows of images[4], with the second drawn 1 px lower.
			if(timer <= 23)
			{
				g.drawRegion(images[2], 0, sheetRows[frame] * 33, 33, 33, 0, centerX, renderY, 3);
			} else {
				g.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
				g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
			}
		} else {
			g.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
		}
		
		if(state == 2 || state == 0 || state == 1)
		{
			for(int i = 0; i < slots.size(); i++)
			{
				item = (Item) slots.get(i);
				
				// Items below litSlots are skipped, so as tick raises litSlots during state 2 the
				// icons vanish in list order.
				if(i >= litSlots)
				{
					item.drawIcon(g, item.cost, item.price, 24, (byte) 0);
				}
			}
		}
	}
	
	/**
	 * Effects whose zoom is below -1 are kept in the list but not drawn.
	 */
	public final void paintEffects(Painter g)
	{
		for(int i = 0; i < effects.size(); i++)
		{
			Chaser flare = (Chaser) effects.get(i);
			
			if(flare.zoom >= 0)
			{
				flare.render(g);
			} else if(flare.zoom == -1)
			{
				flare.render(g);
			}
		}
	}
	
	/**
	 * images is static, so all panels share one set of six lucky0 to lucky5 sheets; the three
	 * button animations are built once for each instance.
	 */
	public void loadImages()
	{
		if(images == null)
		{
			images = new GameImage[6];
			for(int i = 0; i < images.length; i++)
			{
				images[i] = GameImage.loadScaled(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
			}
		}
		
		if(lucky8Image == null)
		{
			lucky8Image = new Animation(GameImage.loadScaled("/interface/lucky8.png"), 37, 27);
			lucky6Image = new Animation(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
			lucky7Image = new Animation(GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
		}
	}
	
	@Override
	public void update()
	{
		if(parentMenu != null)
		{
			parentMenu.update();
		}
		
		// After removing a locked effect, i is decremented so that the element shifted into slot i
		// is still advanced on this tick.
		for(int i = 0; i < effects.size(); i++)
		{
			Chaser flare = (Chaser) effects.get(i);
			flare.advance();
			
			if(flare.locked)
			{
				effects.remove(flare);
				i--;
			}
		}
		
		tick();
	}
	
	public void tick()
	{
		timer++;
		
		// Five ticks in, an effect starts at the lucky 6 button when variant is 0 and at the lucky
		// 7 button otherwise, and it ends 5 px up and left of the hub.
		if(state == 1) //purchasing, start spin
		{
			if(timer == 5)
			{
				if(variant == 0)
				{
					effects.add(EffectFactory.create((short) 78, 1, lucky6Button.x, lucky6Button.y, centerX - 5, centerY - 5)); //6
				} else {
					effects.add(EffectFactory.create((short) 78, 2, lucky7Button.x, lucky7Button.y, centerX - 5, centerY - 5)); //7
				}
			}
			
			if(timer == 33)
			{
				state = 2;
				timer = -10;
				frame = 0;
				effects.add(EffectFactory.create((short) 53, 0, centerX, centerY, centerX, centerY));
				litSlots = 0;
			}
			
			// Catches a timer that is already past 33 when state 1 begins, so the spin still
			// starts.
			if(timer >= 100)
			{
				state = 2;
				timer = -10;
				frame = 0;
				effects.add(EffectFactory.create((short) 53, 0, centerX, centerY, centerX, centerY));
				litSlots = 0;
				return;
			}
		} else
		{
			if(state == 2) // active spin
			{
				if(timer >= 0)
				{
					frame++;
				}
				
				// Clamped at 37, so once the table has run out the last hub frame is held.
				if(frame >= sheetRows.length)
				{
					frame = sheetRows.length - 1;
				}
				
				// Entering state 3 sets timer to -5, so the lighting step below is skipped on this
				// tick.
				if(timer >= 30)
				{
					state = 3;
					timer = -5;
					frame = 0;
				}
				
				if(timer >= 0)
				{
					int num = litSlots;

					// Starting at timer 0, litSlots rises at timers 0 and 5, then 6, 9, 12 and 15,
					// then at every even timer from 16 to 28, for 13 in all before state 3.
					if(timer < 6)
					{
						if(timer % 5 == 0)
						{
							litSlots++;
						}
					} else if(timer < 16)
					{
						if(timer % 3 == 0)
						{
							litSlots++;
						}
					} else if(timer % 2 == 0)
					{
						litSlots++;
					}
					
					if(litSlots != num)
					{
						return;
					}
				}
			} else if(state == 3) //result
			{
				// Scrolling follows the global frame counter, so it moves one slot every second
				// frame whatever timer is doing.
				if(MainCanvas.frameCounter % 2 == 0)
				{
					spinOffset++;
				}
				
				if(slots != null && spinOffset >= slots.size())
				{
					spinOffset = 0;
				}
				
				if(timer >= 0)
				{
					frame++;
				}
				
				if(frame >= columns.length)
				{
					frame = columns.length - 1;
				}
				
				// The result phase lasts 105 ticks, from timer -5 to 100.
				if(timer >= 100)
				{
					state = 4;
					timer = 0;
					return;
				}
			} else if(state == 4) //execute
			{
				// litSlots is reset so the slot icons show again; five ticks later the wheel
				// returns to idle and the dialog is built from prizes.
				litSlots = 0;
				
				if(timer >= 5)
				{
					state = 0;
					timer = 0;
					DialogBox dialog = new DialogBox();
					dialog.setup((byte) 20, TextResources.textTreasure, "", prizes, (short) -1);
					
					MainCanvas.setDialog(dialog);
				}
			}
		}
	}
	
	/**
	 * Keys 1 and 3 move selected between indexes 0 and 2, the three purchase buttons, so the close
	 * button at index 3 is never selected by key; from -1, key 3 gives 0 and key 1 leaves it at
	 * -1.
	 */
	@Override
	public final void triggerWidget()
	{
		boolean active = false;
		
		if(MainCanvas.isSkillKeyHeld(1))
		{
			if(selected > 0)
			{
				selected--;
			}
			MainCanvas.clearSkillKeys(1);
			active = true;
		} else if(MainCanvas.isSkillKeyHeld(3))
		{
			if(selected < 2)
			{
				selected++;
			}
			MainCanvas.clearSkillKeys(3);
			active = true;
		}
		
		// Key 5 does nothing while selected is -1, which is where it starts on pointer devices.
		if(MainCanvas.keyActive[5] && selected != -1)
		{
			MainCanvas.clearKeyActive(5);
			((Widget) buttons.get(selected)).activate();
		}
		
		// Highlighting changes only after a move, and only the selected button is left
		// highlighted.
		if(active)
		{
			for(int i = 0; i < buttons.size(); i++)
			{
				Widget widget = (Widget) buttons.get(i);
				
				if(i == selected)
				{
					widget.activate = true;
				} else {
					widget.activate = false;
				}
			}
		}
		
		super.triggerWidget();
	}
	
	/**
	 * Hover and widget updates run only while idle, so the buttons are frozen during a spin.
	 */
	@Override
	public void updateHover()
	{
		if(state != 0)
		{
			return;
		}
		
		if(buttons != null)
		{
			for(int i = 0; i < buttons.size(); i++)
			{
				((Widget) buttons.get(i)).update();
			}
		}
		
		super.updateHover();
	}
	
	public int getLuckyValue()
	{
		// The coin item is cached. It is rescanned when missing or flagged, and a rescan
		// drops the old item first, so the count falls back to 0 without one.
		if(luckySlot == null || needsRefresh)
		{
			luckySlot = null;
			needsRefresh = false;
			for(int i = 0; i < Hero.itemList.size(); i++)
			{
				Item item = (Item) Hero.itemList.get(i);
				if(item.category2 == 4 && item.itemId == 232) // lucky coin
				{
					luckySlot = item;
					needsRefresh = false;
					break;
				}
			}
		}
		
		if(luckySlot != null)
		{
			return luckySlot.quantity;
		}
		
		return 0;
	}
	
	public Missile[] prizes;
	
	/**
	 * Stored for the dialog that tick opens when state 4 ends.
	 */
	public final void setPrizes(Missile[] prizes)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("itemLucky ").append(prizes.length);
		
		this.prizes = null;
		this.prizes = prizes;
	}
	
	/**
	 * The label goes at the index findInsertIndex returns; it is appended when that index equals
	 * the list size.
	 */
	public final void addEffect(String text, int y, int scale, byte fade, Animation anim, int duration)
	{
		FloatingLabel fx = new FloatingLabel(text, y, scale, fade, anim, duration);
		
		int i = EffectFactory.findInsertIndex(this.effects);
		if(i == effects.size())
		{
			effects.add(fx);
		} else {
			effects.add(fx, i);
		}
	}

	/**
	 * Drops the shared images and slots, so the next loadImages call reloads them.
	 */
	public static void clears() {
		current = null;
		images = null;
		slots = null;
		needsRefresh = false;
	}
	
}
