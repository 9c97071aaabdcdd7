package com.vallarel.swarakita.warga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.view.GifView;
import com.vallarel.swarakita.warga.view.SkyAds;
import com.vallarel.swarakita.warga.view.TabPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The map's sponsored ads, an image and then a video, and their diamonds on the profile's diamonds tab. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
	private Phone phone;

	@After
	public void tearDown() throws Exception {
		if (phone != null) phone.shutdown();
	}

	@Test
	public void mapBannerOpensItsAdClaimsTheDiamondsAfterTenSecondsAndTheProfileShowsThem() throws Exception {
		phone = Phone.registeredOnHome();
		SkyAds banner = mapBanner();
		GifView image = (GifView) banner.findViewById(R.id.gv_ads);
		phone.runUntil("the banner's image", 30, () -> shadowOf(image).getLastLoadDataWithBaseURL() != null);
		String imageFile = shadowOf(image).getLastLoadDataWithBaseURL().baseUrl;
		assertEquals(View.VISIBLE, banner.findViewById(R.id.iv_diamond).getVisibility());

		banner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		Ads_View_Act ads = (Ads_View_Act) phone.current();
		TextView info = (TextView) ads.findViewById(R.id.tv_info);
		phone.runUntil("the countdown", 30, () -> info.getText().toString().startsWith("Tunggu"));

		// Back before the claim asks first; "Tidak" stays on the ad.
		phone.back();
		assertTrue(phone.screen(), phone.screen().contains(ads.getString(R.string.ads_cancel_warning)));
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		phone.step();
		View claim = ads.findViewById(R.id.btn_claim);
		phone.runUntil("the claim button", 20, () -> claim.getVisibility() == View.VISIBLE);
		claim.performClick();
		phone.runUntil("the claimed diamonds", 20, () -> "+5".equals(info.getText().toString()));
		phone.back();
		phone.runUntilScreen(Map_Act.class, 10);
		// The closed ad's countdown timer has ended with it.
		phone.runUntil("the ad's timer ended", 10, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.isDaemon() && t.getName().startsWith("Timer-")));

		diamondsTabShows("5");

		// With the image claimed, the map opened again shows the video ad; its diamonds come after 10 s of playing.
		SkyAds videoBanner = mapBanner();
		GifView thumbnail = (GifView) videoBanner.findViewById(R.id.gv_ads);
		phone.runUntil("the video's thumbnail", 30, () -> shadowOf(thumbnail).getLastLoadDataWithBaseURL() != null
				&& !imageFile.equals(shadowOf(thumbnail).getLastLoadDataWithBaseURL().baseUrl));
		videoBanner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		Ads_View_Act video = (Ads_View_Act) phone.current();
		phone.step();
		YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) video.getSupportFragmentManager().getFragments().get(0);
		assertEquals("cntohBankSmp1", player.getPlayer().getVideoId());
		TextView videoInfo = (TextView) video.findViewById(R.id.tv_info);
		View videoClaim = video.findViewById(R.id.btn_claim);
		// Paused by the user, then home and back, then buffering: the countdown waits for the video to play.
		phone.runUntil("the video's countdown", 20, () -> videoInfo.getText().toString().startsWith("Tunggu"));
		player.getPlayer().pause();
		phone.step();
		String paused = videoInfo.getText().toString();
		phone.homeAndBack();
		countdownStays(videoInfo, paused);
		player.getPlayer().buffer(true);
		countdownStays(videoInfo, paused);
		player.getPlayer().play();
		phone.runUntil("the video's claim button", 20, () -> videoClaim.getVisibility() == View.VISIBLE);
		videoClaim.performClick();
		phone.runUntil("the video's diamonds", 20, () -> "+7".equals(videoInfo.getText().toString()));
		phone.back();
		phone.runUntilScreen(Map_Act.class, 10);
		diamondsTabShows("12");
	}

	/** For a second and a half of real time the countdown shows the same text. */
	private void countdownStays(TextView info, String shown) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) phone.step();
		assertEquals(shown, info.getText().toString());
	}

	/** The profile's diamonds tab, from the drawer, shows the server's balance. */
	private void diamondsTabShows(String balance) {
		phone.drawerItem(SK_Act.TAB_PRF + 1);
		phone.runUntilScreen(Prf_Act.class, 30);
		((TabPager) phone.current().findViewById(R.id.tabPager)).moveToPage(2);
		phone.runUntil("the diamonds tab", 30, () -> {
			TextView diamonds = (TextView) phone.current().findViewById(R.id.tv_diamond);
			return diamonds != null && balance.equals(diamonds.getText().toString());
		});
	}

	@Test
	public void staleAuthCodeIsRefusedThenANewOneLoadsTheAdAndYesLeavesItUnclaimed() throws Exception {
		phone = Phone.registeredOnHome();
		Config stale = new Config();
		stale.AUTH_CODE = "kodelama";
		new DBAccess(phone.app).update(DBProvider.getUri(new Tbl_Config()), stale, new String[] {"AuthCode"}, null, null);
		SkyAds banner = mapBanner();
		phone.runUntil("a new authentication code", 30, () -> !"kodelama".equals(authCode()));

		banner.performClick();
		phone.runUntilScreen(Ads_View_Act.class, 10);
		TextView info = (TextView) phone.current().findViewById(R.id.tv_info);
		phone.runUntil("the image and its countdown", 30, () -> info.getText().toString().startsWith("Tunggu"));

		// Back before the claim asks first; "Ya" leaves the ad unclaimed.
		phone.back();
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		phone.runUntilScreen(Map_Act.class, 10);
		assertEquals(0, new DBAccess(phone.app).query_byID(Ads.class, DBProvider.getUri(new Tbl_Ads()), 3).IS_CLAIMED);
	}

	/** Home's drawer opens the map, whose banner asks for its ad on the first camera change. */
	private SkyAds mapBanner() {
		phone.drawerItem(SK_Act.TAB_MAP + 1);
		phone.runUntilScreen(Map_Act.class, 30);
		return (SkyAds) phone.current().findViewById(R.id.skyads);
	}

	private String authCode() {
		return new DBAccess(phone.app).query_all(Config.class, DBProvider.getUri(new Tbl_Config())).get(0).AUTH_CODE;
	}
}
