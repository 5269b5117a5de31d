package com.zalviren.takhmin;

import com.android.vending.billing.IInAppBillingService;
import com.zalviren.takhmin.db.MainSqliteHelper;
import com.zalviren.takhmin.util.Util;

import java.lang.reflect.Field;

// One Robolectric sandbox serves every test, so the app's statics are set back before each.
class AppState {
	static void reset() throws Exception {
		Field db = MainSqliteHelper.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(null, null);
		Field chances = Util.class.getDeclaredField("firstTimeChances");
		chances.setAccessible(true);
		chances.setInt(null, 2);
		IInAppBillingService.Stub.setPaying(false);
	}
}
