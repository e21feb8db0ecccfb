/*
 * Tests the game's rules through a started MainActivity: JudgeHand on five cards put into Hand,
 * UpdatePayTable's money and credit formats, the pay text DoWinMessage writes, and
 * UpdateCreditText with its high mark. Fields such as Denomination, BetAmount and
 * gbShowMeterInCredits are set directly before each call, because the methods read them.
 */
package com.dorrofen.drawpoker6.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorrofen.drawpoker6.app.MainActivity.enumHands.*;
import static org.junit.Assert.assertEquals;

/** The rules the game rests on: judging a hand, the pay table, the win text and the credit meter. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameTestBase {

    /**
     * JudgeHand returns an ordinal of enumHands; mapping it back makes a failure name the hand.
     */
    MainActivity.enumHands judge(int... cards) {
        for (int i = 0; i < 5; i++) game.Hand[i] = game.deck[cards[i]];
        return MainActivity.enumHands.values()[game.JudgeHand()];
    }

    @Test
    public void judgeHandRanksEveryHand() {
        start();
        assertEquals(HAND_ROYAL_FLUSH_SPADES, judge(ROYAL_SPADES));
        // Royal flushes are told apart by suit and are found in any card order.
        assertEquals(HAND_ROYAL_FLUSH_HEARTS, judge(card(1, T), card(1, J), card(1, Q), card(1, K), card(1, A)));
        assertEquals(HAND_ROYAL_FLUSH_DIAMONDS, judge(card(2, A), card(2, K), card(2, Q), card(2, J), card(2, T)));
        assertEquals(HAND_ROYAL_FLUSH_CLUBS, judge(card(3, A), card(3, K), card(3, Q), card(3, J), card(3, T)));
        assertEquals(HAND_STRAIGHT_FLUSH, judge(card(1, K), card(1, Q), card(1, J), card(1, T), card(1, pip(9))));
        // Ace-low straight flush, ace to five of clubs.
        assertEquals(HAND_STRAIGHT_FLUSH, judge(card(3, A), card(3, pip(2)), card(3, pip(3)), card(3, pip(4)), card(3, pip(5))));
        assertEquals(HAND_FOUR_OF_A_KIND, judge(card(0, pip(8)), card(1, pip(8)), card(2, pip(8)), card(3, pip(8)), card(0, A)));
        assertEquals(HAND_FULL_HOUSE, judge(FULL_HOUSE));
        assertEquals(HAND_FLUSH, judge(card(2, A), card(2, pip(9)), card(2, pip(7)), card(2, pip(4)), card(2, pip(2))));
        assertEquals(HAND_STRAIGHT, judge(card(0, A), card(1, K), card(2, Q), card(3, J), card(0, T)));
        // Aces count high or low in straights, and card order doesn't matter.
        assertEquals(HAND_STRAIGHT, judge(card(0, pip(5)), card(1, pip(4)), card(2, pip(3)), card(3, pip(2)), card(0, A)));
        assertEquals(HAND_STRAIGHT, judge(card(0, pip(6)), card(1, pip(7)), card(2, pip(8)), card(3, pip(9)), card(0, T)));
        assertEquals(HAND_THREE_OF_A_KIND, judge(card(0, pip(3)), card(1, pip(3)), card(2, pip(3)), card(3, K), card(0, pip(9))));
        assertEquals(HAND_TWO_PAIR, judge(card(0, pip(3)), card(1, pip(3)), card(2, pip(9)), card(3, pip(9)), card(0, A)));
        assertEquals(HAND_JACKS_OR_BETTER, judge(JACKS));
        // Only pairs of jacks or better pay; a pair of tens loses.
        assertEquals(HAND_JACKS_OR_BETTER, judge(card(0, A), card(1, A), card(2, pip(3)), card(3, pip(7)), card(0, pip(9))));
        assertEquals(HAND_NON_WINNER, judge(card(0, T), card(1, T), card(2, pip(3)), card(3, pip(7)), card(0, A)));
        assertEquals(HAND_NON_WINNER, judge(NOTHING));
    }

    @Test
    public void payTableShowsCentsOnlyWhenNeededOrCreditsInCreditsMode() {
        start();
        // At denomination 25 with a bet of 5: 1 x 125 cents = $1.25, and the seventh row 25 x 125
        // = $31.25.
        game.UpdatePayTable(25, 5);
        assertEquals("$1.25", text(R.id.handPay1));
        assertEquals("$31.25", text(R.id.handPay7));
        // At denomination 100 every pay is whole dollars, so cents are dropped and thousands
        // grouped: 250 x 500 = 125000 cents = $1,250.
        game.UpdatePayTable(100, 5);
        assertEquals("$5", text(R.id.handPay1));
        assertEquals("$1,250", text(R.id.handPay9));
        // In credits mode only the bet counts, 25 x 5 = 125, whatever the denomination.
        game.gbShowMeterInCredits = true;
        game.UpdatePayTable(500, 5);
        assertEquals("125", text(R.id.handPay7));
    }

    String winText(int hand, long denomination, long bet) {
        game.Credits = 10000;
        game.Denomination = denomination;
        game.BetAmount = bet;
        // Presets the message counter one short of SHOW_WIN_HAND_BREAK, the state in which this
        // DoWinMessage call writes the pay text.
        game.IdleMessageCount = MainActivity.SHOW_WIN_HAND_BREAK - 1;
        game.DoWinMessage(hand, true, true);
        return text(R.id.winText);
    }

    @Test
    public void winTextNamesTheHandAndItsPay() {
        start();
        // A flush pays 6 times the bet in cents: 6 x 125 = $7.50, 6 x 500 = 3000 cents = $30, and
        // in credits mode 6 x 5 credits = 30.
        assertEquals("FLUSH pays $7.50", winText(HAND_FLUSH.ordinal(), 25, 125));
        assertEquals("FLUSH pays $30", winText(HAND_FLUSH.ordinal(), 100, 500));
        game.gbShowMeterInCredits = true;
        assertEquals("FLUSH pays 30", winText(HAND_FLUSH.ordinal(), 25, 125));
    }

    @Test
    public void creditMeterShowsPenniesOnlyWhenNeededAndHighKeepsTheBest() {
        start();
        game.Denomination = 100;
        // 10000 cents read $100 with no cents. 123456 reads $1,234.56 and becomes the high, which
        // the lower 9050 does not replace.
        game.UpdateCreditText(10000);
        assertEquals("CREDITS \n $100", text(R.id.textCredits));
        game.UpdateCreditText(123456);
        assertEquals("CREDITS \n $1,234.56", text(R.id.textCredits));
        game.UpdateCreditText(9050);
        assertEquals("HIGH \n $1,234.56", text(R.id.textHighest));
        game.Denomination = 25;
        game.gbShowMeterInCredits = true;
        // In credits mode cents are divided by the denomination: 10010 / 25 = 400.4, shown as
        // 400.40, and 10000 / 25 = 400, shown bare.
        game.UpdateCreditText(10010);
        assertEquals("CREDITS \n 400.40", text(R.id.textCredits));
        game.UpdateCreditText(10000);
        assertEquals("CREDITS \n 400", text(R.id.textCredits));
    }
}
