/*
 * Draws a scrolling dialog of rows, each an OptionList whose items split into a left and a right
 * column, and handles navigation and closing. reset updates the scroll, then runs drawArrows,
 * which closes the dialog on a press outside the panel, then runs activateSlot, where keys 1 and 3
 * move selectedRow. Command -1 from onDrag also closes it. Row text is placed from itemHeight,
 * which advances a running top for each row.
 */
package game24;

public final class DialogPanel2 extends Dialog {
    public ObjectList lines;

	     public DialogPanel2()
	     {
	    	 this.lines = new ObjectList((byte)0);
	     }

	 	public final void drawWidgets(final Painter g)
		 {
		 	drawPanelBorder(g, this.x, this.y, this.width, this.height);

		 	// Clipping to the border minus a 10 px side margin and an 8 px top and bottom margin
		 	// keeps row content inside the frame. The translate then shifts every later draw up by
		 	// the scroll offset.
		 	g.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
			g.translate(0, -this.scroll.offset);
			
		 	int top = this.y;
		 	int left = this.x + 5;
		 	
		 	for (int j = 0; j < this.lines.size(); j++)
	        {
	        	OptionList line = (OptionList)this.lines.get(j);
	        	InterfaceDrawer.headerIcons.draw(line.count, left + this.width / 2, top + 20, 0, 3, g);
	        	
		 	    int num = line.items.length;

		 	    // ment is the baseline for item text: 50 px below the row top, or 35 px when count
		 	    // is 1.
		 	    int ment = top + 20 + 30;

		 	    if (line.count == 1)
		 	        ment = top + 35;

		 	    g.drawImage(InterfaceDrawer.rowBackground, left + this.width / 2, top + this.itemHeight / 2 + 18, 3);

		 	    // Items in the first half of the array go to the left column at width/4, and the
		 	    // rest go to the right column at 3*width/4. For example, with 4 items, indices 0
		 	    // and 1 go left and 2 and 3 go right. l % (num/2) gives the slot within a column,
		 	    // and slots are spaced 30 px apart.
		 	    for (int l = 0; l < num; l++)
		 	    {
		 	        // When count is 2, every item gets the crew label drawn half a line above it
		 	        // and its own text half a line below, with no column stacking.
		 	        if (line.count == 2)
		 	        {
		 	            if (l < num / 2)
		 	            {
		 	            	Fonts.smallFont.draw(g, GameTexts.crewLabel, (left + this.width / 4), ment - Game.lineSpacing / 2, 2);
		 	            	Fonts.smallFont.draw(g,line.items[l], (left + this.width / 4), ment + Game.lineSpacing / 2, 2);
		 	            }
		 	            else
		 	            {
		 	            	Fonts.largeFont.draw(g, GameTexts.crewLabel, (left + this.width / 4 * 3), ment - Game.lineSpacing / 2, 2);
		 	            	Fonts.largeFont.draw(g, line.items[l], (left + this.width / 4 * 3), ment + Game.lineSpacing / 2, 2);
		 	            }
		 	        }
		 	        else if (l < num / 2)
		 	        {
		 	            // selected 0 draws the left column in outlined text, and selected 1 does
		 	            // the same for the right column. The other column uses a plain font.
		 	            if (line.selected == 0)
		 	            	InterfaceDrawer.drawOutlinedText(g, line.items[l], (left + this.width / 4), ment + 30 * (l % (num / 2)), 2, 6, 7);
		 	            else
		 	            	Fonts.smallFont.draw(g, line.items[l], (left + this.width / 4), ment + 30 * (l % (num / 2)), 2);
		 	        }
		 	        else if (line.selected == 1)
		 	        	InterfaceDrawer.drawOutlinedText(g, line.items[l], (left + this.width / 4 * 3), ment + 30 * (l % (num / 2)), 2, 4, 7);
		 	        else
		 	            Fonts.largeFont.draw(g, line.items[l], left + this.width / 4 * 3, ment + 30 * (l % (num / 2)), 2);
		 			  
		 	    }
		 	    // divider between rows, built from three segments
		 	    if (j < lines.size() - 1)
		 	      for (int i = 0; i < 3; i++)
		 	        if (i == 2)
		 	        	g.drawRegion(InterfaceDrawer.dividerImage, 0, 0, 38, 5, 0, left + this.width / 2 - 60 + 80, top + this.itemHeight + 4, 0);
		 	        else
		 	        	g.drawImage(InterfaceDrawer.dividerImage, left + this.width / 2 - 60 + i * 40, top + this.itemHeight + 4, 0);
		 	      top += this.itemHeight;
		 	}
		     Game.drawOverlay(g);
		 	// The right widget is drawn only outside compact mode.
		 	if ((!Game.isCompact) && (this.rightWidget != null))
		 		this.rightWidget.drawAt(g, this.rightWidget.posX, this.rightWidget.posY);
		 }
	    
		  public final void reset()
		  {
		    this.scroll.reset();
		    drawArrows();
		    activateSlot();
		 }
		  
	    public final void onDrag(final int paramInt1, final int paramInt2)
	    {
	    	// Only command -1 does anything here; other codes are ignored.
	    	switch (paramInt1)
			{
			case -1:
				Game.close();
			}
		}
	    
	    public final void activateSlot()
	    {
	      boolean flag = false;
	      // Key 1 moves the selection up a row and key 3 moves it down; each key is consumed once
	      // used.
	      if (Game.isKeyPressed(1))
	      {
	        this.selectedRow -= 1;
	        Game.consumeKey(1);
	        flag = true;
	      }
	      else if (Game.isKeyPressed(3))
	      {
	        this.selectedRow += 1;
	        Game.consumeKey(3);
	        flag = true;
	      }
	      
	      if (flag)
	      {
	        // The new row is clamped against the last row index. When wasClicked holds, the scroll
	        // centers the row's bottom edge in the clipped view: with itemHeight 60, height 216
	        // and row 2, the target is 180-100=80.
	        this.selectedRow = InterfaceDrawer.clampIndex(this.selectedRow, this.lines.size() - 1, false);
	        if (Game.wasClicked())
	          this.scroll.scrollTo((this.selectedRow + 1) * this.itemHeight - (this.height - 16) / 2);
	      }
	      super.updateBase();
	    }
	    public final void drawArrows(){
		        this.scroll.update();
		        // A press outside the panel closes the dialog and clears mousePressed so the press
		        // is not reused.
		        if ((Game.mousePressed) && (!Game.isInside(this.x, this.y, this.width, this.height)))
		        {
		          Game.close();
		          Game.mousePressed = false;
		        }
	    }
}
