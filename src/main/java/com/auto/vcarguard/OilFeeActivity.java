/*
 * Oil-fee list: runs FeeListActivity.showList for rows with flag "o", binding only date and amount
 * because just two row view ids are passed.
 */
package com.auto.vcarguard;

import android.os.Bundle;

/**
 * 加油费记录列表 (flag "o")
 */
public class OilFeeActivity extends FeeListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showList(R.layout.oil_fee, R.id.add_oil_record_layout, AddOilFeeActivity.class, R.id.oil_fee_list,
				"o", R.layout.oil_fee_list, new int[] {R.id.add_oil_time_id, R.id.add_oil_fee_id});
	}
}
