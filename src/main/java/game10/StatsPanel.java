/*
 * Shows a scrolling detail page for one UnitStats in four sections: info, stats, a bar for each
 * stat, and a wrapped description, each headed by a banner button. setLayout must run before
 * drawing, because it measures the labels, wraps the description, sets the fonts and builds the
 * scroller and menu items. Keys and pointer taps move selectedIndex across sections 0 to 3 and,
 * inside section 2, selectedPower across the stat rows. Chosen items come back through onMove,
 * which sends commands through PacketSender or opens a text dialog.
 */
package game10;

public final class StatsPanel extends TextPanel {
	
	// Instance variables
	private int[] columnOffsets;
	public UnitStats character;
	/**
	 * Wrapped description lines; null until wrapText runs.
	 */
	private String[] extraLines;
	private MenuItem2 closeItem;
	private MenuItem2 powerItem;
	private MenuItem2 upgradeItem;
	/**
	 * Stat row chosen with the keys in section 2, sent as the index when action 1 fires.
	 */
	private int selectedPower=0;
	private ChoiceDialog dialog;
	/**
	 * Number of description rows reserved in the layout, never below 2.
	 */
	private int itemCount=2;
	/**
	 * This and frameIndex pace the portrait animation in drawAllSlots.
	 */
	private int lastAdvanceFrame=0;
	private int frameIndex=0;
	
	private static Fonts labelFont;
	private static Fonts textFont;
	
	/**
	 * Row at which each section starts, indexed by selectedIndex in scrollToSelection.
	 */
	private int[] rowSteps={0,4,8,16,20,20};
	
	static {
		Static.regClass(93);
		initClassStatics();
	}
	
	public StatsPanel(String title,UnitStats character) {
		super(title,(byte)5);
		this.character=character;
	}
	
	public final void onMove(int f,int s) {
		// f is the id given to a MenuItem2: 1 sends command 6 for selectedPower, 2 opens a dialog
		// whose confirm item carries id 4, 3 sends command 13, and 4 reads that dialog's text.
		switch (f) {
		case 1:
			PacketSender.getInstance().sendMixedCommand((byte)6,"",1,(byte)selectedPower);
			return;
		case 2:
			this.dialog=new ChoiceDialog();
			dialog.open(GameTexts.enterCrewNoticePrompt,new MenuItem2(GameTexts.noticeLabel,4,this),false,GameTexts.crewNoticeLabel);
			GameCanvas.setOverlay(this.dialog);
			return;
		case 3:
			PacketSender.getInstance().sendMixedCommand((byte)13,"",0,(byte)0);
			return;
		case 4:
			// Send the entered text and close the dialog
			String value=dialog.inputField.getText();
			// Empty input sends nothing, but the dialogs still close.
			if (value.length()>0) {
				PacketSender.getInstance().sendMixedCommand((byte)5,value,0,(byte)0);
			}
			GameCanvas.closeDialogs();
			break;
		}
	}
	
	public final void setLayout(int left,int top,int width,int height,int shadowOffset,int padding) {
		this.left=left;
		this.top=top;
		this.width=width;
		this.height=height;
		this.shadowOffset=shadowOffset;
		this.padding=padding;
		// All section offsets below are whole multiples of this row height.
		this.rowHeight=GameCanvas.lineHeight+4;
		labelFont=Fonts.labelFont;
		textFont=Fonts.wrapFont;
		this.columnOffsets=new int[GameTexts.crewLabels.length];
		for (int i=0;i<GameTexts.crewLabels.length;i++) {
			this.columnOffsets[i]=labelFont.measure(GameTexts.crewLabels[i]);
		}
		extraLines=null;
		if (character!=null) {
			wrapText(character.description,width-6);
		}
		// Content height in rows is 3 header rows, one row per crew label and per stat name, plus
		// itemCount description rows; 8 labels, 5 stats and 4 description lines give 20.
		int lineCount=(3+GameTexts.crewLabels.length)+GameTexts.statNames.length;
		itemCount=2;
		if (extraLines!=null) {
			itemCount=extraLines.length;
		}
		if (itemCount<2) {
			itemCount=2;
		}
		lineCount+=itemCount;
		// The scroll range is the content height plus 5 minus the visible height; rowHeight 16, 20
		// rows and height 200 give 125.
		this.scrollBar=new Scroller2(left,top,width,height,(this.rowHeight*lineCount)+5-height,true);
		this.selectedIndex=0;
		this.powerItem=new MenuItem2(GameTexts.addPointsTitle,1,this);
		this.closeItem=new MenuItem2(GameTexts.noticeLabel,2,this);
		this.upgradeItem=new MenuItem2(GameTexts.upgradeLabel2,3,this);
	}
	
	public final void wrapText(String text,int width) {
		this.extraLines=textFont.wrap(text,width);
	}
	
	public final void drawAllSlots(ScreenGraphics g) {
		// Set clip
		g.setClip(left-shadowOffset,top-2,width+(shadowOffset<<1),height+(2));
		g.translate(0,-scrollBar.targetPosition);
		int otherOffset=top;
		int spacing=left+2;
		// The section 0 button spans four rows: the banner and the three info rows.
		drawButton(g,(byte)3,(byte)-1,0,rowHeight<<2,otherOffset,selectedIndex==0);
		// The same 51×20 banner strip is drawn twice, the second mirrored by transform 2, to form
		// one centred banner; later sections pick their strip by y offset 20 or 40.
		g.drawRegion(BoardPainter.bannerImage,0,0,51,20,0,left+(width/2)-51,otherOffset+1,0);
		g.drawRegion(BoardPainter.bannerImage,0,0,51,20,2,left+(width/2),otherOffset+1,0);
		Fonts.titleFont.draw(g,GameTexts.infoTitle,spacing+(width/2),otherOffset+3,2);
		otherOffset+=rowHeight+2;
		for (int i=0;i<3;i++) {
			labelFont.draw(g,GameTexts.crewLabels[i],spacing,otherOffset,0);
			if (i==0) {
				textFont.draw(g, character.name, spacing+columnOffsets[i], otherOffset, 0);
			}
			else if (i==1) {
				textFont.draw(g, character.title, spacing+columnOffsets[i], otherOffset, 0);
			}
			else if (i==2) {
				SpriteRef spriteRef=Item2.lookupSecondary(character.parentId);
				if (spriteRef!=null&&spriteRef.sprite!=null) {
					// A frameCount of -1 means the frames have not been worked out yet.
					if (spriteRef.frameCount==-1) {
						spriteRef.refreshFrames();
					}
					if (spriteRef.frameCount<=1) {
						g.drawImage(spriteRef.sprite,11+spacing+columnOffsets[i],otherOffset+4,3);
					}
					else {
						// Animated sprite: hold the last frame longer than the others
						int interval;
						// The last frame is held for 15 ticks and the others for 3; abs keeps the
						// step working if tickCounter falls below lastAdvanceFrame.
						if (frameIndex>=spriteRef.frameCount-1) {
							interval=15;
						}
						else {
							interval=3;
						}
						if (MathUtil.abs(GameCanvas.tickCounter-lastAdvanceFrame)>interval) {
							frameIndex++;
							if (frameIndex>=spriteRef.frameCount) {
								frameIndex=0;
							}
							lastAdvanceFrame=GameCanvas.tickCounter;
						}
						// Frames are stacked vertically as squares of the sprite width, so frame 2
						// of a 24-pixel sprite starts at y 48.
						g.drawRegion(spriteRef.sprite,0,frameIndex*spriteRef.width,spriteRef.width,spriteRef.width,0,11+spacing+columnOffsets[i],otherOffset+4,3);
					}
				}
			}
			otherOffset+=rowHeight;
		}
		drawButton(g,(byte)0,(byte)-1,0,rowHeight*5,otherOffset,selectedIndex==1);
		g.drawRegion(BoardPainter.bannerImage,0,20,51,20,0,left+(width/2)-51,otherOffset+1,0);
		g.drawRegion(BoardPainter.bannerImage,0,20,51,20,2,left+(width/2),otherOffset+1,0);
		Fonts.titleFont.draw(g,GameTexts.statsLabel,spacing+(width/2),otherOffset+3,2);
		otherOffset+=rowHeight+2;
		if (character.rarity>0&&CrewView.mode==0) {
			if (BoardPainter.levelUpSprite==null) {
				BoardPainter.levelUpSprite=ImageLoader.load("/interface/clanlevelup.png",12,12);
			}
			// The level-up icon is loaded on first use and advances one frame every 3 ticks.
			BoardPainter.levelUpSprite.draw(((GameCanvas.tickCounter/3)%BoardPainter.levelUpSprite.height),spacing+((width/5)<<1)-8,otherOffset+5,0,3,g);
		}
		// Each of rows 3 to 6 pairs a value at its label's measured offset with a second label and
		// value starting two-fifths across; width 150 puts that at spacing+60.
		for (int p=3;p<7;p++) {
			labelFont.draw(g,GameTexts.crewLabels[p],spacing,otherOffset,0);
			if (p==3) {
				if (character.rarity==2&&CrewView.mode==0) {
					textFont.draw(g, GameTexts.rebirthLabel, spacing+((width/5)<<1), otherOffset, 0);
				}
				else {
					labelFont.draw(g,GameTexts.xpPrefix,spacing+((width/5)<<1),otherOffset,0);
					int p3=labelFont.measure(GameTexts.xpPrefix);
					textFont.draw(g,new StringBuffer(String.valueOf(character.defense)).append("/").append(character.speed).toString(),spacing+((width/5)<<1)+p3,otherOffset,0);
				}
				textFont.draw(g, new StringBuffer().append(character.maxHp).toString(), spacing+columnOffsets[p], otherOffset, 0);
			}
			else if (p==4) {
				textFont.draw(g,new StringBuffer(String.valueOf(character.hp)).append("/").append(character.attack).toString(),spacing+columnOffsets[p],otherOffset,0);
				labelFont.draw(g,GameTexts.activityLabel,spacing+((width/5)<<1),otherOffset,0);
				int p4=labelFont.measure(GameTexts.activityLabel);
				textFont.draw(g,new StringBuffer(String.valueOf(character.activity)).toString(),spacing+((width/5)<<1)+p4,otherOffset,0);
			}
			else if (p==5) {
				// Show rebirth and slot
				labelFont.draw(g,GameTexts.rebirthPrefix,spacing+((width/5)<<1),otherOffset,0);
				int p5=labelFont.measure(GameTexts.rebirthPrefix);
				textFont.draw(g,new StringBuffer(String.valueOf(character.tier)).toString(),spacing+((width/5)<<1)+p5,otherOffset,0);
				textFont.draw(g, new StringBuffer().append(character.slot).toString(), spacing+columnOffsets[p], otherOffset, 0);
			}
			else if (p==6) {
				textFont.draw(g,new StringBuffer(String.valueOf(character.gold)).toString(),spacing+columnOffsets[p],otherOffset,0);
				labelFont.draw(g,new StringBuffer(String.valueOf(GameTexts.beriLabel)).append(": ").toString(),spacing+((width/5)<<1),otherOffset,0);
				int p6=labelFont.measure(new StringBuffer(String.valueOf(GameTexts.beriLabel)).append(": ").toString());
				textFont.draw(g,new StringBuffer(String.valueOf(character.weight)).toString(),spacing+((width/5)<<1)+p6,otherOffset,0);
			}
			otherOffset+=rowHeight;
		}
		drawButton(g,(byte)0,(byte)-1,0,rowHeight*(1+GameTexts.statNames.length),otherOffset,selectedIndex==2);
		g.drawRegion(BoardPainter.bannerImage,0,20,51,20,0,left+(width/2)-51,otherOffset+1,0);
		g.drawRegion(BoardPainter.bannerImage,0,20,51,20,2,left+(width/2),otherOffset+1,0);
		Fonts.titleFont.draw(g,GameTexts.whiteGreenLabel,spacing+(width/2),otherOffset+3,2);
		// nc picks the icon row: 12 pixels down when fatigue is positive.
		int nc=0;
		if (character.fatigue>0) {
			Fonts.accentFont.draw(g,new StringBuffer("+").append(character.fatigue).toString(),spacing+width-2,otherOffset+3,1);
			nc=1;
		}
		otherOffset+=rowHeight+2;
		for (int i=0;i<GameTexts.statNames.length;i++) {
			labelFont.draw(g,GameTexts.statNames[i],spacing+55,otherOffset,1);
			BattleView.drawInfoBar(g,(byte)103,character.values[i],character.maxEnergy,spacing+59,(otherOffset+1),0,10,width-80,0,false,0,false,0);
			if (CrewView.mode==0) {
				g.drawRegion(BoardPainter.pointIcon,0,nc*12,12,12,0,spacing+width-10,otherOffset+6,3);
				// The selected stat row blinks by drawing the first icon row over it for 3 of
				// every 10 ticks.
				if (selectedIndex==2&&GameCanvas.tickCounter%10>6 && i==selectedPower) {
					g.drawRegion(BoardPainter.pointIcon,0,0,12,12,0,spacing+width-10,otherOffset+6,3);
				}
			}
			otherOffset+=rowHeight;
		}
		// The description button covers its banner plus itemCount rows.
		drawButton(g,(byte)1,(byte)-1,0,rowHeight*(itemCount+1),otherOffset,selectedIndex==3);
		g.drawRegion(BoardPainter.bannerImage,0,40,51,20,0,left+(width/2)-51,otherOffset+1,0);
		g.drawRegion(BoardPainter.bannerImage,0,40,51,20,2,left+(width/2),otherOffset+1,0);
		Fonts.titleFont.draw(g,GameTexts.crewLabels[7],spacing+(width/2),otherOffset+3,2);
		otherOffset+=rowHeight+3;
		if (extraLines!=null) {
			for (int i=0;i<extraLines.length;i++) {
				textFont.draw(g,extraLines[i],spacing+2,otherOffset,0);
				otherOffset+=rowHeight;
			}
		}
		super.drawAllSlots(g);
	}
	
	public final void onTick() {
		this.scrollBar.settle();
	}
	
	public final void updateSlotTimers() {
		scrollBar.update();
		if (GameCanvas.pointerReleased&&GameCanvas.isPointerAt(left,top,width,height)) {
			// Hit areas find each section's top in whole rows from the panel top minus the scroll
			// offset; the 2-pixel gaps after banners are not counted.
			int offset=top+((GameTexts.crewLabels.length+1+GameTexts.statNames.length+1)*rowHeight)-scrollBar.targetPosition;
			if (GameCanvas.isPointerInArea(left,offset,width,((itemCount+1)*rowHeight))&&(CrewView.mode==0||CrewView.mode==1)) {
				this.closeItem.activate();
				GameCanvas.pointerReleased=false;
			}
			// Section 1 is taken as starting at row 4 and spanning 5 rows.
			offset=top+(4*rowHeight)-scrollBar.targetPosition;
			if (GameCanvas.isPointerInArea(left,offset,width,(5*rowHeight))&&CrewView.mode==0&&GameScene.instance.stats.rarity>0) {
				this.upgradeItem.activate();
				GameCanvas.pointerReleased=false;
			}
			// The tapped stat is (pointerY-offset)/rowHeight, so a tap 30 pixels below the first
			// stat row with rowHeight 16 picks stat 1.
			offset=top+((GameTexts.crewLabels.length+2)*rowHeight)-scrollBar.targetPosition;
			if (GameCanvas.isPointerInArea(left,offset,width,(GameTexts.statNames.length*rowHeight))&&GameScene.instance.stats.fatigue>0&&CrewView.mode==0) {
				int pos=GameCanvas.pointerY-offset;
				int index=pos/rowHeight;
				if (index>=0&&index<GameTexts.statNames.length) {
					PacketSender.getInstance().sendMixedCommand((byte)6,"",1,(byte)index);
				}
				GameCanvas.pointerReleased=false;
			}
		}
	}
	
	public final void activateSlot() {
		int lastSelection=selectedIndex;
		// In section 2 with fatigue points, up and down first walk selectedPower through the stat
		// rows and leave the section only past the first or last row.
		if (selectedIndex==2&&CrewView.mode==0&&this.character.fatigue>0) {
			if (GameCanvas.keyState[2]) {
				GameCanvas.clearKey(2);
				// LineUp...
				if (selectedPower>0) {
					selectedPower--;
				}
				else {
					selectedIndex--;
					this.scrollToSelection();
				}
			}
			else if (GameCanvas.keyState[8]) {
				GameCanvas.clearKey(8);
				// Line down...
				if (selectedPower<GameTexts.statNames.length-1) {
					selectedPower++;
				}
				else {
					selectedIndex++;
					this.scrollToSelection();
				}
			}
		}
		else {
			if (GameCanvas.keyState[2]) {
				GameCanvas.clearKey(2);
				// LineUp...
				if (selectedIndex>0) {
					selectedIndex--;
				}
			}
			else if (GameCanvas.keyState[8]) {
				GameCanvas.clearKey(8);
				// Line down...
				if (selectedIndex<3) {
					selectedIndex++;
				}
			}
			if (lastSelection!=selectedIndex) {
				this.scrollToSelection();
			}
		}
		// otherImages holds the item offered for the current section, or null. These checks read
		// GameScene.instance.stats, not this panel's character.
		if (lastSelection!=selectedIndex) {
			this.otherImages=null;
			if (selectedIndex==2&&GameScene.instance.stats.fatigue>0&&CrewView.mode==0) {
				this.otherImages=powerItem;
			}
			else if (this.selectedIndex==1&&GameScene.instance.stats.rarity>0&&CrewView.mode==0) {
				this.otherImages=upgradeItem;
			}
			else if (this.selectedIndex==3&&(CrewView.mode==0||CrewView.mode==1)) {
				this.otherImages=closeItem;
			}
		}
		super.activateSlot();
	}
	
	private void scrollToSelection() {
		int newPos=0;
		if (selectedIndex>=0&&selectedIndex<rowSteps.length) {
			// Targets the section's first row less a quarter of the height; section 2 with
			// rowHeight 16 and height 200 gives 8*16-50 = 78.
			newPos=(rowSteps[selectedIndex]*rowHeight)-(height/4);
		}
		// The first section pins to the top and the last to the end of the scroll range.
		if (selectedIndex==0) {
			newPos=0;
		}
		if (selectedIndex==3) {
			newPos=scrollBar.maxPosition;
		}
		scrollBar.setPosition(newPos);
	}
	
	public static void initStatics() {
	}
	
	public static void initClassStatics() {
		IntList.addValue(90);
		initStatics();
	}
	
	/**
	 * Drops the shared fonts, so setLayout must run again before the next draw.
	 */
	public static void clears() {
		labelFont=null;
		textFont=null;
	}
}
