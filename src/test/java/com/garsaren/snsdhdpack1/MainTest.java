/*
 * Robolectric tests that drive Main through Start's helpers. launch() makes the bgm resource
 * playable and records every MediaPlayer that is created. Each test then clicks views or menu
 * items, or sends keys, and checks four things: the resource id behind a view's drawable, the
 * wallpaper id kept by ShadowWallpaperManager, the latest toast, and the state of the player that
 * is playing. Steps whose effects are posted to the main looper are followed by an idle, so those
 * effects land before the assertions read them.
 */
package com.garsaren.snsdhdpack1;

import static com.garsaren.snsdhdpack1.Start.launch;
import static com.garsaren.snsdhdpack1.Start.playing;
import static com.garsaren.snsdhdpack1.Start.shownIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Clicks the dialog button, then drains the main looper so the follow-up work of the click
     * (dismissal, toast, finishing) has run before the caller asserts.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fetches the most recently shown AlertDialog and fails unless it is still showing with the
     * title "Exit App". If no dialog was ever shown, the call on null fails the test.
     */
    private static AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit App", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void startShowsTheScreenAndLoopsTheMusic() {
        Main main = launch().get();
        assertEquals("Set Wallpaper", ((Button) main.findViewById(R.id.bt_swp)).getText().toString());
        // A fresh launch previews the first wallpaper, w01, before any thumbnail is tapped.
        assertEquals(R.drawable.w01, shownIn(main, R.id.iv_wp));
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontalScrollView1)).getChildAt(0);
        assertEquals(25, thumbnails.getChildCount());
        // The last thumbnail, imageView25, shows sw25, which ties the numbering of view, thumbnail
        // and wallpaper together.
        assertEquals(R.drawable.sw25, shownIn(main, R.id.imageView25));
        // If no recorded player is playing, playing() returns null and this line fails.
        assertTrue(playing().isLooping());
    }

    @Test
    public void tappingAThumbnailShowsItsWallpaper() {
        Main main = launch().get();
        main.findViewById(R.id.imageView7).performClick();
        assertEquals(R.drawable.w07, shownIn(main, R.id.iv_wp));
        main.findViewById(R.id.imageView25).performClick();
        assertEquals(R.drawable.w25, shownIn(main, R.id.iv_wp));
    }

    @Test
    public void theButtonSetsThePickedWallpaper() {
        Main main = launch().get();
        main.findViewById(R.id.bt_swp).performClick();
        // Pressing the button before any tap sets the wallpaper already previewed, w01.
        assertEquals(R.drawable.w01, Start.wallpaperService().wallpaper);
        // Two taps in a row: only the last one, imageView12, decides what is previewed and set, so
        // w03 is expected nowhere.
        main.findViewById(R.id.imageView3).performClick();
        main.findViewById(R.id.imageView12).performClick();
        main.findViewById(R.id.bt_swp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.w12, shownIn(main, R.id.iv_wp));
        assertEquals(R.drawable.w12, Start.wallpaperService().wallpaper);
        assertEquals("Wallpaper has been set.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteOpensTheStorePage() {
        Main main = launch().get();
        shadowOf(main).clickMenuItem(R.id.mn_vote);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link must carry this app's package name as its "id" query parameter.
        assertEquals(main.getPackageName(), intent.getData().getQueryParameter("id"));
    }

    @Test
    public void exitAsksFirstAndYesFinishes() {
        Main main = launch().get();
        shadowOf(main).clickMenuItem(R.id.mn_exit);
        AlertDialog dialog = exitDialog();
        // Pressing the negative button only closes the dialog; the activity keeps running.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        shadowOf(main).clickMenuItem(R.id.mn_exit);
        press(exitDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Thank you for use.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOpensTheExitDialogInsteadOfLeaving() {
        Main main = launch().get();
        // Sends both the down and the up event, as a real key press would, so the test passes
        // whichever one Main reacts to.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        exitDialog();
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingTheScreenReleasesThePlayingPlayer() {
        ActivityController<Main> controller = launch();
        // The player is captured first because playing() filters on isPlaying and would find
        // nothing once the player is released.
        MediaPlayer bgm = playing();
        controller.pause().stop();
        // END is the state a released MediaPlayer reaches, so pause and stop must release it, not
        // just pause it.
        assertEquals(State.END, shadowOf(bgm).getState());
    }
}
