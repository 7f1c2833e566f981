/*
 * Parking-fee list: runs FeeListActivity.showList for rows with flag "s", binding only date and
 * amount because two row view ids are passed.
 */
package com.auto.vcarguard;

import android.os.Bundle;

/**
 * 停车费记录列表 (flag "s")
 */
public class StopFeeActivity extends FeeListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showList(R.layout.stop_fee, R.id.add_stop_record_layout, AddStopFeeActivity.class, R.id.stop_fee_list,
				"s", R.layout.stop_fee_list, new int[] {R.id.stop_time_id, R.id.stop_fee_id});
	}
}
