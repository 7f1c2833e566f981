package com.auto.vcarguard.music.mp3player;
// SKELETON: to be replaced by the real implementation
import android.app.Activity;
public class MainActivity extends Activity {
}
