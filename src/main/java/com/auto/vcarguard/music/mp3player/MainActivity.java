/*
 * Shows the server's song list and plays a clicked song by streaming it. onCreate installs the
 * click handler and starts Mp3ListLoader, which fetches and parses the list off the main thread.
 * Back on the main thread, the loader replaces mp3Infos and the adapter together, so list
 * positions match list entries. At most one MediaPlayer lives at a time: play releases the old one
 * first, and onDestroy releases the last one.
 */
package com.auto.vcarguard.music.mp3player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.auto.vcarguard.R;
import com.auto.vcarguard.music.model.Mp3Info;
import com.auto.vcarguard.service.VcarguardService;
import com.auto.vcarguard.utils.ConstData;
import com.auto.vcarguard.utils.HttpUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线音乐: 从服务器取歌曲列表, 点击歌曲播放
 *
 */
public class MainActivity extends Activity {

	private ListView remoteList = null; // 歌曲列表
	/**
	 * Starts empty and is replaced, not appended to, by onPostExecute.
	 */
	private List<Mp3Info> mp3Infos = new ArrayList<Mp3Info>();
	private MediaPlayer mediaPlayer = null; // 正在播放的歌曲

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer_remotemp3list_320_480);
		remoteList = (ListView) findViewById(R.id.remoteexlist);

		remoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mp3Infos directly; this holds because onPostExecute built the
				// adapter rows from the same list in the same order.
				play(mp3Infos.get(position).getUrl());
			}
		});

		new Mp3ListLoader().execute(ConstData.BASE_URL + "music/mp3list.xml");
	}

	// 播放一首歌, 先停止并释放上一首
	private void play(String url) {
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			// prepareAsync keeps network buffering off the main thread; playback begins in
			// onPrepared.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// If the source cannot be set, the unprepared player stays in mediaPlayer until the
			// next play or onDestroy releases it.
			e.printStackTrace();
		}
	}

	// release() 在任何状态下都可调用, 同时停止播放
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Clearing the field lets the null check skip a second release.
			mediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	// 加载歌曲列表, 网络或解析失败时列表为空
	class Mp3ListLoader extends AsyncTask<String, Void, List<Mp3Info>> {

		@Override
		protected List<Mp3Info> doInBackground(String... params) {
			List<Mp3Info> infos = null;
			try {
				// On failure this returns HttpUtil.NET_EXCEPTION instead of throwing; that text
				// then reaches the parser, and anything the parser throws is caught below.
				String xml = HttpUtil.queryStringForPost(params[0]);
				infos = VcarguardService.getMp3InfoRecord(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Returning an empty list instead of null keeps onPostExecute and later clicks free of
			// null checks; the screen then just shows no songs.
			return infos == null ? new ArrayList<Mp3Info>() : infos;
		}

		@Override
		protected void onPostExecute(List<Mp3Info> result) {
			// Runs on the main thread, so swapping the list and the adapter here cannot race with
			// item clicks.
			mp3Infos = result;
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (Mp3Info info : result) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", info.getMp3Name());
				map.put("artist", info.getArtist());
				list.add(map);
			}
			remoteList.setAdapter(new SimpleAdapter(MainActivity.this, list,
					R.layout.mediaplayer_mp3infoitem_320_480, new String[] { "name", "artist" },
					new int[] { R.id.mp3_name, R.id.mp3_artist }));
		}
	}
}
