/*
 * Draws a game's settlement onto a canvas using bitmaps from GameR. Until setGameResult supplies a
 * GameResult, only the default view is drawn; after that, onDraw draws the human player's signed
 * score and rank image. Digit runs are drawn right to left by drawScoreAssist, which both the
 * score and info drawing use. The right-hand positions depend on AI1IconX, which calAI1IconX
 * derives from the width of the right player's score.
 */
package com.rallevel.game.poker.dangle.popwin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rallevel.game.poker.dangle.data.GameR;
import com.rallevel.game.poker.dangle.data.GameResult;

public final class ViewSettle extends View {
	/**
	 * Stays 0 until calAI1IconX runs, and drawIcon, drawStatus and drawInfo all read it.
	 */
	private int AI1IconX = 0; //右侧头像的起始坐标

	private Paint paint = new Paint();

	private GameResult gResult = null;

	public ViewSettle(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (gResult == null) {
			super.onDraw(canvas);
		} else {
			super.onDraw(canvas);

			//绘制分数
			drawScore(canvas);
		}
	}

	/**
	 * Counts the digits of AI1SVector plus one slot for its sign, then places the right icon so
	 * the wider of that score and a status image fits between the icon and the right margin; for
	 * -120 that is 3 digits + 1 = 4 slots.
	 */
	private void calAI1IconX() {
		int len = 0;
		int AI1S = gResult.AI1SVector;
		do {//计算长度
			++len;
		} while ((AI1S /= 10) != 0);
		++len;//符号长度

		int scoreW = len * GameR.numberSScore[0].getWidth(); //分数长度
		int statusW = GameR.txtSettleStatus[0].getWidth(); //状态长度
		// Starts from the right edge minus 1.5 margins and one icon width, then moves left by
		// max(scoreW, statusW).
		AI1IconX = GameR.largePopWinW - (int) (GameR.popWinSpanX * 1.5f) - GameR.playerIcon[0].getWidth();
		AI1IconX -= (scoreW > statusW) ? scoreW : statusW;
	}

	private void drawIcon(Canvas canvas) {
		// Index 0 is the bottom player, 1 the right and 2 the left; the landlord's entry becomes 2
		// and the others stay 1 when choosing from playerIcon, so landLordID must be 0 to 2.
		byte[] icon = new byte[] { 1, 1, 1 };
		icon[gResult.landLordID] = 2;
		// 右侧头像
		//显示翻转后的图片
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Mirrors around x = AI1IconX + height / 2, so the flipped bitmap covers the same span as
		// an unflipped one only when the icon is square.
		canvas.scale(-1, 1, AI1IconX + GameR.playerIcon[0].getHeight() / 2, 0);
		canvas.drawBitmap(GameR.playerIcon[icon[1]], AI1IconX, GameR.popWinSpanY, paint);
		canvas.restore();

		//显示左侧头像
		canvas.drawBitmap(GameR.playerIcon[icon[2]], GameR.popWinSpanX, GameR.popWinSpanY, paint);

		//显示底部头像
		canvas.drawBitmap(GameR.playerIcon[icon[0]], GameR.popWinSpanX, GameR.popWinSpanY * 2 + GameR.playerIcon[0].getHeight(), paint);
	}

	private void drawStatus(Canvas canvas) {
		//AI1，AI2，human的坐标开始点
		int AI1StatusX = AI1IconX + GameR.playerIcon[0].getWidth() + (int) (GameR.popWinSpanX * 0.5f);
		int AI2StatusX = GameR.popWinSpanX + GameR.playerIcon[0].getWidth() + (int) (GameR.popWinSpanX * 0.5f);
		int hStatusX = AI2StatusX;
		int hStatusY = GameR.popWinSpanY + GameR.playerIcon[0].getWidth() + GameR.popWinSpanY;

		// A score of 0 counts as a win, because only negative vectors pick the losing image;
		// status images come in win/lose pairs: 0-1 bottom, 2-3 right, 4-5 left.
		if (gResult.HumanSVector >= 0) {
			canvas.drawBitmap(GameR.txtSettleStatus[0], hStatusX, hStatusY, paint); //绘制胜利
		} else {
			canvas.drawBitmap(GameR.txtSettleStatus[1], hStatusX, hStatusY, paint); //绘制失败
		}

		//右侧
		if (gResult.AI1SVector >= 0) {
			canvas.drawBitmap(GameR.txtSettleStatus[2], AI1StatusX, GameR.popWinSpanY, paint); //显示胜利标志
		} else {
			canvas.drawBitmap(GameR.txtSettleStatus[3], AI1StatusX, GameR.popWinSpanY, paint); //显示失败标志
		}

		//左侧
		if (gResult.AI2SVector >= 0) {
			canvas.drawBitmap(GameR.txtSettleStatus[4], AI2StatusX, GameR.popWinSpanY, paint); //显示胜利标志
		} else {
			canvas.drawBitmap(GameR.txtSettleStatus[5], AI2StatusX, GameR.popWinSpanY, paint); //显示失败标志
		}
	}

	private void drawScore(Canvas canvas) {
		// 底部row--------------------------------------------
		int HX = GameR.settlePopWinW / 2 + (int) (GameR.popWinSpanX * 0.1f);
		int HCY = GameR.settlePopWinH / 2 - (int) (GameR.txtSettleStatus[0].getHeight() * 0.15f);
		int HRY = GameR.settlePopWinH / 2 + (int) (GameR.txtSettleStatus[0].getHeight() * 0.9f);
		drawScoreAssist(HX, HCY, gResult.HumanSVector, false, GameR.numberSScore, canvas);

		canvas.drawBitmap(GameR.getRank(gResult.HumanNewScore), HX, HRY, paint);
	}

	/**
	 * Draws the absolute value of score digit by digit from the last one leftward. Signed mode
	 * takes digits from map[2..11] and puts map[0] (plus) or map[1] (minus) in front, while
	 * unsigned mode takes them from map[0..9]. For -37 in signed mode with digit width w: len = 2,
	 * so 7 is drawn at X+2w, 3 at X+w and the minus sign at X.
	 */
	private void drawScoreAssist(int X, int Y, int score, boolean drawUnsignedNumber, Bitmap[] map, Canvas canvas) {
		int len = 0;
		int scoreTmp = (score >= 0) ? score : score * -1;
		do {
			++len;
		} while ((scoreTmp /= 10) != 0);
		// The start slot makes the leftmost image land on X: in signed mode that image is the
		// sign, and in unsigned mode it is the first digit.
		int i = (drawUnsignedNumber) ? X + (len - 1) * map[0].getWidth() : X + map[0].getWidth() * len;
		int offset = (drawUnsignedNumber) ? 0 : 2;
		scoreTmp = (score >= 0) ? score : score * -1;
		// The do-while draws at least one digit, so a score of 0 still shows a single 0.
		do { //从最后一个数字开始画
			canvas.drawBitmap(map[scoreTmp % 10 + offset], i, Y, paint);
			i -= map[0].getWidth(); //前移
		} while ((scoreTmp /= 10) != 0);
		if (!drawUnsignedNumber) { //画+/-号
			if (score >= 0) {
				canvas.drawBitmap(map[0], i, Y, paint);
			} else {
				canvas.drawBitmap(map[1], i, Y, paint);
			}
		}
	}

	private void drawInfo(Canvas canvas) {
		//底分
		int X = AI1IconX;
		// The base-points label sits below the top icon row, and its value is drawn unsigned right
		// after the label.
		int Y = GameR.playerIcon[0].getHeight() + GameR.popWinSpanY * 2;
		canvas.drawBitmap(GameR.txtGameInfoBP, X, Y, paint);
		drawScoreAssist(X + GameR.txtGameInfoBP.getWidth(), Y, gResult.bPoints, true, GameR.numberGInfo, canvas);

		// The mTimes row goes one icon height further down, raised by the height of its own label.
		Y = GameR.playerIcon[0].getHeight() + Y - GameR.txtGameInfoMT.getHeight();
		canvas.drawBitmap(GameR.txtGameInfoMT, X, Y, paint);
		drawScoreAssist(X + GameR.txtGameInfoMT.getWidth(), Y, gResult.mTimes, true, GameR.numberGInfo, canvas);
	}

	/**
	 * Only stores the result, which is used on the next onDraw, so a redraw must be requested for
	 * a new result to appear.
	 */
	public void setGameResult(GameResult r) {
		gResult = r;
	}
}
