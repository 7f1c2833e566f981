package com.auto.vcarguard;
// SKELETON: to be replaced by the real implementation
import android.app.Activity;
public class OilFeeActivity extends Activity {
}
