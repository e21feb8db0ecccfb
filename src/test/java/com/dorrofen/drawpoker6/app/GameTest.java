/*
 * Plays the portrait game end to end through its views under Robolectric. Each test starts
 * MainActivity with GameTestBase, drives it by tapping buttons and moving the main looper's clock
 * forward, then checks texts, visibilities, shown card images, Credits and started services. Tests
 * that need a known hand let deal() overwrite HandIndex and Hand right after the DEAL tap, so the
 * draw brings the chosen replacements. Saved credits and settings are written to SharedPreferences
 * before start(), because the game reads them when it is created. A stop() followed by start()
 * checks that a hand survives the activity being destroyed.
 */
package com.dorrofen.drawpoker6.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dorrofen.drawpoker6.app.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portrait game played through its screen: start, deal, hold, draw, money, purchase, music, saving. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {

    /** What a view shows on each tick over ms milliseconds. */
    List<String> watch(int id, long ms) {
        // Samples once per 175 ms step, after that step has run, so 5000 ms gives 29 samples (t =
        // 0 to 4900) and actually plays 5075 ms; a text shown for less than one step can fall
        // between samples.
        List<String> seen = new ArrayList<>();
        for (long t = 0; t < ms; t += 175) {
            play(175);
            seen.add(text(id));
        }
        return seen;
    }

    int visibility(int id) { return game.findViewById(id).getVisibility(); }

    @Test
    public void firstStartShowsWelcomePayTableAndCredits() {
        // Without saved data the game opens with credits and high both at 10000 cents, shown as
        // $100.00, and a bet of 5 at $0.25, so the first pay row reads $1.25 and the top row 250
        // times that, $312.50.
        start();
        assertTrue(game.GlobalPortraitMode);
        assertEquals("WELCOME AND GOOD LUCK!", text(R.id.winText));
        assertEquals("CREDITS \n $100.00", text(R.id.textCredits));
        assertEquals("HIGH \n $100.00", text(R.id.textHighest));
        assertEquals("$1.25", text(R.id.handPay1));
        assertEquals("$312.50", text(R.id.handPay9));
        assertEquals(View.VISIBLE, visibility(R.id.settingsButton1));
    }

    @Test
    public void dealTakesTheBetAndTurnsTheTenShuffledCards() {
        start();
        // DEAL takes the 125-cent bet at once, before any card turns.
        tap(R.id.dealButton);
        assertEquals("CREDITS \n $98.75", text(R.id.textCredits));
        // The ten HandIndex entries, five dealt and five kept for the draw, must be distinct deck
        // indexes in 0..51.
        boolean[] seen = new boolean[52];
        for (int i = 0; i < 10; i++) {
            assertFalse("card dealt twice", seen[game.HandIndex[i]]);
            seen[game.HandIndex[i]] = true;
        }
        // 200 ms in, the first card still shows the back; after another 2000 ms all five show
        // their dealt faces.
        play(200);
        assertEquals(R.drawable.cardback2, shownCard(0));
        play(2000);
        for (int i = 0; i < 5; i++)
            assertEquals(game.deck[game.HandIndex[i]].imageId, shownCard(i));
        assertEquals("DRAW", text(R.id.dealButton));
    }

    @Test
    public void tappedCardsAreHeldThroughTheDraw() {
        start();
        deal(JACKS, NOTHING);
        assertEquals("JACKS OR BETTER", text(R.id.winText));
        tap(R.id.cardButton1);
        tap(R.id.cardButton2);
        tap(R.id.cardButton3);
        // A second tap on the same card turns its hold back off, so only the first two cards are
        // held.
        tap(R.id.cardButton3);
        assertEquals("HOLD", text(R.id.holdText1));
        assertEquals("HOLD", text(R.id.holdText2));
        assertEquals("", text(R.id.holdText3));
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hold1));
        // The held jacks stay in positions 0 and 1; the three unheld positions take the
        // replacements from HandIndex[5..7], which deal() set to NOTHING, in order.
        draw();
        assertEquals(game.deck[JACKS[0]].imageId, shownCard(0));
        assertEquals(game.deck[JACKS[1]].imageId, shownCard(1));
        for (int i = 2; i < 5; i++)
            assertEquals(game.deck[NOTHING[i - 2]].imageId, shownCard(i));
        assertEquals("JACKS OR BETTER", text(R.id.winText));
        // Once the draw is done the hand is over, and a tap no longer changes the holds.
        tap(R.id.cardButton1);
        assertEquals("no holds once drawn", "HOLD", text(R.id.holdText1));
    }

    @Test
    public void fullHouseIsPaidRolledUpAndLocksDealForAWhile() {
        start();
        // Nothing is held, so the draw replaces all five cards with FULL_HOUSE.
        deal(NOTHING, FULL_HOUSE);
        draw();
        assertEquals("FULL HOUSE", text(R.id.winText));
        // The winning pay row's border, handBoarder6, is lit in opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) game.findViewById(R.id.handBoarder6).getBackground()).getColor());
        // DEAL is locked after a win and the tap is ignored. Credits already holds the whole win,
        // 10000 - 125 + 9 x 125 = 11000 cents, while the meter is still rolling up to it.
        assertEquals("PLEASE WAIT", text(R.id.dealButton));
        tap(R.id.dealButton);
        assertEquals(10000 - 125 + 9 * 125, game.Credits);

        // Over about 5 s the win text shows both the pay, 9 x $1.25 = $11.25, and GAME OVER, and
        // the lock ends while the meter is still below $110.00. Four more seconds finish the
        // roll-up and raise the high mark too.
        List<String> said = watch(R.id.winText, 5000);
        assertTrue(said.contains("FULL HOUSE pays $11.25"));
        assertTrue(said.contains("GAME OVER"));
        assertEquals("the lock runs out before the roll-up", "DEAL", text(R.id.dealButton));
        assertFalse(text(R.id.textCredits).equals("CREDITS \n $110.00"));
        play(4000);
        assertEquals("CREDITS \n $110.00", text(R.id.textCredits));
        assertEquals("HIGH \n $110.00", text(R.id.textHighest));
    }

    @Test
    public void royalFlushIsCounted() {
        start();
        // A royal flush pays 250 times the bet, and its pay-table label gains one star for the
        // count of royals.
        deal(NOTHING, ROYAL_SPADES);
        draw();
        assertEquals("ROYAL FLUSH", text(R.id.winText));
        assertEquals(10000 - 125 + 250 * 125, game.Credits);
        assertEquals("Royal Flush \u2606", text(R.id.handText9));
    }

    @Test
    public void aBetLargerThanTheCreditsIsClippedAndTheRollUpStopsAtTheCredits() {
        // The 60 saved cents are less than the 125-cent bet of 5 x $0.25, so the bet is cut to all
        // the credits and the pay table is redrawn for it.
        savedGame().edit().putLong("credits", 60).commit();
        start();
        deal(NOTHING, JACKS);
        assertEquals(60, game.BetAmount);
        assertEquals("$0.60", text(R.id.handPay1));
        tap(R.id.dealButton);
        // After the deal the meter is at 0. It climbs in 25-cent steps, $0.25 then $0.50, and its
        // last sample is exactly the 60 cents won, not a further step.
        List<String> meter = watch(R.id.textCredits, 3000);
        assertTrue(meter.contains("CREDITS \n $0.25"));
        assertTrue(meter.contains("CREDITS \n $0.50"));
        assertEquals("CREDITS \n $0.60", meter.get(meter.size() - 1));
    }

    @Test
    public void withNoCreditsDealAsksForMoneyAndTheBillAddsOneHundred() {
        // 125 cents pay for exactly one bet, and a losing hand leaves 0.
        savedGame().edit().putLong("credits", 125).commit();
        start();
        deal(NOTHING, NOTHING);
        draw();
        assertEquals("CREDITS \n $0.00", text(R.id.textCredits));
        // DEAL at zero credits opens the insert-money layout and hides the cards instead of
        // dealing.
        tap(R.id.dealButton);
        assertEquals("INSERT MONEY", text(R.id.winText));
        assertEquals(View.VISIBLE, visibility(R.id.InsertMoneyLayout));
        assertEquals(View.INVISIBLE, visibility(R.id.cardLayout1));
        // The bill adds 10000 cents and closes the layout; the next DEAL takes a normal bet.
        tap(R.id.imageBillIn);
        assertEquals("CREDITS \n $100.00", text(R.id.textCredits));
        assertEquals(View.GONE, visibility(R.id.InsertMoneyLayout));
        tap(R.id.dealButton);
        assertEquals(10000 - 125, game.Credits);
    }

    @Test
    public void automaticBillInsertPutsTheBillInByItself() {
        // With automatic bill insert on, reaching zero during the draw puts the 10000-cent bill in
        // at once, so no insert-money layout is left showing.
        settings().edit().putBoolean("pref_AutoBillInsert", true).commit();
        savedGame().edit().putLong("credits", 125).commit();
        start();
        deal(NOTHING, NOTHING);
        draw();
        assertEquals("CREDITS \n $100.00", text(R.id.textCredits));
        assertEquals(View.GONE, visibility(R.id.InsertMoneyLayout));
    }

    @Test
    public void tenthBillOfAnUnpurchasedGameAsksForThePurchaseThenFreePlayWaits() {
        // With no credits and pissoffcredits preset to 90000, the first DEAL shows the purchase
        // layout instead of the insert-money one.
        savedGame().edit().putLong("credits", 0).putLong("pissoffcredits", 90000).commit();
        start();
        tap(R.id.dealButton);
        assertEquals("PURCHASE APP?", text(R.id.winText));
        assertEquals(View.VISIBLE, visibility(R.id.PurchaseLayout));

        // Without an owned SKU, the purchase tap changes nothing: the game stays unpurchased and
        // no credits are given.
        tap(R.id.purchasebutton);
        assertFalse(game.GetAppPurchased());
        assertEquals(View.VISIBLE, visibility(R.id.PurchaseLayout));
        assertEquals(0, game.Credits);

        // Free play closes the layout, gives 10000 cents and counts down from 10 in the win text,
        // one step per tick. During the countdown DEAL reads PLEASE WAIT and ignores taps.
        tap(R.id.freeplaybutton);
        assertEquals(View.GONE, visibility(R.id.PurchaseLayout));
        assertEquals(10000, game.Credits);
        List<String> said = watch(R.id.winText, 2000);
        assertTrue(said.contains("FREE PLAY DELAY 10 "));
        assertTrue(said.contains("FREE PLAY DELAY 9 "));
        assertEquals("PLEASE WAIT", text(R.id.dealButton));
        tap(R.id.dealButton);
        assertEquals(10000, game.Credits);

        // Twelve more seconds end the countdown, and DEAL then takes a normal bet.
        play(12000);
        assertEquals("DEAL", text(R.id.dealButton));
        tap(R.id.dealButton);
        assertEquals(10000 - 125, game.Credits);
    }

    @Test
    public void aPurchaseTheStoreConfirmsUnlocksTheGame() {
        savedGame().edit().putLong("credits", 0).putLong("pissoffcredits", 90000).commit();
        start();
        tap(R.id.dealButton);
        // setOwnedSku makes the store report game.SKU as owned. The purchase tap then marks the
        // game purchased, gives 10000 cents, and lets DEAL play with no free-play wait.
        IabHelper.setOwnedSku(game.SKU);
        tap(R.id.purchasebutton);
        assertTrue(game.GetAppPurchased());
        assertEquals(10000, game.Credits);
        assertEquals(View.GONE, visibility(R.id.PurchaseLayout));
        tap(R.id.dealButton);
        assertEquals(10000 - 125, game.Credits);
    }

    @Test
    public void fullHouseStartsTheWinMusicAndMutingStopsIt() {
        // The win music switch and the full-house sound URI must be saved before start(), which
        // reads them.
        settings().edit().putBoolean("pref_EnableWinMusic", true)
                .putString("soundFullHouse", "content://media/fullhouse").commit();
        start();
        deal(NOTHING, FULL_HOUSE);
        draw();
        // The win starts WinMusicService with the URI in its play_file extra.
        Intent started = shadowOf(game).getNextStartedService();
        assertEquals(WinMusicService.class.getName(), started.getComponent().getClassName());
        assertEquals("content://media/fullhouse", started.getStringExtra("play_file"));

        // Muting from the bet panel stops the service, and unmuting starts it again for the same
        // win.
        tap(R.id.settingsButton1);
        tap(R.id.muteButton);
        assertNotNull(shadowOf(game).getNextStoppedService());
        tap(R.id.muteButton);
        assertNotNull("unmuting plays the win again", shadowOf(game).getNextStartedService());
    }

    @Test
    public void aStoppedGameComesBackWithItsBetHandAndHolds() {
        start();
        tap(R.id.settingsButton1);
        // Three steps down from the default 5 leave a bet of 2 x $0.25 = $0.50.
        for (int i = 0; i < 3; i++) tap(R.id.betDownButton);
        tap(R.id.backButton);
        deal(NOTHING, JACKS);
        tap(R.id.cardButton1);
        tap(R.id.cardButton3);
        // stop() pauses, stops and destroys the activity. The next start() builds a new
        // MainActivity, which must restore the bet, hand, holds and DRAW state from what was
        // saved.
        stop();

        start();
        assertEquals("DRAW", text(R.id.dealButton));
        assertEquals("CREDITS \n $99.50", text(R.id.textCredits));
        assertEquals("$0.50", text(R.id.handPay1));
        assertEquals("HOLD", text(R.id.holdText1));
        assertEquals("", text(R.id.holdText2));
        assertEquals("HOLD", text(R.id.holdText3));
        for (int i = 0; i < 5; i++)
            assertEquals(game.deck[NOTHING[i]].imageId, shownCard(i));
        // The holds on positions 0 and 2 keep the ace and five of NOTHING, and positions 1, 3 and
        // 4 take JACKS[0..2]. That makes a pair of jacks, which pays back the 50-cent bet: 9950 +
        // 50 = 10000.
        draw();
        assertEquals(game.deck[JACKS[0]].imageId, shownCard(1));
        assertEquals("JACKS OR BETTER", text(R.id.winText));
        assertEquals(10000, game.Credits);
    }

    @Test
    public void aSavedHandOutOfRangeCannotBeRecovered() {
        // ramclear false and TimerState TS_DONE make the next start try to restore a saved hand.
        // Index 52 at position 4 lies outside the deck's 0..51, so the game reports it can't
        // recover, and the next DEAL plays normally.
        android.content.SharedPreferences.Editor saved = savedGame().edit()
                .putBoolean("ramclear", false).putInt("TimerState", MainActivity.enumTimerStates.TS_DONE.ordinal());
        for (int i = 0; i < 10; i++) saved.putInt("HandIndex" + i, i == 4 ? 52 : i);
        saved.commit();
        start();
        assertEquals("CAN'T RECOVER LAST GAME", text(R.id.winText));
        tap(R.id.dealButton);
        assertEquals(10000 - 125, game.Credits);
    }
}
