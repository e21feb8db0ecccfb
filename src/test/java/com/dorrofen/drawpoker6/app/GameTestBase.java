/*
 * Shared harness for the game tests. It builds MainActivity with Robolectric, gives it window
 * focus, and plays it with clicks, key events and a main-looper clock that moves only when play()
 * is called, so timed steps such as card turns and the credit roll-up wait for the test. It also
 * names the deck indexes of fixed hands and reaches the default and game-data SharedPreferences,
 * which tests fill before start(). Within a hand, deal() must come before draw().
 */
package com.dorrofen.drawpoker6.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game and plays it as a player does: taps, keys and the game's clock. */
abstract class GameTestBase {
    /* deck indexes: suit (spades 0, hearts 1, diamonds 2, clubs 3) times 13 plus rank (ace 0 .. deuce 12) */
    static int card(int suit, int rank) { return suit * 13 + rank; }
    /**
     * Rank offsets for the face cards and the ten. pip turns a pip value into its offset, e.g.
     * pip(7) = 7 and pip(2) = 12.
     */
    static final int A = 0, K = 1, Q = 2, J = 3, T = 4;
    static int pip(int value) { return 14 - value; }   // 9 .. 2

    /**
     * Ace, king, queen, jack and ten of spades.
     */
    static final int[] ROYAL_SPADES = {0, 1, 2, 3, 4};
    /**
     * Kings of spades, hearts and diamonds with the sevens of spades and hearts, e.g. card(1, K) =
     * 14 and card(1, pip(7)) = 20.
     */
    static final int[] FULL_HOUSE = {card(0, K), card(1, K), card(2, K), card(0, pip(7)), card(1, pip(7))};
    static final int[] JACKS = {card(0, J), card(1, J), card(2, pip(2)), card(3, pip(5)), card(0, pip(9))};
    static final int[] NOTHING = {card(0, A), card(1, pip(3)), card(2, pip(5)), card(3, pip(7)), card(0, pip(9))};

    ActivityController<MainActivity> controller;
    MainActivity game;

    Context context() { return RuntimeEnvironment.getApplication(); }

    SharedPreferences settings() { return PreferenceManager.getDefaultSharedPreferences(context()); }

    SharedPreferences savedGame() { return context().getSharedPreferences(MainActivity.GAME_DATA, Context.MODE_PRIVATE); }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        game = controller.get();
        play(1200);   // the first tick comes a second after the start
    }

    void stop() {
        controller.pause().stop().destroy();
    }

    @After
    public void tearDown() {
        // Resets the store's owned SKU so that one purchase test doesn't leave the game unlocked
        // for the next.
        com.dorrofen.drawpoker6.app.util.IabHelper.setOwnedSku(null);
    }

    /**
     * Runs every task due within ms on the main looper, moving its clock forward.
     */
    void play(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    void tap(int id) {
        game.findViewById(id).performClick();
        // Runs what the click posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void key(int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) { return ((TextView) game.findViewById(id)).getText().toString(); }

    /** DEAL with the five dealt cards and their five replacements known, then the deal plays out. */
    void deal(int[] dealt, int[] replacements) {
        tap(R.id.dealButton);
        for (int i = 0; i < 5; i++) {
            // These are written after the tap has filled HandIndex but before the cards turn. The
            // turned faces come from Hand, and the draw takes HandIndex[5..9] for the unheld
            // positions in order.
            game.HandIndex[i] = dealt[i];
            game.HandIndex[i + 5] = replacements[i];
            game.Hand[i] = game.deck[dealt[i]];
        }
        play(2000);
    }

    /** DRAW, then the draw plays out. */
    void draw() {
        tap(R.id.dealButton);
        play(1500);
    }

    /** The card image resource a card button shows. */
    int shownCard(int position) {
        Drawable d = game.CardButton[position].getDrawable();
        // A card face may be a bitmap drawable whose bitmap records the resource id; otherwise the
        // drawable itself does. 0 means neither recorded one.
        int fromBitmap = d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId() : 0;
        return fromBitmap > 0 ? fromBitmap : shadowOf(d).getCreatedFromResId();
    }
}
