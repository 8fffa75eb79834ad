/*
 * Turns logging on with external storage mounted and binds a table through LoginRequest against
 * the test server. It then reads the debug log file to check that the reply was written with its
 * oauth token replaced by asterisks.
 */
package com.dorvalix.callservice.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorvalix.callservice.AppConfig;
import com.dorvalix.callservice.ServerUrls;
import com.dorvalix.callservice.StandIn;
import com.dorvalix.callservice.net.request.LoginRequest;
import com.dorvalix.callservice.ui.model.BindTableInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * With logging on, server replies are appended to the debug log, the token masked.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

	@Test
	public void aServerReplyIsLoggedWithTheTokenMasked() throws Exception {
		StandIn.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.loggingEnabled = true;
		// Called after the storage state and the logging flag are set; the log is then read from
		// under AppConfig.projectDir.
		FileUtil.initSdCardPath();
		BindTableInfo bound = new LoginRequest().requestLogin(
				new JSONObject().put("qrCode", "CS-BLUE-LOTUS-T07"), ServerUrls.bindTableUrl);

		String log = new String(Files.readAllBytes(new File(AppConfig.projectDir, "debuge.java")
				.toPath()), "UTF-8");
		assertTrue(log.contains("\"tableName\":\"Table 7\""));
		assertTrue(log.contains("\"oauthToken\":\"***\""));
		// The real token from the parsed reply must appear nowhere in the log, not merely in
		// masked form.
		assertFalse(log.contains(bound.getOauthToken()));
	}
}
