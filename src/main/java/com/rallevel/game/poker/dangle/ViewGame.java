/*
 * Draws a card-game table onto the view's Canvas from a GameData snapshot handed in through setGD;
 * until one is set, onDraw paints only the default View content. Each onDraw pass runs the draw
 * helpers in a fixed order (scores, the three head cards, background and player icons, info
 * digits, bids, cards on the table, hand cards), and each later layer paints over the earlier
 * ones. The hosting Context must be an ActivityPoker, whose mode flags, prefs and canShowPay
 * decide which icons and extras appear. One shared Paint carries text settings and colour from one
 * helper to the next.
 */
package com.rallevel.game.poker.dangle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.rallevel.game.poker.dangle.data.GameData;
import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.pattern.Card;

import java.text.DecimalFormat;

public final class ViewGame extends View {
	/**
	 * Shared by every draw call. drawScore and drawGoodDealRestTimes set its text size, typeface,
	 * alignment and scale, and those settings stay in force for later calls; drawScore sets the
	 * colour back to GRAY after drawing stock text.
	 */
	private Paint paint = new Paint();
	/**
	 * Null until setGD is called. Only onDraw checks for null; every helper it calls assumes this
	 * is set.
	 */
	private GameData gData = null;
	/**
	 * drawScore multiplies the stock rate by 100 before formatting, so a rate of 0.0312 is shown
	 * as 3.12%.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
    private ActivityPoker ap;
	
	public ViewGame(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The cast throws ClassCastException if the view is inflated under any Context other than
        // ActivityPoker.
        ap = (ActivityPoker) context;
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
	}
	
	/**
	 * Only stores the reference and does not request a redraw itself, so the caller has to
	 * invalidate the view to see the new data.
	 */
	public void setGD(GameData gData) {
		this.gData = gData;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (gData == null) {
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);
			canvas.drawColor(Color.TRANSPARENT);
			// The order matters because each call paints over what came before it.
			drawScore(canvas);
			drawHeadCard(canvas);
			drawIcon(canvas);
			drawInfo(canvas);
            drawScore(canvas);
            drawBid(canvas);
			drawTableCard(canvas);
			drawHandCard(canvas);
			drawRemainCard(canvas);
		}
	}
	
	/**
	 * Before the head cards are revealed (initial, dealing and bidding states), three small backs
	 * are drawn, spaced by headCardXGape. In every other state the faces from gData.headCard are
	 * drawn at the same spacing.
	 */
	private void drawHeadCard(Canvas canvas) {
		if ( gData.gameStatus == Game.STATUS_INITIAL || gData.gameStatus == Game.STATUS_DEALING || gData.gameStatus == Game.STATUS_BIDDING ) {
			for ( int i = 0; i < 3; i++ ) {
				canvas.drawBitmap(GameR.cardBackS, GameR.headCardX
						+ (GameR.headCardXGape * i), GameR.headCardY, paint);
			}
		} else {
			// The value and suit offsets are worked out once. In the loop only the x values move,
			// so every head card shares the same y positions.
			int cX = GameR.headCardX;
			int cY = GameR.headCardY;
			int vX = cX + GameR.cardSValueOffsetX;
			int vY = cY + GameR.cardSValueOffsetY;
			int sY = vY + GameR.cardValueBS[0].getHeight();
			Bitmap vBm = null;
			Bitmap sBm = null;

			for ( int i = 0; i < 3; i++ ) {
				vBm = null;
				sBm = null;
				int value = Card.getValue(gData.headCard[i]);
				// A value of 16 uses cardValueJokerB and any larger value uses cardValueJokerR.
				// Jokers get no suit bitmap, so sBm stays null and the suit draws are skipped.
				if ( value >= 16 ) {
					if ( value == 16 )
						vBm = GameR.cardValueJokerB;
					else
						vBm = GameR.cardValueJokerR;
				} else {
					int suit = Card.getSuit(gData.headCard[i]);
					// An even suit takes its value bitmap from cardValueRS and an odd suit from
					// cardValueBS. Value 3 maps to index 0, so value 15 maps to index 12.
					if ( suit % 2 == 0 )
						vBm = GameR.cardValueRS[value - 3];
					else
						vBm = GameR.cardValueBS[value - 3];
					// Suits start at 1, so suit 1 uses suitS[0].
					sBm = GameR.suitS[suit - 1];
				}
				canvas.drawBitmap(GameR.cardFrontS, cX, cY, paint);
				canvas.drawBitmap(vBm, vX, vY, paint);
				if ( sBm != null )
					canvas.drawBitmap(sBm, vX, sY, paint);
				// scale(-1,-1) about the card centre turns the canvas 180°, which repeats the
				// value and suit in the opposite corner. save and restore keep that flip from
				// affecting the next card.
				canvas.save(Canvas.MATRIX_SAVE_FLAG);
				canvas.scale(-1f, -1f, cX + GameR.cardFrontS.getWidth() / 2, cY + GameR.cardFrontS.getHeight() / 2);
				canvas.drawBitmap(vBm, vX, vY, paint);
				if ( sBm != null )
					canvas.drawBitmap(sBm, vX, sY, paint);
				canvas.restore();

				cX += GameR.headCardXGape;
				vX += GameR.headCardXGape;
			}
		}
	}
	
	/**
	 * Draws mTimes as digit bitmaps from right to left, starting at the scaled origin. The
	 * do-while still draws one digit when the value is 0. For example, 120 puts 0 at origin-w, 2
	 * at origin-2w and 1 at origin-3w, where w is the width of one digit bitmap.
	 */
	private void drawInfo(Canvas canvas) {
		int mTimes = gData.mTimes;
		float originmx = getInfoOriginX(mTimes, GameR.gameInfoX);
		int width = 0;
		do {
			width += GameR.numberGInfo[0].getWidth();
			canvas.drawBitmap(GameR.numberGInfo[mTimes % 10], originmx-width, GameR.humanScoreY, paint);
			mTimes /= 10;
		} while ( mTimes != 0 );
		originmx -= (width+ GameR.txtGameInfoMT.getWidth());
		
		// bPoint is used directly as an index into numberGInfo, so it must be a single value
		// within that array's range.
		canvas.drawBitmap(GameR.numberGInfo[gData.bPoint], GameR.gameBPointX, GameR.humanScoreY, paint);
	}

	/**
	 * Scales originX by a ratio chosen from the number's size, so larger numbers start further
	 * right. With originX 500, a value of 5 gives 460 and 12345 gives 520. Negative values fall
	 * into the first branch (0.92).
	 */
	private float getInfoOriginX(int mTimes, int originX) {
		float ratio;
		if ( mTimes < 10 ) {
			ratio = 0.92f;
		} else if ( mTimes < 100 ) {
			ratio = 0.95f;
		} else if ( mTimes < 1000 ) {
			ratio = 0.97f;
		} else if ( mTimes < 10000 ) {
			ratio = 1f;
		} else if ( mTimes < 100000 ) {
			ratio = 1.04f;
		} else if ( mTimes < 1000000 ) {
			ratio = 1.1f;
		} else if ( mTimes < 10000000 ) {
			ratio = 1.16f;
		} else if ( mTimes < 100000000 ) {
			ratio = 1.2f;
		} else {
			ratio = 1.24f;
		}
		return originX * ratio;
	}

	/**
	 * iconIdx holds indices into playerIcon, or into playerIconMatch when the activity is in lucky
	 * or stock mode.
	 */
	private void drawIcon(Canvas canvas) {
		// [0] = human [1] = ai1 [2] = ai2
		int iconIdx[] = new int[3];
		// 有哪个有玩家就是1 地主就是2
		if ( gData.gameStatus == Game.STATUS_INITIAL || gData.gameStatus == Game.STATUS_DEALING ) {
			canvas.drawBitmap(GameR.bgTable, GameR.bgTableX, GameR.bgTableY, paint);
			iconIdx[0] = iconIdx[1] = iconIdx[2] = 0;
			
			canvas.drawBitmap(GameR.bgGameBottom,GameR.gameBottomX,GameR.gameBottomY,paint);
			canvas.drawBitmap(GameR.bgGameTop,GameR.gameTopX,GameR.gameTopY,paint);
			
			if ( ap.inLuckyMode || ap.inStockMode ) {
                canvas.drawBitmap(GameR.playerIconMatch[iconIdx[0]],GameR.humanIconX,GameR.humanIconY,paint);
            } else {
                canvas.drawBitmap(GameR.playerIcon[iconIdx[0]],GameR.humanIconX,GameR.humanIconY,paint);
            }
		} else {
			// Once play starts, every player gets index 1 and the landlord gets 2, so landLordID
			// must be 0 to 2. In the bidding state all indices stay 0.
			if ( gData.gameStatus == Game.STATUS_PLAYING || gData.gameStatus == Game.STATUS_FINISHED ) {
				iconIdx[0] = iconIdx[1] = iconIdx[2] = 1;
				iconIdx[gData.landLordID] = 2;
			}
			
            // Mirrors the AI1 icon horizontally about its own centre. With a y scale of 1, the
            // pivot y of 0 has no effect. The pivot width always comes from playerIcon[0], even
            // when match icons are drawn.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.scale(-1f, 1f,GameR.AI1IconX + GameR.playerIcon[0].getWidth() / 2, 0);
				
            if ( ap.inLuckyMode || ap.inStockMode ) {
                canvas.drawBitmap(GameR.playerIconMatch[iconIdx[1]], GameR.AI1IconX, GameR.AI1IconY, paint);
            } else {
                canvas.drawBitmap(GameR.playerIcon[iconIdx[1]], GameR.AI1IconX, GameR.AI1IconY, paint);
            }
            
            canvas.restore();
            
            if ( ap.inLuckyMode || ap.inStockMode ){ 
                canvas.drawBitmap(GameR.playerIconMatch[iconIdx[2]], GameR.AI2IconX, GameR.AI2IconY, paint);
            } else {
                canvas.drawBitmap(GameR.playerIcon[iconIdx[2]], GameR.AI2IconX, GameR.AI2IconY, paint);
            }
			
			// The table and bars are drawn after both AI icons, so they cover any overlap. The
			// human icon comes last and stays on top.
			canvas.drawBitmap(GameR.bgTable, GameR.bgTableX, GameR.bgTableY, paint);
			
			canvas.drawBitmap(GameR.bgGameBottom,GameR.gameBottomX,GameR.gameBottomY,paint);
			canvas.drawBitmap(GameR.bgGameTop,GameR.gameTopX,GameR.gameTopY,paint);
			
			if ( ap.inLuckyMode || ap.inStockMode ){
                canvas.drawBitmap(GameR.playerIconMatch[iconIdx[0]],GameR.humanIconX,GameR.humanIconY,paint);
            } else {
               canvas.drawBitmap(GameR.playerIcon[iconIdx[0]],GameR.humanIconX,GameR.humanIconY,paint);
            }
		}
	}
	
	/**
	 * AI2's score is drawn as left-aligned text, four text heights below the AI hand row. The
	 * human score comes from prefs and is drawn as right-to-left digit bitmaps, the same way
	 * drawInfo draws mTimes.
	 */
	private void drawScore(Canvas canvas) {
	    
        int ai2ScoreX = GameR.AI2HandCardX;
        int ai2ScoreY = GameR.AIHandCardY+GameR.txtSize*4;
        paint.setTextSize(GameR.txtSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextScaleX(0.7f);
        canvas.drawText(""+gData.AI2Score, ai2ScoreX, ai2ScoreY, paint);
        
        int hscore = ap.prefs.getHumanScore();
        // Clamping matters because a negative score would make hscore % 10 negative and index
        // outside numberGInfo.
        if(hscore <= 0){
            hscore = 0;
        }
        float originmx = getInfoOriginX(hscore, GameR.humanScoreX);
        int width = 0;
        do {
            width += GameR.numberGInfo[0].getWidth();
            canvas.drawBitmap(GameR.numberGInfo[hscore % 10], originmx-width, GameR.humanScoreY, paint);
            hscore /= 10;
        } while ( hscore != 0 );
        
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right alignment makes AI1's score end 1.5 text sizes to the right of AI1HandCardX, on
        // the same line as AI2's score.
        canvas.drawText(gData.AI1Score+"",GameR.AI1HandCardX+GameR.txtSize*1.5f, ai2ScoreY, paint);
        if(ap.inStockMode){
            float rate = gData.stockRate;
            // The text is red only for a positive rate; zero and negative rates are green. Price
            // and percentage share one baseline.
            paint.setColor( rate > 0?Color.RED:Color.GREEN );
            canvas.drawText(gData.stockPrice+"",GameR.stockPriceX,GameR.stockPriceY,paint);
            String str = decimalFormat.format(gData.stockRate*100)+"%";
            canvas.drawText(str,GameR.stockRateX,GameR.stockPriceY,paint);
            paint.setColor(Color.GRAY);
        }
    }
	
	/**
	 * Draws the remaining good-deal count inside its border. It does this only in the initial
	 * state, outside lucky mode, and when the activity allows payment UI.
	 */
	public void drawGoodDealRestTimes(Canvas canvas){
	    if(gData.gameStatus == Game.STATUS_INITIAL && !ap.inLuckyMode && ap.canShowPay()){
            int iconW = GameR.playerIcon[0].getWidth();
            
            paint.setTextSize(GameR.txtSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextScaleX(0.7f);
            canvas.drawBitmap(GameR.ivGoodDealBorder, GameR.gameGoodDealBorderX, GameR.humanIconY+iconW/6, paint);
            int times = ap.prefs.getGoodDealTimes();
            // A count of 10 or more starts at 1.01× the border x and a single digit at 1.02×, so
            // one digit sits slightly further right.
            float startX = times>=10?GameR.gameGoodDealBorderX*1.01f:GameR.gameGoodDealBorderX*1.02f;
            canvas.drawText(times+"", startX, GameR.humanIconY + iconW*0.6f , paint);
        }
	}
	
	/**
	 * A bid entry of -1 means nothing is shown for that player; any other value indexes
	 * txtTableBid. AI1's label ends at AI1TabCardX, AI2's starts at AI2TabCardX, and the human's
	 * is centred in the human table area on the button row.
	 */
	private void drawBid(Canvas canvas){
        if ( gData.gameStatus == Game.STATUS_BIDDING ) {
            if ( gData.bid[1] != -1 ) {
                canvas.drawBitmap( GameR.txtTableBid[gData.bid[1]],
                        GameR.AI1TabCardX - GameR.txtTableBid[0].getWidth(), GameR.AITabCardSLY, paint );
            }
            if ( gData.bid[2] != -1 ) {
                canvas.drawBitmap( GameR.txtTableBid[gData.bid[2]], GameR.AI2TabCardX, GameR.AITabCardSLY,
                        paint );
            }
            if ( gData.bid[0] != -1 ) {
                canvas.drawBitmap(
                        GameR.txtTableBid[gData.bid[0]],GameR.humanTabCardX + (GameR.humanTabCardW - GameR.txtTableBid[0].getWidth()) / 2,
                        GameR.gameBtnY, paint );
            }
        }
    }
	
	/**
	 * For each seat, a table count of -1 draws nothing, 0 draws the pass label, and a positive
	 * count draws cards. AI hands of up to AITabCardSLC cards fit on one row at AITabCardSLY;
	 * longer ones split into a first row of AITabCardSLC cards and a second row with the rest.
	 */
	private void drawTableCard(Canvas canvas) {
		if ( gData.gameStatus == Game.STATUS_PLAYING || gData.gameStatus == Game.STATUS_FINISHED ) {
			int sl1Y;
			int sl2Y;
			// Split AI rows use the SL positions once the game is finished and the DL positions
			// while it is being played.
			if ( gData.gameStatus == Game.STATUS_FINISHED ) {
				sl1Y = GameR.AITabCardSLY;
				sl2Y = GameR.AITabCardSL2Y;
			} else {
				sl1Y = GameR.AITabCardDL1Y;
				sl2Y = GameR.AITabCardDL2Y;
			}
			int width = 0;
			if ( gData.AI1TabCardC != -1 ) {
				if ( gData.AI1TabCardC == 0 ) {
					canvas.drawBitmap(GameR.txtTablePass,
							GameR.AI1TabCardX - GameR.txtTablePass.getWidth(),
							GameR.AITabCardSLY, paint);
				} else if ( gData.AI1TabCardC <= GameR.AITabCardSLC ) {
					// Row width is (n-1)*gap plus one full card. With n=3, gap 30 and card width
					// 80, that is 140, so AI1's row starts at AI1TabCardX-140 and ends at that x.
					width = (int) ((gData.AI1TabCardC - 1) * GameR.tabCardXGape + GameR.cardFrontM.getWidth());
					drawTableCardTool(canvas, GameR.AI1TabCardX - width,
							GameR.AITabCardSLY, gData.AI1TabCard, 0,
							gData.AI1TabCardC - 1);
				} else {
					width = (int) ((GameR.AITabCardSLC - 1) * GameR.tabCardXGape + GameR.cardFrontM.getWidth());
					drawTableCardTool(canvas, GameR.AI1TabCardX - width, sl1Y,
							gData.AI1TabCard, 0, GameR.AITabCardSLC - 1);
					// With AITabCardSLC=10 and 14 cards, the first row holds indices 0 to 9 and
					// this second row holds 10 to 13, which is 4 cards.
					width = (int) ((gData.AI1TabCardC - GameR.AITabCardSLC - 1) * GameR.tabCardXGape + GameR.cardFrontM.getWidth());
					drawTableCardTool(canvas, GameR.AI1TabCardX - width, sl2Y,
							gData.AI1TabCard, GameR.AITabCardSLC,
							gData.AI1TabCardC - 1);
				}
			}
			if ( gData.AI2TabCardC != -1 ) {
				if ( gData.AI2TabCardC == 0 ) {
					canvas.drawBitmap(GameR.txtTablePass, GameR.AI2TabCardX,
							GameR.AITabCardSLY, paint);
				} else if ( gData.AI2TabCardC <= GameR.AITabCardSLC ) {
					drawTableCardTool(canvas, GameR.AI2TabCardX,
							GameR.AITabCardSLY, gData.AI2TabCard, 0,
							gData.AI2TabCardC - 1);
				} else {
					drawTableCardTool(canvas, GameR.AI2TabCardX, sl1Y,
							gData.AI2TabCard, 0, GameR.AITabCardSLC - 1);
					drawTableCardTool(canvas, GameR.AI2TabCardX, sl2Y,
							gData.AI2TabCard, GameR.AITabCardSLC,
							gData.AI2TabCardC - 1);
				}
			}
			if ( gData.gameStatus == Game.STATUS_PLAYING ) {
				// While the human holds the token, the invalid message takes precedence over the
				// unable-to-follow message; only one is drawn.
				if ( gData.tokenOwnerID == Game.HUMAN_ID ) {
					if ( gData.cardInvalid ) {
						canvas.drawBitmap(
								GameR.txtTableInvalid,
								GameR.humanTabCardX
										+ (GameR.humanTabCardW - GameR.txtTableInvalid
												.getWidth()) / 2,
								GameR.humanTabCardY, paint);
					} else if ( gData.unableToFollow ) {
						canvas.drawBitmap(
								GameR.txtTableUnable,
								GameR.humanTabCardX
										+ (GameR.humanTabCardW - GameR.txtTableUnable
												.getWidth()) / 2,
								GameR.gameBtnY, paint);
					}
				}
				if ( gData.hTabCardC != -1 ) {
					if ( gData.hTabCardC == 0 ) {
						int margin = (GameR.humanTabCardW - GameR.txtTablePass
								.getWidth()) / 2;
						canvas.drawBitmap(GameR.txtTablePass, GameR.humanTabCardX
								+ margin, GameR.gameBtnY, paint);
					} else {
						// Centres the human's played cards: margin = (area width - row width)/2.
						// With area width 600 and 5 cards (gap 30, card 80), the row is 200 wide
						// and the margin is 200.
						final int margin = (int) ((GameR.humanTabCardW
								- ((gData.hTabCardC - 1) * GameR.tabCardXGape + GameR.cardFrontM.getWidth())) / 2f);
						drawTableCardTool(canvas, GameR.humanTabCardX + margin, 
                                GameR.humanTabCardY, gData.hTabCard, 0,
                                gData.hTabCardC - 1);
					}
				}
			}
		}
	}

	/**
	 * Draws cards sIdx to eIdx inclusive, left to right, stepping by tabCardXGape. Jokers are
	 * drawn as whole bitmaps; other cards are a front plus value and suit bitmaps. Only the card
	 * at eIdx also gets the upside-down value and suit in the opposite corner.
	 */
	private void drawTableCardTool(Canvas canvas, float cX, int cY, byte[] rvArr, int sIdx, int eIdx) {
		float vX = cX + GameR.cardMValueOffsetX;
		int vY = cY + GameR.cardMValueOffsetY;
		// The suit is placed below the value using the height of cardValueBM[0], whichever colour
		// array the value comes from.
		int sY = vY + GameR.cardValueBM[0].getHeight();
		Bitmap vBm = null;
		Bitmap sBm = null;
		for ( int i = sIdx; i <= eIdx; i++ ) {
			vBm = null;
			sBm = null;
			int value = Card.getValue(rvArr[i]);
			if ( value >= 16 ) {
				if ( value == 16 )
					canvas.drawBitmap(GameR.cardJokerBM, cX, cY, paint);
				else
					canvas.drawBitmap(GameR.cardJokerRM, cX, cY, paint);
			} else {
				int suit = Card.getSuit(rvArr[i]);
				canvas.drawBitmap(GameR.cardFrontM, cX, cY, paint);
				if ( suit % 2 == 0 )
					vBm = GameR.cardValueRM[value - 3];
				else
					vBm = GameR.cardValueBM[value - 3];
				canvas.drawBitmap(vBm, vX, vY, paint);
				sBm = GameR.suitM[suit - 1];
				canvas.drawBitmap(sBm, vX, sY, paint);
				if ( i == eIdx ) {
					canvas.save(Canvas.MATRIX_SAVE_FLAG);
					canvas.scale(-1f, -1f, cX + GameR.cardFrontM.getWidth() / 2, cY + GameR.cardFrontM.getHeight() / 2);
					canvas.drawBitmap(vBm, vX, vY, paint);
					canvas.drawBitmap(sBm, vX, sY, paint);
					canvas.restore();
				}
			}

			cX += GameR.tabCardXGape;
			vX += GameR.tabCardXGape;
		}
	}

	/**
	 * Nothing is drawn in the initial state. While dealing, all three counts follow
	 * dealingProgress and the human row keeps its default start and gap. Otherwise the counts come
	 * from gData, and the human row is squeezed or centred to fit humanHandCardW.
	 */
	private void drawHandCard(Canvas canvas) {
		if ( gData.gameStatus != Game.STATUS_INITIAL ) {
            int AI1Count;
            int AI2Count;
            int hCount;
            float hHandCardX;
            float hHandCardXGape;
            if(gData.gameStatus == Game.STATUS_DEALING){
                AI1Count = AI2Count = hCount = gData.dealingProgress;
                hHandCardX = GameR.humanHandCardX;
                hHandCardXGape = GameR.humanHandCardXGape;
            } else {
                AI1Count = gData.AI1HandCardC;
                AI2Count = gData.AI2HandCardC;
                hCount = gData.hHandCardC;
                
                int width = (int) ((hCount - 1) * GameR.humanHandCardXGape  + GameR.cardFrontL.getWidth());
                // When the natural row is too wide, the gap shrinks so the last card ends at the
                // right edge of the area. With an area width of 900, card width 100 and 20 cards,
                // the gap becomes 800/19 ≈ 42.1.
                if(width > GameR.humanHandCardW ){
                    log("正常间隔放不下");
                    hHandCardX = GameR.humanHandCardX;
                    hHandCardXGape = (float)(GameR.humanHandCardW-GameR.cardFrontL.getWidth())/(hCount-1);
                } else {
                    // Otherwise the row starts at half the unused width plus half of
                    // humanHandCardX, and keeps the normal gap.
                    hHandCardX = (GameR.humanHandCardW-width)/2.0f+GameR.humanHandCardX/2f;
                    hHandCardXGape = GameR.humanHandCardXGape;
                }
            }

			Bitmap vBm = null;
			Bitmap sBm = null;
			if ( AI1Count != 0 ) {
				canvas.drawBitmap(GameR.cardBackS, GameR.AI1HandCardX,
						GameR.AIHandCardY, paint);
				// Counts up to 9 use one digit at the single-digit x. Larger counts draw tens then
				// units from the two-digit x, so 17 draws 1 and then 7 one digit width to the
				// right.
				if ( AI1Count <= 9 ) {
					canvas.drawBitmap(GameR.numberCCount[AI1Count],
							GameR.AI1HandCardCSX, GameR.AIHandCardCY, paint);
				} else {
					canvas.drawBitmap(GameR.numberCCount[AI1Count / 10],
							GameR.AI1HandCardCDX, GameR.AIHandCardCY, paint);
					canvas.drawBitmap(GameR.numberCCount[AI1Count % 10],
							GameR.AI1HandCardCDX
									+ GameR.numberCCount[0].getWidth(),
							GameR.AIHandCardCY, paint);
				}
			}
			if ( AI2Count != 0 ) {
				canvas.drawBitmap(GameR.cardBackS, GameR.AI2HandCardX,
						GameR.AIHandCardY, paint);
				if ( AI2Count <= 9 ) {
					canvas.drawBitmap(GameR.numberCCount[AI2Count],
							GameR.AI2HandCardCSX, GameR.AIHandCardCY, paint);
				} else {
					canvas.drawBitmap(GameR.numberCCount[AI2Count / 10],
							GameR.AI2HandCardCDX, GameR.AIHandCardCY, paint);
					canvas.drawBitmap(GameR.numberCCount[AI2Count % 10],
							GameR.AI2HandCardCDX
									+ GameR.numberCCount[0].getWidth(),
							GameR.AIHandCardCY, paint);
				}
			} 
			if ( hCount != 0 ) {
				int cY;
				boolean drawShadow = false;
				// The mask overlay is used only during bidding or playing, and only when
				// reverseFrom is set. It then covers cards reverseFrom to reverseTo inclusive.
				if ( gData.reverseFrom != -1
						&& (gData.gameStatus == Game.STATUS_BIDDING || gData.gameStatus == Game.STATUS_PLAYING) )
					drawShadow = true;

					int value;
					int suit;
					for ( int i = 0; i < hCount; i++ ) {
						// Cards flagged true in hHandCardStatus are drawn at the raised
						// humanHandCardSY line; the rest sit at humanHandCardY.
						if ( gData.hHandCardStatus[i] )
							cY = GameR.humanHandCardSY;
						else
							cY = GameR.humanHandCardY;
						value = Card.getValue(gData.hHandCard[i]);

						vBm = null;
						sBm = null;
						if ( value >= 16 ) {
							if ( value == 16 )
								canvas.drawBitmap(GameR.cardJokerBL,
										hHandCardX, cY, paint);
							else
								canvas.drawBitmap(GameR.cardJokerRL,
										hHandCardX, cY, paint);
						} else {
							suit = Card.getSuit(gData.hHandCard[i]);
							canvas.drawBitmap(GameR.cardFrontL, hHandCardX, cY,
									paint);
							if ( suit % 2 == 0 )
								vBm = GameR.cardValueRL[value - 3];
							else
								vBm = GameR.cardValueBL[value - 3];
							int vX = (int) (hHandCardX + GameR.cardLValueOffsetX);
							int vY = cY + GameR.cardLValueOffsetY;
							// The suit sits under the value, offset by the height of the first
							// bitmap in the same colour array.
							int sY = vY + (suit % 2 == 0 ? GameR.cardValueRL[0] : GameR.cardValueBL[0]).getHeight();
							canvas.drawBitmap(vBm, vX, vY, paint);
							sBm = GameR.suitL[suit - 1];
							canvas.drawBitmap(sBm, vX, sY, paint);
							// Only the last card is drawn in full, so only it gets the rotated
							// corner index.
							if ( i == hCount - 1 ) {
								canvas.save(Canvas.MATRIX_SAVE_FLAG);
								canvas.scale(-1f, -1f, hHandCardX + GameR.cardFrontL.getWidth() / 2,
										cY + GameR.cardFrontL.getHeight() / 2);
								canvas.drawBitmap(vBm, vX, vY, paint);
								canvas.drawBitmap(sBm, vX, sY, paint);
								canvas.restore();
							}
						}
						if ( i >= gData.reverseFrom && i <= gData.reverseTo
								&& drawShadow ) {
							canvas.drawBitmap(GameR.cardFrontLMask, hHandCardX,
									cY, paint);
						}

						// Steps by the gap chosen above, so squeezed rows stay inside the hand
						// area.
						hHandCardX += hHandCardXGape;
					}
			}
		}
	}

	private void drawRemainCard(Canvas canvas) {
	}
	
	/**
	 * Writes at error level under the tag ViewGame; drawHandCard uses it when it has to squeeze
	 * the hand row.
	 */
	private void log(String log) {
		Log.e("ViewGame", log);
	}
}
