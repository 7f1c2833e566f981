/*
 * Launches the music list screen, checks the rows built from the server's song list, and then
 * follows the ShadowMediaPlayer created for each tapped row. The create listener records each
 * shadow in creation order, so index 0 belongs to the first tap. Media info is registered for the
 * two files that are tapped, so their players have the info they need to prepare and start.
 * Tapping a second row and destroying the activity must each release the player that was playing.
 */
package com.auto.vcarguard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.auto.vcarguard.music.mp3player.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

public class MusicTest extends AppTest {

	private static final String SONGS = "http://server.example:8080/music/mp3/";

	@Test
	public void listsTheServersSongsAndPlaysTheTappedOne() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		for (String file : new String[] { "molihua.mp3", "kangding.mp3" }) {
			// MediaInfo takes a 180000 ms duration and a preparation delay of 0, so preparation
			// completes at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONGS + file), new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		runTasksInline();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(getMainLooper()).idle();

		ListView list = controller.get().findViewById(R.id.remoteexlist);
		// populateItems makes the ListView create its row views so getChildAt can reach them;
		// three rows are listed, but only rows 0 and 1 are tapped.
		shadowOf(list).populateItems();
		String[][] songs = { { "茉莉花", "江苏民歌" }, { "康定情歌", "四川民歌" }, { "草原之夜", "新疆民歌" } };
		assertEquals(songs.length, list.getChildCount());
		for (int i = 0; i < songs.length; i++) {
			assertEquals(songs[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.mp3_name)).getText().toString());
			assertEquals(songs[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.mp3_artist)).getText().toString());
		}

		shadowOf(list).performItemClick(0);
		shadowOf(getMainLooper()).idle();
		// One tap must create exactly one player, set to the first song and started.
		assertEquals(1, players.size());
		assertEquals(DataSource.toDataSource(SONGS + "molihua.mp3"), players.get(0).getDataSource());
		assertEquals(State.STARTED, players.get(0).getState());

		// 换一首: 前一个播放器被释放
		shadowOf(list).performItemClick(1);
		shadowOf(getMainLooper()).idle();
		// END means the first player was released before the second one started.
		assertEquals(State.END, players.get(0).getState());
		assertEquals(DataSource.toDataSource(SONGS + "kangding.mp3"), players.get(1).getDataSource());
		assertEquals(State.STARTED, players.get(1).getState());

		controller.destroy();
		// Destroying the activity must also release the player that is still playing.
		assertEquals(State.END, players.get(1).getState());
	}
}
