/*
 * Test helpers for MainTest, plus a run test that prints Main's state after each press. launch()
 * registers media info for the raw/bgm URI so the shadow player can prepare it. It also resets the
 * shared players list and installs a create listener that adds each new MediaPlayer to it;
 * playing() and print read that list. shownIn and wallpaperService read back what the screen shows
 * and what wallpaper was set.
 */
package com.garsaren.snsdhdpack1;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app: Robolectric, the device here, launches Main and this prints its screen and
 * music. -Dpress=imageView7,bt_swp presses the named views in turn and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Every MediaPlayer made since the last launch. */
    static final List<MediaPlayer> players = new ArrayList<>();

    /** Makes raw/bgm playable media, as a device would, then launches Main. */
    static ActivityController<Main> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Uri bgm = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.bgm);
        // The MediaInfo gives a 1000 ms duration and no preparation delay, so preparing the bgm
        // URI succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bgm), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // players is static and shared by every test in the JVM, so it is cleared before each
        // launch; players left over from earlier launches would otherwise count.
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() moves Main through create, start and resume until it is visible, so the music
        // has started by the time this returns.
        return Robolectric.buildActivity(Main.class).setup();
    }

    static ShadowWallpaperManager wallpaperService() {
        return Shadow.extract(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The MediaPlayer that is playing, or null. */
    static MediaPlayer playing() {
        // Returns the first playing player in creation order.
        return players.stream().filter(MediaPlayer::isPlaying).findFirst().orElse(null);
    }

    static int shownIn(Main main, int id) {
        // Reads the drawable resource id from the drawable's shadow, for example R.drawable.w07
        // after imageView7 is tapped.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void run() {
        Main main = launch().get();
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontalScrollView1)).getChildAt(0);
        System.out.println("Main started: button \"" + ((Button) main.findViewById(R.id.bt_swp)).getText()
                + "\", " + thumbnails.getChildCount() + " thumbnails");
        print(main);
        // With no -Dpress, the split yields one empty name. That name and any empty entries from
        // ",," are skipped.
        for (String name : System.getProperty("press", "").split(",")) {
            if (name.isEmpty())
                continue;
            // Names resolve as view ids in the app package. An unknown name gives id 0,
            // findViewById returns null, and performClick throws.
            main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("pressed " + name);
            print(main);
        }
    }

    private static void print(Main main) {
        // A value of 0 means setResource was never called, because the field keeps its default.
        int wallpaper = wallpaperService().wallpaper;
        MediaPlayer bgm = playing();
        System.out.println("  preview " + main.getResources().getResourceEntryName(shownIn(main, R.id.iv_wp))
                + "; wallpaper " + (wallpaper == 0 ? "not set" : main.getResources().getResourceEntryName(wallpaper))
                + "; toast " + ShadowToast.getTextOfLatestToast()
                + "; music " + (bgm == null ? "stopped" : bgm.isLooping() ? "playing, looping" : "playing once"));
    }
}
