/*
 * An Android test case that holds only a log tag constant and defines no tests.
 */
package com.auto.vcarguard.test;

import android.test.AndroidTestCase;

public class VcarguardServiceTest extends AndroidTestCase {
	private static final String TAG = "VcarguardServiceTest";
}
