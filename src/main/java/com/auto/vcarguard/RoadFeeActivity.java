/*
 * Road-fee list: runs FeeListActivity.showList for rows with flag "r"; a third row view id also
 * binds each record's remark.
 */
package com.auto.vcarguard;

import android.os.Bundle;

/**
 * 路费记录列表 (flag "r")
 */
public class RoadFeeActivity extends FeeListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showList(R.layout.road_fee, R.id.add_road_record_layout, AddRoadFeeActivity.class, R.id.road_fee_list,
				"r", R.layout.road_fee_list, new int[] {R.id.add_road_fee_time_id, R.id.road_fee_amount__id, R.id.remark_id});
	}
}
