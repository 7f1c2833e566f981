/*
 * Plain holder for one song of the server list. MainActivity shows mp3Name and artist in each row
 * and passes url to MediaPlayer when that row is clicked. Every field, size included, is kept as a
 * String, so callers parse whatever they need.
 */
package com.auto.vcarguard.music.model;

/**
 * 服务器歌曲列表中的一首歌
 *
 */
public class Mp3Info {

	private String audio_id;
	private String mp3Name;
	private String mp3Size;
	private String lrcName;
	private String artist;
	private String url;
	private String path;

	public String getAudio_id() {
		return audio_id;
	}

	public void setAudio_id(String audio_id) {
		this.audio_id = audio_id;
	}

	public String getMp3Name() {
		return mp3Name;
	}

	public void setMp3Name(String mp3Name) {
		this.mp3Name = mp3Name;
	}

	public String getMp3Size() {
		return mp3Size;
	}

	public void setMp3Size(String mp3Size) {
		this.mp3Size = mp3Size;
	}

	public String getLrcName() {
		return lrcName;
	}

	public void setLrcName(String lrcName) {
		this.lrcName = lrcName;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
